/*
 * Shows a page of products fetched from a search API and lets the user narrow it through a
 * right-hand sliding menu of sub-category and brand filters. onCreate reads the From_Page extra
 * (or the last segment of a launch Uri), builds the static urlWithParameter with the append
 * helpers, and runs MyTask. MyTask parses the items into arrayOfList and refreshes the filter
 * lists from the response facets. Choosing a filter value in onItemClick leads to applyFilter,
 * which rebuilds the URL from selectedFilter and reloads, while startCount carries the paging
 * offset between onCreate, applyFilter, loadNextProducts and MyTask. In parallel a background
 * thread looks up the user's cart and its item count, and Handlers bound to the main thread pass
 * the count to updateHotCount for the action bar badge.
 */
package in.findable.india.android.ui;

import ActionBarFunctions.ActionBarMethods;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import in.findable.india.R;
import in.findable.india.android.adapters.FilterItemsAdapter;
import in.findable.india.android.data.AvailableShopList;
import in.findable.india.android.data.BrandDAO;
import in.findable.india.android.data.CategoryDao;
import in.findable.india.android.data.ExploreListRowItem;
import in.findable.india.android.data.ListDataStorageClass;
import in.findable.india.android.data.SearchedListRowItems;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.NetworkManager;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for filter list item clicks, the filter search button and global
 * layout changes; the expandable list callbacks it also implements just return false.
 */
public class ProductListingActivity extends SlidingFragmentActivity implements OnChildClickListener, OnGroupClickListener, OnClickListener,
		OnGlobalLayoutListener, OnItemClickListener  {

	private static final String CATEGORY_LABEL = "Product List Screen";
	/**
	 * JSON keys read from each product in the item_data array; CATEGORY and BRAND also name facet
	 * arrays in getFilterAssets and are the two values typeValue takes in onItemClick.
	 */
	private static final String CATEGORY = "category";
	private static final String SHOP_COUNT = "shop_count";
	private static final String PRICE = "price";
	private static final String BRAND_PATH = "brand_path";
	private static final String BRAND = "brand";
	private static final String CATEGORY_PATH = "category_path";
	private static final String NAME = "name";
	private static final String ITEM_PK = "pk";
	private static final String IMAGE = "image";
	private static final String THUMBNAIL = "thumbnail";
	/**
	 * Name of the product array inside the response's result object; an empty array makes MyTask
	 * return null.
	 */
	private static final String ARRAY_NAME = "item_data";
	
	// slugs passed from the categories/brands info pages
	public String shop_slug="";
	public String brand_slug="";
	public String category_slug="";
	/**
	 * Preference key in the UserManual_filter file whose presence means the filter help dialog has
	 * already been shown.
	 */
	String value="";
	/**
	 * Last path segment of the launch Uri, used as the search string when the activity is opened
	 * with data.
	 */
	String data1="";
	/**
	 * Set true when the help dialog was shown on an earlier launch; while it stays false,
	 * onPostExecute dismisses the dialog created in onCreate if the first load returns nothing.
	 */
	boolean i =false; 
	SharedPreferences sharedpreferences;
	ImageView image1,image2,image3;

	    /**
	     * The user id: read from preferences, replaced by GlobalDataStore.findableID, then read
	     * from preferences again before the cart check; an empty id means no logged-in user for
	     * the cart icon.
	     */
	    String findableID="";
	    String findableID1="";
	    /**
	     * Id of the user's cart, written by the cart lookup thread and read by CheckCartItems and
	     * by the cart icon click that opens CartDetail.
	     */
	    String cartID="";
	    /**
	     * Scratch holders for the last cart response parsed by the background cart threads.
	     */
	    JSONObject jsonObject, mainJson;
	   
	    String getcategorycat="";
	

	private static final int MENU_DISABLE_SCROLL = 1;
	private static final int MENU_SET_MODE = 2;
	private static final int MENU_DEMO = 3;
	private static final int MENU_MANUAL_REFRESH = 0;
	public static final String TAG = "ProductListingActivity";
	/**
	 * The application object; onCreate takes exploredSelected from it, and because that is the
	 * same list object, clearing exploredSelectedList in onItemClick empties it for the
	 * application too.
	 */
	GlobalDataStore globalData;
	SlidingMenu sm;
	public ExploreListRowItem selecteditem;
	TextView tv;

	public String search_string = null;
	public String query = null;
	public String queryURL = null;
	public String fromPage = null;
	public GridView actualGridView = null;
	/**
	 * Base products endpoint, set in onCreate; appendParametersToURL and the wishlist lookup build
	 * their queries on it.
	 */
	public String itemShopJSONurl = null;
	final Context context = this;
	/**
	 * Grows across pages: MyTask inserts each parsed item at popularIndex and returns this same
	 * list, and applyFilter clears it before a filtered reload.
	 */
	public ArrayList<SearchedListRowItems> arrayOfList = new ArrayList<SearchedListRowItems>();
	public ArrayList<AvailableShopList> arrayOfListAvailableShop = null;
	/**
	 * Insertion point in arrayOfList that advances only past items of the one brand checked in
	 * MyTask, so those items stay ahead of the rest; applyFilter resets it to 0.
	 */
	private int popularIndex = 0;
	/**
	 * Set true by MyTask.onPreExecute when no progress dialog is shown and back to false in
	 * onPostExecute.
	 */
	private boolean isCallComplete = false;
	
	
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	/**
	 * First child of the content frame; onGlobalLayout compares its height with the root view's to
	 * tell whether the soft keyboard is up.
	 */
	View activityRootView;


    View action_cart;
    /**
     * Badge text view inside the cart action view; null until onCreateOptionsMenu runs, and
     * updateHotCount skips the UI while it is null.
     */
    TextView ui_hot;


	/**
	 * Last cart count passed to updateHotCount, kept so onCreateOptionsMenu can show a count that
	 * arrived before the menu existed.
	 */
	private int hot_number = 0;





	private EditText search_string_box;
	private ImageView searchImage;

	

	/**
	 * City slug from the selectedcity preferences; when it equals
	 * GlobalDataStore.CURRENT_CITY_SLUG, requests carry lat and lng, otherwise loc.
	 */
	private String selectedCity;

	private Button settingIcon;
	/**
	 * Adapter over filterArray; its Filter backs the text search in the sliding menu.
	 */
	private FilterItemsAdapter adapter;
	ListView filterListView;
	private LinearLayout filterSearchBar;
	private RelativeLayout filterTopBarLayout;
	private ImageButton filterSearchButton;
	private EditText filterSearchText;
	TextWatcher textWatcher;

	ActionBarMethods actionBarMethods;


	/**
	 * Filter help dialog built by ShowDialog; onCreate attaches its dismiss listeners and
	 * MyTask.onPostExecute may dismiss it.
	 */
	Dialog dialog;






	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Copied from GlobalDataStore in onCreate; MyTask rounds these fields in place when building a
	 * wishlist lookup.
	 */
	public double current_lat;
	public double current_lng;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalData = (GlobalDataStore) getApplication();
		exploredSelectedList = globalData.exploredSelected;
		System.out.println("explored selected list is as follows:-"
				+ exploredSelectedList);
		
		itemShopJSONurl = ApiListStorage.nearByProductsAPI;

		// These lists must exist before MyTask runs, because getFilterAssets clears and refills
		// the two filter arrays, and applyFilter and loadNextProducts read selectedFilter.
		filterSubCategoryArray = new ArrayList<CategoryDao>();
		filterBrandArray = new ArrayList<BrandDAO>();

		selectedFilter = new ArrayList<Object>();
		filterSubCategoryBrandArray = new ArrayList<ExploreListRowItem>();
		// selectedCity is needed by the URL building below, so it is read before any append helper
		// runs.
		getSelectedCity();
		setContentView(R.layout.product_listing_screen);
		setBehindContentView(R.layout.filter_layout_screen);
		// Registering the root view for layout changes lets onGlobalLayout keep keyboardOpenFlag
		// current, which onKeyUp checks on the Back key.
		activityRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		current_lat=GlobalDataStore.currentLatitude;
	 current_lng=GlobalDataStore.currentLongitude;
		
		// Runs after both layouts are set because it looks up the filter views, and before the
		// Wishlist branch below, which calls sm.setSlidingEnabled.
		initializeSlidingMenu();
		addFilterArray();
		onClickBackButton();
		Intent intent=getIntent();
		// fetching the user id from shared preferences
		 SharedPreferences userDetails =context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
		 findableID=userDetails.getString("findableId", "");
		 findableID=GlobalDataStore.findableID;
		 
		 
		 TextView searchText=(TextView)findViewById(R.id.productListingscreen_searchString);
		// Without this extra, search_string stays null and appendParametersToURL then sends an
		// empty q.
		if(intent.getStringExtra("search_string")!=null)
		{
		search_string = intent.getStringExtra("search_string");
		searchText.setText(search_string);
		}
		shop_slug=intent.getStringExtra("shop_slug");
		fromPage = intent.getStringExtra("From_Page");
		
		
		// search string taken from the last path segment of the intent data
		
		Intent intent2 = getIntent();
	    String action = intent2.getAction();
	    Uri data = intent2.getData();
	    
	    
	    System.out.println("data and action are :-"+ action + "///" + data);
	    // A launch Uri overrides the extras: its last path segment becomes the search string and
	    // the screen behaves as if opened from Home_Screen. For a path ending in /shoes, data1 is
	    // shoes.
	    if(data!=null)
	    {    	
	    	 String path = data.getPath();
	         data1 = path.substring(path.lastIndexOf('/') + 1);
	        
	         System.out.println("data 1 is "+ data1 );
	    	
	    	
		    	
		    	search_string=data1;
		    	searchText.setText(search_string);
		    	 
		    	fromPage="Home_Screen";
	    	    	

	    	
	    	
	    }
	    
		
		
		// fromPage must be set by now, from From_Page or from the Uri above, since every branch
		// compares it. Brandsinfo builds br[]=brand_slug, then appendFiltersToURL adds
		// sh[]=shop_slug and path=search, followed by start=12 and the location;
		// appendParametersToURL1 only starts the URL when search_string is not null.
		if (fromPage.equals("Brandsinfo")) {
			System.out.println("im frombrandsinfo page");
			brand_slug=intent.getStringExtra("brandslug");
			appendParametersToURL1(search_string);
			appendFiltersToURL(startCount);
			appendStartCountToURL(startCount);
			if (selectedCity.equalsIgnoreCase(GlobalDataStore.CURRENT_CITY_SLUG)) {
				
				appendLatLngToURL(current_lat, current_lng);
			} else {
				appendLocToURL();
			}
		}
		else if (fromPage.equals("Categoriesinfo")) {
			// Categoriesinfo starts the URL with sh[]=shop_slug, and appendFiltersToURL then adds
			// category_slug as the path.
			System.out.println("Entered categories info");
			category_slug=intent.getStringExtra("category_slug");
			appendParametersToURLCategory(search_string);
			appendFiltersToURL(startCount);
			appendStartCountToURL(startCount);
			if (selectedCity.equalsIgnoreCase(GlobalDataStore.CURRENT_CITY_SLUG)) {
				
				appendLatLngToURL(current_lat, current_lng);
			} else {
				appendLocToURL();
			}
		}
		else
		{
			// opened from the wishlist screen
			if (fromPage.equalsIgnoreCase("Wishlist")) {
				// Wishlist requests the user's wishlist with no paging or location parameters;
				// MyTask resolves its item ids through a second products query, and sliding is
				// turned off so the filter menu cannot open.
				searchText.setText("Wishlist");
				System.out.println("user id is:::::::::::::" + findableID);
				urlWithParameter ="https://api3.catalog.example/v1/wishlist/?user="+ findableID;
				sm.setSlidingEnabled(false);
			} else {

				// Default search: the query term goes in q, then appendFiltersToURL adds the path
				// that matches fromPage.
				appendParametersToURL(search_string);
				appendFiltersToURL(startCount);
				appendStartCountToURL(startCount);

				if (selectedCity.equalsIgnoreCase(GlobalDataStore.CURRENT_CITY_SLUG)) {
					appendLatLngToURL(current_lat, current_lng);
				} else {
					appendLocToURL();
				}

			}
		}
		// Hides the filter button on the wishlist and wires it to toggle the menu elsewhere.
		slidingMenuScreenToggle();
		startCount = startCount + 12;
		try {
			// URI rejects raw spaces, so they become %20 first; on a syntax error the string is
			// sent unchanged.
			URI uri = new URI(urlWithParameter.replace(" ", "%20"));
			 urlWithParameter = uri.toString();
			 System.out.println("urrrrrrrrrrrrrrrrrllllllllllll"+urlWithParameter);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		Log.d("TAG", "url with parameter is " + urlWithParameter);

		// Without a network the alert is shown and no request is made.
		if (!NetworkManager.isNetworkAvailable(this)) {

			NetworkManager.showNoNetworkAlert(context);

		} else {
			final MyTask mTask = new MyTask();
			mTask.execute(urlWithParameter);
		}
		  sharedpreferences = getSharedPreferences("UserManual_filter", Context.MODE_PRIVATE);
		// the filter user manual is shown only once

		if(sharedpreferences.contains(value))
		  {
		     i=true;
		  }
 

		  // First launch only: the help dialog is shown, tapping any of its three images closes
		  // it, and the key is stored so later launches skip it.
		  if(!(i)){
		  
			  ShowDialog();
		
			// ShowDialog has already set the dialog's layout, so these lookups find its images.
			image1=(ImageView)dialog.findViewById(R.id.product_ImageView1);	
		 image2=(ImageView)dialog.findViewById(R.id.product_ImageView2);	
		 image3=(ImageView)dialog.findViewById(R.id.product_ImageView3);	
		 
	
		 image1.setOnClickListener(new OnClickListener() {
			 
				public void onClick(View v) {
		
					dialog.dismiss();
				
					 
				}
			});
		 image2.setOnClickListener(new OnClickListener() {
			 
				public void onClick(View v) {
		
					dialog.dismiss();
					
		 
				}
			});
		 image3.setOnClickListener(new OnClickListener() {
			 
				public void onClick(View v) {
		
					dialog.dismiss();
					
	
				}
			});
		 
		 
		 Editor editor = sharedpreferences.edit();

	      editor.putBoolean(value, true);

	      // commit writes synchronously, so the flag is stored before onCreate continues.
	      editor.commit();  
		  }
		  
		  // check whether the user already has a cart
		  findableID=userDetails.getString("findableId", "");
		  if (findableID.equals("")) {
				hot_number = 0;
				updateHotCount(hot_number);
			} else
			{
				// Network calls run off the main thread; the Handlers they signal were created
				// with the activity, so their handleMessage runs on the main thread, where the
				// badge can be changed.
				Thread T1 = new Thread(new Runnable() {
					@Override
					public void run() {
						try {


                            String cartAPI= ApiListStorage.cartAPI+"?user="+findableID;
                            JSONObject foundJsonObject = new GetJSONAfterAuthentication(cartAPI,
                                    context).getJSONobj();
                            final String result = foundJsonObject.toString();

						mainJson = new JSONObject(result);

						jsonObject = mainJson;

						// count is the number of carts returned: 0 resets the badge, and for a
						// positive count each entry in results overwrites cartID and starts an
						// item count check through messageHandler1.
						int count = Integer.parseInt(jsonObject.get("count").toString());
						System.out.println("count " + count + "<<<<<<<count>>>>>>>>>>>>>");
						String success = "success";
						System.out.println("count " + success + "<<<<<<<count>>>>>>>>>>>>>");

							if (count == 0)
							{
								UpdateHandler.sendEmptyMessage(0);
							}
						if (count > 0)
							try {
								JSONArray resultArray = mainJson.getJSONArray("results");
							  {
									for (int i = 0; i < resultArray.length(); i++) {
										JSONObject jsonObj = resultArray.getJSONObject(i);
										cartID = jsonObj.get("id").toString();
										System.out.println("Cart Already create with ID===" + cartID);
											messageHandler1.sendEmptyMessage(0);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}


					} catch (Exception e) {
							// A failure before a message is sent, such as a missing count key, is
							// printed and leaves the badge unchanged.
							e.printStackTrace();
						}


					}
				});
				T1.start();

			
		}
		
	}
	
	// products of the shop given by shop_slug

	public 	void appendParametersToURLCategory(String search_name) {
		// Starts the URL over at the products endpoint filtered by sh[]=shop_slug; with a null
		// search_name it changes nothing and urlWithParameter keeps its previous value.
		if (search_name != null) {
			urlWithParameter = "https://api3.catalog.example/v1/products/";
				urlWithParameter += "?sh[]="+shop_slug;
				System.out.println("1st url with parameters for category is  "+urlWithParameter);
			

		} else {
			System.out.println("it didnt went inside.... ");
		}
	
		
	}
	//for brand_slug
	public 	void appendParametersToURL1(String search_name) {
		// Starts the URL over filtered by br[]=brand_slug; with a null search_name
		// urlWithParameter keeps its previous value.
		if (search_name != null) {
			urlWithParameter = "https://api3.catalog.example/v1/products/";
			
				urlWithParameter += "?br[]=";
				urlWithParameter += brand_slug;
				System.out.println("1st url with parameters with brand info  "+urlWithParameter);
		
			
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the globally held cart count on return to this screen; a cart thread finishing
		// later can replace it.
		updateHotCount(GlobalDataStore.numberOfItemInCart);
	}
	/**
	 * Resets the badge to 0 on the main thread when the lookup finds no cart or the cart has no
	 * items.
	 */
	private Handler UpdateHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hot_number=0;
			updateHotCount(hot_number);
		}
	};
	/**
	 * Starts CheckCartItems on a new thread for the cartID just found.
	 */
	private Handler messageHandler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CheckCartItems R1 = new CheckCartItems();
			Thread T1 = new Thread(R1);
			T1.start();

		}
	};
	
	/**
	 * Fetches the items of cartID and stores their count in cartItemCount; a count of 0 or less
	 * resets the badge, otherwise SendToCartDetail shows it.
	 */
	class CheckCartItems implements Runnable{
		@Override
		public void run() {
			try {

                String cartItemAPI=ApiListStorage.cartItemsAPI+"?cart="+cartID;
                JSONObject foundJsonObject = new GetJSONAfterAuthentication(cartItemAPI,
                        context).getJSONobj();
                final String result = foundJsonObject.toString();

			mainJson = new JSONObject(result);
				jsonObject =mainJson;
				cartItemCount=Integer.parseInt(jsonObject.get("count").toString());




                if (cartItemCount<=0)
                {
                    UpdateHandler.sendEmptyMessage(0);
                }
                else {
                    SendToCartDetail.sendEmptyMessage(0);
                }


			} catch (Exception e) {
				e.printStackTrace();
			}
		}


	}

	/**
	 * Shows cartItemCount on the badge, reading the field the CheckCartItems thread set before
	 * sending the message.
	 */
	private Handler SendToCartDetail = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			updateHotCount(cartItemCount);
		}
	};

	/**
	 * Sent when the cart icon is tapped with no user id: tells the user to log in and opens
	 * LoginPageActivity.
	 */
	public Handler LoginMessage = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(ProductListingActivity.this, "Please Login First", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(ProductListingActivity.this, LoginPageActivity.class);
			startActivity(intent);
		}
	};



	int cartItemCount;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The cart item's action view gets its own click listener below.
		getMenuInflater().inflate(R.menu.main, menu);
        action_cart = menu.findItem(R.id.action_cart).getActionView();

        ui_hot = (TextView) action_cart.findViewById(R.id.actionbar_notifcation_textview);
        // Shows any count stored in hot_number before ui_hot existed.
        updateHotCount(hot_number);
        // The listener's constructor registers itself on the view, so the anonymous object needs
        // no reference. A tap opens CartDetail with cartID, or asks for login when findableID is
        // empty.
        new ProductListingActivity.MyMenuItemStuffListener(action_cart, "CART") {
			@Override public void onClick(View v) {


				if (findableID.equals("")) {
					LoginMessage.sendEmptyMessage(0);
				} else {
                    Intent intent = new Intent(ProductListingActivity.this,CartDetail.class);
                    intent.putExtra("cartid", cartID);
                    startActivity(intent);
                }
			}
		};

		return true;
	}
    /**
     * Stores the count even when the badge view is missing, and posts the UI change with
     * runOnUiThread so cart threads can call it directly.
     */
    public void updateHotCount(final int new_hot_number) {
        hot_number = new_hot_number;
        if (ui_hot == null) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ui_hot.setVisibility(View.VISIBLE);
                ui_hot.setText(Integer.toString(new_hot_number));
            }
        });
    }
	/**
	 * Attaches itself as click and long-click listener to the given view; subclasses supply the
	 * click, and a long press shows the hint as a toast next to the view.
	 */
	abstract static class MyMenuItemStuffListener implements OnClickListener, OnLongClickListener {
		private String hint;
		private View view;

		MyMenuItemStuffListener(View view, String hint) {
			this.view = view;
			this.hint = hint;
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);
		}
		@Override abstract public void onClick(View v);

		@Override public boolean onLongClick(View v) {
			final int[] screenPos = new int[2];
			final Rect displayFrame = new Rect();
			view.getLocationOnScreen(screenPos);
			view.getWindowVisibleDisplayFrame(displayFrame);
			final Context context = view.getContext();
			final int width = view.getWidth();
			final int height = view.getHeight();
			final int midy = screenPos[1] + height / 2;
			final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			Toast cheatSheet = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
			// If the view's vertical centre lies within the visible frame's height, the toast is
			// anchored top-right under the view, with its right edge at the view's centre. On a
			// 1080 px wide screen, a 100 px view at x 1000 gives an x offset of 1080 - 1000 - 50 =
			// 30. Otherwise the toast sits bottom centre.
			if (midy < displayFrame.height()) {
				cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT, screenWidth - screenPos[0] - width / 2, height);
			} else {
				cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
			}
			cheatSheet.show();
			return true;
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnvalue = true;
		switch (item.getItemId()) {
		case R.id.action_cart:
            Toast.makeText(context,"CARTTTT",Toast.LENGTH_SHORT).show();
			break;

			case R.id.action_call:
				actionBarMethods=new ActionBarMethods();
				System.out.print("Click on Call");
			// ACTION_CALL dials the number from ActionBarMethods directly, which needs the
			// CALL_PHONE permission.
			String contactNumber=	actionBarMethods.CallToFindable();
				System.out.println(contactNumber);
				
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				 
				callIntent.setData(Uri.parse("tel:"+contactNumber));
				System.out.println(contactNumber);
				startActivity(callIntent);
				
			
				break;
		case R.id.action_chat:
			// Opens an SMS-to conversation restricted to one messaging app's package through a
			// chooser; a failure to start it is printed.
			try { 
				String number = "+910000000000";
				Uri uri = Uri.parse("smsto:" + number);
				Intent i = new Intent(Intent.ACTION_SENDTO, uri);
				i.setPackage("com.whatsapp");
				startActivity(Intent.createChooser(i, ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.action_login:
			Intent intent = new Intent(context, Signinscreen.class);
			startActivity(intent);
			// Signinscreen replaces this screen, which finishes.
			finish();
			break;
		default:
			returnvalue = super.onOptionsItemSelected(item);
			break;
		}

		return returnvalue;
	}
/**
 * Builds and shows the filter help dialog with a transparent window and tap-outside cancel;
 * onCreate looks up its images right after.
 */
public void ShowDialog(){
		
	
		 
		
	dialog =new Dialog(context);
	dialog.setContentView(R.layout.user_manual_filter);
	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	dialog.setCanceledOnTouchOutside(true);
	dialog.show();
		
	}



	private void getSelectedCity() {
		SharedPreferences selectedCityPref = getSharedPreferences("selectedcity", Context.MODE_PRIVATE);
		selectedCity = selectedCityPref.getString("city", "");
	}
	private void initializeSlidingMenu() {
		sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		// The filter menu slides in from the right; the open and close listeners keep isMenuOpened
		// current for onKeyUp.
		sm.setMode(SlidingMenu.RIGHT);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

			@Override
			public void onOpened() {
				isMenuOpened = true;
			}

		});
		sm.setOnClosedListener(new SlidingMenu.OnClosedListener() {

			@Override
			public void onClosed() {
				isMenuOpened = false;
			}

		});
		filterListView = (ListView) findViewById(R.id.filterlistview);
		// The adapter shares filterArray, so onItemClick swaps the menu's contents by editing that
		// list and calling notifyDataSetChanged.
		adapter = new FilterItemsAdapter(this, filterArray);
		filterListView.setAdapter(adapter);
		filterListView.setSelector(android.R.color.transparent);

		filterTopBarLayout = (RelativeLayout) findViewById(R.id.filter_top_bar_layout);
		filterSearchBar = (LinearLayout) findViewById(R.id.filter_search_bar);
		filterSearchText = (EditText) findViewById(R.id.filter_search);
		filterSearchButton = (ImageButton) findViewById(R.id.filter_search_button);
		filterListView.setOnItemClickListener(this);

	}
	/**
	 * While the search bar is visible, the typed text filters the adapter and an empty box clears
	 * the filter. The Back key with text in the box hides the keyboard and is consumed.
	 */
	private void manageEditTextFilter() {
		if (filterSearchBar.getVisibility() == View.VISIBLE) {
			filterSearchText.addTextChangedListener(textWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					filterListView.setTextFilterEnabled(true);
					adapter.getFilter().filter(s);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					if (s.toString().length() == 0) {
						filterListView.clearTextFilter();
					}
				}
			});
		} else {
			filterSearchText.addTextChangedListener(null);
		}
		filterSearchText.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean returnValue = false;
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& filterSearchText.getText().toString().length() > 0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

					returnValue = true;
				}
				return returnValue;
			}
		});

	}
	private static final String FACETS = "facets";
	private static final String RESULT_ARRAY = "result";


	private ArrayList<CategoryDao> prefsCategory;
	
	/**
	 * Rebuilds the search URL around the newly chosen filter value and reloads from the first
	 * filtered page; nothing happens until a page has loaded into arrayOfList.
	 */
	private void applyFilter() {
		if (arrayOfList != null && arrayOfList.size() > 0) {

			appendParametersToURL(search_string);
			appendFiltersToURL(0);

			// typeValue says which list filterValue came from. The entry matched by name replaces
			// any earlier choice of the same kind, so selectedFilter holds at most one category
			// and one brand.
			if (typeValue.equals("category")) {
				int i;

				// The loop leaves i at the entry whose name equals filterValue, which onItemClick
				// took from the list built from this array.
				for (i = 0; i < filterSubCategoryArray.size(); i++) {
					CategoryDao category = filterSubCategoryArray.get(i);
					if (filterValue.equals(category.getCategoryName())) {
						break;
					}
				}
				for (int j = 0; j < selectedFilter.size(); j++) {
					if (selectedFilter.get(j) instanceof CategoryDao) {
						selectedFilter.remove(j);
					}
				}
				selectedFilter.add(filterSubCategoryArray.get(i));
			} else if (typeValue.equals("brand")) {
				int i;

				for (i = 0; i < filterBrandArray.size(); i++) {
					BrandDAO brand = filterBrandArray.get(i);
					if (filterValue.equals(brand.getBrandName())) {
						break;
					}
				}
				for (int j = 0; j < selectedFilter.size(); j++) {
					if (selectedFilter.get(j) instanceof BrandDAO) {
						selectedFilter.remove(j);
					}
				}
				selectedFilter.add(filterBrandArray.get(i));
			}
			// Category paths go in as path parameters after the path that appendFiltersToURL
			// already added.
			for (int i = 0; i < selectedFilter.size(); i++) {
				if (selectedFilter.get(i) instanceof CategoryDao) {
					CategoryDao category = (CategoryDao) selectedFilter.get(i);
					urlWithParameter += "&path=" + category.getCategoryPath();
				}
			}
			// A brand alone is sent as a path; a brand next to a category is sent as br[]. For
			// example, a category with path p and a brand with path b add &path=p&br[]=b, while b
			// alone adds &path=b.
			for (int i = 0; i < selectedFilter.size(); i++) {
				if (selectedFilter.size() == 1) {
					if (selectedFilter.get(i) instanceof BrandDAO) {
						BrandDAO brand = (BrandDAO) selectedFilter.get(i);
						urlWithParameter += "&path=" + brand.getBrandPath();
					}
				} else {
					if (selectedFilter.get(i) instanceof BrandDAO) {
						BrandDAO brand = (BrandDAO) selectedFilter.get(i);
						urlWithParameter += "&br[]=" + brand.getBrandPath();
					}
				}

			}

			// Filtered results start at 24 and the next page at 48, so MyTask sees a startCount
			// above 24: no progress dialog is shown and an empty result is reported as no more
			// products.
			startCount = 24;
			appendStartCountToURL(startCount);
			startCount = startCount + 24;
			if (selectedCity.equalsIgnoreCase(GlobalDataStore.CURRENT_CITY_SLUG)) {
				appendLatLngToURL(current_lat, current_lng);
			} else {
				appendLocToURL();
			}

			// Clearing the list and its insertion point makes the reload replace the old results
			// instead of adding to them.
			arrayOfList.clear();
			popularIndex = 0;
			try {
				URI uri = new URI(urlWithParameter.replace(" ", "%20"));
				urlWithParameter = uri.toString();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			Log.d("TAG", "url with parameter is " + urlWithParameter);
			System.out.println("uuuuuuuuuuuuuuuuuuuuuuuuurrrrrrrrrrrrrrlllllllllll with brand"+urlWithParameter);
			final MyTask mTask = new MyTask();
			mTask.execute(urlWithParameter);
		}
	}

	/**
	 * CategoryDao and BrandDAO choices made through applyFilter, read again by loadNextProducts to
	 * rebuild later pages.
	 */
	private ArrayList<Object> selectedFilter = null;
	public int old_pos = 0;
	/**
	 * Depth of the filter menu: 0 shows the two labels, onItemClick raises it when a category or
	 * brand list opens, and choosing a value resets it; onKeyUp acts at 1.
	 */
	private int counter = 0;

	@Override
	public void onGlobalLayout() {
		// A root view taller than the content view by more than 100 px is taken as the soft
		// keyboard being open.
		int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
		if (heightDiff > 100) {
			keyboardOpenFlag = true;
		} else {
			keyboardOpenFlag = false;
		}
	}

	private boolean keyboardOpenFlag = false;

	/**
	 * Tapping one of the two labels fills filterArray with sub-category or brand names and shows
	 * the search bar. Tapping any other entry takes it as the filter value, applies it, closes the
	 * menu and restores the labels.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		CheckedTextView checkView = (CheckedTextView) view;

		if (filterArray.get(pos).equals(getResources().getString(R.string.category1))) {

			typeValue = CATEGORY;
			// Sub-categories are single choice; brands below use multiple choice.
			filterListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			counter++;

			filterArray.clear();
			for (int i = 0; i < filterSubCategoryArray.size(); i++) {
				filterArray.add(filterSubCategoryArray.get(i).getCategoryName());
			}

			if (filterTopBarLayout.getVisibility() == View.VISIBLE
					&& filterSearchBar.getVisibility() == View.GONE) {
				filterTopBarLayout.setVisibility(View.GONE);
				filterSearchBar.setVisibility(View.VISIBLE);
				filterSearchButton.setOnClickListener(this);
				filterSearchText.setHint("Search Categories");
			}
			manageEditTextFilter();
			adapter.notifyDataSetChanged();
			// The new list reuses positions, so the tapped position is unchecked to avoid showing
			// a stale check.
			if (filterListView.isItemChecked(pos)) {
				filterListView.setItemChecked(pos, false);
			}


		} else if (filterArray.get(pos).equals(getResources().getString(R.string.brand))) {

			filterListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			filterArray.clear();

			typeValue = BRAND;
			counter++;
			
			for (int i = 0; i < filterBrandArray.size(); i++) {
				filterArray.add(filterBrandArray.get(i).getBrandName());
			}

			if (filterTopBarLayout.getVisibility() == View.VISIBLE
					&& filterSearchBar.getVisibility() == View.GONE) {
				filterTopBarLayout.setVisibility(View.GONE);
				filterSearchBar.setVisibility(View.VISIBLE);
				filterSearchText.setHint("Search Brand");
				filterSearchButton.setOnClickListener(this);
			}
			manageEditTextFilter();
			adapter.notifyDataSetChanged();
			if (filterListView.isItemChecked(pos)) {
				filterListView.setItemChecked(pos, false);
			}
			

		} else {

			filterValue = (String) parent.getItemAtPosition(pos);
			if (filterTopBarLayout.getVisibility() == View.GONE
					&& filterSearchBar.getVisibility() == View.VISIBLE) {
				filterTopBarLayout.setVisibility(View.VISIBLE);
				filterSearchBar.setVisibility(View.GONE);
			}
			// A fromPage of BRAND matches here ignoring case, so the explored brands are dropped
			// and appendFiltersToURL then sends path=search with no br[] entries.
			if (fromPage.equalsIgnoreCase(BRAND)) {
				exploredSelectedList.clear();

			}
			applyFilter();
			counter = 0;
			// sm.toggle closes the open menu; the labels are restored and the text filter cleared
			// for next time.
			sm.toggle();
			addFilterArray();
			adapter.notifyDataSetChanged();
			adapter.getFilter().filter("");
			filterSearchText.setText("");
			if (filterListView.isItemChecked(pos)) {
				filterListView.setItemChecked(pos, false);
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}

	}

	/**
	 * Backs the menu list: the two labels from addFilterArray, or the names of one filter kind
	 * while that list is open.
	 */
	private ArrayList<String> filterArray = new ArrayList<String>();
	private String selectedFilterValue = null;

	/**
	 * Flips the checked state of the given view.
	 */
	public void toggle(CheckedTextView v) {
		if (v.isChecked()) {
			v.setChecked(false);
		} else {
			v.setChecked(true);
		}
	}

	boolean isMenuOpened = false;

	/**
	 * Wires the filter button to open and close the sliding menu, except on the wishlist, where
	 * the button is hidden; lookup failures are printed.
	 */
	private void slidingMenuScreenToggle() {
		try {
			settingIcon = (Button) findViewById(R.id.filterbutton);
			if (!fromPage.equalsIgnoreCase("Wishlist")) {
				settingIcon.setVisibility(View.VISIBLE);
				settingIcon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ProductListingActivity.this.toggle();
					}
				});
			} else {
				settingIcon.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Held by each instance of this activity, so paging state does not carry from one screen to
	 * the next; onBackPressed puts it back to 12. The first request goes out with start=12 and
	 * onCreate then raises it to 24, the value MyTask uses to tell a first load (24 or less) from
	 * a later page.
	 */
	private int startCount = 12;
	/**
	 * Static. Every append helper adds to this string, and only appendParametersToURL,
	 * appendParametersToURL1 and appendParametersToURLCategory start it over. One of those must
	 * run first or parameters from the previous request pile up.
	 */
	public static String urlWithParameter = null;

	/**
	 * Builds the URL for the next page and fetches it. Each call moves startCount on by 24, so the
	 * first call after onCreate asks for start=24 and leaves 48. On the wishlist the URL is left
	 * as MyTask set it from the response's next link.
	 */
	private void loadNextProducts() {

		if (fromPage.equals("Categoriesinfo")) {
			System.out.println("else part"+urlWithParameter);
			
			urlWithParameter = "https://api3.catalog.example/v1/products/";
			
			appendParametersToURLCategory(search_string);
			appendFiltersToURL(startCount);
			appendStartCountToURL(startCount);
			if (selectedCity.equalsIgnoreCase(GlobalDataStore.CURRENT_CITY_SLUG)) {
			
				appendLatLngToURL(current_lat, current_lng);
			} else {
				appendLocToURL();
			}

			startCount = startCount + 24;
			System.out.println("modifying else part"+urlWithParameter);
		} else if (!fromPage.equalsIgnoreCase("Wishlist")) {
			// Other screens add a page only after results exist. With filters chosen, the path is
			// search, then the first category path, then either the lone brand as a path or the
			// first brand as br[].
			if (arrayOfList != null && arrayOfList.size() > 0) {

				appendParametersToURL(search_string);
				if (selectedFilter.size() > 0) {
					urlWithParameter += "&path=" + "search";
					System.out.println("load next prod 1st url in if part" + urlWithParameter);
					for (int i = 0; i < selectedFilter.size(); i++) {
						if (selectedFilter.get(i) instanceof CategoryDao) {
							CategoryDao categoryElement = (CategoryDao) selectedFilter.get(i);
							urlWithParameter += "&path=" + categoryElement.getCategoryPath();
							System.out.println("load next prof second category url in for statemnet if"
									+ urlWithParameter);
							break;
						}
					}
					for (int j = 0; j < selectedFilter.size(); j++) {
						if (selectedFilter.size() == 1) {
							if (selectedFilter.get(j) instanceof BrandDAO) {
								BrandDAO brand = (BrandDAO) selectedFilter.get(j);
								urlWithParameter += "&path=" + brand.getBrandPath();
								System.out.println("load next prof second brand url in for statemnet if"
										+ urlWithParameter);
							}
						} else {

							if (selectedFilter.get(j) instanceof BrandDAO) {
								BrandDAO brandElement = (BrandDAO) selectedFilter.get(j);
								urlWithParameter += "&br[]=" + brandElement.getBrandPath();
								System.out.println("load next prof third brand url in for statemnet if"
										+ urlWithParameter);
								break;
							}
						}
					}
				} else {
					appendFiltersToURL(0);
				}

				appendStartCountToURL(startCount);
				startCount = startCount + 24;
				if (selectedCity.equalsIgnoreCase(GlobalDataStore.CURRENT_CITY_SLUG)) {
                    appendLatLngToURL(current_lat, current_lng);
				} else {
					appendLocToURL();
				}

			}
		}

		if (NetworkManager.isNetworkAvailable(context)) {

			if (urlWithParameter == null
					&& urlWithParameter.equalsIgnoreCase(null)) {
				Toast.makeText(this, "No more items found", Toast.LENGTH_SHORT)
						.show();
			} else {
				try {
					URI uri = new URI(urlWithParameter.replace(" ", "%20"));
					urlWithParameter = uri.toString();
					System.out.println("onload else part"+urlWithParameter);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				Log.d("TAG", "url with parameter is " + urlWithParameter);
				final MyTask mTask = new MyTask();
				mTask.execute(urlWithParameter);
			}
		} else {
			NetworkManager.showNoNetworkAlert(context);
		}

	}

	/**
	 * Appends path and facet parameters that depend on fromPage, compared with exact case here;
	 * each value begins with &, so a helper that starts the query must run first.
	 */
	private void appendFiltersToURL(int startCount) {
		int i;
		// appends the filter/facet values

		if (fromPage.equals("BRAND")) {
			// With one explored entry or none, each is sent as a br[] filter under the search path.
			// Two or more send only the first entry as the path.
			if (exploredSelectedList.size() > 1) {
				urlWithParameter += "&path=" + exploredSelectedList.get(0).toLowerCase();
			} else {
				urlWithParameter += "&path=" + "search";
				for (i = 0; i < exploredSelectedList.size(); i++) {
					try {
						urlWithParameter += "&br[]=";
						urlWithParameter += URLEncoder.encode(exploredSelectedList.get(i).toLowerCase(), "UTF-8");
						System.out.println("brands urlllllllllll"+urlWithParameter);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (fromPage.equals("CATEGORY")) {
			// One path per explored entry, lowercased and URL-encoded: Men Shoes becomes
			// &path=men+shoes.
			for (i = 0; i < exploredSelectedList.size(); i++) {
				try {
					urlWithParameter += "&path=";
					urlWithParameter += URLEncoder.encode(exploredSelectedList.get(i).toLowerCase(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		}
		
		else if (fromPage.equals("Brandsinfo")) {
			// shop_slug and, below, category_slug are appended without encoding.
			urlWithParameter += "&sh[]="+shop_slug;
			urlWithParameter+= "&path=" + "search";
			System.out.println("2nd url path "+urlWithParameter);
		}
		
		
		else if (fromPage.equals("Categoriesinfo")) {
			
			urlWithParameter += "&path=";
			urlWithParameter+=category_slug;
			System.out.println("2nd uuuuuuuuurrrrrrrrrrrrrrllllllllll in categories info"+urlWithParameter);
		}
		else {
			// Any other screen searches under path=search.
			urlWithParameter += "&path=" + "search";
		}
	}

	/**
	 * Starts the URL over from the products base with the encoded search term; a null term leaves
	 * q empty, and red shoes becomes q=red+shoes.
	 */
	private void appendParametersToURL(String search_name) {
		urlWithParameter = itemShopJSONurl + "?q=";
		if (search_name != null) {
			try {
				urlWithParameter += URLEncoder.encode(search_name, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

	}

	private void appendStartCountToURL(int startCount) {
		// Offset of the first product of the page, taken from the caller's startCount.
		urlWithParameter += "&start=" + startCount;
	}

	private void appendLocToURL() {
		urlWithParameter += "&loc=" + selectedCity;
	}

	/**
	 * Sends coordinates only when both are positive, rounded to six decimals: 12.97159876 becomes
	 * Math.round(12971598.76) / 1000000 = 12.971599. The parameters shadow the fields, so the
	 * stored location is not changed.
	 */
	private void appendLatLngToURL(double current_lat, double current_lng) {
		if (current_lat > 0 && current_lng > 0) {
			current_lat = (double) Math.round(current_lat * 1000000) / 1000000;
			current_lng = (double) Math.round(current_lng * 1000000) / 1000000;
			urlWithParameter += "&lat=" + current_lat;
			urlWithParameter += "&lng=" + current_lng;
		}
	}

	/**
	 * Layout click handler that opens or closes the sliding filter menu.
	 */
	public void ToggleScreen(View v) {
		toggle();
	}

	/**
	 * Resets the menu to its two top-level labels.
	 */
	private void addFilterArray() {
		filterArray.clear();
		filterArray.add(getResources().getString(R.string.category1));
		filterArray.add(getResources().getString(R.string.brand));
	}

	/**
	 * Filled by getFilterAssets from the latest response; onItemClick lists their names and
	 * applyFilter looks up choices in them.
	 */
	public ArrayList<CategoryDao> filterSubCategoryArray = null;
	public ArrayList<BrandDAO> filterBrandArray = null;
	public List<ExploreListRowItem> filterSubCategoryBrandArray = null;
	/**
	 * Explored brands or categories taken from the application in onCreate; appendFiltersToURL
	 * turns them into br[] or path parameters.
	 */
	public ArrayList<String> exploredSelectedList = null;
	/**
	 * CATEGORY or BRAND, set when the matching list is opened and read by applyFilter.
	 */
	private String typeValue;
	private String filterValue=null;

	/**
	 * Relabels the filter button once a filter is chosen: Filter More with a hint toast while
	 * sub-categories exist, Filters otherwise.
	 */
	private void showToast() {
		if (selectedFilter != null && selectedFilter.size() > 0) {
			if (filterSubCategoryArray.size() > 0) {
				settingIcon.setText("Filter More");
				Toast.makeText(this, "Use Filter to select sub-categories/brand for \"" + filterValue + "\"",
						Toast.LENGTH_LONG).show();
			} else {
				settingIcon.setText("Filters");
			}
		}
	}

	// fills the sub-category and brand filters from the facets of a search result
	private void getFilterAssets(String result) throws JSONException {
		// Reads result.facets and result.filter_widgets.category; any missing key throws, and
		// doInBackground then treats the whole page as failed before any item is parsed.
		JSONObject resultJson = new JSONObject(result).getJSONObject(RESULT_ARRAY);
		JSONObject facetsObj = resultJson.getJSONObject(FACETS);
		// Both lists are replaced on the main thread after every parsed response, so the filter
		// menu reflects the latest page.
		final ArrayList<CategoryDao> categories = new ArrayList<CategoryDao>();
		final ArrayList<BrandDAO> brands = new ArrayList<BrandDAO>();
		String categoryType = resultJson.getJSONObject("filter_widgets").getString(CATEGORY);
		JSONArray facetsCategoryArray = facetsObj.getJSONArray(CATEGORY);
		// NNDEPTH keeps sub-categories in the second element of the category facet as [path, name]
		// pairs; 12DEPTH lists objects with name and cat; any other value yields no categories.
		if (categoryType.equalsIgnoreCase("NNDEPTH")) {
			JSONArray subCategoryArray = facetsCategoryArray.getJSONArray(1);
			for (int i = 0; i < subCategoryArray.length(); i++) {
				JSONArray subCategoryArrayItem = subCategoryArray.getJSONArray(i);
				CategoryDao category = new CategoryDao();
				category.setCategoryName(subCategoryArrayItem.getString(1));
				category.setCategoryPath(subCategoryArrayItem.getString(0));
				categories.add(category);
			}
		} else if (categoryType.equalsIgnoreCase("12DEPTH")) {
			JSONArray subCategoryArray = facetsCategoryArray;
			for (int i = 0; i < subCategoryArray.length(); i++) {
				JSONObject subCategoryArrayItem = subCategoryArray.getJSONObject(i);
				CategoryDao category = new CategoryDao();
				category.setCategoryName(subCategoryArrayItem.getString(NAME));
				category.setCategoryPath(subCategoryArrayItem.getString("cat"));
				categories.add(category);
			}
		}
		JSONArray facetsBrandArray = facetsObj.getJSONArray(BRAND);
		// Brand facets are [path, name] pairs and start unselected.
		for (int i = 0; i < facetsBrandArray.length(); i++) {
			JSONArray brandArrayItem = facetsBrandArray.getJSONArray(i);
			BrandDAO brand = new BrandDAO();
			brand.setBrandName(brandArrayItem.getString(1));
			brand.setBrandPath(brandArrayItem.getString(0));
			brand.setStatus(false);
			brands.add(brand);
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				filterSubCategoryArray.clear();
				filterSubCategoryArray.addAll(categories);
				filterBrandArray.clear();
				filterBrandArray.addAll(brands);
			}
		});
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	private void onClickBackButton() {
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// On Back with the menu open inside a name list, an open keyboard is hidden first. At
		// depth 1 the menu returns to its two labels and consumes the key; other cases go to the
		// default handling.
		boolean returnValue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && isMenuOpened && counter > 0) {
			if (keyboardOpenFlag) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			} else {
				if (counter == 1) {
					if (filterSearchBar.getVisibility() == View.VISIBLE
							&& filterTopBarLayout.getVisibility() == View.GONE) {
						filterSearchBar.setVisibility(View.GONE);
						filterTopBarLayout.setVisibility(View.VISIBLE);
					}
					addFilterArray();
					counter--;
					adapter.notifyDataSetChanged();
				} else {
					returnValue = super.onKeyUp(keyCode, event);
				}
			}
		} else {
			returnValue = super.onKeyUp(keyCode, event);
		}
		return returnValue;
	}

	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		super.onBackPressed();
		// Puts paging back to the first page.
		startCount = 12;
		finish();
		if (sm.isActivated()) {
			isMenuOpened = false;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return false;
	}

	/**
	 * The filter search button only logs; filtering is done by the TextWatcher as the user types.
	 */
	@Override
	public void onClick(View v) {
		if (v == filterSearchButton) {
			System.out.println("filter button pressed..................");
		}
	}

	/**
	 * Layout click handler that only attaches a listener to the search icon, so the search runs on
	 * a later tap. That tap opens a new instance of this screen as a Home_Screen search for the
	 * typed text.
	 */
	public void onClickSearch(View v) {
		search_string_box = (EditText) findViewById(R.id.productnosearch_searchbar_edittext);
		searchImage = (ImageView) findViewById(R.id.productnosearch_searchIcon);
		searchImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					String search_string = search_string_box.getText().toString();
					Intent intent = new Intent(context, ProductListingActivity.class);
					intent.putExtra("search_string", search_string);
					intent.putExtra("From_Page", "Home_Screen");
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Opens ExploreByPageActivity with BRAND as its text extra; CallCategory below does the same
	 * with CATEGORY.
	 */
	public void CallBrand(View v) {
		try {
			Intent intent = new Intent(context, ExploreByPageActivity.class);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, "BRAND");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void CallCategory(View v) {
		try {
			Intent intent = new Intent(context, ExploreByPageActivity.class);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, "CATEGORY");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dials the fixed number directly with ACTION_CALL, which needs the CALL_PHONE permission.
	 */
	public void CallToFindable(View v) {
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:00000000000"));
		startActivity(callIntent);
	}

	/**
	 * Same SMS-to chooser as the chat menu item.
	 */
	public void ChatToFindable(View v) {
		try {
			String number = "+910000000000";
			Uri uri = Uri.parse("smsto:" + number);
			Intent i = new Intent(Intent.ACTION_SENDTO, uri);
			i.setPackage("com.whatsapp");
			startActivity(Intent.createChooser(i, ""));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Offers mail apps with a fixed recipient, subject and body, then finishes this screen; if
	 * starting the chooser throws, a toast is shown and the screen stays.
	 */
	public void EmailToFindable(View v) {

		String[] TO = {"info@catalog.example"};

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.setType("text/plain");

		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Your subject");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Email message goes here");

		try {
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			finish();
			Log.i("Finished sending email...", "");
		} catch (Exception e) {
			Toast.makeText(this, "There is no email client installed.",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Fetches one URL off the main thread and parses its products into arrayOfList. It returns
	 * that list, or null when the response is empty, has no items or fails to parse.
	 */
	class MyTask extends AsyncTask<String, Void, ArrayList<SearchedListRowItems>> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A progress dialog is shown only while startCount is 24 or less and the screen is not
			// the wishlist; later pages load without one.
			if (startCount <= 24 && !fromPage.equalsIgnoreCase("Wishlist")) {
				pDialog = new ProgressDialog(ProductListingActivity.this);
				pDialog.setMessage("Loading...");
				pDialog.setCancelable(true);
				pDialog.show();
			} else {
				isCallComplete = true;
			}
		}

		@Override
		protected ArrayList<SearchedListRowItems> doInBackground(String... params) {
			try {
				JSONObject fetchedJSON = new GetJSONAfterAuthentication(params[0], context).getJSONobjnew();
				ArrayList<String> productIDs = new ArrayList<String>(0);
				String result;
				// Wishlist responses hold item ids under results[].item and a next link, which
				// becomes the URL for the next page. The ids are then fetched from the products
				// API with one pk[] each, so ids 5 and 9 add &pk[]=5&pk[]=9, plus the same
				// location rules as appendLatLngToURL and appendLocToURL.
				if (fromPage.equalsIgnoreCase("Wishlist")) {
					String nextPage = fetchedJSON.getString("next");
					if (nextPage != null) {
						urlWithParameter = nextPage;
					}
					JSONArray productsIDArray = fetchedJSON.getJSONArray("results");
					for (int i = 0; i < productsIDArray.length(); i++) {
						JSONObject arrayElement = productsIDArray.getJSONObject(i);
						productIDs.add(arrayElement.getString("item"));
					}
					if (productIDs.size() > 0) {
						// wishlist items are fetched again from the products API by their ids
						String url = itemShopJSONurl + "?q=&path=search";
						if (selectedCity.equalsIgnoreCase(GlobalDataStore.CURRENT_CITY_SLUG)) {
							if (current_lat > 0 && current_lng > 0) {
								// Unlike appendLatLngToURL, this rounds the activity's fields
								// themselves to six decimals.
								current_lat = Math.round(current_lat * 1E06) / 1E06;
								current_lng = Math.round(current_lng * 1E06) / 1E06;
								url += "&lat=" + current_lat;
								url += "&lng=" + current_lng;
							}
						} else {
							url += "&loc=" + selectedCity;
						}
						for (int i = 0; i < productIDs.size(); i++) {
							url += "&pk[]=" + productIDs.get(i);
						}
						try {
							URI uri = new URI(url.replace(" ", "%20"));
							url = uri.toString();
						} catch (URISyntaxException e) {
							e.printStackTrace();
						}
						result = new GetJSONAfterAuthentication(url, context).getJSONobj().toString();
						fromPage = "Wishlist";
					} else {
						result = null;
					}
				} else {
					try {
						result = fetchedJSON.toString();
					} catch (Exception e) {
						result = null;
					}
				}
				if (result == null || result.length() == 0) {
					return null;
				}
				try {
					// Facets are parsed first, so a response without them fails before any item is
					// added.
					getFilterAssets(result);
					JSONObject mainJson = new JSONObject(result);
					JSONObject resultJson = mainJson.getJSONObject(RESULT_ARRAY);
					JSONArray jsonArray = resultJson.getJSONArray(ARRAY_NAME);
					if (jsonArray.length() <= 0) {
						return null;
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject objJson = jsonArray.getJSONObject(i);
						SearchedListRowItems objItem = new SearchedListRowItems(0, 0, 0, 0, 0, null, null, null, null,
								null, null, null, null, null, null, null);
						objItem.setItem_pk(objJson.getInt(ITEM_PK));
						objItem.setMain_Item_Image(objJson.getString(IMAGE));
						objItem.setThumbnail(objJson.getString(THUMBNAIL));
						objItem.setCategory(objJson.getString(CATEGORY));
						// Only the part after the first slash is kept: men/shoes/running gives
						// shoes/running; a path with no slash leaves the category path unset.
						String categoryPath = objJson.getString(CATEGORY_PATH);
						if (categoryPath.contains("/")) {
							objItem.setCategoryPath(categoryPath.substring(categoryPath.indexOf("/") + 1,
									categoryPath.length()));
						}
						objItem.setMain_Item_Name(objJson.getString(NAME));
						objItem.setBrand(objJson.getString(BRAND));
						objItem.setBrandPath(objJson.getString(BRAND_PATH));
						// The likes count does not come from the response: it is taken from
						// ListDataStorageClass.text_likes_count by position modulo 5, so item 7 of
						// a page uses entry 2.
						objItem.setLikes_Count(Integer.toString(ListDataStorageClass.text_likes_count[i % 5]));
						objItem.setMain_Item_Cost(objJson.getString(PRICE));
						objItem.setShopCount(objJson.getString(SHOP_COUNT));
						arrayOfListAvailableShop = new ArrayList<AvailableShopList>();
						// Shops are parsed only when shop_count is not zero. shop_count must be an
						// integer string, or the parse throws and the page is treated as failed.
						if (Integer.parseInt(objJson.getString(SHOP_COUNT)) != 0) {
							JSONArray available_shop = objJson.getJSONArray("shop");
							for (int j = 0; j < available_shop.length(); j++) {
								AvailableShopList shopListObj = new AvailableShopList(0, 0.0f, null, null, null, null,
										null, "", 0.0, 0.0);
								JSONObject objJsonAvailableShop = available_shop.getJSONObject(j);
								// Shop numbers arrive as strings and are parsed; one bad value
								// throws, and the outer catch turns the whole page into null.
								shopListObj.setShop_pk(Integer.parseInt(objJsonAvailableShop.getString("pk")));
								shopListObj.setDistance(Float.parseFloat(objJsonAvailableShop.getString("distance")));
								shopListObj.setName(objJsonAvailableShop.getString("name"));
								shopListObj.setSlug(objJsonAvailableShop.getString("slug"));
								shopListObj.setLocation(objJsonAvailableShop.getString("location"));
								shopListObj.setAddress(objJsonAvailableShop.getString("address"));
								shopListObj.setPhoneNo(objJsonAvailableShop.getString("phone"));
								shopListObj.setLatitude(Double.parseDouble(objJsonAvailableShop.getString("latitude")));
								shopListObj.setLongitude(Double.parseDouble(objJsonAvailableShop.getString("longitude")));
								arrayOfListAvailableShop.add(shopListObj);
							}
							objItem.setShopList(arrayOfListAvailableShop);
						}
						// Items of the brand named here go in at popularIndex and advance it;
						// others go in at the same point without advancing it. For items A and C
						// of that brand and B and D of others, arriving in the order A, B, C, D,
						// the list becomes A, C, D, B.
						if (objItem.getBrand().equals("Adidas")) {
							arrayOfList.add(popularIndex, objItem);
							popularIndex++;
						} else {
							arrayOfList.add(popularIndex, objItem);
						}
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
					return null;
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			// The shared list is returned, holding earlier pages as well.
			return arrayOfList;
		}

		@Override
		protected void onPostExecute(ArrayList<SearchedListRowItems> result) {
			super.onPostExecute(result);
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			isCallComplete = false;
			// On a null result past the first page, a toast says nothing more was found. On the
			// first page, the help dialog from this launch is dismissed, and at startCount 24, the
			// value after onCreate's first request, the no-results layout replaces the list.
			if (result == null) {
				if (startCount > 24) {
					showToast("No more products found");
				} else if (!i) {
					dialog.dismiss();
				}
				if (startCount == 24) {
					setContentView(R.layout.product_no_search);
				}
			}
		}
	}
}
