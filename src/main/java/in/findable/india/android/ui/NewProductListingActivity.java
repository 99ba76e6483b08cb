/*
 * Shows a paged grid of product search results and lets the user filter them, open a product, add
 * it to the wishlist or cart, and use the action-bar menu. onCreate reads the stored login and the
 * launching intent, settles fromPage, and builds a Solr query in urlWithParameter (with cata, catb
 * and catc for category pages) before starting MyTask. MyTask fetches one page in the background
 * and hands its rows to onPostExecute, which appends them to modelsArrayList for MyAdapter;
 * onScroll advances startCount through ChangeUrl and starts the next MyTask. The right-side
 * sliding menu lists category and brand names that background threads collect, and picking one
 * runs applyFilter. Wishlist and cart network calls run on separate threads and share fields such
 * as getpk, cartID, mainJson and result, some reporting back through Handlers or runOnUiThread.
 */
package in.findable.india.android.ui;

import ActionBarFunctions.AboutUsDialog;
import ActionBarFunctions.ActionBarMethods;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyveria.CyveriaUI;
import com.cyveria.android.AVEnums;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import in.findable.india.R;
import in.findable.india.android.adapters.FilterItemsAdapter;
import in.findable.india.android.data.BrandDAO;
import in.findable.india.android.data.CategoryDao;
import in.findable.india.android.data.ExploreListRowItem;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.utils.CartManager;
import in.findable.india.android.utils.NetworkManager;
import in.findable.india.android.utils.TotalCartItem;
import in.findable.india.cart.CartModel;
import in.findable.india.cart.MyCartHelper;
import in.findable.india.cart.NewCartDetailActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class registers itself for several listener interfaces; of these only onItemClick (filter
 * menu) and onScroll (paging) do any work, the rest are empty or return false.
 */
public class NewProductListingActivity extends SlidingFragmentActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, View.OnClickListener,ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener{

	/**
	 * Application object, cast in onCreate; it supplies the explored-brand list and the last known
	 * coordinates, and holds the cart badge count that updateHotCount writes back.
	 */
	GlobalDataStore globalData;
	/**
	 * Preferences file userdetails; onCreate reads userId, facebookId, username, token and email
	 * from it, and logout empties it.
	 */
	SharedPreferences userDetails;

	private MyAdapter adapter;
	public ArrayList<String> exploredSelectedList = null;
	ListView filterListView;
	public String itemShopJSONurl = null;
	public ArrayList<CategoryDao> filterSubCategoryArray = null;
	public ArrayList<BrandDAO> filterBrandArray = null;
	/**
	 * Each filter picked in applyFilter is appended here; entries accumulate across filters.
	 */
	private ArrayList<Object> selectedFilter = null;

	public List<ExploreListRowItem> filterSubCategoryBrandArray = null;

	String Shop_id;
	AboutUsDialog aboutUsDialog;
	ActionBarMethods actionBarMethods;
	Button buttonbr;
	Button buttoncat;
	Button buttonch;
	Button buttoncl;
	Button buttonem;
	private LinearLayout filterSearchBar;
	private ImageButton filterSearchButton;
	private EditText filterSearchText;
	private RelativeLayout filterTopBarLayout;
	JSONObject foundJsonObject;
	NewProductListingModel model;
	int responseCode1;
	/**
	 * Set to category or brand by onItemClick when a top-level label is tapped; applyFilter reads
	 * it to know which name list filterValue came from.
	 */
	String typeValue;
	final Context context = this;

	public double current_lat,current_lng;
	/**
	 * Grows by locationQuery each time applyFilter runs for a filter page.
	 */
	public String filterQuery = "";
	public String bca = "";
	/**
	 * Location and geofilt part for filter pages, filled by appendLatLngToURL and consumed by
	 * applyFilter.
	 */
	public String locationQuery="";
	String getcategorycat="";
	public int prod_pk;
	String findableID1 = "";
	/**
	 * fromPage steers every URL-building branch: onCreate maps the intent to Home_Screen, BRAND,
	 * CATEGORY, Brandsinfo or Categoriesinfo (mallspage becomes Brandsinfo), and applyFilter later
	 * switches it to categoryfilters or brandfilters. url is the full request of the latest
	 * MyTask, rebuilt there each time.
	 */
	public String search_string=null,shop_slug="",brand_name="",category_slug="",fromPage=null,url="",newUrl="",newurl="";
	JSONArray jArray = null;
	private MyTask task;
	public ArrayList<String> prod_list = new ArrayList<String>();
	public TextView searchText;
	public  ImageView serimage;
	String value ="";
	String data1 ="";
	String key=GlobalDataStore.keyforposttocart;
	private int counter = 0;
	private ImageView searchImage;
	private EditText search_string_box;
	private HeaderFooterGridView mGridView;
	/**
	 * Kept in step with the sliding menu by the open and close listeners set in
	 * initializeSlidingMenu.
	 */
	boolean isMenuOpened;
	private RelativeLayout footer;
	public String selected_cat="";
	public String selected_br="";
	/**
	 * Backs the filter menu's FilterItemsAdapter; it holds the two labels after addFilterArray and
	 * is refilled with category or brand names in onItemClick, so the adapter must be notified
	 * after each change.
	 */
	private ArrayList<String> filterArray = new ArrayList<String>();
	/**
	 * Query under construction. It starts as the Solr select prefix ending in q=, the append
	 * methods add the query text and parameters, and MyTask adds the start offset. A
	 * Collectionlist launch sets it to null.
	 */
	public String urlWithParameter="http://search.storely.example:8983/solr/storely/select?q=";
	ImageView image1;
	ImageView image2;
	ImageView image3;

	/**
	 * Becomes true when the user manual flag already exists; read only in onCreate.
	 */
	boolean i =false;
	boolean web =false;
	String response_str="";
	SlidingMenu sm;
	ArrayList<String> shop_countlist=new ArrayList<String>();
	/**
	 * Set in doInBackground when a page request starts and cleared in onPostExecute; onScroll will
	 * not start another page while it is true.
	 */
	private boolean isloading = false;
	/**
	 * Name tapped in the filter menu, read by applyFilter.
	 */
	String filterValue = null;
	FilterItemsAdapter adapter12;
	TextWatcher textWatcher;
	private boolean isCallComplete = false;
	MaterialDialog pDialog;

	Dialog dialog;
	public String filter_name_cate = "",filter_name_brand = "",filter_name_price = "",filter_name_dist = "";
	public String getName = "";
	public String getPrice = "";
	public String getpk = "";
	public String getqty = "1";
	TextView tv;
	int responseCode =0;
	HttpGet get;
	public String result ="";
	JSONObject mainJson;
	public String ToAppend = "";
	JSONObject response;
	public String WishlistApi = ApiListStorage.WishlistAPI;
	int cartItemCount;
	private boolean keyboardOpenFlag = false;
	View activityRootView;
	public String wishAPI = "https://api3.storely.example/v1/wishlist/";
	boolean pendingFlag = false;

	SharedPreferences sharedpreferences;
	private Button settingIcon;
	View action_cart;
	TextView ui_hot;
	// Label identifying this screen
	private static final String CATEGORY_LABEL = "Product List Screen";

	// Flurry Api Key for this application
	private static final String FLURY_KEy = "YOUR_FLURRY_API_KEY";
	/**
	 * Result offset of the next page. It is static, so all instances of this screen share it; each
	 * page branch in onCreate resets it to 0 and ChangeUrl adds one page per scroll.
	 */
	private static int startCount = 0;
	public String findableID = "";
	public String facebookID = "";
	public String userName = "";
	public String token_rcvd = "";
	public String email = "";
	/**
	 * Starts at 2 as a marker; the first successful MyTask response replaces it with numFound,
	 * after which it is the total row count.
	 */
	private int TOTAL_ITEMS = 2;
	private int TOTAL_ITEMS1 = 2;
	/**
	 * One-based running number of the next parsed result, compared with TOTAL_ITEMS to stop
	 * paging.
	 */
	private int number = 1;
	public String url1 = "";
	public String shop_countr = "";
	/**
	 * Also the step in ChangeUrl. Must stay equal to rows=10 in the query, or pages overlap or skip
	 * rows.
	 */
	private final int MAX_ITEMS_PER_PAGE = 10;
	public String Shop_id_brandsinfo = "";

	public String category_name = "";
	public String Shop_id_categoryinfo = "";
	/**
	 * Category query parts: cata is the quoted, escaped category name, catb the response and row
	 * parameters, catc the field list and grouping; MyTask joins them after urlWithParameter in
	 * that order.
	 */
	public String cata = "",catb = "",catc = "";
	/**
	 * Filled by the getfiltersdata threads and shown in the filter menu by onItemClick.
	 */
	ArrayList<String> category_namelist =new ArrayList<String>();
	ArrayList<String> brand_namelist =new ArrayList<String>();
	/**
	 * Set on the first category request built by MyTask.
	 */
	boolean categoryQueryStarted = false;
	public int ii = 0;
	public int j1 = 0;



	String countr="";
	public String item = "";
	public String prod_name="";
	public String prod_price="";
	public String prod_image="";
	public String shop_count="";
	public String item_pk="";
	public String shop_pk="";
	public String dat= "";
	public String prod_id = "";
	public String from_mallpage = "";
	public String mall_name="";
	public String address="";
	public String info1="";
	public String info2="";
	public String info3="";
	String getshopid="",getImage="";

	/**
	 * The list MyAdapter reads directly; it is only changed on the main thread (onPostExecute and
	 * applyFilter).
	 */
	ArrayList<NewProductListingModel> modelsArrayList = new ArrayList<NewProductListingModel>();
	/**
	 * Server cart id, set by the cart sync threads and passed as the cartid extra to the cart
	 * screens; it stays empty until a sync or cart lookup stores one.
	 */
	String cartID = "";

	MyCartHelper db;
	int cartSize;

	/**
	 * Opens the detail screen for a tapped row; the view's tag must hold the row's
	 * NewProductListingModel, as set in MyAdapter.getView.
	 */
	public void SendData(View v){

		NewProductListingModel model = (NewProductListingModel) v.getTag();

		getName = model.Name();
		getPrice = model.Price();
		getpk = model.pk();

		// parseInt throws NumberFormatException if the pk text is not a plain integer, and nothing
		// here catches it.
		prod_pk = Integer.parseInt(getpk);


		System.out.println("got the values"+getName+getPrice+getpk);
		Log.v("GetPK", getpk);

		// ProductDetailScreen is started without extras, so the product id travels through the
		// static GlobalDataStore.selectedProductPK set just before.
		GlobalDataStore.selectedProductPK = prod_pk;
		Intent i = new Intent(NewProductListingActivity.this,ProductDetailScreen.class);
		startActivity(i);

	}



	/**
	 * Wishlist button handler; a user with neither a stored name nor a stored id is asked to log
	 * in instead.
	 */
	public void AddtoWishlist (View v) {
		if(userName.equals("") && findableID.equals("")){
			showLoginAlertDialog();
		}else{
			NewProductListingModel model = (NewProductListingModel) v.getTag();

			getpk = model.pk();
			System.out.println("ppppppppppppkkkkkkkkkkkkkk"+getpk);
			System.out.println("hhdhhdh"+findableID+findableID1);
			// The dialog cannot be dismissed by the user; handler1 closes it once handler11 has
			// the post result.
			pDialog = new MaterialDialog.Builder(context)
					.cancelable(false)
					.content("Adding product to Wishlist")
					.progress(true, 0)
					.widgetColorRes(R.color.orange)
					.show();

			postdata();
		}
	}



	/**
	 * Posts the wishlist entry on a new thread, with getpk as the item and findableID1 as the
	 * user.
	 */
	private void postdata() {

		Thread T13=new Thread(new Runnable(){

			@Override
			public void run() {

				System.out.println("storely id"+ findableID);

				JSONObject jsonPostObject = new JSONObject();

				try {
					jsonPostObject.put("item",getpk);
					jsonPostObject.put("user",findableID1);

				} catch (JSONException e) {
					jsonPostObject = null;
					e.printStackTrace();
				}
				if (jsonPostObject != null){


					WishManager wm = new WishManager();
					// Insertdata runs on this worker thread; its result goes into the shared
					// response field, which handler11 reads on the main thread after the message
					// below arrives.
					response = wm.Insertdata(NewProductListingActivity.this, wishAPI, jsonPostObject);
					System.out.println("Response from Post Order===="+response);
					handler11.sendEmptyMessage(1);

				}else {
					// When the JSON body cannot be built no message is sent, so handler11 does not
					// run and the dialog opened in AddtoWishlist stays on screen.
					System.out.println("This one is creating problem");
				}
			}
		});
		T13.start();

	}

	/**
	 * Closes the shared pDialog; handler11 posts here in every outcome it handles.
	 */
	Handler handler1 = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			pDialog.dismiss();
		}
	};

	/**
	 * Runs on the main thread after the wishlist post. A response containing the __all__ key
	 * counts as already in the wishlist, any other non-null response as added, and null as a
	 * failure.
	 */
	Handler handler11 = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			if(response != null){
				handler1.sendEmptyMessage(1);
				if(response.has("__all__")){
					Alreadywishlistsnackbar();

				}
				else{
					Addedwishlistsnackbar();
				}
			}
			else{
				handler1.sendEmptyMessage(1);
				Nowishlistsnackbar();
			}
		}
	};

	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			pDialog = new MaterialDialog.Builder(context)
					.cancelable(false)
					.content("Adding product to Cart")
					.progress(true, 0)
					.widgetColorRes(R.color.orange)
					.show();
		}
	};

	private void Addedwishlistsnackbar(){
		SnackbarManager.show(Snackbar.with(NewProductListingActivity.this) // context
				.text("Product added successfully to wishlist") // text to be displayed
				.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
	}

	private void Nowishlistsnackbar(){
		SnackbarManager.show(Snackbar.with(NewProductListingActivity.this) // context
				.text("There was a problem in adding product to wishlist") // text to be displayed
				.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
	}

	private void Alreadywishlistsnackbar(){
		SnackbarManager.show(Snackbar.with(NewProductListingActivity.this) // context
				.text("Already added in wishlist") // text to be displayed
				.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
	}

	/**
	 * Cart button handler. The product is first stored in the local MyCartHelper database; the
	 * server cart is touched only when a user id is stored.
	 */
	public void AddtoCart(View v){


		NewProductListingModel model = (NewProductListingModel) v.getTag();


		getpk = model.pk();
		getPrice = model.Price();
		getshopid = model.shop_pk();
		getName = model.Name();

		getImage = model.image();



		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		AccountManager manager = AccountManager.get(context);

		Account[] accounts = manager.getAccounts();

		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				String possibleEmail = account.name;

			}
		}

		db = new MyCartHelper(context);
		// This local Boolean shadows the activity's result String; it ends true only when a stored
		// item has the same item id as getpk, and the scan stops at that item.
		Boolean result = false;

		for(int i = 0;i <db.getAllItems().size();i++){

			if(db.getAllItems().get(i).getItemId().equals(getpk)){
				result = true;
				System.out.println("Match");

				Already();
				break;
			}else{
				result = false;
			}
		}
		if (result == false) {

			System.out.println("Not Match");
			// Name, pk, image, price, shop and user id come from the row and login; the other
			// constructor slots get fixed literal strings.
			db.addItem(new CartModel("cartid", "1", getName, getpk, getImage, getPrice, getshopid,findableID1, "email", "apiid", "false"));
			succees();
			System.out.println("storely id is"+findableID1);
			// A logged-out user keeps the item in the local database only.
			if(!findableID1.equals("")){
				AddtoCart();
			}

		}


	}

	/**
	 * Syncs the item chosen in AddtoCart(View) with the user's server cart. A worker thread
	 * fetches the user's carts; with a count of 0 it creates a cart and posts the item to it, with
	 * a count above 0 it takes the cart id from the results and posts the item only if that cart
	 * lacks it.
	 */
	public void AddtoCart(){
			// Copied into finals now because getpk, getPrice and getshopid are activity fields
			// that the next tap can overwrite while these threads still run.
			final String itemPk = getpk;
			final String itemPrice = getPrice;
			final String itemShopId = getshopid;
			new Thread(new Runnable() {
				public void run() {

					try {

						String urlForMyCart = "https://api3.storely.example/v1/cart/?user="+findableID;

						GetJSONAfterAuthentication jParser = new GetJSONAfterAuthentication(urlForMyCart, NewProductListingActivity.this);
						JSONObject foundJsonObject = jParser.getJSONobjnew();

						result = foundJsonObject.toString();

						System.out.println("MY CART RESULT---"+result);

						mainJson = new JSONObject(result);

						jsonObject = mainJson;
						// The count goes into the activity field cartCount, which the branches
						// below test.
						cartCount = Integer.parseInt(jsonObject.get("count").toString());


						System.out.println("count " + cartCount+"<<<<<<<count>>>>>>>>>>>>>");
						result ="success";

						// No cart yet: the cart is created with is_active and is_checked_out
						// false, then the item is posted to the new id with is_active true and qty
						// 1.
						if (cartCount == 0) {


							Thread T16 = new Thread(new Runnable() {
								@Override
								public void run() {

									JSONObject jsonPostObject = new JSONObject();

									try {
										jsonPostObject.put("user",findableID);
										jsonPostObject.put("is_active", false);
										jsonPostObject.put("is_checked_out", false);

									} catch (JSONException e) {
										e.printStackTrace();
										jsonPostObject = null;
									}

									if(jsonPostObject != null){
										CartManager cm = new CartManager();
										JSONObject cartProperties = cm.CreateCart(NewProductListingActivity.this,ApiListStorage.cartAPI,jsonPostObject);
										System.out.println("cartManager -----"+cartProperties);

										try {
											// If the create response has no id, cartID keeps its
											// previous value and the item post below still uses
											// it.
											cartID = cartProperties.get("id").toString();
											System.out.println("cartIDDddddd -----"+cartID);
										} catch (JSONException e) {
											e.printStackTrace();
										}



										JSONObject jsonPostObject1 = new JSONObject();

										try {
											jsonPostObject1.put("is_active",true);
											jsonPostObject1.put("cart",cartID);
											System.out.print(" CartIID--- "+cartID);
											jsonPostObject1.put("item",itemPk);
											System.out.print(" itemID--- "+getpk);
											jsonPostObject1.put("qty","1");
											jsonPostObject1.put("price",itemPrice);
											System.out.print(" price--- "+getPrice);
											jsonPostObject1.put("shop",itemShopId);
											System.out.print(" shopID--- "+getshopid);

											System.out.println("Data gona");
										} catch (JSONException e) {
											e.printStackTrace();
											jsonPostObject1 = null;
										}

										if(jsonPostObject1 != null) {
											GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(ApiListStorage.cartItemsAPI, NewProductListingActivity.this);
											// A null response is only printed; a non-null one
											// carries the server's item value.
											JSONObject responseObject = json.getJSONResultAfterPostnew(jsonPostObject1);

											if (responseObject != null) {
												System.out.println(responseObject + "Resposeobbbbbbbb---CONGGOOOOOO");

												try {
													String getitem = responseObject.getString("item");
													// Writes the server's item value back into the local
													// cart database row.
													db.updateItem(getitem, model);
												} catch (JSONException e) {
													e.printStackTrace();
												}
												System.out.println("--------haha-----------");
												db.getAllItems();
												System.out.println("---------jaja----------");
												TotalCartItem totalCartItem = new TotalCartItem();
												// TotalCartItem is given true and the current
												// cartSize, and cartSize takes whatever value it
												// then reports.
												totalCartItem.setValue(true, cartSize);//Total cart update to true
												cartSize = totalCartItem.getValue();

												// updateHotCount writes globalData, so it is posted
												// to the main thread; the badge grows by one from
												// hot_number.
												runOnUiThread(new Runnable() {
													@Override
													public void run() {

														updateHotCount(hot_number + 1);

													}
												});
												System.out.println("=---Cart Size-----" + cartSize);

											} else {
												System.out.println(responseObject + "null");
											}
										}



									}
								}
							});T16.start();

						}

						if (cartCount > 0){

							Thread T15 = new Thread(new Runnable() {
								@Override
								public void run() {
									System.out.println(cartCount+"Greater than 0");

									//finding the cartID by the previous jsonobject
									try {
										JSONArray jresult = mainJson.getJSONArray("results");
										// With several carts in results, the loop leaves cartID at
										// the id of the last entry.
										for (int z = 0; z < jresult.length(); z++) {

											JSONObject jobject = jresult.getJSONObject(z);
											cartID = jobject.get("id").toString();
											System.out.println("MY CART ID"+cartID);
											System.out.println("cartttt IDDD"+cartID);

										}
									} catch (JSONException ex) {
										ex.printStackTrace();
									}

									// cartID must be numeric here: parseInt on an empty or
									// non-numeric id throws outside the inner try.
									if(Integer.parseInt(cartID)>0) {


										// Filters cart items by both this cart and this item, so a
										// count of 0 means the item is not yet in the server cart.
										String urlForMyCart = ApiListStorage.cartItemsAPI+ "?cart=" + cartID+"&item="+itemPk;

										System.out.println(urlForMyCart+"URLLLL");


										// making http request
										try {

											GetJSONAfterAuthentication User = new GetJSONAfterAuthentication(urlForMyCart, context);
											JSONObject foundJsonObject = User.getJSONobjnew();
											result = foundJsonObject.toString();

											// mainJson is overwritten with the item query only
											// after the results loop above has read the cart list
											// from it.
											mainJson = new JSONObject(result);
											int countCart = Integer.parseInt(mainJson.get("count").toString());
											if (countCart == 0) {
												System.out.println("Count Cart 0--"+countCart);

												JSONObject jsonPostObject1 = new JSONObject();

												try {
													jsonPostObject1.put("is_active",true);
													jsonPostObject1.put("cart",cartID);
													System.out.print(" CartIID--- "+cartID);
													jsonPostObject1.put("item",itemPk);
													System.out.print(" itemID--- "+getpk);
													jsonPostObject1.put("qty","1");
													jsonPostObject1.put("price",itemPrice);
													System.out.print(" price--- "+getPrice);
													jsonPostObject1.put("shop",itemShopId);
													System.out.print(" shopID--- "+getshopid);
													System.out.println("Data gona");
												} catch (JSONException e) {
													e.printStackTrace();
													jsonPostObject1 = null;
												}

												if(jsonPostObject1 != null) {
													GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(ApiListStorage.cartItemsAPI, NewProductListingActivity.this);
													JSONObject responseObject = json.getJSONResultAfterPostnew(jsonPostObject1);
													System.out.println("MY REsponse OBJECT"+responseObject);
													if (responseObject != null) {
														System.out.println(responseObject + "Resposeobbbbbbbb---CONGGOOOOOO");

														String getitem = responseObject.getString("item");
														db.updateItem(getitem, model);
														System.out.println("--------haha-----------");
														db.getAllItems();
														System.out.println("---------jaja----------");

														TotalCartItem totalCartItem = new TotalCartItem();
														totalCartItem.setValue(true, cartSize);//Total cart update to true
														cartSize = totalCartItem.getValue();
														System.out.println("=---Cart Size-----"+cartSize);

													}
													else{
														System.out.println(responseObject+"null");
													}


												}



											} else {
												// The item already exists in the server cart, so
												// nothing is posted.
												System.out.println("Already in Cart --"+countCart);

											}
										} catch (Exception ex) {

										}


									}
								}
							});T15.start();

						}


						// A negative count is only logged, on its own thread.
						if (cartCount < 0) {

							Thread T17 = new Thread(new Runnable() {
								@Override
								public void run() {

									System.out.println(cartCount+" less than 0");

								}
							});T17.start();


						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}).start();


	}


	/**
	 * Shared with CheckCartItems, which also assigns jsonObject; both are written from worker
	 * threads.
	 */
	JSONObject jsonObject;
	int cartCount;




	private void succees(){



		SnackbarManager.show(Snackbar.with(NewProductListingActivity.this) // context
				.text("Product Added to cart") // text to be displayed
				.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));


	}

	private void Already(){



		SnackbarManager.show(Snackbar.with(NewProductListingActivity.this) // context
				.text("Product has been already added in the cart") // text to be displayed
				.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));


	}

	private void NoSuccess(){


		SnackbarManager.show(Snackbar.with(NewProductListingActivity.this) // context
				.text("Product was not added to cart.Contact us for price of the Product") // text to be displayed
				.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));

	}



	/**
	 * Asks the user to log in; YES opens LoginPageActivity as a fresh task and finishes this
	 * screen, NO logs an analytics event and closes the dialog.
	 */
	private void showLoginAlertDialog(){
		new MaterialDialog.Builder(this)
				.title("Storely")
				.content("You need to login. Do you wish to login ??")
				.positiveText("YES")
				.positiveColorRes(R.color.orange)
				.negativeText("NO")
				.negativeColorRes(R.color.orange)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {

						try{

							Intent i1 = new Intent(context, LoginPageActivity.class);
							// NEW_TASK with CLEAR_TASK drops the existing back stack, so Back from
							// the login page does not return here.
							i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(i1);
							finish();
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}

					@Override
					public void onNegative(MaterialDialog dialog) {

						FlurryAgent.logEvent("User clicked No button On exit confirmation on Latest Landing Page");
						dialog.cancel();
					}
				})
				.show();
	}


		/**
		 * The From_Page extra must be present unless opened from a link. Later branches call equals on fromPage, and
		 * any exception is caught by the outer try, which leaves the screen half set up.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);

			try {

				// The application class must be GlobalDataStore; otherwise this cast throws and
				// the outer catch swallows it before any view is set.
				globalData = (GlobalDataStore) getApplication();
				exploredSelectedList = globalData.exploredBrandSelected;
				System.out.println("Explored selected"+exploredSelectedList);

				itemShopJSONurl = ApiListStorage.nearByProductsAPI;
				filterSubCategoryArray = new ArrayList<CategoryDao>();
				filterBrandArray = new ArrayList<BrandDAO>();
				selectedFilter = new ArrayList<Object>();

				filterSubCategoryBrandArray = new ArrayList<ExploreListRowItem>();


				// Login state is read once here; an empty userId is what the cart and menu checks
				// treat as logged out.
				userDetails = context.getSharedPreferences("userdetails", MODE_PRIVATE);

				findableID = userDetails.getString("userId","");
				facebookID = userDetails.getString("facebookId","");
				userName = userDetails.getString("username","");
				token_rcvd = userDetails.getString("token","");
				email = userDetails.getString("email","");

				System.out.println("data is :::::::::"+findableID+"//"+facebookID+"...."+userName);

				// Loads selectedCity for appendLocToURL.
				getSelectedCity();

				setContentView(R.layout.new_product_listing_screen);

				// The behind view holds the filter list and search bar that initializeSlidingMenu
				// looks up, so it must be set before any branch below calls that method.
				setBehindContentView(R.layout.filter_layout_screen);

				activityRootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);

				ViewTreeObserver vto = activityRootView.getViewTreeObserver();
				// Registers this activity's onGlobalLayout for layout passes of the content root.
				vto.addOnGlobalLayoutListener(this);

				current_lat = globalData.currentLatitude;
				current_lng = globalData.currentLongitude;

				// fall back to a default location when none is known
				if ((current_lat == 0) || (current_lng == 0)) {
					// Either coordinate being exactly 0 replaces both, so appendLatLngToURL, which
					// needs both above 0, still gets a point.
					current_lat = 28.61;
					current_lng = 77.23;
				}

				// Copy of the id read above; the wishlist post, the cart sync check and the
				// wishlist menu item read this copy.
				findableID1 = findableID;

				onClickBackButton();

				Intent intent = getIntent();

				searchText = (TextView) findViewById(R.id.productListingscreen_searchString);
				// A link launch has no From_Page; the link branch below then sets Home_Screen.
				fromPage = intent.getStringExtra("From_Page");

				if(intent.getStringExtra("search_string") != null){

					// Wishlist launches keep search_string but leave the header text unchanged.
					if(fromPage.equals("Wishlist"))
						search_string = intent.getStringExtra("search_string");
					else {

						search_string = intent.getStringExtra("search_string");
						searchText.setText(search_string);

					}

				}

				shop_slug = intent.getStringExtra("shop_slug");

				System.out.println("from page is "+fromPage);

				// Info pages skip the link check, so their search text comes only from extras.
				if ("Brandsinfo".equals(fromPage)||"Categoriesinfo".equals(fromPage)){

				}else {

					Intent data = getIntent();
					String action = data.getAction();
					Uri query = data.getData();
					System.out.println("data and action are :-" + action + "///" + query);


					// opened from a link: the last path segment is the search term
					if (query != null) {
						String d = query.getPath();
						int n = d.lastIndexOf('/');

						// For a link path such as /p/shoes, lastIndexOf('/') is 2 and substring(3)
						// gives shoes, which becomes search_string and the header text.
						data1 = d.substring(n + 1);
						System.out.println("data 1 is " + data1);

						search_string = data1;

						searchText.setText(search_string);

						fromPage = "Home_Screen";
					}

				}
				System.out.println("search string"+search_string + "  from page"+fromPage);

				// Third source of the search text: the searchstring extra (no underscore), read
				// only when neither the search_string extra nor a link supplied one.
				if(search_string == null){

					Bundle bundle = getIntent().getExtras();
					System.out.println("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb"+"undle"+bundle);

					if(bundle != null){
						if (getIntent().getExtras().containsKey("searchstring")){
							try {
								search_string = bundle.getString("searchstring");
								System.out.println("data from bundle" + search_string);
								searchText.setText(search_string);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}


				}
				try {

					// Collectionlist sets urlWithParameter to null; that page matches none of the
					// URL branches below.
					if (fromPage.equals("Collectionlist")) {
						urlWithParameter = null;
					}

					// An empty From_Page is handled as a home search.
					if (fromPage.equals("")) {

						fromPage = "Home_Screen";

					}
				}catch (Exception ex){
					ex.printStackTrace();
				}

				// Dispatch on fromPage. Each matched branch resets startCount, sets the header,
				// prepares the sliding menu and filter names, builds the query and wires the
				// filter button; search pages then add the location part, info pages the field
				// list and grouping.
				if (!fromPage.equals("mallspage")) {

					if (!fromPage.equals("Brandsinfo")) {

						if (!fromPage.equals("Categoriesinfo")) {

							if (fromPage.equals("Home_Screen")) {

								System.out.println("reached from home screen");

								startCount = 0;
								System.out.println("search string" + search_string);
								searchText.setText(search_string);

								// Spaces become Solr AND operators, so red shoes turns into red
								// AND shoes; the header keeps the original text because it was set
								// first.
								if(search_string.contains(" ")){
									search_string = search_string.replace(" "," AND ");
									System.out.println("search string"+search_string);
								}
								// addFilterArray starts the filter-name threads after the AND
								// rewrite, so they query with the rewritten search_string.
								initializeSlidingMenu();
								addFilterArray();
								appendParametersToURL(search_string);
								appendLatLngToURL(current_lat,current_lng);
								slidingMenuScreenToggle();

							}

							if (fromPage.equals("BRAND")) {

								startCount = 0;
								System.out.println("normal brands");
								searchText.setText(search_string);
								System.out.println("im from brand search");

								initializeSlidingMenu();
								addFilterArray();
								appendParametersToURL(search_string);
								appendLatLngToURL(current_lat,current_lng);
								slidingMenuScreenToggle();

							}

							if (fromPage.equals("CATEGORY")) {
								startCount = 0;
								System.out.println("im from category search");

								searchText.setText(search_string);

								initializeSlidingMenu();
								addFilterArray();
								appendParametersToURL(search_string);
								appendLatLngToURL(current_lat,current_lng);
								slidingMenuScreenToggle();
							}

						} else {

							startCount = 0;
							System.out.println("im from Categoriesinfo page");

							category_name = intent.getStringExtra("search_string");

							String shop_name = intent.getStringExtra("shop_name");
							String title = category_name + " in " + shop_name;
							searchText.setText(title);
							// Must be set before appendParametersToURL, which writes it into the
							// shop_id clause; the title reads as category in shop.
							Shop_id_categoryinfo = intent.getStringExtra("shop_id");

							initializeSlidingMenu();
							addFilterArray();
							appendParametersToURL(search_string);
							appendFiltersToURL(startCount);
							slidingMenuScreenToggle();

						}

					} else {
						startCount = 0;
						System.out.println("im frombrandsinfo page");

						brand_name = intent.getStringExtra("search_string");

						String shop_name = intent.getStringExtra("shop_name");
						String title = brand_name + " in " + shop_name;
						searchText.setText(title);
						// Must be set before appendParametersToURL, which writes it into the
						// shop_id clause.
						Shop_id_brandsinfo = intent.getStringExtra("shop_id");

						initializeSlidingMenu();
						addFilterArray();
						appendParametersToURL(search_string);
						appendFiltersToURL(startCount);
						slidingMenuScreenToggle();




					}
				} else {

					// Mall launches are handled as Brandsinfo. An empty From_mall means a brand
					// search in one shop, anything else a brand search across the mall named by
					// mall_name; a missing From_mall extra makes equals throw into the outer
					// catch.
					from_mallpage = intent.getStringExtra("From_mall");
					fromPage = "Brandsinfo";

					if(from_mallpage.equals("")) {
						startCount = 0;
						System.out.println("im frombrandsinfo page");

						brand_name = intent.getStringExtra("search_string");

						String shop_name = intent.getStringExtra("shop_name");
						String title = brand_name + " in " + shop_name;
						searchText.setText(title);
						Shop_id_brandsinfo = intent.getStringExtra("shop_id");

						initializeSlidingMenu();
						addFilterArray();
						appendParametersToURL(search_string);
						appendFiltersToURL(startCount);
						slidingMenuScreenToggle();
					} else {

					startCount = 0;
					System.out.println("im frombrandsinfomalllllllssss page");

					brand_name = intent.getStringExtra("search_string");
					// Read before appendParametersToURL, which encodes it in place for the
					// market_name clause.
					mall_name = intent.getStringExtra("mall_name");


					String title = brand_name + " in " + mall_name;
					searchText.setText(title);

					initializeSlidingMenu();
					addFilterArray();
					appendParametersToURL(search_string);
					appendFiltersToURL(startCount);
					slidingMenuScreenToggle();
					}

				}

				startCount = startCount + 0;

				// If network is not available,then No Network Dialog is being shown. Else the task is started.
				boolean res = NetworkManager.isNetworkAvailable(this);
				if (res) {
						// MyTask starts before the grid and adapter exist; this holds because
						// onPostExecute is delivered on the main thread, which cannot run it until
						// onCreate returns.
						task = new MyTask();
						task.execute();

				} else {
					NetworkManager.showNoNetworkAlert(context);
				}

				mGridView = (HeaderFooterGridView) findViewById(R.id.gridViewnew);

				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

				// Loading row at the end of the grid; onPostExecute removes it once the last
				// result is shown.
				footer = (RelativeLayout) inflater.inflate(R.layout.footer_progressbar, null);

				mGridView.addFooterView(footer);

				// The adapter reads modelsArrayList directly, so rows appear only after that list
				// changes and notifyDataSetChanged runs.
				adapter = new MyAdapter(this,R.layout.product_listing_item);
				mGridView.setAdapter(adapter);
				// onScroll loads further pages; onPostExecute detaches this listener when no pages
				// remain.
				mGridView.setOnScrollListener(this);


//				GET USER MANUAL VIEW
			  sharedpreferences = getSharedPreferences("UserManual_filter", Context.MODE_PRIVATE);

			// The manual is shown only while no flag exists under the key held in value; the
			// editor below writes that flag right after the first display.
			if(sharedpreferences.contains(value))
			{
				i=true;
			}

			if(i==false){
				ShowDialog();

				// Looked up from the dialog, not the activity, so ShowDialog must run first;
				// tapping any of the three images dismisses the manual.
				image1 = (ImageView) dialog.findViewById(R.id.product_ImageView1);
				image2 = (ImageView) dialog.findViewById(R.id.product_ImageView2);
				image3 = (ImageView) dialog.findViewById(R.id.product_ImageView3);

				image1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();


					}
				});
				image2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				image3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putBoolean(value,true);
				editor.commit();

			}

				findableID = userDetails.getString("userId", "");

				if(findableID.equals("")) {

				}


			}catch (Exception e){
				e.printStackTrace();
			}
	}


	/**
	 * Each resume refreshes the cart badge count through updateHotCount.
	 */
	@Override
	public void onResume(){
		super.onResume();

		updateHotCount(globalData.numberOfItemInCart);

	}




//------------------------SHOW LOG IN BUTTON AND CART ICON--------------

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

	/*
	 *Sets the name of the user as the Title of the Login menu
	 * If there is name, username will be shown. Else login will be shown.
	 */
		if(!findableID.equals("")){
			// The title changes only when a findableID is stored. The second block then sets the
			// title to userName only when userName is not empty.
			MenuItem itemCache = menu.findItem(R.id.action_login);
			if(!userName.equals("")){
				itemCache.setTitle(userName);
			}else{
				itemCache.setTitle("Login");
			}

		}

		if(!findableID.equals("") && !userName.equals("")){
			MenuItem itemCache = menu.findItem(R.id.action_login);
			itemCache.setTitle(userName);
		}

		// Setting up the view

		View view = menu.findItem(R.id.action_cart).getActionView();
		// The cart icon is a custom action view; it and its badge text view are kept in
		// action_cart and ui_hot.
		action_cart = view;
		ui_hot = (TextView) view
				.findViewById(R.id.actionbar_notifcation_textview);
		updateHotCount(globalData.numberOfItemInCart);

		// Tapping the cart view sends a user without an id to LoginMessage, and others to
		// CartDetail with the current cartID; a long press shows the CART hint.
		new MyMenuItemStuffListener(view, "CART") {
			@Override
			public void onClick(View v) {

				if (findableID.equals("")) {

					LoginMessage.sendEmptyMessage(0);

				} else {
					Intent in = new Intent(NewProductListingActivity.this, CartDetail.class);
					in.putExtra("cartid", cartID);
					startActivity(in);
				}
			}
		};

		return true;
	}

	/**
	 * Sets hot_number to the argument and mirrors it in globalData.numberOfItemInCart. This
	 * includes the calls from onResume, onCreateOptionsMenu and the cart handlers.
	 */
	public void updateHotCount(int new_hot_number) {

		hot_number = new_hot_number;

		globalData.numberOfItemInCart = hot_number;

		System.out.println("number of items in cart====" + globalData.numberOfItemInCart);
	}

	/**
	 * Resets the badge to 0; CheckCartItems posts here when the server cart holds no items.
	 */
	private Handler UpdateHandler = new Handler(){

		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);

			hot_number = 0;

			updateHotCount(hot_number);
		}
	};

	/**
	 * Starts a CheckCartItems thread for any message, keeping its network call off the main
	 * thread.
	 */
	private Handler messageHandler1 = new Handler(){

		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);

			CheckCartItems ci = new CheckCartItems();
			Thread T12 = new Thread(ci);
			T12.start();
		}
	};

	/**
	 * Base for action-bar views: the constructor attaches itself as click and long-click listener,
	 * subclasses supply onClick, and a long click shows hint as a toast.
	 */
	abstract static class MyMenuItemStuffListener implements View.OnClickListener, View.OnLongClickListener {

		private View view;
		private String hint;

		MyMenuItemStuffListener(View view, String hint) {
			this.view = view;
			this.hint = hint;
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);
		}

		// shows the hint as a toast next to the menu item
		@Override
		public boolean onLongClick(View v) {
			int[] screenPos = new int[2];
			Rect displayFrame = new Rect();
			view.getLocationOnScreen(screenPos);
			view.getWindowVisibleDisplayFrame(displayFrame);
			Context context = view.getContext();
			int width = view.getWidth();
			int height = view.getHeight();
			int midy = screenPos[1] + height / 2;
			int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			Toast cheatSheet = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
			// midy is the item's vertical centre on screen. When it lies above the visible frame's
			// height the toast goes top-right: on a 1080 px wide screen with a 120 px item at x
			// 900, the right offset is 1080 - 900 - 60 = 120 px, under the item's centre.
			// Otherwise it is centred at the bottom.
			if (midy < displayFrame.height()) {
				cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT, screenWidth - screenPos[0] - width / 2, height);
			} else {
				cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
			}
			cheatSheet.show();
			return true;
		}

		@Override
		public abstract void onClick(View v);
	}

	/**
	 * Reads the item count of cart cartID on a worker thread and hands it to the badge through
	 * Handlers: 0 or less goes to UpdateHandler, a positive count to SendToCartDetail, with
	 * cartItemCount stored before the message is sent.
	 */
	class CheckCartItems implements Runnable{

		@Override
		public void run(){

			try {

				String urlForMyCart = ApiListStorage.cartItemsAPI + "?cart=" + cartID;
				GetJSONAfterAuthentication jParser = new GetJSONAfterAuthentication(urlForMyCart, context);
				JSONObject foundJsonObject = jParser.getJSONobj();


				String result = foundJsonObject.toString();
				mainJson1 = new JSONObject(result);
				jsonObject = mainJson1;

				cartItemCount = Integer.parseInt(jsonObject.get("count").toString());

				if(cartItemCount <= 0){


					UpdateHandler.sendEmptyMessage(0);
				}
				else
				{
					SendToCartDetail.sendEmptyMessage(0);
				}

			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the main thread and sets the badge to the cartItemCount stored by CheckCartItems.
	 */
	private Handler SendToCartDetail = new Handler(){

		@Override
		public void handleMessage(Message m){
			super.handleMessage(m);

			updateHotCount(cartItemCount);
		}
	};

	JSONObject mainJson1;
	/**
	 * Badge count; updateHotCount keeps it equal to globalData.numberOfItemInCart.
	 */
	private int hot_number = 0;

	/**
	 * Shows a toast and opens the login screen; unlike the login menu item it does not finish this
	 * activity.
	 */
	public Handler LoginMessage = new Handler(){

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			Toast.makeText(NewProductListingActivity.this,"Please Login First",Toast.LENGTH_LONG).show();

			Intent i = new Intent(NewProductListingActivity.this, LoginPageActivity.class);
			startActivity(i);
		}
	};

	/**
	 * Action-bar menu. Order history and points depend on findableID and the wishlist on
	 * findableID1; without an id, order history shows the login dialog, points does nothing and
	 * the wishlist opens the login screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			case R.id.action_login:

				// Only a user with neither name nor id goes to login, and this screen is finished
				// so Back from login does not come here.
				if (userName.equals("") && findableID.equals("")) {
					Intent i = new Intent(context, LoginPageActivity.class);
					i.putExtra("From_Page","");
					startActivity(i);
					finish();

				} else {
					SnackbarManager.show(Snackbar.with(NewProductListingActivity.this) // context
							.text("You are already logged in !!") // text to be displayed
							.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
				}
				return true;

			case R.id.action_cart_icon:

				FlurryAgent.logEvent("Cart Clicked On Latest Landing Page through Action Bar");
				Intent intent = new Intent(context, NewCartDetailActivity.class);
				intent.putExtra("cartid",cartID);
				startActivity(intent);

				return true;

			case R.id.action_speedDial:
				Intent i = new Intent(this,SpeedDialActivity.class);
				startActivity(i);
				return true;

			case R.id.search:
				i = new Intent(context,productSearch.class);
				i.putExtra("fromPage", "Home_Search");
				startActivity(i);
				return true;


			case R.id.action_orderhistory:
				if(findableID.equals(""))
				{
					showLoginAlertDialog();
				}
				else {
					try {

						Intent o = new Intent(this,Dummy.class);
						startActivity(o);

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				return true;

			case R.id.action_points:
				// A logged-out tap on points does nothing.
				if(!findableID.equals("")){
					try {
						CyveriaUI.showGrowthHack(this, AVEnums.GH.Word_of_Mouth);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;
			case R.id.action_wishList:
				// Opens WishlistActivity with Wishlist as both From_Page and search_string.
				if(findableID1.equals("")) {
					Intent i1 = new Intent(context, LoginPageActivity.class);
					startActivity(i1);
					finish();
					System.out.println("hhddhfdhd");
				}
				else{
					Intent wishlisttobrandsinfo = new Intent(this,WishlistActivity.class);
					wishlisttobrandsinfo.putExtra("From_Page", "Wishlist");
					wishlisttobrandsinfo.putExtra("search_string", "Wishlist");

					startActivity(wishlisttobrandsinfo);
				}
				return true;

			case R.id.action_rateApp:

				// The store intent starts only when some activity can handle it, which avoids
				// ActivityNotFoundException on devices without a store app.
				Uri uri = Uri.parse("market://details?id="+getApplicationContext().getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

				if (getPackageManager().queryIntentActivities(goToMarket, 0).size() > 0) {
					startActivity(goToMarket);
				}
				return true;

			case R.id.action_shareApp:

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// Share text is the download message and app link from string resources, one per
				// line.
				sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.downloadMessage)+"\n"+getResources().getString(R.string.appLink));
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
				return true;

			case R.id.action_feedBack:
				return true;

			case R.id.action_aboutUs:
				aboutUsDialog.showAboutUsDialog(this);
				return true;

			// Logout confirmation; Yes shows a non-cancelable progress dialog and clears the login
			// on a worker thread.
			case R.id.action_logout:

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				alertDialogBuilder.setTitle("Storely");
				alertDialogBuilder
						.setMessage(userName + " are you sure you want to Logout?")
						.setCancelable(true)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {


										pDialog = new MaterialDialog.Builder(context)
										.cancelable(false)
										.content(userName+" you are being logged out")
										.progress(true, 0)
										.widgetColorRes(R.color.orange)
										.show();

										Thread t = new Thread(new Runnable() {
											@Override
											public void run() {

												try {

													SharedPreferences userDetails = context.getSharedPreferences("userdetails", MODE_PRIVATE);
													SharedPreferences.Editor edit = userDetails.edit();
													// clear() empties the whole userdetails file; the
													// empty strings written after it keep the keys
													// present with empty values, which this class reads
													// as logged out.
													edit.clear();
													edit.putString("username", "");
													edit.putString("facebookId", "");
													edit.putString("findableId", "");
													edit.putString("userId", "");
													edit.putString("token", "");
													edit.putString("email", "");
													edit.commit();

													globalData.numberOfItemInCart = 0;

													// The copies in globalData and in this activity were
													// read from preferences earlier and would still hold
													// the old login, so they are cleared too.
													globalData.findableID = "";
													globalData.token_rcvd = "";
													globalData.username = "";

													findableID = "";
													token_rcvd = "";
													userName = "";

													// Closes any Facebook session and clears its cached
													// token.
													Session session = Session.getActiveSession();
													if (session != null) {
														session.closeAndClearTokenInformation();
													}

													// The three-second sleep keeps the progress dialog
													// visible before it is dismissed.
													Thread.sleep(3000);
												}catch(Exception ex){
													ex.printStackTrace();
												}

												pDialog.dismiss();
											}
										});t.start();

									}
								});

				alertDialogBuilder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int id) {
								dialog.cancel();
							}
						});

				AlertDialog alertDialog = alertDialogBuilder.create();

				Window window = alertDialog.getWindow();
				window.setGravity(Gravity.CENTER_VERTICAL);
				window.setGravity(Gravity.CENTER_VERTICAL);
				alertDialog.show();

				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}
//---------------SHOW USER MANUAL--------------------
	public void ShowDialog(){

		// custom dialog
		dialog = new Dialog(context);
		// Builds and shows the user manual from user_manual_filter in the dialog field, which
		// onCreate then uses to find its images; a touch outside closes it.
		dialog.setContentView(R.layout.user_manual_filter);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

//-----------------------------------------------------------

	private void slidingMenuScreenToggle() {
		// Shows the filter button on every page except Wishlist. A tap calls the no-argument
		// toggle() inherited from SlidingFragmentActivity, which opens or closes the filter menu,
		// not toggle(CheckedTextView) of this class.
		try{
			settingIcon = (Button) findViewById(R.id.filterbutton);

			if(!fromPage.equalsIgnoreCase("Wishlist")){
				settingIcon.setVisibility(View.VISIBLE);
				settingIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggle();
					}

				});

			}else{
				settingIcon.setVisibility(View.GONE);

			}
		} catch (Exception ex){
			ex.printStackTrace();

		}
	}


	/**
	 * Replaces the Solr query with the REST products endpoint filtered by shop_slug; a null
	 * search_name leaves urlWithParameter unchanged.
	 */
	private void appendParametersToURLCategory(String search_name)
	{
		if (search_name!=null){

			urlWithParameter = "http://api3.storely.example/v1/products/";
			urlWithParameter += "?sh[]="+shop_slug;

			System.out.println("1st url with parameters for category is  "+urlWithParameter);
		}
		else{
			System.out.println("it didnt went inside.... ");
		}
	}



	/**
	 * Adds the loc parameter with the city loaded by getSelectedCity.
	 */
	private void appendLocToURL() {

		urlWithParameter +="&loc="+selectedCity;
	}

	/**
	 * Adds the location part of the query. Both coordinates must be above 0, otherwise nothing
	 * changes. Home, brand and category searches append it to urlWithParameter; filter pages keep
	 * it in locationQuery for applyFilter.
	 */
	private void appendLatLngToURL(double current_lat, double current_lng) {

		/*
		 * Appending the latitude and longitude to URL along with their filters
		 */

		if (current_lat>0 && current_lng>0)
		{

			if (fromPage.equals("Home_Screen") || fromPage.equals("BRAND") || fromPage.equals("CATEGORY")) {
				urlWithParameter += "&sfield=lat_lng&pt="+ "";
				// Rounds to six decimals on the parameter copies only, so the fields keep full
				// precision: 12.3456789 becomes round(12345678.9) / 1000000 = 12.345679.
				current_lat = Math.round(current_lat * 1000000.0)/1000000.0;
				current_lng = Math.round(current_lng * 1000000.0)/1000000.0;

				urlWithParameter += current_lat+","+current_lng;
				urlWithParameter +="&sort=geodist()%20asc&fl=name,price,django_id,shop_id,image,shop_count";

			}

			// For filter pages the location part is kept in locationQuery, and applyFilter appends it
			// to filterQuery. The geofilt part limits results to d=100 from the point.
			if (fromPage.equals("categoryfilters")) {

				locationQuery="&sfield=lat_lng&pt="+current_lat+","+current_lng+"&sort=geodist()%20asc&fl=name,price,django_id,shop_id,image,shop_count%7B%21geofilt+pt%3D"+current_lat+"%2C"+current_lng+"+sfield%3Dlat_lng+d%3D100%7D";

			}
			if (fromPage.equals("brandfilters")) {

				locationQuery="&sfield=lat_lng&pt="+current_lat+","+current_lng+"&sort=geodist()%20asc&fl=name,price,django_id,shop_id,image,shop_count%7B%21geofilt+pt%3D"+current_lat+"%2C"+current_lng+"+sfield%3Dlat_lng+d%3D100%7D";

			}
		}


	}

	/**
	 * Keeps the base query in newurl on the first call and restores it on later calls before
	 * adding start, so offsets do not pile up: with base Q, calls with 0 then 10 give Q&start=0
	 * and then Q&start=10, not Q&start=0&start=10.
	 */
	private void appendStartCountToURL(int startCount2) {

		if (newurl=="") {
			  newurl =urlWithParameter;
			  urlWithParameter += ("&start="+startCount2);
		}else {

			urlWithParameter=newurl;
			 urlWithParameter += ("&start="+startCount2);
		}

	}


	/**
	 * Adds the field list and groups by django_id so each product appears once. For Brandsinfo it
	 * goes straight onto urlWithParameter; for Categoriesinfo it is kept in catc, which MyTask
	 * appends after cata and catb so it follows the quoted category name.
	 */
	private void appendFiltersToURL(int startCount2) {

		if(fromPage.equals("Brandsinfo")){

		urlWithParameter +="&fl=name,price,django_id,shop_id,image&group=true&group.field=django_id&group.main=true";

		}else if(fromPage.equals("Categoriesinfo")){

			catc = "&fl=name,price,django_id,shop_id,image&group=true&group.field=django_id&group.main=true";
		}



	}

	/**Appends the search terms that are asked by the user by escaping all the characters in the search string
	 * and makes it compatible to with Apache Solr. 
	 */
	private void appendParametersToURL(String search_name) {
		if (search_name!=null){


			// Only Brandsinfo and Categoriesinfo add anything here; for Home_Screen, BRAND,
			// CATEGORY and the filter pages the query stays unchanged.
			if (fromPage.equals("Brandsinfo")) {
				if(from_mallpage.equals("")) {

					try {

						// For shop 42 and brand Green Leaf the query gains
						// shop_id:42%20AND%20brand_name:green+leaf, since the name is lowercased
						// and URLEncoder turns spaces into +.
						urlWithParameter += ("shop_id:" + Shop_id_brandsinfo + "%20AND%20brand_name:");

						urlWithParameter += URLEncoder.encode(search_name.toLowerCase(), "UTF-8");

						urlWithParameter+=("&wt=json&json.nl=flat&indent=true&d=5&rows=10");
						System.out.println("with brandsinfo in url" + urlWithParameter);


					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else {


					try {
						// mall_name is replaced by its encoded form, so later readers of the field
						// see the encoded text.
						mall_name = URLEncoder.encode(mall_name, "UTF-8");
						System.out.println("url which is sent"+mall_name);

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}


					urlWithParameter+=("name:");

					try {
						urlWithParameter += URLEncoder.encode(search_name.toLowerCase(), "UTF-8");

						urlWithParameter += ("%20AND%20market_name" + ":" + mall_name);
						urlWithParameter+=("&wt=json&json.nl=flat&indent=true&d=5&rows=10");
						System.out.println("with brandsinfomall in url" + urlWithParameter);


					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}





				}
			}
			if (fromPage.equals("Categoriesinfo")) {
				//for displying  the category which the user filters and wishes to see
				urlWithParameter+=("shop_id:" + Shop_id_categoryinfo+"%20AND%20category_name:");
				// For Men's Wear & More, cata becomes %22Men%27s%20Wear%20%26%20More%22: the name
				// is wrapped in encoded double quotes for a phrase match and only &, space and
				// apostrophe are escaped.
				cata = "%22" + search_name + "%22";
				cata = cata.replace("&","%26").replace(" ","%20").replace("'","%27");

				System.out.println("quuuuuuuuuuuuuuuuuuuuuuuuuuuu" + cata);

				catb = "&wt=json&json.nl=flat&indent=true&d=5&rows=10";

				System.out.println("with category info in url" + urlWithParameter);


			}


		}
	}


	private void onClickBackButton() {

	}

	/**
	 * Resets the filter menu to its two top-level labels from string resources, then starts
	 * loading the names behind them.
	 */
	private void addFilterArray() {

		filterArray.clear();

		filter_name_cate=getResources().getString(R.string.category1);
		filterArray.add(filter_name_cate);
		filter_name_brand=getResources().getString(R.string.brand);
		filterArray.add(filter_name_brand);


		getfiltersdata();
	}

	/**
	 * Starts two worker threads that ask Solr for category_name and brand_name groups of products
	 * whose name matches search_string within distance 100 of the current point, appending each
	 * name to category_namelist or brand_namelist. Menu taps read these lists later on the main
	 * thread, so a tap before a thread finishes sees a partial list.
	 */
	private void getfiltersdata() {

		if(filter_name_cate!=""){

			Thread T9=new Thread(new Runnable(){

							  @Override
							  public void run() {
								  try{
									  System.out.println("search string is"+search_string);
									  // String.valueOf turns a null search_string into the text
									  // null before encoding; rows=10 caps the names returned per
									  // request.
									  String urlforcategoryfilterAPI="http://search.storely.example:8983/solr/storely/select?q=name:"+URLEncoder.encode(String.valueOf(search_string), "UTF-8")+"&wt=json&json.nl=flat&indent=true&d=5&rows=10&group=true&group.main=true&group.field=category_name"+"&sfield=lat_lng&pt="+current_lat+","+current_lng +"&sort=geodist()%20asc&fl=category_name%7B%21geofilt+pt%3D"+current_lat+"%2C"+current_lng+"+sfield%3Dlat_lng+d%3D100%7D";
									  GetJSONAfterAuthentication User = new GetJSONAfterAuthentication(urlforcategoryfilterAPI, NewProductListingActivity.this);
									  JSONObject foundJsonObject = User.getJSONobj();

									  JSONObject response_objectmain= (JSONObject)foundJsonObject.get("response");
									  JSONArray FilterFields=(JSONArray)response_objectmain.get("docs");
                                        int sizeofFilterFields=FilterFields.length();
									  for (int i = 0; i < sizeofFilterFields; i++){

										 String Category_name=FilterFields.getJSONObject(i).getString("category_name");
										  System.out.println("category name is:"+Category_name);
										  category_namelist.add(Category_name);
									  }
								  }catch(Exception e){
									  e.printStackTrace();
								  }
							  }
						  });T9.start();

		}if(filter_name_brand !=""){


			Thread T10=new Thread(new Runnable(){

							   @Override
							   public void run() {
								   try{

									   String urlforbrandfilterAPI="http://search.storely.example:8983/solr/storely/select?q=name:"+URLEncoder.encode(String.valueOf(search_string), "UTF-8")+"&wt=json&json.nl=flat&indent=true&d=5&rows=10&group=true&group.main=true&group.field=brand_name"+"&sfield=lat_lng&pt="+current_lat+","+current_lng +"&sort=geodist()%20asc&fl=brand_name%7B%21geofilt+pt%3D"+current_lat+"%2C"+current_lng+"+sfield%3Dlat_lng+d%3D100%7D";

									   GetJSONAfterAuthentication jParser = new GetJSONAfterAuthentication(urlforbrandfilterAPI, NewProductListingActivity.this);
									   JSONObject fjo = jParser.getJSONobj();

									   JSONObject response_objectmain= (JSONObject)fjo.get("response");
									   JSONArray FilterFields=(JSONArray)response_objectmain.get("docs");
                                       int sizeofFilterFields=FilterFields.length();
									   for (int i = 0; i < sizeofFilterFields; i++){

										  String Brand_name=FilterFields.getJSONObject(i).getString("brand_name");
										 
										   System.out.println("brand_name is:"+Brand_name);
										   brand_namelist.add(Brand_name);
									   }
								   }catch(Exception ex){
									   ex.printStackTrace();
								   }
							   }
						   });T10.start();

		}

	}

	private void initializeSlidingMenu() {

		//sliding menu
		sm = getSlidingMenu();

		sm.setShadowWidthRes(R.dimen.shadow_width);
		// RIGHT mode makes the filter menu slide in from the right edge; the listeners below keep
		// isMenuOpened in step with it.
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
		// The adapter shares filterArray, so edits made in onItemClick show after
		// notifyDataSetChanged.
		adapter12 = new FilterItemsAdapter(this, filterArray);

		filterListView.setAdapter(adapter12);
		filterListView.setSelector(android.R.color.transparent);


		filterTopBarLayout = (RelativeLayout) findViewById(R.id.filter_top_bar_layout);
		filterSearchBar = (LinearLayout) findViewById(R.id.filter_search_bar);
		filterSearchText = (EditText) findViewById(R.id.filter_search);
		filterSearchButton = (ImageButton) findViewById(R.id.filter_search_button);

		filterListView.setOnItemClickListener(this);


	}

	/*
	 * Applies the chosen category or brand filter, rebuilds the url and reloads the products.
	 */

	private void applyFilter() {

		if(typeValue.equals("category")){

			int i=0;
			// Linear search for the tapped name; the loop leaves i at the first match, and a match
			// is expected because filterValue was taken from the menu built from this same list.
			for(i=0; i< category_namelist.size();i++){

				String s = category_namelist.get(i);

				if(filterValue.equals(s)){
					break;
				}

			}

			selected_cat = category_namelist.get(i);
			System.out.println("selected_cat"+selected_cat);
			selectedFilter.add(selected_cat);
			// From here on fromPage is a filter page, which changes how appendLatLngToURL and
			// ChangeUrl treat this screen.
			fromPage = "categoryfilters";

		}

		if(typeValue.equals("brand")){

			int i=0;

			for(i = 0; i < brand_namelist.size(); i++){

				String s1 = brand_namelist.get(i);
				if(filterValue.equals(s1)){
					break;
				}
			}

			selected_br = brand_namelist.get(i);
			selectedFilter.add(selected_br);
			fromPage = "brandfilters";
			
			
		}
		
		if (fromPage.equals("categoryfilters")){
			 
		 		System.out.println("im from Categories filter page");
		 
	            String title = selected_cat +" in "+ search_string;
	            searchText.setText(title);
	            shop_countlist.clear();
	       modelsArrayList.clear();
	    		// appendParametersToURL adds nothing for filter pages; appendLatLngToURL fills
	    		// locationQuery, which is then added to filterQuery, so two filters leave two
	    		// copies in it.
	    		appendParametersToURL(search_string);
	    		appendLatLngToURL(current_lat,current_lng);
	            filterQuery = filterQuery +locationQuery;
			   
		}


		if (fromPage.equals("brandfilters")){

			System.out.println("i am from brand filters");

			String title = selected_br +" in "+ search_string;
			searchText.setText(title);
				shop_countlist.clear();
			modelsArrayList.clear();
				appendParametersToURL(search_string);
				appendLatLngToURL(current_lat,current_lng);
			filterQuery = filterQuery +locationQuery;

		}

		// Reloads with the new fromPage and a cleared model list.
		task = new MyTask();
		task.execute();
	}


	/**
	 * Loads one page of search results in the background; onPostExecute appends them to
	 * modelsArrayList, which the adapter reads directly, and calls notifyDataSetChanged. Only the
	 * Brandsinfo and Categoriesinfo pages send a request here.
	 */
	class MyTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Separate from the activity's pDialog, so the wishlist handlers and this task close
		 * different dialogs.
		 */
		MaterialDialog pDialog;
		/**
		 * Rows are collected here on the worker thread and moved into modelsArrayList only in
		 * onPostExecute on the main thread.
		 */
		ArrayList<NewProductListingModel> pageItems = new ArrayList<NewProductListingModel>();

		@Override
		protected void onPreExecute() {

			// The loading dialog appears only for filter pages on their first page (startCount 0
			// or less); later pages set isCallComplete instead.
			if(fromPage.equals("categoryfilters") || fromPage.equals("brandfilters")) {

				super.onPreExecute();

				if (startCount <= 0 && !fromPage.equalsIgnoreCase("Wishlist")) {

					 pDialog = new MaterialDialog.Builder(NewProductListingActivity.this)
							.cancelable(false)
							.content("Loading...")
							.progress(true, 0)
							.widgetColorRes(R.color.orange)
							.show();
				} else {
					isCallComplete = true;
				}
			}
		}

		@Override
		protected Void doInBackground(Void... urls) {
			// Stops requesting once number has passed TOTAL_ITEMS. With numFound 23, pages at
			// start 0, 10 and 20 leave number at 11, 21 and 24, so a fourth call does nothing.
			if (TOTAL_ITEMS >= number) {
				isloading = true;
				if (fromPage.equals("Brandsinfo")|| fromPage.equals("Categoriesinfo")){


					if (fromPage.equals("Brandsinfo")){

						url =urlWithParameter+"&start="+startCount;
						System.out.println("uuuuuuuuuuuuuuuurrrrrrrrrrrrrrrrrrrrrrrrllllllllllllllll"+url);
					}else {

						// Both branches build the same URL; the flag only records that a category
						// request has been made.
						if(categoryQueryStarted == false){
							categoryQueryStarted = true;
							url = urlWithParameter +cata+catb+catc+"&start="+startCount;
							System.out.println("url which is sent is"+url);
						}else {
							url=urlWithParameter+cata+catb+catc+"&start="+startCount;

						}
					}


					// A new client per page; its connections are shut down in the finally block
					// whatever the outcome.
					DefaultHttpClient c = new DefaultHttpClient();

					try {
						get = new HttpGet(url);
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					// setting HTTP headers and get response from the server
					Log.v("My URL", url);

					HttpResponse response;
					System.out.println("--HTTP GET------"+get);
					try {
						response = c.execute(get);

						try {
							responseCode = response.getStatusLine().getStatusCode();
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Any status other than 200 returns without rows, so onPostExecute has
						// nothing to add.
						if (responseCode == 200)

						{
							System.out.println("--responseCode-----"+responseCode);
							Log.d("Res code", "response code is " + responseCode);

							response_str = EntityUtils.toString(response.getEntity());

							JSONObject json_obj=new JSONObject(response_str).getJSONObject("response");

							countr = json_obj.getString("numFound");

							int count=Integer.parseInt(countr);

							// TOTAL_ITEMS still holds its starting 2 on the first response and
							// takes numFound; later pages find it changed and keep it.
							if(TOTAL_ITEMS == 2){
								TOTAL_ITEMS= count;
							}

							//Reading the docs from solr start

							jArray = json_obj.getJSONArray("docs");

							Log.i("jarray",jArray.toString());

							if (jArray == null) {
								System.out.println("fffffffffffffffffffffffffffffffffffffffffffffffffffffffffff");

								return null;
							}
							result = "success";
							// one page of results
							for (int i = 0; i < MAX_ITEMS_PER_PAGE; i++) {
								try {


									// Ten slots are read whatever the page size: past the end of
									// docs getJSONObject throws, the outer catch absorbs it and
									// number is not advanced, so a short last page just yields
									// fewer rows.
									JSONObject jObject = jArray.getJSONObject(i);

									prod_name = jObject.get("name").toString();
									System.out.println("Product name is    "+prod_name);

									try {
										prod_price = jObject.get("price").toString();
										System.out.println("product price is:"+prod_price);
									} catch (Exception ex) {
										ex.printStackTrace();
									}

									//Extracting the product_id_from_json

									try {
										item_pk = jObject.get("django_id").toString();
										System.out.println("item pk is " + item_pk);

										// Only the first image is used, with brackets, escaped
										// slashes and quotes stripped: the text ["img\/p1.jpg"]
										// becomes img/p1.jpg.
										JSONArray ImageArray = jObject.getJSONArray("image");
										prod_image = ImageArray.getString(0);

										prod_image = prod_image.replaceAll("\\[","");

										prod_image = prod_image.replaceAll("\\]","");

										prod_image = prod_image.replace("\\/","/");

										prod_image = prod_image.replace("\"","");

										System.out.println("Prod image is"+prod_image);

										shop_pk = jObject.get("shop_id").toString();

										// Every row built here gets shop_count 1.
										shop_count = "1";

										// Rows numbered past TOTAL_ITEMS are not added, though
										// number still advances.
										if(number>TOTAL_ITEMS){

										}else
										{
											System.out.println("data is"+prod_name+"/"+prod_price+"//"+item_pk+"///"+shop_count+"////"+prod_image+"\\\\"+shop_pk);
											pageItems.add(new NewProductListingModel(prod_name, prod_price, item_pk, prod_image, shop_pk, shop_count));
										}

										number = number+1;

									} catch (Exception ex) {
										ex.printStackTrace();
									}

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}

							return null;
						} else {

							return null;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						c.getConnectionManager().shutdown();
					}
				}
			}
			return null;
		}


		@Override
		protected void onPostExecute(Void unused) {

			modelsArrayList.addAll(pageItems);
			adapter.notifyDataSetChanged();
			isloading = false;
			if (pDialog != null) {
				pDialog.dismiss();
			}

            if(fromPage.equals("Brandsinfo")|| fromPage.equals("Categoriesinfo")){

	            // On info pages, once the adapter holds TOTAL_ITEMS rows, or no docs array was
	            // read, the scroll listener and footer are removed so onScroll stops paging.
	            if(adapter.getCount() == TOTAL_ITEMS){
	            	System.out.println("hhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh");
	            	mGridView.setOnScrollListener(null);
	                // Or even append a footer view if you so desire to indicate end of list
	                mGridView.removeFooterView(footer);
	            }

				if(jArray == null){
					mGridView.setOnScrollListener(null);
					mGridView.removeFooterView(footer);
				}

            }

		}

		/**
		 * Wires the no-results search bar: tapping the icon opens a fresh listing with the typed
		 * text as a Home_Screen search.
		 */
		public void onClickSearch() {

			search_string_box = (EditText) findViewById(R.id.productnosearch_searchbar_edittext);
			searchImage = (ImageView) findViewById(R.id.productnosearch_searchIcon);

			searchImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						String search_string1 = search_string_box.getText().toString();
						Intent i = new Intent(context, NewProductListingActivity.class);
						i.putExtra("search_string", search_string1);
						i.putExtra("From_Page", "Home_Screen");
						startActivity(i);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

			});


		}

		
		/**
		 * Opens the explore screen with BRAND as plain-text EXTRA_TEXT; CallCategory does the same
		 * with CATEGORY.
		 */
		public void CallBrand() {

				try {
				Intent intent = new Intent(context, ExploreByPageActivity.class);
					intent.setType("text/plain");
					intent.putExtra(android.content.Intent.EXTRA_TEXT, "BRAND");
					startActivity(intent);

				} catch (Exception ex) {
					ex.printStackTrace();
				}

		}

		public void CallCategory() {

				try {
				Intent intent = new Intent(context, ExploreByPageActivity.class);
					intent.setType("text/plain");
					intent.putExtra(android.content.Intent.EXTRA_TEXT, "CATEGORY");
					startActivity(intent);

				} catch (Exception ex) {
					ex.printStackTrace();
				}

		}

		/**
		 * ACTION_CALL dials at once instead of opening the dialer, which requires the CALL_PHONE
		 * permission.
		 */
		public void CallToFindable(){

			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:05550100100"));
			startActivity(callIntent);

		}

		/**
		 * Opens a chat to a fixed number, restricted by setPackage to one messaging app and
		 * wrapped in a chooser; exceptions are printed.
		 */
		public void ChatToFindable(){
			try{

				String number = "+915550100100";
				Uri uri = Uri.parse("smsto:" + number);
				Intent i = new Intent(Intent.ACTION_SENDTO, uri);
				i.setPackage("com.whatsapp");
				startActivity(Intent.createChooser(i, ""));
			}
			catch(Exception ex){
				ex.printStackTrace();
			}

		}

		/**
		 * Opens an email chooser to the support address with placeholder subject and body, then
		 * finishes this activity; exceptions are ignored.
		 */
		public void EmailToFindable(){
			String[] TO = {"info@storely.example"};
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setData(Uri.parse("mailto:"));
			emailIntent.setType("text/plain");

			emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your subject");
			emailIntent.putExtra(Intent.EXTRA_TEXT, "Email message goes here");

			try {
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				finish();
			} catch (Exception ex) {

			}
		}

	}






	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session opened here is closed in onStop, so events logged while the screen
		// is visible fall inside it.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.setLogEnabled(true);
		FlurryAgent.setLogEvents(true);
		FlurryAgent.setLogLevel(Log.INFO);

	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}


	/**
	 * Flips the checked state of the given item view.
	 */
	public void toggle(CheckedTextView v) {

		if (v.isChecked()) {
			v.setChecked(false);
		} else {
			v.setChecked(true);
		}
	}


	/**
	 * Reads the city key of the selectedcity preferences, empty when none is stored.
	 */
	private void getSelectedCity() {

		SharedPreferences sharePrefData = getSharedPreferences("selectedcity", MODE_PRIVATE);
		selectedCity = sharePrefData.getString("city", "");
	}

	private String selectedCity;


	/**
	 * Two-level filter menu: tapping the category or brand label swaps filterArray for the names
	 * loaded by getfiltersdata and records the type; tapping a name applies it and closes the
	 * menu.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CheckedTextView checkedView = (CheckedTextView) view;

		if(filterArray.get(position).equals(getResources().getString(R.string.category1))){

			typeValue="category";
			filterListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			counter++;
			filterArray.clear();
			for (int i = 0; i < category_namelist.size(); i++) {

				filterArray.add(category_namelist.get(i));

			}
			adapter12.notifyDataSetChanged();
			// The tapped position now shows a name, so its checked mark is cleared to avoid a
			// stale selection.
			if (filterListView.isItemChecked(position)) {
				filterListView.setItemChecked(position, false);
			}
		}
		else if(filterArray.get(position).equals(getResources().getString(R.string.brand))){

			filterListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			filterArray.clear();
			typeValue="brand";
			counter++;
			for (int i = 0; i < brand_namelist.size(); i++) {

				filterArray.add(brand_namelist.get(i));

			}
			adapter12.notifyDataSetChanged();
			if (filterListView.isItemChecked(position)) {
				filterListView.setItemChecked(position, false);
			}
		}
		else {
			// The name is taken from the adapter at the tapped position, and applyFilter runs
			// before the menu closes.
			filterValue = (String) parent.getItemAtPosition(position);
			applyFilter(); // goes to the filter function
			counter=0;
			sm.toggle();
			if (filterListView.isItemChecked(position)) {
				filterListView.setItemChecked(position, false);
			}
		}

	}

	/**
	 * Returning false leaves group expand and collapse to ExpandableListView.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
								int childPosition, long id) {

		return false;
	}

	@Override
	public void onGlobalLayout() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Example: with firstVisibleItem 12, 9 rows visible and totalItemCount 21, lastInScreen is 21
	 * and equals the total, so the next page is requested.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						 int totalItemCount) {
		int lastInScreen = firstVisibleItem + visibleItemCount;

		// load the next page once the end of the grid is reached
		if (lastInScreen == totalItemCount) {
			// isloading and the FINISHED status stop repeated scroll events from starting
			// overlapping tasks; a new MyTask is needed because an AsyncTask instance runs only
			// once.
			if(!isloading && task != null && task.getStatus() == AsyncTask.Status.FINISHED){
				ChangeUrl(url);
				task = new MyTask();
				task.execute();
			}
		}

	}

	/**
	 * Advances startCount by one page for each listed page type; MyTask rebuilds url from
	 * urlWithParameter and startCount, so the empty url set here is not sent. Example: startCount
	 * 0 becomes 10, and the next Brandsinfo request ends in &start=10.
	 */
	private void ChangeUrl(String oldUrl) {

			if (fromPage.equals("Home_Screen") || fromPage.equals("BRAND") || fromPage.equals("CATEGORY")
					|| fromPage.equals("Brandsinfo")||fromPage.equals("Categoriesinfo")
					|| fromPage.equals("categoryfilters")|| fromPage.equals("brandfilters")) {
				startCount = startCount + MAX_ITEMS_PER_PAGE;
				String s = "";
				Log.v("old URL now", s);
				Log.v("New Url", newUrl);
				Log.v("old URL now 1", s);
				url = s;
			}
		if(fromPage.equals("Wishlist")) {

		}


	}




	/**
	 * Per-row view references plus the row's model; getView makes a new holder each call and
	 * stores it as the row's tag.
	 */
	public class AdapterHolder{
		RelativeLayout full;
		TextView name;
		TextView price,  shop_count1, shop_count2;
		TextView pk;
		ImageView ionimage;
		TextView shop_count;
		TextView shop_id;
		NewProductListingModel model;
		ImageView imageShopcount;
		ImageView addtowishlist;
		ImageView addtocart;
		ImageView itemRupeeSymbol;
		private ProgressBar itemProgressBar;
		RelativeLayout cart;
	}

	/**
	 * Adapter over modelsArrayList: getCount and getItem read that list, so ArrayAdapter's own
	 * storage stays empty and changes must go through modelsArrayList followed by
	 * notifyDataSetChanged.
	 */
	class MyAdapter extends ArrayAdapter<NewProductListingModel>{

		LayoutInflater inflater;

		public MyAdapter(Context context, int textViewResourceId) {

			super(context,textViewResourceId);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return modelsArrayList.size();
		}

		@Override
		public NewProductListingModel getItem(int position){
			return modelsArrayList.get(position);
		}

		@Override
		public View getView(final int position,  View convertView,  ViewGroup parent) {

			// A new row is inflated on every call; convertView is not reused.
			View rowView = ((Activity) context).getLayoutInflater().inflate(R.layout.product_listing_item, null, true);

			final AdapterHolder hold = new AdapterHolder();
			hold.model = modelsArrayList.get(position);
			hold.full = (RelativeLayout) rowView.findViewById((R.id.full));
			hold.name = (TextView) rowView.findViewById(R.id.top25_Item_name);
			hold.itemProgressBar = (ProgressBar) rowView.findViewById(R.id.image_loading_progress);
			hold.price = (TextView) rowView.findViewById(R.id.top25_item_cost);
			hold.ionimage = (ImageView) rowView.findViewById(R.id.image_toplist_Item);
			hold.itemRupeeSymbol = (ImageView) rowView.findViewById(R.id.productListingItem_rupeeSymbol);
			hold.shop_count = (TextView) rowView.findViewById(R.id.ProductListingItem_shopCount);
			hold.shop_count1 = (TextView) rowView.findViewById(R.id.ProductListingItem_IN_PlainText);
			hold.shop_count2 = (TextView) rowView.findViewById(R.id.ProductListingItem_storesNearYou_plainText);
			hold.imageShopcount = (ImageView) rowView.findViewById(R.id.ProductListingItem_locationSymbol);
			hold.shop_id =  (TextView) rowView.findViewById(R.id.shop_id);
			hold.pk = (TextView) rowView.findViewById(R.id.pk);
			hold.addtowishlist = (ImageView) rowView.findViewById(R.id.addtowishlist);
			hold.addtocart = (ImageView) rowView.findViewById(R.id.addtocart);
			hold.cart = (RelativeLayout) rowView.findViewById(R.id.addcart);

			// Picasso loads the image asynchronously, and the row's spinner is hidden on success
			// and on error.
			Picasso
					.with(context)
					.load(modelsArrayList.get(position).image().toString())
					 .into(hold.ionimage, new Callback() {
				@Override
				public void onSuccess() {
					hold.itemProgressBar.setVisibility(View.GONE);
				}

				@Override
				public void onError() {
					hold.itemProgressBar.setVisibility(View.GONE);
				}
			});

			hold.name.setText(modelsArrayList.get(position).Name());
			hold.shop_id = (TextView)rowView.findViewById(R.id.shop_id);

			// A count of 1 hides the shop-count texts and the location icon.
			if(modelsArrayList.get(position).count().equalsIgnoreCase("1")){
				hold.shop_count1.setVisibility(View.GONE);
				hold.shop_count2.setVisibility(View.GONE);
				hold.imageShopcount.setVisibility(View.GONE);
				hold.shop_count.setVisibility(View.GONE);
			}

			// The price shows with the rupee symbol unless it is null, the text null, or 0.0;
			// otherwise price and symbol are blank.
			if(modelsArrayList.get(position).Price() != null && !modelsArrayList.get(position).Price().equals("null") && modelsArrayList.get(position).Price() != "0.0" && !modelsArrayList.get(position).Price().equals("0.0")){
				hold.itemRupeeSymbol.setVisibility(View.VISIBLE);
				hold.price.setText(modelsArrayList.get(position).Price());
				hold.price.setTag(hold.model);
			}else{
				hold.itemRupeeSymbol.setVisibility(View.GONE);
				hold.price.setText("");
			}


			hold.pk.setText(modelsArrayList.get(position).pk());

			// Each clickable view carries the row's model as its tag; handlers taking a View, such
			// as SendData, AddtoWishlist and AddtoCart, cast getTag() back to the model.
			hold.ionimage.setTag(hold.model);
			hold.addtowishlist.setTag(hold.model);
			hold.addtocart.setTag(hold.model);
			hold.shop_count.setTag(hold.model);
			hold.shop_id.setTag(hold.model);
			hold.pk.setTag((hold.model));
			hold.cart.setTag(hold.model);

			rowView.setTag(hold);

			return rowView;
		}


	}


}
