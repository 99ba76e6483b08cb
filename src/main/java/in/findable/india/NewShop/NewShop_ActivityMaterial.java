/*
 * Shows one shop's products as a paged grid, driven by the shop id, shop name and fromPage extras
 * of the launching Intent. onCreate reads those extras and the saved user details, loads the
 * shop's contact row through a Volley request, and builds a Solr product query, narrowed by
 * category and brand lists when the filter screen sent it back. It also starts two worker threads
 * that refill the shared category and brand filter lists in GlobalDataStore. MyTask fetches
 * products page by page from the start offset and appends them on the UI thread to
 * modelsArrayList, which MyAdapter renders. Each row view carries its ProductInfoModel as a tag,
 * and the detail, cart and wishlist click handlers read it back.
 */
package in.findable.india.NewShop;

import ActionBarFunctions.AboutUsDialog;
import ActionBarFunctions.ActionBarMethods;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.cyveria.CyveriaUI;
import com.cyveria.android.AVEnums;
import com.facebook.Session;
import com.facebook.internal.Utility;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.squareup.picasso.Picasso;

import in.findable.india.LatestCart.LatestCartDetail;
import in.findable.india.NewOrderHistory.OrderHistory;
import in.findable.india.R;
import in.findable.india.UserProfile.UserProfileActivity;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.ui.HeaderFooterGridView;
import in.findable.india.android.ui.LoginPageActivity;
import in.findable.india.android.ui.ProductDetailScreen;
import in.findable.india.android.ui.Shop_Map_Activity;
import in.findable.india.android.ui.SpeedDialActivity;
import in.findable.india.android.ui.WishManager;
import in.findable.india.android.ui.WishlistActivity;
import in.findable.india.android.ui.productSearch;
import in.findable.india.android.utils.BookMarkModel;
import in.findable.india.android.utils.CartManager;
import in.findable.india.android.utils.FilterBrandModel;
import in.findable.india.android.utils.ProductInfoModel;
import in.findable.india.android.utils.SaveBookMarkSqlite;
import in.findable.india.cart.CartModel;
import in.findable.india.cart.MyCartHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewShop_ActivityMaterial extends AppCompatActivity implements
		AbsListView.OnScrollListener {
	/**
	 * Count of carts the server reports for this user, read in AddtoCart(). It picks the branch: 0
	 * creates a cart, above 0 reuses the last cart listed.
	 */
	private int cartCount;
	/**
	 * Local cart database. AddtoCart(View) opens it, and the worker threads of AddtoCart() use the
	 * same instance to store the server's reply.
	 */
	MyCartHelper db ;
	SharedPreferences userDetails;
	AboutUsDialog aboutUsDialog;
	/**
	 * Id of the remote cart. It comes from the create-cart reply, or from the last entry of the
	 * "results" array when carts already exist.
	 */
	public String cartID;
	/**
	 * Product most recently added to the cart. The cart threads pass it to db.updateItem once the
	 * server confirms the item.
	 */
	ProductInfoModel model;
	Toolbar toolbar;
	TextView Shop_loc;
	/**
	 * Static list holding "Brand" and "Category". btnFilter hands it to the filter screen through
	 * GlobalDataStore.slideList.
	 */
	public static ArrayList<String> slidelist;
	Thread catFilter, brandFilter;
	ImageView ExitShop;
    /**
     * Snapshot of categories, filled only while checkcat is false. The category thread copies it
     * into catFilterData_Forshops_AGAIN.
     */
    public static ArrayList<FilterBrandModel> forcategory = new ArrayList<FilterBrandModel>();
    /**
     * Snapshot of brands, filled only while checkbrand is false. The brand thread copies it into
     * BRAND_FILTER_DATA_For_Shops_AGAIN.
     */
    public static ArrayList<FilterBrandModel> forbrand = new ArrayList<FilterBrandModel>();
	ActionBarMethods actionBarMethods;
	String fontPath500 = GlobalDataStore.fontPath500;
	private MyTask task;
	/**
	 * One-based running count of docs processed by MyTask across all pages. It is compared with
	 * TOTAL_ITEMS to decide whether more products remain.
	 */
	private int number = 1;
	/**
	 * Docs array of the most recent page. onPostExecute takes null as the end of the data and
	 * stops paging.
	 */
	JSONArray jArray;
	Typeface tfname,tfprice;
	private HeaderFooterGridView mGridView;
	/**
	 * Scratch fields that MyTask overwrites for every doc before building a ProductInfoModel.
	 */
	public String item = "", prod_name = "", prod_price = "", prod_image = "",
			shop_count = "", shop_item_pk = "";
    /**
     * False tells FilterCatThread to rebuild the category snapshot. After the rebuild the thread
     * sets it to true and writes it back to GlobalDataStore.activeforcate.
     */
    public boolean checkcat = GlobalDataStore.activeforcate;
    /**
     * Same role as checkcat, but for the brand snapshot, mirrored in
     * GlobalDataStore.activeforbrand.
     */
    public boolean checkbrand = GlobalDataStore.activeforbrand;
	TextView shopname;
	String Shop_Name = "", getShop_name = "", 
			getShop_phone = "", getShoplat_lng = "", getShop_lat = "",
			getShop_lng = "", getShop_add = "", getShop_location = "";
	/**
	 * Every Solr base URL ends in "shop_id:". onCreate appends the shop id, any filter clauses,
	 * and then the matching suffix.
	 */
	String categoryFilterUrl = "http://search.shopcatalog.example:8983/solr/catalog/select?q=shop_id:";
	/**
	 * Groups on category_name with group.main, so each distinct category comes back as one doc,
	 * sorted by name. rows=20000 caps how many are returned.
	 */
	String appendtocategory = "&wt=json&json.nl=flat&indent=true&fl=category_name,category_id,category_split&group.main=true&group=true&group.field=category_name&sort=category_name+asc&rows=20000";
	String brandFilterUrl = "http://search.shopcatalog.example:8983/solr/catalog/select?q=shop_id:";
	/**
	 * Groups on brand_name and sorts by brand_split, so docs with equal brands arrive next to each
	 * other. The brand dedupe loop depends on that order.
	 */
	String appendtobrand = "&wt=json&json.nl=flat&indent=true&fl=brand_split,brand_name,category_split&group.main=true&group=true&group.field=brand_name&sort=brand_split+asc&rows=20000";
	Context context = this;
	/**
	 * Progress dialog shared by the wishlist, cart and logout flows. handler1 or the logout thread
	 * dismisses whichever dialog was shown last.
	 */
	MaterialDialog pDialog;
	JSONArray shopDATA;
	/**
	 * Set true in doInBackground before the request and false in onPostExecute. While it is true,
	 * onScroll starts no new page.
	 */
	private boolean isloading = false;
	public String wishAPI = "https://api.shopcatalog.example/v1/wishlist/";
	/**
	 * Starts at 2 so the first request passes the TOTAL_ITEMS > number gate (2 > 1). The first
	 * successful page then replaces it with numFound, for example 37.
	 */
	private int TOTAL_ITEMS = 2;
	public String response_str = "";
	public String countr = "";
	String From_Page_Last_One = "";
	String StringShop_id = "";
	private int shop_coun1 = 0;
	private int responseCode = 0;
	String firstUrl = "http://search.shopcatalog.example:8983/solr/catalog/select?q=shop_id:";
	int Shop_id = 0;
	/**
	 * Grouping on django_id returns each product once. fl limits the fields to the four that
	 * MyTask reads.
	 */
	String secondUrl = "&wt=json&json.nl=flat&indent=true&group.main=true&group=true&group.field=django_id&fl=django_id,name,price,thumbnail";
	/**
	 * Backing list for MyAdapter. MyTask changes it only through runOnUiThread, so the grid and
	 * the list stay in step.
	 */
	ArrayList<ProductInfoModel> modelsArrayList = new ArrayList<>();
	/**
	 * Either "normal" or "Filters". onCreate and btnFilter choose the query and the extras from
	 * it.
	 */
	String From_Page = "";
	/**
	 * Loaded from the "userdetails" preferences. Empty strings mean no user is logged in, and the
	 * login checks test exactly that.
	 */
	String facebookID = "", userName = "", token_rcvd = "", findableID = "";
	public String getName = "", getPrice = "", getpk = "", getqty = "1";
	List<FilterBrandModel> modelArrayList;
	GoogleApiClient mglogin;
	String fromPage = "";
	/**
	 * Number of docs MyTask reads from each response.
	 */
	private final int MAX_ITEMS_PER_PAGE = 10;

	// for pagination
	String url = "";
	String shopUrl = "";
	String newUrl = "";
	private RelativeLayout footer;
	private MyAdapter adapter;
	String result = "";
	/**
	 * Product query without any offset. MyTask appends "&start=" plus start for each page.
	 */
	String FinalUrl = "";
	JSONObject mainJson,response,jsonObject;
	String fontPath700 = GlobalDataStore.fontPath700;
	/**
	 * Dismisses the shared progress dialog. handler11 sends to it whether the wishlist post
	 * succeeded or failed.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			pDialog.dismiss();
		}
	};

	/**
	 * Created on the main thread, so it runs there after postdata's worker stores the reply in
	 * response. A reply containing "__all__" is shown as already in the wishlist, any other reply
	 * as added, and null as a failure.
	 */
	Handler handler11 = new Handler() {
		public void handleMessage(Message msg) {
			if (response != null) {
				handler1.sendEmptyMessage(1);
				if (response.has("__all__")) {
					Alreadywishlistsnackbar();
				} else {
					Addedwishlistsnackbar();
				}
			} else {
				handler1.sendEmptyMessage(1);
				Nowishlistsnackbar();
			}
		}
	};
	/**
	 * Shows the "Adding product to Cart" progress dialog on the main thread whenever a message is
	 * posted to it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			pDialog = new MaterialDialog.Builder(context)
					.cancelable(false)
					.content("Adding product to Cart").progress(true, 0)
					.widgetColorRes(R.color.orange).show();
		}
	};
	/**
	 * Click handler of the shop bookmark toggle. The checked state after the click decides whether
	 * the shop is saved to or deleted from the bookmark database, keyed by the shop id.
	 */
	public  void saveBookmark(View v){

		FlurryAgent.logEvent("click for saving particular shop in save bookmark on Accessories shops malls tab");

		SaveBookMarkSqlite db = new SaveBookMarkSqlite(NewShop_ActivityMaterial.this);
		boolean on = ((ToggleButton) v).isChecked();
		String id = String.valueOf(Shop_id);

		if(on) {
			String shopContactNumber = getShop_phone;
			// Distance is stored empty because this screen has no distance for the shop.
			String shopDistance = "";
			String shopName = Shop_Name;
			String shopAddress = getShop_add;
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.fav_selected));
			db.addBook(new BookMarkModel(id, shopName, shopDistance, shopContactNumber, shopAddress));
			SnackbarManager.show(Snackbar.with(this).text("Saved in Favourite").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));

		}
		else {
			System.out.println(id+"idddddd");
			// The id comes from the int Shop_id, so this parse gets back the same number.
			int idd=Integer.parseInt(id);
			db.deleteBook(idd);
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.favlatest));
			SnackbarManager.show(Snackbar.with(this).text("Delete From Favourite").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
		}
	}
	/**
	 * Dials the shop's number directly with ACTION_CALL, which needs the CALL_PHONE permission.
	 */
	public void Call(View view) {
		FlurryAgent.logEvent("Clicked On Call button on Shop Activity with shop name :" + Shop_Name);
		// Removes hyphens so the tel: URI holds only the digits. This also rewrites the field for
		// later callers such as MapView.
		getShop_phone = getShop_phone.replaceAll("-","");
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:"+ getShop_phone));
				startActivity(callIntent);
	
	}

	/**
	 * Opens the map screen with the shop's position and contact data. The coordinate strings stay
	 * empty until the getshopdata request has filled them.
	 */
	public void MapView(View view) {

		FlurryAgent.logEvent("Clicked On Map button on Shop Activity with shop name :" + Shop_Name);
		Intent intent = new Intent(this, Shop_Map_Activity.class);
		intent.putExtra("shop_lat", getShop_lat);
		intent.putExtra("Shop_longitude", getShop_lng);
		intent.putExtra("Shop_name", Shop_Name);
		intent.putExtra("shop_address", getShop_add);
		intent.putExtra("shop_number", getShop_phone);
		intent.putExtra("shop_id", Shop_id);
		startActivity(intent);
	}

	/**
	 * Opens a chat with a fixed number. setPackage limits the SENDTO intent to one messaging app,
	 * and any failure, such as that app missing, is caught and only logged.
	 */
	public void WhatsApp(View view) {

		try {
			FlurryAgent.logEvent("Clicked On Whats App button on Shop Activity with shop name :" + Shop_Name);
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
	 * Opens the product detail screen for the tapped row, whose ProductInfoModel is stored as the
	 * view's tag by MyAdapter.getView.
	 */
	public void SendData(View view) {
		ProductInfoModel model = (ProductInfoModel) view.getTag();
		try {
			getName = model.Name();
			getPrice = model.Price();
			getpk = model.pk();
			System.out.println("got the values" + getName + getPrice + getpk);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.out.println(" not accessible");
		}
		// The pk must be numeric. It also becomes GlobalDataStore.selectedProductPK, which the
		// detail screen can read.
		int intgpk = Integer.parseInt(getpk);
		try {
			GlobalDataStore.selectedProductPK = intgpk;
		} catch (Exception e) {
			e.printStackTrace();
		}
		FlurryAgent.logEvent("User clicked on particular product with name :" + getName + " on Shop Activity");
		Intent intent = new Intent(context, ProductDetailScreen.class);
		intent.putExtra("name", getName);
		intent.putExtra("price", getPrice);
		intent.putExtra("productPK", getpk);
		intent.putExtra("infoActivity", "infoActivity");
		startActivity(intent);
	}

	/**
	 * Prompts for login only when both the user name and the id are empty. Otherwise it marks the
	 * row's heart icon and posts the product to the wishlist API.
	 */
	public void AddtoWishlist(View view) {
		FlurryAgent.logEvent("User clicked on add to wishlist from shop Activity");
		if (userName.equals("") && findableID.equals("")) {
			showLoginAlertDialog();
		} else {
			// findViewById searches inside the clicked row, so only that row's icon changes.
			ImageView wish = (ImageView) view.findViewById(R.id.wish);
			wish.setImageResource(R.drawable.fav_selected);
			ProductInfoModel model =(ProductInfoModel) view.getTag();
			getpk=model.pk();
			System.out.println("hhdhhdh"+findableID);

			String get_name = model.Name();
			FlurryAgent.logEvent("User added this product name " + get_name + "  to wishlist from shop Activity");
				// This dialog stays up until handler11 forwards the post result to handler1.
				pDialog = new MaterialDialog.Builder(context)
						.cancelable(false)
						.content("Adding product to Wishlist").progress(true, 0)
						.widgetColorRes(R.color.orange).show();
				postdata();
		}
	}

	/**
	 * Sends the wishlist post on a worker thread. The result travels back through the shared
	 * response field, and handler11 reads it on the main thread.
	 */
	private void postdata() {
		new Thread(new Runnable() {
			public void run() {
				JSONObject jsonPostObject = new JSONObject();
				try {
					jsonPostObject.put("item", getpk);
					jsonPostObject.put("user", findableID);
				} catch (JSONException e) {
					// A failed JSON build sets the object to null, so the request below is
					// skipped.
					jsonPostObject=null;
					e.printStackTrace();
				}

				if(jsonPostObject!=null) {
					WishManager wishManager = new WishManager();
					// The reply is kept in the shared field so handler11 can read it after the
					// message arrives.
					response = wishManager.Insertdata(NewShop_ActivityMaterial.this, wishAPI, jsonPostObject);
					System.out.println("Response from Post Order====" + response);
					handler11.sendEmptyMessage(1);
				}

				else{
					System.out.println("This one is creating problem");
				}

			}
		}).start();
	}

	private void Addedwishlistsnackbar() {
		SnackbarManager.show(Snackbar.with(this).text("Product added successfully to wishlist").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
	}

	private void Nowishlistsnackbar() {
		SnackbarManager.show(Snackbar.with(this).text("There was a problem in adding product to wishlist").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
	}

	private void Alreadywishlistsnackbar() {
		SnackbarManager.show(Snackbar.with(this).text("Already added in wishlist").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
	}
	String getshopid="",getImage="";
	/**
	 * Adds the tapped product to the local cart only. It first scans every stored item and shows
	 * "already added" when one has the same item id.
	 */
	public void AddtoCart(View view) {
		model = (ProductInfoModel) view.getTag();
		getpk = model.pk();
		getPrice = model.Price();
		getshopid=String.valueOf(Shop_id);
		getName = model.Name();
		getImage = model.image();
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		final Account[] accounts = AccountManager
				.get(context).getAccounts();
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				String emailid = account.name;
			}
		}
		db = new MyCartHelper(context);
		boolean is_match=false;
		// The loop stops at the first item whose id equals the product pk. is_match is true only
		// when such an item exists.
		for(int i=0;i<db.getAllItems().size();i++){
			if(db.getAllItems().get(i).getItemId().equals(getpk)) {
				 is_match=true;
				System.out.println("Match");
				break;
			}else{
				is_match=false;
			}

		}
		if(is_match==true)
		{
			Already();
		}else {
			System.out.println("Not Match");
			// Stores quantity "1", fixed literal strings for the cart id, email and api id, and
			// "false" as the last flag, along with the product fields copied from the tag.
			db.addItem(new CartModel("cartid", "1", getName,
					getpk, getImage, getPrice, getshopid, findableID, "email", "apiid", "false"));
			succees();
			 if (findableID != "") {
			 }
		}
	}


	/**
	 * Keeps the server cart in step with the local one. It reads the user's cart count, then
	 * creates a cart and adds the item when the count is 0, or reuses the last existing cart and
	 * adds the item only if that cart lacks it. It uses the product fields that AddtoCart(View)
	 * stored.
	 */
	public void AddtoCart(){
		new Thread(new Runnable() {
			public void run() {
				try {
					//checking cart count first
					String cartAPI = "https://api.shopcatalog.example/v1/cart/?user=" + findableID;
					JSONObject foundJsonObject = new GetJSONAfterAuthentication(cartAPI, NewShop_ActivityMaterial.this).getJSONResultnewforcart();
					result = foundJsonObject.toString();
					System.out.println("MY CART RESULT---" + result);
					mainJson = new JSONObject(result);
					jsonObject = mainJson;
					// The "count" field of the cart list reply sets the branch below, for example
					// 0 for a user with no cart.
					cartCount = Integer.parseInt(jsonObject.get("count").toString());
					System.out.println("count " + cartCount + "<<<<<<<count>>>>>>>>>>>>>");
					result = "success";

				if(cartCount==0)
				{
					new Thread(new Runnable() {
						public void run() {

							JSONObject jsonPostObject = new JSONObject();
							try {
								jsonPostObject.put("user", findableID);
								jsonPostObject.put("is_active", false);
								jsonPostObject.put("is_checked_out", false);
							} catch (JSONException e) {
								e.printStackTrace();
								jsonPostObject = null;
							}

							if (jsonPostObject != null) {
								CartManager cartManager = new CartManager();
								JSONObject cartProperties = cartManager.CreateCart(NewShop_ActivityMaterial.this,
										ApiListStorage.cartAPI, jsonPostObject);
								System.out.println("cartManager -----" + cartProperties);
								try {
									// optString returns "" when the reply has no "id". The item
									// post below then sends an empty cart value.
									cartID = cartProperties.optString("id");
									System.out.println("cartIDDddddd -----" + cartID);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								// insert into cart item
								JSONObject jsonPostObject1 = new JSONObject();
								try {
									jsonPostObject1.put("is_active", true);
									jsonPostObject1.put("cart", cartID);
									System.out.print(" CartIID--- " + cartID);
									jsonPostObject1.put("item", getpk);
									System.out.print(" itemID--- " + getpk);
									jsonPostObject1.put("qty", "1");
									jsonPostObject1.put("price", getPrice);
									System.out.print(" price--- " + getPrice);
									jsonPostObject1.put("shop", getshopid);
									System.out.print(" shopID--- " + getshopid);
									System.out.println("Data gona");
								} catch (JSONException e) {
									e.printStackTrace();
									jsonPostObject1 = null;
								}
								if (jsonPostObject1 != null) {
									GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(
											ApiListStorage.cartItemsAPI, NewShop_ActivityMaterial.this);
									JSONObject responseObject = json
											.getJSONResultAfterPostnewforcart(jsonPostObject1);
									if (responseObject != null) {
										System.out.println(
												responseObject + "Resposeobbbbbbbb---CONGGOOOOOO");
										try {
											String item = responseObject.getString("item");
											// Writes the server-confirmed item id into the local
											// cart row for the same product.
											db.updateItem(item,model);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										System.out.println("--------haha-----------");
										db.getAllItems();
										System.out.println("---------jaja----------");
									}
								}
							}

						}
					}).start();
				}

					if (cartCount > 0) {
						new Thread(new Runnable() {
							public void run() {
								System.out.println(cartCount + "Greater than 0");
								try {
									// Each pass overwrites cartID, so the id of the last listed
									// cart is the one used.
									JSONArray jsonArray = mainJson.getJSONArray("results");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonValue = jsonArray.getJSONObject(i);
										cartID = jsonValue.get("id").toString();
										System.out.println("MY CART ID" + cartID);
										System.out.println("cartttt IDDD" + cartID);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (Integer.parseInt(cartID) > 0) {
									// Asks whether this cart already holds this product. A count
									// of 0 means it does not, and the item is posted.
									String cartItemsAPI = ApiListStorage.cartItemsAPI + "?cart=" + cartID + "&item=" + getpk;
									System.out.println(cartItemsAPI + "URLLLL");
									try {
										JSONObject foundJsonObject = new GetJSONAfterAuthentication(cartItemsAPI, context).getJSONobjnew();
										result = foundJsonObject.toString();
										mainJson = new JSONObject(result);
										int countCart = Integer.parseInt(mainJson.get("count").toString());
										if (countCart == 0) {
											System.out.println("Count Cart 0--" + countCart);
											JSONObject jsonPostObject1 = new JSONObject();
											try {
												jsonPostObject1.put("is_active", true);
												jsonPostObject1.put("cart", cartID);
												System.out.print(" CartIID--- " + cartID);
												jsonPostObject1.put("item", getpk);
												System.out.print(" itemID--- " + getpk);
												jsonPostObject1.put("qty", "1");
												jsonPostObject1.put("price", getPrice);
												System.out.print(" price--- " + getPrice);
												jsonPostObject1.put("shop", getshopid);
												System.out.print(" shopID--- " + getshopid);
												System.out.println("Data gona");
											} catch (JSONException e) {
												e.printStackTrace();
												jsonPostObject1 = null;
											}

											if (jsonPostObject1 != null) {
												GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(
														ApiListStorage.cartItemsAPI, NewShop_ActivityMaterial.this);

												JSONObject responseObject = json
														.getJSONResultAfterPostnewforcart(jsonPostObject1);
												System.out.println("MY REsponse OBJECT" + responseObject);
												if (responseObject != null) {
													System.out.println(
															responseObject + "Resposeobbbbbbbb---CONGGOOOOOO");
													String item = responseObject.getString("item");
													db.updateItem(item, model);
													System.out.println("--------haha-----------");
													db.getAllItems();
													System.out.println("---------jaja----------");
												}
											}
										} else {
											System.out.println("Already in Cart --" + countCart);
										}
									} catch (Exception e) {
									}
								}
							}
						}).start();

					}

					if(cartCount < 0){
						new Thread(new Runnable() {
							public void run() {
								System.out.println(cartCount+ " less than 0");
							}}).start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	

	}
	private void succees() {
		SnackbarManager.show(Snackbar.with(this).text("Product Added to cart").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
	}
	private void Already() {
		SnackbarManager.show(Snackbar.with(this).text("Product has been already added in the cart").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
	}
	private void NoSuccess() {
		SnackbarManager.show(Snackbar.with(this).text("Product was not added to cart.Contact us for price of the Product").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
	}
	/**
	 * Order matters here. setContentView must come before getdata, because getdata leads through
	 * getshopdata into initialise, which looks up views. initUi follows so the toolbar title can
	 * use the Shop_Name that getdata read.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_for_new_shop_activity);
		getdata();
		initUi();
		slidelist = new ArrayList<>();
		slidelist.add("Brand");
		slidelist.add("Category");
		new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, slidelist);
       tfname = Typeface.createFromAsset(context.getAssets(), fontPath500);
		mGridView = (HeaderFooterGridView)findViewById(R.id.gridViewProducts);
		// Footer progress row shown under the grid while pages may still load. onPostExecute
		// removes it once paging ends.
		footer = (RelativeLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer_progressbar, null);

		try{
			mGridView.addFooterView(footer);
			adapter = new MyAdapter(context, R.layout.new_row_for_prod_grid);
			mGridView.setAdapter(adapter);
			mGridView.setOnScrollListener(this);
			// Unfiltered entry: call() clears the snapshot flags, and the product, category and
			// brand queries use only the shop id.
			if (From_Page.equals("normal")) {
				call();
				System.out.println("ffffffffffffffffffffffffffrom page"+From_Page);
				FinalUrl = firstUrl + Shop_id + secondUrl;
				categoryFilterUrl = categoryFilterUrl + Shop_id
						+ appendtocategory;
				brandFilterUrl = brandFilterUrl + Shop_id + appendtobrand;
				FilterCatThread qrunnable = new FilterCatThread();
				FilterBrandThread brunnable = new FilterBrandThread();
				catFilter = new Thread(qrunnable);
				brandFilter = new Thread(brunnable);
				catFilter.start();
				brandFilter.start();
			}
			// Return from the filter screen. The chosen category and brand lists arrive as extras
			// and are OR-joined into Solr clauses.
			if (From_Page.equals("Filters")) {
				From_Page_Last_One = getIntent().getStringExtra("From_Page_Inside");
				System.out.println("the data is from page " + "indised "+From_Page_Last_One);
				StringShop_id = getIntent().getStringExtra("Shop_id");
				if (From_Page_Last_One.equals("normal")) {
					String Cat_Name = "";
					String Brand_Name = "";
					ArrayList<String> Cat_List = getIntent()
							.getStringArrayListExtra("catlist");
					ArrayList<String> Brand_List = getIntent()
							.getStringArrayListExtra("brandlist");
					// Joins the categories with encoded " OR ", so ["Shoes","Bags"] becomes
					// "Shoes%20OR%20Bags", and a single entry is used as it is.
					if (!Cat_List.isEmpty()) {
						if (Cat_List.size() > 1) {
							Cat_Name = Cat_List.get(0);
							for (int i = 1; i < Cat_List.size(); i++) {
								 Cat_Name = Cat_Name + "%20OR%20"
										+ Cat_List.get(i);
							}
						} else {
							Cat_Name = Cat_Name + Cat_List.get(0);
						}
					}
					System.out.println("Cat_Name-----" + Cat_Name);
					if (!Brand_List.isEmpty()) {
						if (Brand_List.size() > 1) {
							Brand_Name = Brand_List.get(0);
							for (int i = 1; i < Brand_List.size(); i++) {

								 Brand_Name = Brand_Name + "%20OR%20"
										+ Brand_List.get(i);
							}
							System.out.println("modified string is brand "
									+ Brand_Name);
						} else {
							Brand_Name = Brand_Name + Brand_List.get(0);
							System.out.println("modified string is brand "
									+ Brand_Name);
						}
					}
					// Only brand names get their spaces encoded here, for example "Blue Star"
					// becomes "Blue%20Star".
					Brand_Name = Brand_Name.replace(" ", "%20");

					// for shops
					if (Brand_List.isEmpty()) {
						 FinalUrl = firstUrl
								+ Shop_id
								+ "%20AND%20category_child:("
								+ Cat_Name
								+ ")"
								+ secondUrl;
						categoryFilterUrl = categoryFilterUrl
								+ Shop_id
								+ "%20AND%20category_child:("
								+ Cat_Name
								+ ")"
								+ appendtocategory;
						brandFilterUrl = brandFilterUrl
								+ Shop_id
								+ "%20AND%20category_child:("
								+ Cat_Name
								+ ")"
								+ appendtobrand;
						FilterCatThread qrunnable = new FilterCatThread();
						FilterBrandThread brunnable = new FilterBrandThread();
						catFilter = new Thread(qrunnable);
						brandFilter = new Thread(brunnable);
						catFilter.start();
						brandFilter.start();
					} else if (Cat_List.isEmpty()) {
						 FinalUrl = firstUrl
								+ Shop_id
								+ "%20AND%20brand_name:("
								+ Brand_Name
								+ ")" + secondUrl;
						categoryFilterUrl = categoryFilterUrl
								+ Shop_id
								+ "%20AND%20brand_name:("
								+ Brand_Name
								+ ")" + appendtocategory;
						brandFilterUrl = brandFilterUrl
								+ Shop_id
								+ "%20AND%20brand_name:("
								+ Brand_Name
								+ ")" + appendtobrand;
						FilterCatThread qrunnable = new FilterCatThread();
						FilterBrandThread brunnable = new FilterBrandThread();
						catFilter = new Thread(qrunnable);
						brandFilter = new Thread(brunnable);
						catFilter.start();
						brandFilter.start();
					} else {
						 FinalUrl = firstUrl
								+ Shop_id
								+ "%20AND%20category_child:("
								+ Cat_Name
								+ ")%20AND%20brand_name:%0A("+ Brand_Name+")"
								+ secondUrl;
						categoryFilterUrl = categoryFilterUrl
								+ Shop_id
								+ "%20AND%20category_child:("
								+ Cat_Name
								+ ")%20AND%20brand_name:%0A("+ Brand_Name+")"
								+ appendtocategory;
						brandFilterUrl = brandFilterUrl
								+ Shop_id
								+ "%20AND%20category_child:("
								+ Cat_Name
								+ ")%20AND%20brand_name:%0A("+ Brand_Name+")"
								+ appendtobrand;
						FilterCatThread qrunnable = new FilterCatThread();
						FilterBrandThread brunnable = new FilterBrandThread();
						catFilter = new Thread(qrunnable);
						brandFilter = new Thread(brunnable);
						catFilter.start();
						brandFilter.start();
					}
					System.out.println("Got Cat-List"
							+ getIntent().getStringArrayListExtra("catlist"));
					System.out.println("Got Brand - List"
							+ getIntent().getStringArrayListExtra("brandlist"));
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
		// The first page loads in every case, from whatever FinalUrl the branches above built.
		task = new MyTask();
		task.execute();
	}

	/**
	 * Clears both flags only when both are set. The filter threads then rebuild their snapshot
	 * lists on this first unfiltered visit.
	 */
	private void call() {
		try{
            if (checkcat && checkbrand) {
                checkcat = false;
                checkbrand = false;
                System.out.println("yes clearing boolean variables for the first time shop page is entered");
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
	}

	/**
	 * Reads the shop extras and starts the shop detail request, then loads the logged-in user's
	 * id, names and token from preferences, with empty strings when they are missing.
	 */
	private void getdata() {
		Intent intent1 = getIntent();

        if (intent1 != null && !intent1.equals("null")) {
            Shop_id = intent1.getIntExtra("shop_id", 0);
            Shop_Name = intent1.getStringExtra("shop_name");
			From_Page=intent1.getStringExtra("fromPage");
			getshopdata();
        }
		 userDetails = context.getSharedPreferences(
				"userdetails", Context.MODE_PRIVATE);
		if (userDetails != null) {
			findableID = userDetails.getString("userId", "");
			facebookID = userDetails.getString("facebookId", "");
			userName = userDetails.getString("username", "");
			token_rcvd = userDetails.getString("token", "");
		}
	}
	/**
	 * Sets up the toolbar, gives the close icon the job of finishing the activity, and shows the
	 * shop name in the bold font.
	 */
	private void initUi() {
		toolbar = (Toolbar) findViewById(R.id.toolbar_for_new_shops);
		setSupportActionBar(toolbar);
		shopname = (TextView) findViewById(R.id.TextView_for_new_shops);
		ExitShop = (ImageView) findViewById(R.id.imageview_for_new_shops);
		ExitShop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Typeface tf = Typeface.createFromAsset(getAssets(), fontPath700);
		shopname.setTypeface(tf);
		shopname.setSelected(true);
		shopname.setText(Shop_Name);
	}
	/**
	 * Fetches one Solr row with the shop's phone, address, coordinates and location name, using a
	 * Volley queue made only for this request. Both callbacks stop that queue once they run.
	 */
	private void getshopdata() {
		initialise();
		try {
			 String shopUrl = "http://search.shopcatalog.example:8983/solr/catalog/select?q=shop_id:"
					+ Shop_id
					+"&rows=1&wt=json&indent=true&fl=shop_name,phone,address,lat_lng,slug,market_name,market_id,location_name";
			final RequestQueue rq = Volley.newRequestQueue(this);
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(
					com.android.volley.Request.Method.GET, shopUrl, null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							rq.stop();
							System.out.println("in the line with " + response);
							JSONObject dataresult;

							try {
								dataresult = (JSONObject) response.get("response");

								shopDATA = (JSONArray) dataresult.get("docs");
							} catch (Exception e) {

								e.printStackTrace();
							}
							if (shopDATA != null) {
								try {
									for (int i = 0; i < shopDATA.length(); i++) {

										JSONObject obj = shopDATA
												.getJSONObject(i);

										getShop_phone = obj.get("phone").toString();
										getShop_add = obj.get("address").toString();
										getShoplat_lng = obj.get("lat_lng").toString();
										// lat_lng is split on the comma, so "12.9,77.6" gives
										// latitude "12.9" and longitude "77.6". A value without a
										// comma throws, and the catch below handles it.
										String[] parts = getShoplat_lng.split(",");

										getShop_lat = parts[0];
										getShop_lng = parts[1];
										getShop_location = obj.get("location_name").toString();
									}
									runOnUiThread(new Runnable() {
										public void run() {
											if (getShop_location != null)
												Shop_loc.setText(getShop_location);
										}
									});

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							rq.stop();
							System.out.println("in the thirdline with "
									+ error.getMessage());
						}
					});
			rq.add(jsObjRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Looks up the location label and sets the bookmark toggle's look. The filled heart is shown
	 * when any saved bookmark has this shop's id.
	 */
	private void initialise() {
		Shop_loc = (TextView) findViewById(R.id.Shop_location);
		Shop_loc.setTypeface(Typeface.createFromAsset(getAssets(), fontPath500));
		boolean favValue=false;
		ToggleButton fav=(ToggleButton)findViewById(R.id.shop_BookmarkAppIcon);
		SaveBookMarkSqlite db = new SaveBookMarkSqlite(NewShop_ActivityMaterial.this);
		List<BookMarkModel> list = db.getAllBooks();
		if(list.size()>0){
			for(int j=0;j<list.size();j++) {
				Log.v("List data ID", list.get(j).getShopID());
				if(String.valueOf(Shop_id).equals(list.get(j).getShopID())){
					Log.v("Id found", "ID Found");
					favValue=true;
					break;
				}else{
					favValue=false;
				}
			}

		}
		if(favValue){
			fav.setBackground(getResources().getDrawable(R.drawable.fav_selected));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		// The login item shows the user name when a user id is stored, and "Login" otherwise.
		MenuItem login = menu.findItem(R.id.action_login);
		if (!findableID.equals("")) {
			login.setTitle(userName);
		} else {
			login.setTitle("Login");
		}
		MenuItem filter=menu.findItem(R.id.filter);
		filter.setVisible(true);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			////////// Action Bar Functionality
			case R.id.filter:
				try{
					btnFilter();
				}catch (Exception ex){
					ex.printStackTrace();
				}
				return true;
			case R.id.search:
				FlurryAgent.logEvent("Search Clicked On shop near me through Action Bar");

				String sid=String.valueOf(Shop_id);
				FlurryAgent.logEvent("User clicked on search within store on Shop Activity");
				Intent intent = new Intent(context,productSearch.class);
				intent.putExtra("shop_id",sid);
				intent.putExtra("fromPage","shop");
				startActivity(intent);
				return true;
			case R.id.action_login:
				FlurryAgent.logEvent("Login Clicked On Latest Landing Page with Tabs through Action Bar");
				if (userName.equals("") && findableID.equals("")) {
					showLoginAlertDialog();
				} else {
					Intent intent2 = new Intent(context, UserProfileActivity.class);
					startActivity(intent2);
				}
				return true;
			case R.id.action_cart_icon:
				FlurryAgent.logEvent("Cart Clicked On shop near me through Action Bar");
				Intent intent2 = new Intent(context, LatestCartDetail.class);
				startActivity(intent2);
				return true;
			case R.id.action_speedDial:
				FlurryAgent.logEvent("Speed dial Clicked On shop near me through Action Bar");
				Intent i= new Intent(context,SpeedDialActivity.class);
				startActivity(i);
				return true;
			case R.id.action_orderhistory:
				FlurryAgent.logEvent("Order History Clicked On shop near me through Action Bar");
				if (userName.equals("") && findableID.equals("")) {
					showLoginAlertDialog();
				} else {
					try {
						Intent i99 = new Intent(context, OrderHistory.class);
						startActivity(i99);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;
			case R.id.action_points:
				FlurryAgent.logEvent("Points Clicked On shop near me through Action Bar");

				if (!userName.equals("") && !findableID.equals("")) {
					try {
						CyveriaUI.showGrowthHack(NewShop_ActivityMaterial.this, AVEnums.GH.Word_of_Mouth);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;
			case R.id.action_wishList:
				FlurryAgent.logEvent("Wishlist Clicked On shop near me through Action Bar");
				if (userName.equals("") && findableID.equals("")) {
					showLoginAlertDialog();
				} else {
					Intent iwish = new Intent(context, WishlistActivity.class);
					iwish.putExtra("From_Page", "Wishlist");
					iwish.putExtra("search_string", "Wishlist");
					startActivity(iwish);
				}
				return true;
			case R.id.action_rateApp:
				FlurryAgent.logEvent("Rate App Clicked On shop near me through Action Bar");
				// Opens the app's store page only when some installed activity can handle the
				// market URI, so startActivity cannot fail for lack of a handler.
				Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
				Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
				if (getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0)
				{
					startActivity(rateAppIntent);
				}
				return true;
			case R.id.action_shareApp:
				FlurryAgent.logEvent("Share App Clicked On shop near me through Action Bar");

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.downloadMessage) + "\n" + getResources().getString(R.string.appLink));
				sendIntent.setType("text/plain");
				startActivity(sendIntent);

				return true;
			case R.id.action_feedBack:
				FlurryAgent.logEvent("Feedback Clicked On shop near me through Action Bar");

				return true;
			case R.id.action_aboutUs:
				FlurryAgent.logEvent("About Us Clicked On shop near me through Action Bar");

				try {
					AlertDialog.Builder alert = new AlertDialog.Builder(context);
					alert.setTitle("About US");
					WebView wv = new WebView(context);
					wv.loadUrl("file:///android_asset/about_us.html");
					wv.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view,
																String url) {
							view.loadUrl(url);
							return true;
						}
					});
					alert.setView(wv);
					alert.setNegativeButton("Close",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int id) {

								}
							});

					alert.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			// Asks for confirmation, then wipes the stored user details, the globals and the
			// Google and Facebook sign-in state on a worker thread. The progress dialog stays up
			// for at least the three-second sleep.
			case R.id.action_logout:
				FlurryAgent.logEvent("Logout Clicked On shop near me through Action Bar");
				if (!userName.equals("")) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setTitle("ShopCatalog");
					alertDialogBuilder
							.setMessage(userName + " are you sure you want to Logout?")
							.setCancelable(true)
							.setPositiveButton(
									"Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
															int id) {
											FlurryAgent.logEvent("Yes Clicked On alert dialog on shop near me through Action Bar");

											pDialog = new MaterialDialog.Builder(
													context)
													.cancelable(false)
													.content(
															userName
																	+ " you are being logged out")
													.progress(true, 0)
													.widgetColorRes(R.color.orange).show();

											new Thread(new Runnable() {

												@Override
												public void run() {

													try {
														SharedPreferences userDetails = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
														SharedPreferences.Editor edit = userDetails.edit();
														// After clearing, each key is written again as an
														// empty string, so reads with defaults still return
														// "".
														edit.clear();

														edit.putString("username", "");
														edit.putString("facebookId", "");
														edit.putString("findableId",
																"");
														edit.putString("userId", "");
														edit.putString("token", "");
														edit.putString("email", "");
														edit.commit();
														GlobalDataStore.numberOfItemInCart = 0;
														GlobalDataStore.findableID = "";
														GlobalDataStore.token_rcvd = "";
														GlobalDataStore.username = "";
														findableID = "";
														token_rcvd = "";
														userName = "";

														// Clears the default Google account and reconnects,
														// so the next sign-in asks for an account again.
														if (mglogin != null && mglogin.isConnected()) {

															Plus.AccountApi.clearDefaultAccount(mglogin);
															mglogin.disconnect();
															mglogin.connect();
														}

														Session session = Session.getActiveSession();

														if (session != null && session.isOpened()) {
															session.closeAndClearTokenInformation();
															session.close();
															Utility.clearFacebookCookies(context);
															Session.setActiveSession(null);

														}
														Thread.sleep(3000);
													} catch (Exception e) {
														e.printStackTrace();
													}
													pDialog.dismiss();
													SnackbarManager.show(Snackbar.with(NewShop_ActivityMaterial.this).text("You have logged out !!").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));

												}
											}).start();

										}
									}).setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
															int id) {
											FlurryAgent.logEvent("No Clicked On dialog on shop near me through Action Bar");

											// if this button is clicked, just close
											// the dialog box and do nothing
											dialog.cancel();
										}
									});
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
					Window window = alertDialog.getWindow();
					window.setGravity(Gravity.CENTER_VERTICAL);
					window.setGravity(Gravity.CENTER_VERTICAL);
					alertDialog.show();
				} else {
					SnackbarManager.show(Snackbar.with(NewShop_ActivityMaterial.this).text("You are not logged in !!")
							.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}


	/**
	 * Asks the user to log in. YES opens the login screen and finishes this activity, and NO only
	 * closes the dialog.
	 */
	public void showLoginAlertDialog() {
		new MaterialDialog.Builder(this)
				.title("ShopCatalog")
				.content("You need to login. Do you wish to login ??")
				.positiveText("YES")
				.positiveColorRes(R.color.orange)
				.negativeText("NO")
				.negativeColorRes(R.color.orange)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						try {
							Intent intent_ = new Intent(context,
									LoginPageActivity.class);
							intent_.putExtra("From_Page", "");
							startActivity(intent_);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onNegative(MaterialDialog dialog) {
						FlurryAgent.logEvent("User clicked No button On exit confirmation on Latest Landing Page");
						// if this button is clicked, just close
						// the dialog box and do nothing
						dialog.cancel();
					}
				})
				.show();
	}

	//////////////////////////// logic for scrollview of gridview
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Loads the next page once the last row is on screen. For example, first 4 and visible 6 reach
	 * a total of 10. It acts only when no load is running and the previous MyTask has finished.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		int lastInScreen = firstVisibleItem + visibleItemCount;

		if ((lastInScreen == totalItemCount) && ((!isloading))) {
			if (task != null && task.getStatus() == AsyncTask.Status.FINISHED) {
				ChangeUrl(url);
			}

		}

	}

	/**
	 * Moves the offset forward by ten and runs a new MyTask. MyTask builds its URL from FinalUrl
	 * and start, so start 0 becomes "&start=10" and the oldUrl argument has no effect on the
	 * request.
	 */
	private void ChangeUrl(String oldUrl) {
		start = start + 10;
		String OLD_URL = "";
		Log.v("old URL now", OLD_URL);
		Log.v("New Url", newUrl);
		Log.v("old URL now 1", OLD_URL);
		url = OLD_URL;
		task = new MyTask();
		task.execute();
	}

	/**
	 * Solr offset of the next page. It grows by ten in ChangeUrl.
	 */
	int start = 0;

	/* ---------------------------------BUTTON FOR FILTER--------------------- */

	public void btnFilter() {
		FlurryAgent.logEvent("filters button Clicked in Shop");

			if (From_Page.equals("normal")) {
				Intent intent = new Intent(this,FilterActivityForShops.class);
                GlobalDataStore.slideList = slidelist;
				intent.putExtra("fromPage",From_Page);
				intent.putExtra("shop_id", Shop_id);
				intent.putExtra("shop_name", Shop_Name);
				startActivity(intent);
			}
			if (From_Page.equals("Filters")) {
				Intent intent = new Intent(this,FilterActivityForShops.class);
                GlobalDataStore.slideList = slidelist;
				intent.putExtra("fromPage",From_Page);
				intent.putExtra("shop_id",Shop_id);
				intent.putExtra("shop_name",Shop_Name);
				startActivity(intent);
			}

	}
	/**
	 * Views and model for one grid row, stored as the row view's tag.
	 */
	public class AdapterHolder {
		TextView name, price, pk;
		ImageView ionimage,itemRupeeSymbol,addtocart,addtowishlist;

		private ProgressBar itemProgressBar;
		RelativeLayout Addtocart,Addtowish,MainForClick;
		ProductInfoModel model;

	}

	/**
	 * Serves rows straight from modelsArrayList instead of ArrayAdapter's own storage. Changing
	 * that list and then calling notifyDataSetChanged is what updates the grid.
	 */
	class MyAdapter extends ArrayAdapter<ProductInfoModel> {
		LayoutInflater inflater;

		public MyAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return modelsArrayList.size();
		}

		@Override
		public ProductInfoModel getItem(int position) {
			return modelsArrayList.get(position);
		}

		/**
		 * Inflates a new row on each call and ignores convertView, then tags every clickable part
		 * with the row's model for the click handlers.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View vi = inflater.inflate(R.layout.new_row_for_prod_grid, null, true);

			AdapterHolder holder = new AdapterHolder();
			holder.model =  modelsArrayList.get(position);

			holder.name = (TextView) vi.findViewById(R.id.prod_name);
			holder.name.setTypeface(tfname);
			holder.price = (TextView) vi.findViewById(R.id.prod_price);
			holder.price.setTypeface(tfname);
			holder.ionimage = (ImageView) vi.findViewById(R.id.prod_image);
				holder.Addtocart=(RelativeLayout)vi.findViewById(R.id.ForCart);
				holder.Addtowish=(RelativeLayout)vi.findViewById(R.id.Wish);
				holder.MainForClick=(RelativeLayout)vi.findViewById(R.id.ForImageAndName);

			Picasso.with(context)
					.load(modelsArrayList.get(position).image())
					.into(holder.ionimage);

			String productName = modelsArrayList.get(position).Name();
			// Names longer than 23 characters are cut to 21 plus "..", so a 30-character name
			// shows as 23 characters.
			if (productName.length() > 23) {
				productName = productName.substring(0, 21);
				productName = productName + "..";
			}
			holder.name.setText(productName);
			// A price that is null, the text "null" or "0.0" is shown as "N/A". Any other value is
			// shown after "Rs. ".
			if (modelsArrayList.get(position).Price()!=null && !modelsArrayList.get(position).Price().equals("null")&& modelsArrayList.get(position).Price()!="0.0" && !modelsArrayList.get(position).Price().equals("0.0"))
			{
				holder.price.setText("Rs. "+modelsArrayList.get(position).Price());
			}else{
				holder.price.setText("N/A");
			}



			// SendData, AddtoCart and AddtoWishlist read these tags back to learn which product
			// was tapped.
			holder.ionimage.setTag(holder.model);
			holder.Addtocart.setTag(holder.model);
			holder.Addtowish.setTag(holder.model);
			holder.price.setTag(holder.model);
			holder.name.setTag(holder.model);
			holder.MainForClick.setTag(holder.model);

			vi.setTag(holder);

			return vi;

		}

	}

	/**
	 * Fetches one page of products off the UI thread and queues them for the grid. onPostExecute
	 * then stops paging when the data is exhausted.
	 */
	class MyTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Each page is FinalUrl plus the current offset, for example "&start=20" for the third
			// page.
			url = FinalUrl + "&start=" + start;
			newUrl = url;

			// Requests a page only while fewer docs have been processed than TOTAL_ITEMS, whose
			// value on the first run is 2.
			if ((TOTAL_ITEMS > number)) {
				DefaultHttpClient hc = new DefaultHttpClient();
				try {
					isloading = true;
					HttpGet get = new HttpGet(url);
					System.out.println("--HTTP GET------" + get);
					HttpResponse rp;
					rp = hc.execute(get);
					try {
						responseCode = rp.getStatusLine().getStatusCode();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (responseCode == 200) {

						response_str = EntityUtils.toString(rp.getEntity());
						JSONObject object = new JSONObject(response_str);
						JSONObject jsonobject = object.getJSONObject("response");
						countr = jsonobject.getString("numFound");

						int count = Integer.parseInt(countr);

						// Only the first page with status 200 sets the total from numFound,
						// because after that TOTAL_ITEMS no longer holds its starting value.
						if (TOTAL_ITEMS == 2) {
							TOTAL_ITEMS = count;
						}

						String name = "",name1="";
						jArray = jsonobject.getJSONArray("docs");
						Log.i("jarray",jArray.toString());

						if (jArray != null) {
							result = "success";

							// Reads ten docs. On a shorter page getJSONObject throws at the first
							// missing index, the outer catch ends the page, and the products
							// already queued are kept.
							for (int i = 0; i < MAX_ITEMS_PER_PAGE; i++) {

								JSONObject object_new = jArray.getJSONObject(i);
								name = object_new.get("name").toString();
								// Lowercases the name, then uppercases its first character and
								// every character that follows a space, so "RED cotton SHIRT"
								// becomes "Red Cotton Shirt".
								name1 = String.valueOf(name.charAt(0)).toLowerCase() + name.substring(1, name.length()).toLowerCase();
								prod_name = "";
								if (!name1.equals("")) {
									char First_Char = name1.charAt(0);
									prod_name = prod_name + Character.toUpperCase(First_Char);
									for (int k = 1; k < name1.length(); k++) {
										char Curr_Char = name1.charAt(k);
										char Prev_Char = name1.charAt(k - 1);
										if (Prev_Char == ' ') {
											prod_name = prod_name + Character.toUpperCase(Curr_Char);
										} else {
											prod_name = prod_name+ Curr_Char;
										}
									}
								}
								// A doc with no price field gets "0".
								if (object_new.has("price")) {
									prod_price = object_new.opt("price").toString();
								} else {
									prod_price = "0";
								}
								prod_image = object_new.get("thumbnail").toString();
								// Cleans the thumbnail value by stripping brackets, unescaping
								// "\/" and dropping quotes, so ["a\/b.jpg"] becomes a/b.jpg.
								prod_image = prod_image.replaceAll("\\[", "").replaceAll("\\]","");
								prod_image = prod_image.replace("\\/", "/");
								prod_image = prod_image.replace("\"","");
								shop_item_pk = object_new.get("django_id").toString();

								// Adds the product only while the running count is within the
								// total from numFound.
								if (number <= TOTAL_ITEMS) {
									final ProductInfoModel newModel = new ProductInfoModel(prod_name,prod_price,shop_item_pk,prod_image);
									// Both the list change and the notify happen on the UI thread,
									// the thread the adapter reads from.
									runOnUiThread(new Runnable() {
										public void run() {
											modelsArrayList.add(newModel);
											adapter.notifyDataSetChanged();
										}
									});

								}

								number = number + 1;

							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					hc.getConnectionManager().shutdown();
				}

			}
			return null;
		}

		/**
		 * Resets isloading so onScroll can fetch again. Paging ends when no docs array was parsed
		 * or when the grid holds TOTAL_ITEMS products.
		 */
		@Override
		protected void onPostExecute(Void result) {
			adapter.notifyDataSetChanged();

			isloading = false;
			if (jArray == null) {
				mGridView.setOnScrollListener(null);
				mGridView.removeFooterView(footer);
			}
			if (adapter.getCount() == TOTAL_ITEMS) {
				mGridView.setOnScrollListener(null);
				mGridView.removeFooterView(footer);
			}
		}
	}

	/**
	 * Fetches the shop's distinct brands and rebuilds GlobalDataStore.BRAND_FILTER_DATA_For_Shops.
	 * While checkbrand is false it also fills forbrand and the brand snapshot list.
	 */
	public class FilterBrandThread implements Runnable {
		@Override
		public void run() {
			HttpClient Client = new DefaultHttpClient();
			try {

				HttpGet httpget = new HttpGet(brandFilterUrl);
				System.out.println("BrandFilterUrl for shops---" + brandFilterUrl);

				@SuppressWarnings("deprecation")
				ResponseHandler<String> responseHandler = new BasicResponseHandler();

				String SetServerString = Client.execute(httpget,
						responseHandler);
				JSONObject mainJsonObject = new JSONObject(SetServerString);
				JSONObject responseObject = mainJsonObject
						.getJSONObject("response");
				JSONArray docsArray = responseObject.getJSONArray("docs");

				GlobalDataStore.BRAND_FILTER_DATA_For_Shops.clear();
                if (!checkbrand) {
                    System.out.println(" clearing brand filter list" + GlobalDataStore.BRAND_FILTER_DATA_For_Shops_AGAIN.size());
                    forbrand.clear();
                }
				for (int k = 0; k < docsArray.length(); k++) {
					JSONObject brandName = docsArray.getJSONObject(k);
					if (!brandName.isNull("brand_split")) {
						String name = brandName.getString("brand_split").trim();

						// The second "|"-separated token is the brand name, so "7|Acme" gives
						// "Acme". The first token is dropped.
						StringTokenizer st = new StringTokenizer(name, "|");
						st.nextToken();
						name = st.nextToken();
						JSONArray catsplitArray = brandName
								.getJSONArray("category_split");
						// Uses the last category_split entry, drops its first two characters, and
						// cuts at the last "|", so "2|A|B|C" becomes "A|B".
						String catsplitString = catsplitArray
								.getString(catsplitArray.length() - 1)
								.substring(2);
						int lastindex = catsplitString.lastIndexOf("|");
						if (lastindex != -1) {
							catsplitString = catsplitString.substring(0,
									lastindex);
						}
						String cat_id = "";
						Boolean isCat = false;
						Boolean isBrand = true;

						name = GlobalDataStore.toTitleCase(name);

						if(!checkbrand)
						{
							forbrand.add(new FilterBrandModel(name,catsplitString,false,isCat,isBrand,cat_id));
						}
						GlobalDataStore.BRAND_FILTER_DATA_For_Shops.add(new FilterBrandModel(name,catsplitString,false,isCat,isBrand,cat_id));
					}

				}
				// Removes adjacent entries with the same name, stepping k back after each removal.
				// [A, A, B] becomes [A, B]. This depends on the brand_split sort order of the
				// reply.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							for (int k = 0; k < GlobalDataStore.BRAND_FILTER_DATA_For_Shops.size() - 1; k++) {
								if (GlobalDataStore.BRAND_FILTER_DATA_For_Shops.get(k).getName().equals(GlobalDataStore.BRAND_FILTER_DATA_For_Shops.get(k + 1).getName())) {
									GlobalDataStore.BRAND_FILTER_DATA_For_Shops.remove(k--);
								}
							}
							System.out.println("normal list brands   "+GlobalDataStore.BRAND_FILTER_DATA_For_Shops.size());
							// Copies forbrand into the snapshot list, then sets the flag and its
							// GlobalDataStore mirror so later runs keep that snapshot.
							if (!checkbrand) {
								System.out.println("Entering in third condition false of check branddddddddddddd");
								GlobalDataStore.BRAND_FILTER_DATA_For_Shops_AGAIN.clear();
								for (int k = 0; k < forbrand.size(); k++) {
									String catsplit = forbrand.get(k).getCatSplit();
									String cat_id=forbrand.get(k).getCatId();
									String name = forbrand.get(k).getName();
									Boolean isbrand=forbrand.get(k).isBrand();
									Boolean iscat=forbrand.get(k).isCat();
									GlobalDataStore.BRAND_FILTER_DATA_For_Shops_AGAIN.add(new FilterBrandModel(name, catsplit, false,iscat,isbrand,cat_id));
								}
								checkbrand = true;
								GlobalDataStore.activeforbrand=checkbrand;
							}
							System.out.println("again list brands its duplicate   "+GlobalDataStore.BRAND_FILTER_DATA_For_Shops_AGAIN.size());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();



			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				Client.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Fetches the shop's distinct categories and rebuilds GlobalDataStore.catFilterData_Forshops
	 * with name, split path and category id. While checkcat is false it also fills forcategory and
	 * the category snapshot list.
	 */
	public class FilterCatThread implements Runnable {
		@Override
		public void run() {
			HttpClient Client = new DefaultHttpClient();
			try {

				HttpGet httpget = new HttpGet(categoryFilterUrl);
				System.out.println("CategoryURL for Shops---" + categoryFilterUrl);

				@SuppressWarnings("deprecation")
				ResponseHandler<String> responseHandler = new BasicResponseHandler();

				String SetServerString = Client.execute(httpget,
						responseHandler);
				JSONObject mainJsonObject = new JSONObject(SetServerString);
				JSONObject responseObject = mainJsonObject
						.getJSONObject("response");
				JSONArray docsArray = responseObject.getJSONArray("docs");
				GlobalDataStore.catFilterData_Forshops.clear();
                if (!checkcat) {
                    System.out.println("Entering in condition false of check catyyyyyyyyyyy  "+ GlobalDataStore.catFilterData_Forshops_AGAIN.size());
                    forcategory.clear();
                }
				for (int k = 0; k < docsArray.length(); k++) {
					JSONObject catName = docsArray.getJSONObject(k);
					String name = catName.getString("category_name").trim();

					JSONArray catsplitArray = catName
							.getJSONArray("category_split");
					// Same reduction as for brands, so "2|A|B|C" becomes "A|B".
					String catsplitString = catsplitArray
							.getString(catsplitArray.length() - 1)
							.substring(2);
					int lastindex = catsplitString.lastIndexOf("|");
					if (lastindex != -1) {
						catsplitString = catsplitString
								.substring(0, lastindex);
					}
					Boolean isCat = true;
					Boolean isBrand = false;

					name = GlobalDataStore.toTitleCase(name);
					String cat_id= catName.getString("category_id").trim();

					if(!checkcat)
					{
						forcategory.add(new FilterBrandModel(name,catsplitString,false,isCat,isBrand,cat_id));
					}
					GlobalDataStore.catFilterData_Forshops.add(new FilterBrandModel(name,catsplitString,false,isCat,isBrand,cat_id));


				}
				// Removes adjacent entries with the same category id, comparing ids rather than
				// names. Duplicates are removed only when they sit next to each other in the
				// name-sorted reply.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							for (int k = 0; k < GlobalDataStore.catFilterData_Forshops.size() - 1; k++) {
								if (GlobalDataStore.catFilterData_Forshops.get(k).getCatId().equals(GlobalDataStore.catFilterData_Forshops.get(k + 1).getCatId())) {
									GlobalDataStore.catFilterData_Forshops.remove(k--);
								}
							}
							System.out.println("normal list categories  "+GlobalDataStore.catFilterData_Forshops.size());
							// Copies forcategory into the snapshot list, then sets checkcat and
							// GlobalDataStore.activeforcate so later runs keep it.
							if (!checkcat) {
								System.out.println("Entering in third condition false of check catyyyyyyyyyyy");
								GlobalDataStore.catFilterData_Forshops_AGAIN.clear();
								for (int k = 0; k < forcategory.size(); k++) {
									String catsplit = forcategory.get(k).getCatSplit();
									String cat_id=forcategory.get(k).getCatId();
									String name = forcategory.get(k).getName();
									Boolean isbrand=forcategory.get(k).isBrand();
									Boolean iscat=forcategory.get(k).isCat();
									GlobalDataStore.catFilterData_Forshops_AGAIN.add(new FilterBrandModel(name, catsplit, false,iscat,isbrand,cat_id));
								}
								checkcat = true;
								GlobalDataStore.activeforcate=checkcat;
							}
							System.out.println("agian list categories duplcate     "+GlobalDataStore.catFilterData_Forshops_AGAIN.size());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();




			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				Client.getConnectionManager().shutdown();
			}
		}
	}





	/**
	 * Consumes the hardware menu key so it does not open the options menu. Every other key goes to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
