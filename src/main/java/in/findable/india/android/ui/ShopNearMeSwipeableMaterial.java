/*
 * Shows nearby search results in a two-tab pager of products and shops, and works out from the
 * "From_Page" intent extra and its companion extras which search queries those tabs load. onCreate
 * branches on that origin and builds two query URLs: url groups hits by django_id and shopUrl
 * groups them by shop_id. For every origin except a notification-sourced home-screen visit, or a
 * home visit whose from_fun is neither empty nor "brand", it also starts two background threads
 * that fill the GlobalDataStore category and brand facet lists used by the filter screen. The
 * ShopNearMeHost getters expose the chosen URLs, coordinates and origin. Row click handlers open
 * shop or product details, post wishlist entries through a worker thread and two Handlers, and add
 * cart items to a local database before syncing them with the remote cart.
 */
package in.findable.india.android.ui;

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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyveria.CyveriaUI;
import com.cyveria.android.AVEnums;
import com.facebook.Session;
import com.facebook.internal.Utility;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

import in.findable.india.LatestCart.LatestCartDetail;
import in.findable.india.NewOrderHistory.OrderHistory;
import in.findable.india.NewShop.NewShop_ActivityMaterial;
import in.findable.india.R;
import in.findable.india.UserProfile.UserProfileActivity;
import in.findable.india.android.adapters.NewShopsPagersAdapter;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.utils.CartManager;
import in.findable.india.android.utils.FilterBrandModel;
import in.findable.india.android.utils.NearByShopModel;
import in.findable.india.android.utils.ShopProductFragmentModel;
import in.findable.india.cart.CartModel;
import in.findable.india.cart.MyCartHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopNearMeSwipeableMaterial extends AppCompatActivity implements ShopNearMeHost {

	String mylat = GlobalDataStore.GET_LAT;
	String mylong = GlobalDataStore.GET_LNG;
	Toolbar toolbar;

	String search_string = "";
	private int hot_number = 0;
	AboutUsDialog aboutUsDialog;
	ActionBarMethods actionBarMethods;

	/**
	 * Static, so these values outlive this activity instance and are shared by every instance. The
	 * "home" branch of onCreate writes them, and the filteractivity branches read them back when
	 * no category or brand is selected.
	 */
	static String NEW_CAT_NAME ="";
	static String SHOP_URL ="";

	static String MY_LAT = "";
	static String MY_LNG = "";
	static String newUrl;

	TextView textforshop;

	String fontPath700 = GlobalDataStore.fontPath700;
	ImageView imageback;

	/**
	 * Endpoint that postdata sends the wishlist JSON to through WishManager.
	 */
	public String wishAPI = "https://api3.catalog.example/v1/wishlist/";
	/**
	 * Written by the postdata worker thread and read by handler11 on the main thread once the
	 * worker posts its message.
	 */
	JSONObject response1;
	int cartCount,cartSize;
	/**
	 * cartID is set by the cart sync threads, either from a newly created cart or from the user's
	 * existing cart list. TextForShopNearby is replaced by the "title" extra in initToolbar.
	 */
	String cartID, TextForShopNearby = "Nearby Shops/Products";
	/**
	 * fromPage is the origin key that selects the branch in onCreate. fromPageInside is only read
	 * when fromPage is "filteractivity". fromfunc tells a brand origin from a category origin when
	 * fromPage is "home".
	 */
	String fromPage = "", fromPageInside = "", catName = "" , fromfunc = "";
	/**
	 * Snapshot of the tapped product. The wishlist and cart flows both overwrite these fields on
	 * each tap.
	 */
	String category_id = "", getpk = "", getPrice = "",
			getshopid = "";
	/**
	 * Loaded from the "userdetails" preferences. An empty string stands for "not logged in"
	 * throughout the class, and logout resets them to empty.
	 */
	String findableID = "", facebookID = "", userName = "",
			token_rcvd = "",url = "",myLng = "",myLat,shopUrl,
			Source = "";

	/**
	 * mainJson is shared between the cart sync worker and the nested thread it starts for an
	 * existing cart, which reads "results" from it and then reuses it for the item lookup.
	 */
	JSONObject mainJson,foundJsonObject,jsonObject;
	List<FilterBrandModel> modelArrayList;

	String result;
    /**
     * Search term forwarded to FilterActivity by btnFilter and spliced into the filter queries.
     * Some filter branches first prefix it with "AND%20brand_name:" or "AND%20category_id:".
     */
    String Search_stringtosave="";

	/**
	 * The activity itself. Inner classes, Handlers and worker threads use it as their Context.
	 */
	Context context = ShopNearMeSwipeableMaterial.this;

	ShopProductFragmentModel model;
	/**
	 * Local cart database. It is recreated on every add-to-cart tap, and the sync threads read the
	 * field when they finish, so they use whichever instance is current at that moment.
	 */
	MyCartHelper db;
	GoogleApiClient mglogin;
	String key = GlobalDataStore.keyforposttocart;
	ArrayList<String> wList = new ArrayList<String>();


	SharedPreferences userDetails;

	/**
	 * Facet query prefixes end in a field name. onCreate appends a term and then one of the
	 * suffixes, and each suffix asks Solr for JSON grouped by category_id or by brand_name so that
	 * each category or brand comes back once.
	 */
	String categoryFilterUrl = "http://search.catalog.example:8983/solr/catalog/select?q=name:";
	String appendtocategoryfilterfromHome ="&wt=json&json.nl=flat&indent=true&d=5&rows=1000&group=true&group.main=true&group.field=category_id&sfield=lat_lng&pt=28.6667,77.2167&sort=category_name%20asc&fl=category_split,category_id,category_name%7B%21geofilt+pt%3D28.6667%2C77.2167+sfield%3Dlat_lng+d%3D100%7D" ;

	String brandFilterUrl =  "http://search.catalog.example:8983/solr/catalog/select?q=name:";
	String appendtobrandfiltersfromhome = "&wt=json&json.nl=flat&indent=true&d=5&rows=1000&group=true&group.main=true&group.field=brand_name&sfield=lat_lng&pt=28.6667,77.2167&sort=brand_name%20asc&fl=brand_split,category_split,brand_name%7B%21geofilt+pt%3D28.6667%2C77.2167+sfield%3Dlat_lng+d%3D100%7D";


	// For Category Category
	String categoryfilterforcategories = "http://search.catalog.example:8983/solr/catalog/select?q=category_child%3A+";
	/**
	 * The category_child prefixes on this line and the one above receive a category_id in
	 * onCreate, followed by appendtocategory_categories or appendtobrand_categories.
	 */
	String brandfilterforcategories = "http://search.catalog.example:8983/solr/catalog/select?q=category_child%3A+";
	String appendtocategory_categories = "&wt=json&json.nl=flat&indent=true&d=500&rows=10000&group=true&group.main=true&sort=category_name+asc&group.field=category_id&sfield=lat_lng&pt=28.6667,77.2167&sort=geodist()%20asc&fl=category_name,category_id,category_split,%7B%21geofilt+pt%3D28.6667,77.2167+sfield%3Dlat_lng+d%3D250%7D";
	String appendtobrand_categories = "&wt=json&json.nl=flat&indent=true&d=500&rows=10000&group=true&group.main=true&group.field=brand_name&sort=brand_name+asc&sfield=lat_lng&pt=28.6667,77.2167&sort=geodist()%20asc&fl=brand_name,brand_split,category_split,%7B%21geofilt+pt%3D28.6667,77.2167+sfield%3Dlat_lng+d%3D250%7D";

	// From Brand Category
	String categoryfilterfrombrands = "http://search.catalog.example:8983/solr/catalog/select?q=brand_name:";
	/**
	 * The brand_name prefixes are used when a home visit comes from a brand. The brand facet copy
	 * gets the term with "%20" turned into "+AND+" first.
	 */
	String brandfilterfrombrands = "http://search.catalog.example:8983/solr/catalog/select?q=brand_name:";
	String appendtpcategoryfilterfrombrand = "&wt=json&json.nl=flat&indent=true&group=true&group.field=category_id&group.main=true&rows=100000&sfield=lat_lng&pt=28.6667,77.2167&sort=geodist()%20asc&fl=category_name,category_id,category_split,category_id%7B%21geofilt+pt%3D28.6667,77.2167+sfield%3Dlat_lng+d%3D250%7D";
	String appenedtobrandfilterfrombrand = "&wt=json&json.nl=flat&indent=true&group=true&group.field=brand_name&group.main=true&rows=100000&sfield=lat_lng&pt=28.6667,77.2167&sort=geodist()%20asc&fl=brand_name,category_split,brand_split,%7B%21geofilt+pt%3D28.6667,77.2167+sfield%3Dlat_lng+d%3D250%7D";

	/**
	 *
	 * Collect data in list
	 */

	public static ArrayList<String> slidelist;
	ArrayAdapter<String> adapter1;
	// arrayList for refine result
	public static ArrayList<String> slidelist1;


	/**
	 * Initialised to "0" and returned by getShopCount. Nothing in this class changes it.
	 */
	String count = "0";

	/**
	 * Progress dialog shared by the wishlist, cart and logout flows. Each flow replaces it, and
	 * handler1 dismisses whichever dialog is current.
	 */
	MaterialDialog pDialog;

	/**
	 * Both branches launch FilterActivity the same way. The filter section names travel through
	 * GlobalDataStore.slideList rather than the intent, while fromPage and Search_stringtosave go
	 * as extras. It relies on onCreate having filled the static slidelist.
	 */
	public void btnFilter()
	{
		FlurryAgent.logEvent("filters button Clicked On Shop near me");
		if (fromPage.equals("Home_Screen"))
		{
			Intent intent = new Intent(this, FilterActivity.class);
			GlobalDataStore.slideList = slidelist;
			System.out.println(GlobalDataStore.slideList);
			System.out.println("ddddddddddddddddddddddddddddddddddddddddata is"+fromPage+"/////////////"+search_string
			);
			System.out.println(GlobalDataStore.slideList.size());
			intent.putExtra("fromPage", fromPage);
			intent.putExtra("search_string", Search_stringtosave);
			System.out.println("Latest search String is"+Search_stringtosave);
			startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(this, FilterActivity.class);
			GlobalDataStore.slideList = slidelist;
			System.out.println(GlobalDataStore.slideList);
			System.out.println(GlobalDataStore.slideList.size());
			intent.putExtra("fromPage", fromPage);
			intent.putExtra("search_string", Search_stringtosave);
			System.out.println("Latest search String is"+Search_stringtosave);
			startActivity(intent);
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, otherwise Android throws when the
		// content is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shops_near_me_swipeable);
		// initToolbar reads the "title" extra and getUserDetails loads the login fields. The pager
		// adapter is attached here, before fromPage, url and shopUrl are computed further down.
		initToolbar();
		initInstances();
		getUserDetails();

		// Section names that FilterActivity receives through GlobalDataStore when btnFilter runs.
		slidelist = new ArrayList<String>();
		slidelist.add("Brand"); // No space required
		slidelist.add("Category"); // No space required
		new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, slidelist);

		/**
		 * Getting from
		 */
		slidelist1 = new ArrayList<String>();
		slidelist1.add("Refine Result"); // No space required
		slidelist1.add("ffffffff"); // No space required
		adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, slidelist1);

		// inistilise the from page
		fromPage = "shopNearMeSwipeable";
		System.out.println("From page--"+ fromPage);

		// getting from page from previous activity or page
		fromPage = getIntent().getStringExtra("From_Page");
		// getStringExtra returns null when the extra is absent. Turning null into "" lets the
		// equals checks below run without a NullPointerException.
		if (fromPage == null) {
			fromPage = "";
		}

		System.out.println("From page--"+ fromPage);
		System.out.println("Length"+fromPage.length());
		SharedPreferences sitefindable = getSharedPreferences("selectedcity",
			Context.MODE_PRIVATE);


		// An empty or single-space origin becomes the activity's own key. That key matches none of
		// the named branches, so it falls through to the final else, which builds category facet
		// URLs from category_id (still "" in that case).
		if(fromPage.equals("")||fromPage.equals(" ")||fromPage.equals(null))
		{
			fromPage = "shopNearMeSwipeable";
			System.out.println("From page--"+ fromPage);
		}

		System.out.println("From page--" + fromPage);
		// Percent-encodes the category name, "&" first so the "%" signs added later are not
		// touched. For example "Tea & Coffee" becomes "Tea%20%26%20Coffee". If the catname extra
		// is absent, the NullPointerException lands in the catch and the remaining extras are not
		// read.
		if (fromPage.equals("maincategory")) {
			try {
				System.out.println("Main Category" + fromPage);

				catName = getIntent().getStringExtra("catname");
				System.out.println("catName" + catName);
				catName = catName.replace("&", "%26")
						.replace(" ", "%20").replace("'", "%27");
				System.out.println("catName" + catName);

				System.out.println("Catname" + catName);

				myLat = getIntent().getStringExtra("myLat");
				myLng = getIntent().getStringExtra("myLng");
				System.out.println("my Lat" + myLat);
				System.out.println("my Lng" + myLng);
				shopUrl = getIntent().getStringExtra("shopUrl");
				url = getIntent().getStringExtra("url");
				category_id = getIntent().getStringExtra("category_id");
                // The category id doubles as the search string that btnFilter hands to
                // FilterActivity.
                Search_stringtosave = category_id;
				System.out.println("URL----" + url);
				System.out.println("shopurl----" + shopUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		// Expects a Source extra of "App" or "Notification". With "Notification", the coordinates
		// come from GlobalDataStore and neither url nor shopUrl is set here.
		if (fromPage.equals("Home_Screen"))
		{
			Source = getIntent().getStringExtra("Source");
			if (Source.equals("App")) {
				try {

					System.out.println("reached from search bar");
					// reached from Home Screen
					myLat = getIntent().getStringExtra("myLat");
					myLng = getIntent().getStringExtra("myLng");
					search_string = getIntent().getStringExtra("search_string");
					catName = getIntent().getStringExtra("catname");
					// Spaces become "+AND+" so that every word is required, and ":" becomes
					// "%5C%3A", an escaped colon, so it is not read as a field separator. For
					// example "red:tops men" becomes "red%5C%3Atops+AND+men".
					catName = catName.replace("&", "%26")
							.replace(" ", "+AND+").replace("'", "%27")
							.replace(":", "%5C%3A");
					Search_stringtosave = search_string;
					shopUrl = getIntent().getStringExtra("shopUrl");
					url = getIntent().getStringExtra("url");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (Source.equals("Notification")) {
				// Getting Latitude and Longitude from the source of
				// notification

				System.out.println("the value of source is::::::::" + Source);
				myLat = GlobalDataStore.GET_LAT;
				myLng = GlobalDataStore.GET_LNG;
			}
		}

        // The brand name arrives in the search_string extra and is used without any encoding. The
        // caller supplies url and shopUrl ready-made.
        if (fromPage.equals("BRAND"))
        {
            System.out.println("reached from main brand page");
            myLat = getIntent().getStringExtra("myLat");
            myLng = getIntent().getStringExtra("myLng");
            catName = getIntent().getStringExtra("search_string");
            Search_stringtosave = catName;
            shopUrl = getIntent().getStringExtra("shopUrl");
            url = getIntent().getStringExtra("url");
        }

		// Three sub-branches on From_Page_Inside: "home", anything other than "Home_Screen", and
		// "Home_Screen". Each joins the selected ids with "%20OR%20" and rebuilds url and shopUrl
		// with coordinates from GlobalDataStore.
		if (fromPage.equals("filteractivity"))
		{

			// Must be present, because the equals call on it below is not guarded.
			fromPageInside = getIntent().getStringExtra("From_Page_Inside");
			System.out.println("the data is from page indised "+fromPageInside);
			Search_stringtosave = getIntent().getStringExtra("sstring");
			try
			{
				// Same encoding as the home-screen search. If sstring is absent, the
				// NullPointerException is caught and Search_stringtosave stays null.
				Search_stringtosave = Search_stringtosave.replace("&", "%26").replace(" ", "+AND+").replace("'","%27").replace(":","%5C%3A");

			} catch (Exception e) {
				e.printStackTrace();
			}

			if (fromPageInside.equals("home"))
			{
				String cat_Name = "", brand_Name = "";

				// Both list extras must be present; isEmpty is called on them directly.
				ArrayList<String> catlist = getIntent().getStringArrayListExtra("catlist");
				ArrayList<String> brandlist = getIntent().getStringArrayListExtra("brandlist");


				// Joins selections with OR. For example ["12","15","20"] becomes
				// "12%20OR%2015%20OR%2020", one element is copied as is, and an empty list leaves
				// "".
				if (!catlist.isEmpty()) {

					if (catlist.size() > 1) {

						cat_Name = catlist.get(0);

						for (int i = 1; i < catlist.size(); i++) {
							cat_Name += "%20OR%20" + catlist.get(i);
						}
					} else {
						cat_Name += catlist.get(0);
					}

				}

				System.out.println("Cat_Name-----" + cat_Name);

				if (!brandlist.isEmpty()) {

					if (brandlist.size() > 1) {

						brand_Name = brandlist.get(0);

						for (int i = 1; i < brandlist.size(); i++) {
							brand_Name += "%20OR%20" + brandlist.get(i);
						}


						// Adds the prefix once, however many brands are selected. For example
						// "shoes" becomes "AND%20category_id:shoes", and only the brand-only URLs
						// below use it.
						Search_stringtosave = "AND%20category_id:" + Search_stringtosave;

						System.out.println("modified string is brand " + brand_Name);
					} else {
						brand_Name += brandlist.get(0);

						Search_stringtosave = "AND%20category_id:" + Search_stringtosave;

						System.out.println("modified string is brand " + brand_Name);
					}

				}

				// Coordinates from the global store replace any that came with the intent.
				myLat = GlobalDataStore.GET_LAT;
				myLng = GlobalDataStore.GET_LNG;


				// Categories only queries category_child; brands only queries brand_name and
				// appends Search_stringtosave; both combines them with AND. With both lists empty
				// the query becomes category_child%3A(), because cat_Name is "".
				if (brandlist.isEmpty()) {

					url = "http://search.catalog.example:8983/solr/catalog/select?q=category_child%3A("
							+ cat_Name
							+ ")&wt=json&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=50json&indent=true&group=true&group.field=django_id&group.main=true&pt="
							+ myLat + "," + myLng + "&q.op=AND";

					shopUrl = "http://search.catalog.example:8983/solr/catalog/select?q=category_child%3A("
							+ cat_Name
							+ ")&wt=json&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=50json&indent=true&group=true&group.field=shop_id&group.main=true&pt="
							+ myLat + "," + myLng + "&q.op=AND";

				} else {
					if (catlist.isEmpty()) {

						url = "http://search.catalog.example:8983/solr/catalog/select?q=brand_name:%0A("
								+ brand_Name
								+ ")"
								+ Search_stringtosave
                                + "&wt=json&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=50json&indent=true&group=true&group.field=django_id&group.main=true&pt="
								+ myLat + "," + myLng ;

						shopUrl = "http://search.catalog.example:8983/solr/catalog/select?q=brand_name:%0A("
								+ brand_Name
								+ ")"
                                + Search_stringtosave
								+ "&wt=json&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=50json&indent=true&group=true&group.field=shop_id&group.main=true&pt="
								+ myLat + "," + myLng + "&q.op=AND";

					} else {
						url = "http://search.catalog.example:8983/solr/catalog/select?q=category_child%3A("
								+ cat_Name
								+ ")%20AND%20brand_name:%0A("
								+ brand_Name
								+ ")&wt=json&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=50json&indent=true&group=true&group.field=django_id&group.main=true&pt="
								+ myLat + "," + myLng + "&q.op=AND";

						shopUrl = "http://search.catalog.example:8983/solr/catalog/select?q=category_child%3A("
								+ cat_Name
								+ ")%20AND%20brand_name:%0A("
								+ brand_Name
								+ ")&wt=json&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=50json&indent=true&group=true&group.field=shop_id&group.main=true&pt="
								+ myLat + "," + myLng + "&q.op=AND";
					}
				}

				Log.d("Filter--URL---", url);
				Log.d("Filter--ShopURL---", shopUrl);
				System.out.println("Got Cat-List" + getIntent().getStringArrayListExtra("catlist"));
				System.out.println("Got Brand - List" + getIntent().getStringArrayListExtra("brandlist"));

				// With no brand chosen, the joined category string becomes category_id. The final
				// else of onCreate then uses it to build the category and brand facet queries.
				if (brand_Name.equals("")) {
					category_id = cat_Name;
				}

			} else if (!fromPageInside.equals("Home_Screen"))
			{
				// This sub-branch queries category_id rather than category_child and combines
				// categories and brands with OR. Each non-empty list also prefixes
				// Search_stringtosave. For example "x" with both lists chosen becomes
				// "AND%20category_id:AND%20brand_name:x".
				String cat_Name = "", brand_Name = "";

				ArrayList<String> catlist = getIntent().getStringArrayListExtra("catlist");
				ArrayList<String> brandlist = getIntent().getStringArrayListExtra("brandlist");


				if (!catlist.isEmpty()) {

					if (catlist.size() > 1) {

						cat_Name = catlist.get(0);

						for (int i = 1; i < catlist.size(); i++) {
							cat_Name += "%20OR%20" + catlist.get(i);
						}

						Search_stringtosave = "AND%20brand_name:" + Search_stringtosave;

						System.out.println("modified string is actegory "+ cat_Name);


					} else {
						cat_Name += catlist.get(0);

						Search_stringtosave = "AND%20brand_name:" + Search_stringtosave;
					}

				}

				System.out.println("Cat_Name-----" + cat_Name);

				if (!brandlist.isEmpty()) {

					if (brandlist.size() > 1) {

						brand_Name = brandlist.get(0);

						for (int i = 1; i < brandlist.size(); i++) {
							brand_Name += "%20OR%20" + brandlist.get(i);
						}


						Search_stringtosave = "AND%20category_id:" + Search_stringtosave;

						System.out.println("modified string is brand " + brand_Name);
					} else {
						brand_Name += brandlist.get(0);

						Search_stringtosave = "AND%20category_id:" + Search_stringtosave;

						System.out.println("modified string is brand " + brand_Name);
					}

				}

				System.out.println("Brand_Name-----" + brand_Name);

				// With nothing selected, the values saved by the last "home" visit are loaded.
				// url, shopUrl and the coordinates are rebuilt or replaced just below, so only
				// NEW_CAT_NAME carries through, as the category_id term.
				if (catlist.isEmpty() && brandlist.isEmpty()) {
					System.out.println("both are empty");

					System.out.println("URL---" + url);

					cat_Name = NEW_CAT_NAME;
					shopUrl = SHOP_URL;
					myLat = MY_LAT;
					myLng = MY_LNG;
					url = newUrl;
					System.out.println("shopUrl---" + shopUrl);

				}

				myLat = GlobalDataStore.GET_LAT;
				myLng = GlobalDataStore.GET_LNG;


				// Categories only appends Search_stringtosave after the category_id group. Brands
				// only appends it after the brand_name group. Both chosen ignores it.
				if (brandlist.isEmpty()) {

					url = "http://search.catalog.example:8983/solr/catalog/select?q=category_id%3A("
							+ cat_Name + ")"+Search_stringtosave
							+ "&wt=json&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=50json&indent=true&group=true&group.field=django_id&group.main=true&pt="
							+ myLat + "," + myLng + "&q.op=AND";

					shopUrl = "http://search.catalog.example:8983/solr/catalog/select?q=category_id%3A("
							+ cat_Name
							+ ")"+Search_stringtosave
							+ "&wt=json&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=50json&indent=true&group=true&group.field=shop_id&group.main=true&pt="
							+ myLat + "," + myLng + "&q.op=AND";

				} else {

					if (catlist.isEmpty()) {

						url = "http://search.catalog.example:8983/solr/catalog/select?q=brand_name:%0A("
								+ brand_Name
								+ ")"+Search_stringtosave+"&wt=json&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=50json&indent=true&group=true&group.field=django_id&group.main=true&pt="
								+ myLat + "," + myLng ;

						shopUrl = "http://search.catalog.example:8983/solr/catalog/select?q=brand_name:%0A("
								+ brand_Name
								+ ")"+Search_stringtosave+"&wt=json&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=50json&indent=true&group=true&group.field=shop_id&group.main=true&pt="
								+ myLat + "," + myLng + "&q.op=AND";

					}

					else {



					url = "http://search.catalog.example:8983/solr/catalog/select?q=category_id%3A("
								+ cat_Name
								+ ")%20OR%20brand_name:%0A("
								+ brand_Name
								+ ")&wt=json&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=50json&indent=true&group=true&group.field=django_id&group.main=true&pt="
								+ myLat + "," + myLng + "&q.op=AND";

						shopUrl = "http://search.catalog.example:8983/solr/catalog/select?q=category_id%3A("
								+ cat_Name
								+ ")%20OR%20brand_name:%0A("
								+ brand_Name
								+ ")&wt=json&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=50json&indent=true&group=true&group.field=shop_id&group.main=true&pt="
								+ myLat + "," + myLng + "&q.op=AND";



					}



				}

				Log.d("Filter--URL---", url);
				Log.d("Filter--ShopURL---", shopUrl);
				System.out
						.println("Got Cat-List"
								+ getIntent().getStringArrayListExtra("catlist"));
				System.out.println("Got Brand - List"
						+ getIntent().getStringArrayListExtra("brandlist"));

			} else {

				// Home-screen filters keep the search term as a name: clause and add a geofilt
				// filter query and rows=10. The shop query requests a fixed field list instead of
				// every field.
				String cat_Name = "", brand_Name = "";

				ArrayList<String> catlist = getIntent().getStringArrayListExtra("catlist");
				ArrayList<String> brandlist = getIntent().getStringArrayListExtra("brandlist");


				if (!catlist.isEmpty()) {

					if (catlist.size() > 1) {

						cat_Name = catlist.get(0);

						for (int i = 1; i < catlist.size(); i++) {
							cat_Name += "%20OR%20" + catlist.get(i);
						}
					} else {
						cat_Name += catlist.get(0);
					}

				}

				System.out.println("Cat_Name-----" + cat_Name);

				if (!brandlist.isEmpty()) {

					if (brandlist.size() > 1) {

						brand_Name = brandlist.get(0);

						for (int i = 1; i < brandlist.size(); i++) {
							brand_Name += "%20OR%20" + brandlist.get(i);
						}
					} else {
						brand_Name += brandlist.get(0);
					}

				}

				System.out.println("Brand_Name-----" + brand_Name);

				// Same fallback as above: only the saved category name survives the URL rebuild
				// below.
				if (catlist.isEmpty() && brandlist.isEmpty()) {
					System.out.println("both are empty");

					System.out.println("URL---" + url);

					cat_Name = NEW_CAT_NAME;
					shopUrl = SHOP_URL;
					myLat = MY_LAT;
					myLng = MY_LNG;
					url = newUrl;
					System.out.println("shopUrl---" + shopUrl);

				}

				System.out.println("search string" + search_string);

				System.out.println("search string to save"+Search_stringtosave);

				myLat = GlobalDataStore.GET_LAT;
				myLng = GlobalDataStore.GET_LNG;


				// For example a sstring of "red shoes" with category "5" yields
				// q=name:red+AND+shoes%20AND%20category_id:(5). When brands are chosen, brand_name
				// is added in place of, or alongside, category_id.
				if (brandlist.isEmpty()) {

					url = "http://search.catalog.example:8983/solr/catalog/select?&"
							+ "q=name:"
							+ Search_stringtosave+"%20AND%20category_id:("
                            + cat_Name
							+ ")&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100&rows=10&group=true&group.field=django_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D&pt="
							+ myLat + "," + myLng + "&q.op=AND";


					shopUrl = "http://search.catalog.example:8983/solr/catalog/select?&"
							+ "q=name:"
                            + Search_stringtosave+"%20AND%20category_id:("
							+ cat_Name
							+ ")&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=shop_id,shop_name,location_name,distance,lat_lng,phone,address,slug,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D&pt="
							+ myLat + "," + myLng + "&q.op=AND";

				} else {

					if (catlist.isEmpty()) {

						url = "http://search.catalog.example:8983/solr/catalog/select?&"
								+ "q=name:" +Search_stringtosave+"%20AND%20brand_name:%0A(" +brand_Name+")&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100&rows=10&group=true&group.field=django_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D&pt="
								+ myLat + "," + myLng + "&q.op=AND";


						shopUrl = "http://search.catalog.example:8983/solr/catalog/select?&"
								+ "q=name:" +Search_stringtosave+"%20AND%20brand_name:%0A(" +brand_Name+")&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=shop_id,shop_name,location_name,distance,lat_lng,phone,address,slug,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D&pt="
								+ myLat + "," + myLng + "&q.op=AND";




					}


					else {

					url = "http://search.catalog.example:8983/solr/catalog/select?"
							+ "q=name:" +Search_stringtosave+"+AND+brand_name%3A(" +brand_Name+")+OR+category_id%3A(" +cat_Name+")&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100&rows=10&group=true&group.field=django_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D&pt="
							+ myLat + "," + myLng + "&q.op=AND";


					shopUrl = "http://search.catalog.example:8983/solr/catalog/select?"
							+ "q=name:" +Search_stringtosave+"+AND+brand_name%3A(" +brand_Name+")+OR+category_id%3A(" +cat_Name+")&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=shop_id,shop_name,location_name,distance,lat_lng,phone,address,slug,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D&pt="
							+ myLat + "," + myLng + "&q.op=AND";

					}
				}

				Log.d("Filter--URL---", url);
				Log.d("Filter--ShopURL---", shopUrl);
				System.out
						.println("Got Cat-List"
								+ getIntent().getStringArrayListExtra("catlist"));
				System.out.println("Got Brand - List"
						+ getIntent().getStringArrayListExtra("brandlist"));


			}




		}

		/*
		 * From Home Page
		 */
		if (fromPage.equals("home")) {
			// A home visit supplies url and shopUrl ready-made. This branch only reformats catName
			// for the facet queries and saves the values into the static fields.
			url = getIntent().getStringExtra("url");
			shopUrl = getIntent().getStringExtra("shopUrl");
			myLat = getIntent().getStringExtra("myLat");
			myLng = getIntent().getStringExtra("myLng");
			catName = getIntent().getStringExtra("catname");
			category_id = getIntent().getStringExtra("category_id");
            Search_stringtosave = category_id;

            System.out.println("the search string in brands is"+Search_stringtosave);

			// from_fun must be present: "" means a category origin and "brand" a brand origin. Any
			// other value starts no facet threads.
			fromfunc = getIntent().getStringExtra("from_fun");// To know Type
																// of origin -
																// Brand or
																// Category
			System.out.println("from func is" + fromfunc);
			System.out.println("from page is---" + fromPage);

			// region For HOme Page category and Brand as well
			System.out.println("Home Cat Name---" + catName);
			// A hyphen becomes "+AND+text:" before colons are escaped, so the colon it inserts is
			// escaped too. For example "red-wine" becomes "red+AND+text%5C%3Awine".
			catName = catName.replace("-", "+AND+text:");

			catName = catName.replace("'", "%27").replace(":", "%5C%3A");

			// A name with spaces is wrapped as a group. For example "nike shoes" becomes
			// "%20(nike%20shoes)", while a single word stays bare.
			if (catName.contains(" ")) {
				catName = catName.replace(" ", "%20");
				catName = "%20(" + catName + ")";
			}

			System.out.println("Home Cat Name---" + catName);

			// Saving these values in Static Constants

			newUrl = getIntent().getStringExtra("url");

			// Kept for a later filter visit with empty selections. The statics are overwritten on
			// every "home" visit.
			NEW_CAT_NAME = catName;
			SHOP_URL = shopUrl;
			MY_LAT = myLat;
			MY_LNG = myLng;

			// A category origin builds both facet queries from category_id under the
			// category_child field.
			if (fromfunc.equals("")) {

				category_id = getIntent().getStringExtra("category_id");
				System.out.println("cateory id after recieving"
						+ category_id);

				categoryFilterUrl = categoryfilterforcategories + category_id
						+ appendtocategory_categories;
				brandFilterUrl = brandfilterforcategories + category_id
						+ appendtobrand_categories;

				// Both fetches run concurrently and onCreate does not wait for them. Each thread
				// clears its global list once its response has been parsed and then fills it doc
				// by doc.
				FilterCatThread catThread = new FilterCatThread();
				FilterBrandThread brandThread = new FilterBrandThread();
				catFilter = new Thread(catThread);
				brandFilter = new Thread(brandThread);
				catFilter.start();
				brandFilter.start();
			}

			// The category facet uses catName unchanged. The brand facet turns "%20" into "+AND+",
			// so "%20(nike%20shoes)" becomes "+AND+(nike+AND+shoes)".
			if (fromfunc.equals("brand")) {

				categoryFilterUrl = categoryfilterfrombrands + catName
						+ appendtpcategoryfilterfrombrand;

				String newbrand = catName.replace("%20", "+AND+");

				brandFilterUrl = brandfilterfrombrands + newbrand
						+ appenedtobrandfilterfrombrand;

				FilterCatThread catThread = new FilterCatThread();
				FilterBrandThread brandThread = new FilterBrandThread();
				catFilter = new Thread(catThread);
				brandFilter = new Thread(brandThread);
				catFilter.start();
				brandFilter.start();

			}

			// endregion
		}

		// THis is for Opening new Page activity Category Wise
		else {
			// Covers maincategory, BRAND, filteractivity and the fallback origin. All of them
			// build category_child facet queries from category_id, which is "" unless the
			// maincategory or home-filter branches set it.
			if (!fromPage.equals("Home_Screen")) {


				categoryFilterUrl = categoryfilterforcategories + category_id
						+ appendtocategory_categories;
				brandFilterUrl = brandfilterforcategories + category_id
						+ appendtobrand_categories;

				FilterCatThread catThread = new FilterCatThread();
				FilterBrandThread brandThread = new FilterBrandThread();
				catFilter = new Thread(catThread);
				brandFilter = new Thread(brandThread);
				catFilter.start();
				brandFilter.start();

			}


			/*
			 * FROM HOME SCREEN FOR Further Filters
			 */
			else {

				// Home-screen searches append the encoded catName to the name: prefixes. A
				// notification source starts no facet fetch.
				if (Source.equals("App")) {

					System.out.println("yes reached from home screen and going to their filters");

					categoryFilterUrl = categoryFilterUrl + catName +appendtocategoryfilterfromHome;
					brandFilterUrl = brandFilterUrl + catName + appendtobrandfiltersfromhome;

					FilterCatThread catThread = new FilterCatThread();
					FilterBrandThread brandThread = new FilterBrandThread();
					catFilter = new Thread(catThread);
					brandFilter = new Thread(brandThread);
					catFilter.start();
					brandFilter.start();

				}

				if(Source.equals("Notification"))
				{

					System.out.println("yes reached from filters and going to their filters");

				}

			}

		}
	}


	private void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		imageback = (ImageView)findViewById(R.id.imageviewforshopnew);
		imageback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The toolbar title comes from the "title" extra, shown in the asset font at fontPath700.
		// setSelected(true) lets a long title scroll.
		TextForShopNearby = getIntent().getStringExtra("title");
		textforshop = (TextView)findViewById(R.id.TextView_For_Nearby);
		Typeface tf = Typeface.createFromAsset(getAssets(), fontPath700);
		textforshop.setTypeface(tf);
		textforshop.setSelected(true);
		textforshop.setText(TextForShopNearby);
	}


	/**
	 * Tab labels in display order. The count passed with them must match the array length.
	 */
	CharSequence Titles[]={"PRODUCTS","SHOPS"};
	int Numboftabs = 2;

	/*

	Region For tabs
	 */

	ViewPager pager;

	TabLayout tabLayout;

	private void initInstances() {
		pager = (ViewPager) findViewById(R.id.pager_for_new_nearby_shop);
		pager.setAdapter(new NewShopsPagersAdapter(getSupportFragmentManager(),Titles,Numboftabs));

		tabLayout = (TabLayout)findViewById(R.id.sliding_tabs_for_new_nearby_shop);
		// setupWithViewPager takes its tab labels from the adapter's titles.
		tabLayout.setupWithViewPager(pager);

	}

	/*

	Getting User Data from Shared Preferences
	 */
	private void getUserDetails() {
		// Defaults of "" leave every login field empty when the user has never logged in, which
		// the rest of the class reads as logged out.
		userDetails = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);

		if (userDetails != null) {

			findableID = userDetails.getString("userId", "");
			facebookID = userDetails.getString("facebookId", "");
			userName = userDetails.getString("username", "");
			token_rcvd = userDetails.getString("token", "");
		} else {
			System.out.println("User is not logged in.....");
		}
	}

	/*
	 * Snippets for filter : for ending Url to be passed
	 */


	public String getMyData() {

		// Returns the product query URL built in onCreate, or null when the chosen branch did not
		// set it, for example a notification-sourced home-screen visit.
		System.out.println("My---URl-----" + url);

		return url;
	}

	public String getShopCount() {
		return count;
	}

	/**
	 * Returns the shop query URL, grouped by shop_id, built alongside url.
	 */
	public String getMyShopData() {
		System.out.println("My---shopURl-----" + shopUrl);
		return shopUrl;
	}

	public String getMyLat() {
		return myLat;
	}

	public String getMyLng() {
		return myLng;
	}

	public String getfromPage() {
		return fromPage;
	}

	/**
	 * "" unless the activity was opened from the filter screen.
	 */
	public String getfromfilterPage() {
		return fromPageInside;
	}

	public void  shopDetail(View v) {

		// The row's tag must be a NearByShopModel whose getItemDefination value is a numeric shop
		// id. Any exception, including a failed parse, is swallowed and nothing opens.
		try {
			NearByShopModel getInfo = (NearByShopModel) v.getTag();

			String shop_id = getInfo.getItemDefination();
			System.out.println(shop_id +"idddddd");
			String shopSlug = getInfo.getShopSlug();
			String shop_name = getInfo.getShopName();

			System.out.println("Click-----------" + shop_id);

			FlurryAgent.logEvent("Clicked On particular shop on Shop near me with name:"+getInfo.getShopName());
			Intent intent;
			intent = new Intent(this,
				NewShop_ActivityMaterial.class);
			intent.putExtra("shop_name",shop_name);
			intent.putExtra("shop_id", Integer.parseInt(shop_id));
			intent.putExtra("fromPage", "normal");

			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// productInformation
	public void SendData_forlisting(View v) {

		// Not wrapped in try: a row whose tag is not a ShopProductFragmentModel throws here.
		ShopProductFragmentModel getInfo = (ShopProductFragmentModel) v.getTag();

		Intent intent = new Intent(this, ProductDetailScreen.class);
		intent.putExtra("name", getInfo.getName());
		intent.putExtra("price", getInfo.getPrice());
		intent.putExtra("productPK", getInfo.getPk());
		intent.putExtra("infoActivity", "infoActivity");
		startActivity(intent);

		FlurryAgent.logEvent("Clicked On call to particular product on Shop near me with name:"+getInfo.getName());

	}

	// region Wishlist
	public void AddtoWishlist_forlisting(View v) {
		ShopProductFragmentModel model = (ShopProductFragmentModel) v.getTag();

		getpk = model.getPk();

		// A user counts as logged out only when both the name and the id are empty.
		if (userName.equals("") && findableID.equals("")) {
			showLoginAlertDialog();
		} else {

			// The heart icon turns selected before the request is sent. handler11 only shows a
			// snackbar and leaves the icon as it is.
			ImageView wishImageView = (ImageView) v.findViewById(R.id.wish);
			wishImageView.setImageResource(R.drawable.fav_selected);
			getpk = model.getPk();

			// Non-cancelable, so it stays up until handler11 forwards to handler1 after the post
			// finishes.
			pDialog = new MaterialDialog.Builder(context).cancelable(false).content("Adding product to Wishlist").progress(true, 0).widgetColorRes(R.color.orange).show();


			postdata();
		}
	}

	/**
	 * Showstologinalert dialog
	 */
	public void showLoginAlertDialog() {
		// YES opens the login screen and finishes this activity, so the screen is removed from the
		// back stack.
		new MaterialDialog.Builder(this).title("StoreLocator").content("You need to login. Do you wish to login ??").positiveText("YES").positiveColorRes(R.color.orange).negativeText("NO").negativeColorRes(R.color.orange).callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog dialog) {
				try {

					Intent intent = new Intent(context, LoginPageActivity.class);
					intent.putExtra("From_Page", "");
					startActivity(intent);
					finish();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNegative(MaterialDialog dialog) {
				FlurryAgent.logEvent("User clicked No button On exit confirmation on Latest Landing Page");
				dialog.cancel();
			}
		}).show();
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and can
	 * dismiss the dialog.
	 */
	Handler handler1 = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			pDialog.dismiss();
		}
	};

	// For posting Wishlist product code snippet
	private void postdata() {
		// Sends {"item": pk, "user": id} off the main thread and then posts to handler11. If
		// building the JSON fails, handler11 is not messaged and the progress dialog stays up.
		new Thread(new Runnable() {
			public void run() {

				JSONObject jsonPostObject = new JSONObject();
				try {
					jsonPostObject.put("item", getpk);
					jsonPostObject.put("user", findableID);
				} catch (JSONException e) {
					jsonPostObject = null;
					e.printStackTrace();
				}
				if (jsonPostObject != null) {
					WishManager wishManager = new WishManager();
					response1 = wishManager.Insertdata(ShopNearMeSwipeableMaterial.this,
							wishAPI, jsonPostObject);
					System.out.println("Response from Post Order===="
							+ response1);

					handler11.sendEmptyMessage(1);
				} else {

					System.out.println("This one is creating problem");
				}
			}

		}).start();

	}

	Handler handler11 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (response1 != null) {

				handler1.sendEmptyMessage(1);

				// The response carries the "__all__" key when the server rejects the entry; this
				// branch shows it as already wishlisted. A null response means the request failed.
				if (response1.has("__all__")) {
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

	// Shows a progress dialog while a product is added to the cart
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			pDialog = new MaterialDialog.Builder(context).cancelable(false).content("Adding product to Cart").progress(true, 0).widgetColorRes(R.color.orange).show();
		}
	};

	// //////CHECK DATA SUCCESS OR NOT
	private void Addedwishlistsnackbar() {

		SnackbarManager.show(
				Snackbar.with(this)
						.text("Product added successfully to wishlist")
						.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
	}

	private void Nowishlistsnackbar() {

		SnackbarManager.show(
				Snackbar.with(this)
						.text("There was a problem in adding product to wishlist")
						.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
	}

	private void Alreadywishlistsnackbar() {

		SnackbarManager.show(Snackbar.with(this)
				.text("Already added in wishlist")
				.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
	}
	// endregion

	//region AddCart
	public void AddtoCart_forlisting(View v) {


		// The tapped model and its fields go into instance fields. AddtoCartshopprod copies them
		// into finals before starting its threads.
		model = (ShopProductFragmentModel) v.getTag();

		getpk = model.getPk();
		getPrice = model.getPrice();
		getshopid = model.getShopid();
		getName = model.getName();
		getImage = model.getImage();


		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(context).getAccounts();
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				String name = account.name;
			}
		}

		db = new MyCartHelper(context);

		// Check whether the item is already in the cart before adding it

		boolean found = false;

		// Scans the whole local cart by item id. For example, tapping item B with [A, B] stored
		// matches at i=1, shows the already-added snackbar and inserts nothing.
		for (int i = 0; i < db.getAllItems().size(); i++) {

			if (db.getAllItems().get(i).getItemId().equals(getpk)) {

				found = true;

				System.out.println("Match");

				Already();
				break;

			} else {
				found = false;
			}

		}

		if (found == false) {
			System.out.println("Not Match");

			// The row is stored locally with quantity "1" before any server call. The success
			// snackbar therefore appears for guests too, and before the remote sync finishes.
			db.addItem(new CartModel(
					"cartid",
					"1",
					getName,
					getpk,
					getImage,
					getPrice,
					getshopid,
					findableID,
					"email",
					"apiid",
					"false"));

			// Succees
			succees();

			// Remote sync runs only for logged-in users, since the cart request needs the user id.
			if(!findableID.equals("")){
				AddtoCartshopprod();
			}
		}
	}

	String getName = "";
	String getImage = "";

	/**
	 * This is for snippet This is for just adding
	 * newproduct item in cart while updating UI
	 */

	public void AddtoCartshopprod() {
		// Final copies pin this run to the tapped product, so a second tap during the sync cannot
		// change what this run posts.
		final String pk = getpk;
		final String price = getPrice;
		final String shopid = getshopid;
		final ShopProductFragmentModel itemModel = model;
		new Thread(new Runnable() {
			public void run() {

				try {

					// Fetches the user's carts. The "count" field decides whether a cart is
					// created first or an existing one is reused.
					String CART_URL = "https://api3.catalog.example/v1/cart/?user="
							+ findableID;
					GetJSONAfterAuthentication MyHttpConnection = new GetJSONAfterAuthentication(
							CART_URL, ShopNearMeSwipeableMaterial.this);

					JSONObject foundJsonObject = MyHttpConnection.getJSONResultnewforcart();

					result = foundJsonObject.toString();

					System.out.println("MY CART RESULT---"+result);
					mainJson = new JSONObject(result);
					jsonObject = mainJson;

					cartCount = Integer.parseInt(jsonObject.get("count")
							.toString());
					System.out.println("count " + cartCount
							+ "<<<<<<<count>>>>>>>>>>>>>");

					result = "success";

					// With no cart yet, a cart is created with is_active and is_checked_out false.
					// Its "id" is then used to post the item line {is_active, cart, item, qty "1",
					// price, shop} to cartItemsAPI.
					if (cartCount == 0) {

						new Thread(new Runnable() {
							public void run() {

								JSONObject jsonPostObject;
								jsonPostObject = new JSONObject();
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
									JSONObject cartProperties = cartManager
											.CreateCart(
													ShopNearMeSwipeableMaterial.this,
													ApiListStorage.cartAPI,
													jsonPostObject);
									System.out.println("cartManager -----"
											+ cartProperties);
									try {
										// optString gives "" for a missing id. A null
										// cartProperties throws inside this try, so cartID keeps
										// its earlier value.
										cartID = cartProperties.optString("id");
										System.out.println("cartIDDddddd -----"
												+ cartID);

									} catch (Exception e) {
										e.printStackTrace();
									}

									JSONObject jsonPostObject1;
									jsonPostObject1 = new JSONObject();
									try {

										jsonPostObject1.put("is_active", true);
										jsonPostObject1.put("cart", cartID);
										System.out.print(" CartIID--- "
												+ cartID);
										jsonPostObject1.put("item", pk);
										System.out.print(" itemID--- " + getpk);
										jsonPostObject1.put("qty", "1");
										jsonPostObject1.put("price", price);
										System.out.print(" price--- "
												+ getPrice);
										jsonPostObject1.put("shop", shopid);
										System.out.print(" shopID--- "
												+ getshopid);

										System.out.println("Data gona");
									} catch (
											JSONException e) {
										e.printStackTrace();
										jsonPostObject1 = null;
									}

									if (jsonPostObject1 != null) {

										GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(
												ApiListStorage.cartItemsAPI,
												ShopNearMeSwipeableMaterial.this);

										JSONObject responseObject = json
												.getJSONResultAfterPostnewforcart(jsonPostObject1);

										if (responseObject != null) {
											System.out
													.println(responseObject
															+ "Resposeobbbbbbbb---CONGGOOOOOO");

											try {
												String item = responseObject
														.getString("item");
												// The server's "item" value and the tapped model are
												// handed to the local database so the stored row can
												// be updated.
												db.updateItem(item, itemModel);
											} catch (
													JSONException e) {
												e.printStackTrace();
											}
											System.out
													.println("--------haha-----------");

											db.getAllItems();

											System.out
													.println("---------jaja----------");

											System.out.println("=---Cart Size-----"+cartSize);

										} else {
											System.out.println(responseObject
													+ "null");

										}
									}

								}
							}
						}).start();
					}

					// If Already have cart

					if (cartCount > 0) {

						// With existing carts, the last id in "results" wins. For example
						// [{id:7},{id:9}] gives cartID "9". An item line is posted only if a
						// lookup by cart and item returns count 0.
						new Thread(new Runnable() {
							public void run() {

								System.out.println(cartCount
										+ "Greater than 0");

								try {

									JSONArray jsonArray = mainJson
											.getJSONArray("results");

									for (int i = 0; i < jsonArray.length(); i++) {

										JSONObject jsonValue = jsonArray
												.getJSONObject(i);
										cartID = jsonValue.get("id").toString();
										System.out.println("MY CART ID"+cartID);

										System.out
												.println("cartttt IDDD"
														+ cartID);

									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

								if (Integer.parseInt(cartID) > 0) {

									// Filtering by cart and item tells whether this product is
									// already a line in that cart.
									String URL = ApiListStorage.cartItemsAPI
											+ "?cart=" + cartID + "&item="
											+ pk;

									System.out.println(URL + "URLLLL");

									try {
										GetJSONAfterAuthentication MyHttpconnection = new GetJSONAfterAuthentication(
												URL, context);
										JSONObject foundJsonObject = MyHttpconnection
												.getJSONResultnewforcart();
										result = foundJsonObject.toString();

										mainJson = new JSONObject(result);

										int countCart = Integer
												.parseInt(mainJson.get("count")
														.toString());

										if (countCart == 0) {

											System.out.println("Count Cart 0--"
													+ countCart);

											JSONObject jsonPostObject1;

											jsonPostObject1 = new JSONObject();

											try {

												jsonPostObject1.put("is_active",
														true);
												jsonPostObject1.put("cart",
														cartID);

												System.out.print(" CartIID--- "
														+ cartID);
												jsonPostObject1.put("item", pk);
												System.out.print(" itemID--- "
														+ getpk);
												jsonPostObject1.put("qty", "1");
												jsonPostObject1.put("price",
														price);
												System.out.print(" price--- "
														+ getPrice);
												jsonPostObject1.put("shop",
														shopid);
												System.out.print(" shopID--- "
														+ getshopid);


												System.out.println("Data gona");
											} catch (JSONException e) {
												e.printStackTrace();
												jsonPostObject1 = null;
											}

											if (jsonPostObject1 != null) {

												GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(
														ApiListStorage.cartItemsAPI,
														ShopNearMeSwipeableMaterial.this);

												JSONObject responseObject = json
														.getJSONResultAfterPostnewforcart(jsonPostObject1);

												System.out.println("MY REsponse OBJECT"+responseObject);

												if (responseObject != null) {
													System.out
															.println(responseObject
																	+ "Resposeobbbbbbbb---CONGGOOOOOO");

													String item = responseObject
															.getString("item");

													db.updateItem(item, itemModel);

													System.out
															.println("--------haha-----------");

													db.getAllItems();

													System.out
															.println("---------jaja----------");

													System.out.println("=---Cart Size-----"+cartSize);

												} else {
													System.out.println(responseObject
															+ "null");

												}
											}

										} else {
											// A non-zero count means the product is already a line
											// in the remote cart, so nothing is posted.
											System.out.println("Already in Cart --"
													+ countCart);
										}
									}

									catch (Exception e) {
										e.printStackTrace();
									}
								}

							}
						}).start();
					}

					if (cartCount < 0) {

						// A negative count only logs.
						new Thread(new Runnable() {
							public void run() {

								System.out.println(cartCount
										+ " less than 0");



							}
						}).start();
					}
				}

				catch (Exception e) {
					e.printStackTrace();
				}
			}

		}).start();

	}

	// Success while Adding item to cart
	private void succees() {
		SnackbarManager
				.show(Snackbar
						.with(this)
						.text("Product Added to cart")
						.duration(
								Snackbar.SnackbarDuration.LENGTH_SHORT));
	}

	// //////Alredy in cart
	private void Already() {
		SnackbarManager.show(
				Snackbar.with(this)
						.text("Product has been already added in the cart")
						.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
	}

	// //////product Notavilable
	private void NoSuccess() {
		SnackbarManager
				.show(Snackbar
						.with(this)
						.text("Product was not added to cart.Contact us for price of the Product")
						.duration(
								Snackbar.SnackbarDuration.LENGTH_SHORT));
	}

	// endregion


	/*
	 * Menu items will be here
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);

		MenuItem item = menu.findItem(R.id.action_login);

		// Shows the user name as the login item title when an id is stored; otherwise the title
		// reads "Login".
		if (!findableID.equals("")) {
			item.setTitle(userName);
		} else {

			item.setTitle("Login");
		}

		MenuItem item2 = menu.findItem(R.id.filter);

		// The filter item is forced visible here whatever the menu resource sets.
		item2.setVisible(true);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		// Handled items fall through to return true. Unknown ids go to the superclass.
		switch (item.getItemId()) {

            case R.id.search:
                FlurryAgent.logEvent("Search Clicked On shop near me through Action Bar");
                Intent searchIntent = new Intent(context, productSearch.class);
                searchIntent.putExtra("fromPage", "Home_Search");
                startActivity(searchIntent);
                break;
			// Any exception from btnFilter is printed and the menu click is still reported as
			// handled.
			case R.id.filter:
				try
				{
					btnFilter();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case R.id.action_login:

				FlurryAgent.logEvent("Login Clicked On Latest Landing Page with Tabs through Action Bar");
				// A logged-in user opens the profile; otherwise the login prompt is shown.
				if (userName.equals("") && findableID.equals("")) {
					showLoginAlertDialog();
				} else {
					Intent intent = new Intent(context, UserProfileActivity.class);
					startActivity(intent);
				}

				break;
			case R.id.action_cart_icon:
				FlurryAgent.logEvent("Cart Clicked On shop near me through Action Bar");
				Intent in = new Intent(context,LatestCartDetail.class);
				startActivity(in);
				break;


            case R.id.action_speedDial:
                FlurryAgent.logEvent("Speed dial Clicked On shop near me through Action Bar");
                Intent i = new Intent(context, SpeedDialActivity.class);
                startActivity(i);
                break;

			case R.id.action_orderhistory:
				FlurryAgent.logEvent("Order History Clicked On shop near me through Action Bar");

				if (userName.equals("") && findableID.equals("")) {
					showLoginAlertDialog();
				} else {
					try {
						Intent intent_orderHistory = new Intent(context, OrderHistory.class);
						startActivity(intent_orderHistory);

					} catch (Exception e) {
						e.printStackTrace();

					}
				}
				break;

			case R.id.action_points:
				FlurryAgent.logEvent("Points Clicked On shop near me through Action Bar");
				// Needs both the name and the id to be non-empty. A guest tap does nothing and
				// shows no login prompt.
				if (!userName.equals("") && !findableID.equals("")) {
					try {
						CyveriaUI.showGrowthHack(ShopNearMeSwipeableMaterial.this,
								AVEnums.GH.Word_of_Mouth);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case R.id.action_wishList: {
				FlurryAgent.logEvent("Wishlist Clicked On shop near me through Action Bar");
				if (userName.equals("") && findableID.equals("")) {
					showLoginAlertDialog();
				} else {
					Intent intent = new Intent(context, WishlistActivity.class);
					intent.putExtra("From_Page", "Wishlist");
					intent.putExtra("search_string", "Wishlist");
					startActivity(intent);
				}
			}
			break;

			case R.id.action_rateApp:
				FlurryAgent.logEvent("Rate App Clicked On shop near me through Action Bar");

				Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
				Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
				// Starts the store page only when some installed app can handle the market URI,
				// which avoids ActivityNotFoundException.
				if (getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0) {
					startActivity(rateAppIntent);
				}
				break;
			case R.id.action_shareApp:

				FlurryAgent.logEvent("Share App Clicked On shop near me through Action Bar");
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.downloadMessage) + "\n" + getResources().getString(R.string.appLink));
				sendIntent.setType("text/plain");
				startActivity(sendIntent);

				break;

			case R.id.action_feedBack:
				FlurryAgent.logEvent("Feedback Clicked On shop near me through Action Bar");
				// Only records the analytics event.
				break;

			case R.id.action_aboutUs: {
				FlurryAgent.logEvent("About Us Clicked On shop near me through Action Bar");
				try {
					AlertDialog.Builder alert = new AlertDialog.Builder(context);
					alert.setTitle("About US");
					WebView wv = new WebView(context);
					wv.loadUrl("file:///android_asset/about_us.html");
					// Keeps link taps inside the dialog's WebView instead of handing them to a
					// browser.
					wv.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							view.loadUrl(url);
							return true;
						}
					});
					alert.setView(wv);
					alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
						}
					});
					alert.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

			case R.id.action_logout:

				FlurryAgent.logEvent("Logout Clicked On shop near me through Action Bar");
				// The logout check looks only at the user name, unlike the other items, which test
				// the name and the id together.
				if (userName.equals("")) {
					SnackbarManager.show(Snackbar.with(this)
							.text("You are not logged in !!")
							.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
				} else {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setTitle("StoreLocator");
					alertDialogBuilder
							.setMessage(userName+" are you sure you want to Logout?")
							.setCancelable(true)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {

									FlurryAgent.logEvent("Yes Clicked On alert dialog on shop near me through Action Bar");

									pDialog = new MaterialDialog.Builder(context).cancelable(false).content(userName+" you are being logged out").progress(true, 0).widgetColorRes(R.color.orange).show();

									// Clears the stored login, resets the globals and fields, and
									// signs out of the Google and Facebook sessions when they are
									// active. It then waits three seconds before dismissing the
									// progress dialog.
									new Thread(new Runnable() {
										@Override
										public void run() {
											try {

												SharedPreferences userDetails = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
												SharedPreferences.Editor edit = userDetails.edit();
												// An Editor applies clear() before any puts at
												// commit, whatever the call order. All keys are
												// removed, then the listed keys are written back as
												// "", and commit writes synchronously.
												edit.clear();
												edit.putString("username", "");
												edit.putString("facebookId", "");
												edit.putString("findableId", "");
												edit.putString("userId", "");
												edit.putString("token", "");
												edit.putString("email", "");
												edit.commit();

												GlobalDataStore.numberOfItemInCart = 0;
												GlobalDataStore.findableID = "";
												GlobalDataStore.token_rcvd = "";
												GlobalDataStore.username = "";

												// Resetting the fields makes the menu, wishlist and
												// cart checks treat the user as logged out without
												// rereading preferences.
												findableID = "";
												token_rcvd = "";
												userName = "";

												// Skipped when no Google client is set or it is not
												// connected.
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

											SnackbarManager.show(Snackbar.with(ShopNearMeSwipeableMaterial.this)
													.text("You have logged out !!")
													.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));

										}
									}).start();
								}
							})
							.setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									FlurryAgent.logEvent("No Clicked On dialog on shop near me through Action Bar");
									dialog.cancel();
								}
							});

					AlertDialog alertDialog = alertDialogBuilder.create();
					Window window = alertDialog.getWindow();
					window.setGravity(Gravity.CENTER_VERTICAL);
					window.setGravity(Gravity.CENTER_VERTICAL);
					alertDialog.show();
				}
				break;

			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Capture Menu button on keydown
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the hardware MENU key, so the default handling for it does not
		// run.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// region Filter THreads STart filter thread - brand Url
	public class FilterBrandThread implements Runnable {

		@Override
		public void run() {
			// Fetches brandFilterUrl, reads response.docs and rebuilds
			// GlobalDataStore.BRAND_FILTER_DATA. BasicResponseHandler throws for an HTTP status of
			// 300 or above, and any failure is only printed.
			try {

				HttpClient Client = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(brandFilterUrl);

				Log.d("BrandFilterUrl--", brandFilterUrl);
				System.out.println("BrandFilterUrl in shop near me swipeable---" +brandFilterUrl);
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				// Blocks this background thread until the whole body has been read into a string.
				String SetServerString = Client.execute(httpget, responseHandler);

				JSONObject mainJsonObject = new JSONObject(SetServerString);

				JSONObject responseObject = mainJsonObject
						.getJSONObject("response");

				JSONArray docsArray = responseObject.getJSONArray("docs");

				// Cleared only after the request and the docs lookup succeed, so a failed fetch
				// leaves the previous list in place.
				GlobalDataStore.BRAND_FILTER_DATA.clear();

				for (int i = 0; i < docsArray.length(); i++) {

					JSONObject brandDoc = docsArray.getJSONObject(i);


					// Docs with no brand_split value are skipped.
					if (!brandDoc.isNull("brand_split")){
						String name = brandDoc.getString("brand_split").trim();
						System.out.println("name--" + name);
						StringTokenizer tokens = new StringTokenizer(name, "|");
						// Drops the first "|" token and keeps the second as the brand name, so
						// "a|b|c" gives "b". With a single token the next call throws and the loop
						// stops with a partial list.
						tokens.nextToken();

						String second = tokens.nextToken();
						System.out.println("second--"+second);
						name = second;// This is name
						System.out.println("name--"+name);

						/*
						 * Extracting Category Id from this category Split
						 */

						JSONArray catSplitArray = brandDoc
								.getJSONArray("category_split");
						System.out.println("Cat-Array"
								+ catSplitArray.getString(0));
						// Takes the last category_split entry, drops its first two characters and
						// cuts at the last "|". For example "xyPQ|RS" becomes "PQ"; an entry
						// without "|" keeps everything after the first two characters.
						String catSplit = catSplitArray.getString(
								catSplitArray.length() - 1).substring(2);
						int endIndex = catSplit.lastIndexOf("|");
						if (endIndex != -1) {
							catSplit = catSplit.substring(0, endIndex);
						}

						Boolean isCat = false;
						Boolean isBrand = true;

						// Brand entries carry isBrand true and an empty category id, so the filter
						// screen can tell them from category entries.
						name = GlobalDataStore.toTitleCase(name);
						String cat_id = "";

						GlobalDataStore.BRAND_FILTER_DATA
								.add(new FilterBrandModel(name, catSplit,
										false, isCat, isBrand, cat_id));

					}
				}

				System.out.println("GlobalDataStore.brandFilter---"
						+ GlobalDataStore.BRAND_FILTER_DATA);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	// endregion

	// start filter thread - category Url
	public class FilterCatThread implements Runnable {

		@Override
		public void run() {

			// Same fetch and parse as the brand thread, but it fills GlobalDataStore.catFilterData
			// and takes the id from each doc's category_id.
			try {

				HttpClient Client = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(categoryFilterUrl);

				Log.d("CategoryURL--", categoryFilterUrl);

				System.out.println("CategoryURL in shop near me swipeable---" +categoryFilterUrl);
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				String SetServerString = Client.execute(httpget, responseHandler);
				Log.d("Filter Category", SetServerString);

				JSONObject mainJsonObject = new JSONObject(SetServerString);

				JSONObject responseObject = mainJsonObject.getJSONObject("response");

				JSONArray docsArray = responseObject.getJSONArray("docs");

				// Like the brand list, cleared only once the response has parsed.
				GlobalDataStore.catFilterData.clear();

				for (int i = 0; i < docsArray.length(); i++) {

					JSONObject catDoc = docsArray.getJSONObject(i);
					// Every doc must have category_name, category_split and category_id. A missing
					// one throws and stops the loop with the entries added so far.
					String name = catDoc.getString("category_name").trim();


					JSONArray catSplitArray = catDoc.getJSONArray("category_split");
					System.out.println("Cat-Array"
							+ catSplitArray
							.getString(0));
					String catSplit = catSplitArray.getString(
							catSplitArray.length() - 1)
							.substring(2);
					int endIndex = catSplit.lastIndexOf("|");
					if (endIndex != -1) {
						catSplit = catSplit.substring(0,
								endIndex);
					}

					Boolean isCat = true;
					Boolean isBrand = false;
					name = GlobalDataStore.toTitleCase(name);
					// Category entries carry their real id and isCat true, unlike brand entries.
					String cat_id = catDoc.getString("category_id").trim();

					GlobalDataStore.catFilterData
							.add(new FilterBrandModel(name, catSplit,
									false, isCat, isBrand, cat_id));

				}

				System.out
						.println("GlobalDataStore.catFilterData---"
								+ GlobalDataStore.catFilterData);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Thread handle for the category facet fetch. onCreate assigns and starts it and never joins
	 * it.
	 */
	Thread catFilter;

	/**
	 * Thread handle for the brand facet fetch, started alongside catFilter.
	 */
	Thread brandFilter;

}
