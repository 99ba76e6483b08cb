/*
 * Activity with two swipeable tabs, products and shops, for a search near the user. In onCreate it
 * reads the launching intent's "From_Page" extra and builds a product query URL, a shop query URL
 * and a coordinate pair from it, then starts two threads that fill the shared category and brand
 * filter lists in GlobalDataStore. The getters below hand those values out through ShopNearMeHost.
 * List rows call the public View-taking methods, which read the row's model from the view tag to
 * dial, open maps, bookmark, wishlist or add to cart. A cart add writes the local SQLite cart
 * first and then, for a logged-in user, finds or creates the remote cart and posts the item on
 * worker threads. The action-bar cart badge is refreshed on the UI thread once the menu has been
 * inflated.
 */
package in.findable.india.android.ui;

import ActionBarFunctions.AboutUsDialog;
import ActionBarFunctions.ActionBarMethods;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyveria.CyveriaUI;
import com.cyveria.android.AVEnums;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;

import in.findable.india.R;
import in.findable.india.Wishlist.Group;
import in.findable.india.Wishlist.MySqliteHelper;
import in.findable.india.android.adapters.ShopNearByTabsPagerAdapter;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.utils.BookMarkModel;
import in.findable.india.android.utils.CartManager;
import in.findable.india.android.utils.FilterBrandModel;
import in.findable.india.android.utils.NearByShopModel;
import in.findable.india.android.utils.SaveBookMarkSqlite;
import in.findable.india.android.utils.ShopProductFragmentModel;
import in.findable.india.android.utils.TotalCartItem;
import in.findable.india.cart.CartModel;
import in.findable.india.cart.MyCartHelper;
import in.findable.india.cart.NewCartDetailActivity;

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

/**
 * Acts as its own ActionBar.TabListener so that tab clicks move the pager, while a page listener
 * set in onCreate moves the tabs, keeping the two in step.
 */
public class ShopNearMeSwipeable extends FragmentActivity implements ActionBar.TabListener, ShopNearMeHost {

    private ViewPager viewPager;
    private ShopNearByTabsPagerAdapter mAdapter;
    private ActionBar actionBar;
    // Tab titles
    private String[] tabs = {"PRODUCTS", "SHOPS"};
    /**
     * Public static lists that onCreate fills with fixed labels; each one backs an ArrayAdapter
     * that is stored in adapter1.
     */
    public static ArrayList<String> slidelist;
    public static ArrayList<String> slidelist1;
    ListView lv;
    public static String mmm = "";
    ArrayAdapter<String> adapter1;
    /**
     * Static state for the last "home" launch, written only in onCreate's "home" branch. A later
     * "filteractivity" launch with no category or brand picked reads it back, so it has to outlive
     * the activity instance that wrote it.
     */
    static String newUrl;
    static String NEW_CAT_NAME = "";
    static String SHOP_URL = "";
    static String MY_LAT = "";
    static String MY_LNG = "";

    /**
     * References to the two filter-fetch threads started in onCreate; nothing in this class joins
     * or interrupts them.
     */
    Thread catFilter;
    Thread brandFilter;

    ProgressDialog pDialog;
    ActionBarMethods actionBarMethods;
    AboutUsDialog aboutUsDialog;
    String userName;
    String facebookID;
    String findableID;
    /**
     * url is the product query and shopUrl the shop query returned by getMyData and getMyShopData;
     * myLat and myLng are strings, defaulted in onCreate when they are missing or "0.0".
     */
    String url = "", myLat, myLng = "", shopUrl;
    Context context = this;
    String fromPage = "", fromPageInside = "", catName = "";
    String fromfunc = "", category_id = "";
    String getpk = "", getPrice = "", getshopid = "";
    ShopProductFragmentModel model;
    String search_string = "";
    /**
     * Endpoint that postdata sends a {item, user} wishlist record to.
     */
    public String wishAPI = "https://api3.example/v1/wishlist/";
    JSONObject response1;
    JSONObject foundJsonObject;
    /**
     * Shared parsed responses that the cart threads write and read; mainJson set by one thread is
     * read by a nested thread started after it.
     */
    JSONObject jsonObject,mainJson;
    String result;
    String cartID;
    /**
     * Cart database helper created by AddtoCartshopprod(View) and then used by the background cart
     * threads to update the row once the server accepts the item.
     */
    MyCartHelper db;
    int cartCount;
    String key = GlobalDataStore.keyforposttocart;
    TextView tv;
    List<FilterBrandModel> modelArrayList;
    GlobalDataStore globalData;

    /**
     * Filter URLs for the "Home_Screen" path, built as base + catName + suffix. Grouping on
     * category_name (or brand_name) with group.main returns one document per distinct value, so
     * each name appears once in the filter list.
     */
    String categoryFilterUrl = "http://search.example:8983/solr/catalog/select?q=name:";
    /**
     * The reference point in this suffix and the other filter suffixes is fixed text, so the
     * filter lists are built around that point and not around myLat/myLng.
     */
    String appendtocategoryfilterfromHome = "&wt=json&json.nl=flat&indent=true&d=5&rows=1000&group=true&group.main=true&group.field=category_name&sfield=lat_lng&pt=28.6667,77.2167&sort=category_name%20asc&fl=category_split,category_id,category_name%7B%21geofilt+pt%3D28.6667%2C77.2167+sfield%3Dlat_lng+d%3D100%7D";

    String brandFilterUrl = "http://search.example:8983/solr/catalog/select?q=name:";
    String appendtobrandfiltersfromhome = "&wt=json&json.nl=flat&indent=true&d=5&rows=1000&group=true&group.main=true&group.field=brand_name&sfield=lat_lng&pt=28.6667,77.2167&sort=brand_name%20asc&fl=brand_split,category_split,brand_name%7B%21geofilt+pt%3D28.6667%2C77.2167+sfield%3Dlat_lng+d%3D100%7D";

    /**
     * Filter URLs keyed by category_id, completed as prefix + category_id + suffix for
     * maincategory-style launches and for "home" launches whose from_fun is empty.
     */
    String categoryfilterforcategories = "http://search.example:8983/solr/catalog/select?q=category_id%3A+";
    String brandfilterforcategories = "http://search.example:8983/solr/catalog/select?q=category_id%3A+";
    String appendtocategory_categories = "&wt=json&json.nl=flat&indent=true&d=500&rows=10000&group=true&group.main=true&sort=category_name+asc&group.field=category_name&sfield=lat_lng&pt=28.6667,77.2167&sort=geodist()%20asc&fl=category_name,category_id,category_split,%7B%21geofilt+pt%3D28.6667,77.2167+sfield%3Dlat_lng+d%3D250%7D";
    String appendtobrand_categories = "&wt=json&json.nl=flat&indent=true&d=500&rows=10000&group=true&group.main=true&group.field=brand_name&sort=brand_name+asc&sfield=lat_lng&pt=28.6667,77.2167&sort=geodist()%20asc&fl=brand_name,brand_split,category_split,%7B%21geofilt+pt%3D28.6667,77.2167+sfield%3Dlat_lng+d%3D250%7D";


    /**
     * Filter URLs keyed by brand_name, used only when a "home" launch has from_fun "brand".
     */
    String categoryfilterfrombrands = "http://search.example:8983/solr/catalog/select?q=brand_name:";
    String brandfilterfrombrands = "http://search.example:8983/solr/catalog/select?q=brand_name:";
    String appendtpcategoryfilterfrombrand = "&wt=json&json.nl=flat&indent=true&group=true&group.field=category_name&group.main=true&rows=100000&sfield=lat_lng&pt=28.6667,77.2167&sort=geodist()%20asc&fl=category_name,category_id,category_split,category_id%7B%21geofilt+pt%3D28.6667,77.2167+sfield%3Dlat_lng+d%3D250%7D";
    String appenedtobrandfilterfrombrand = "&wt=json&json.nl=flat&indent=true&group=true&group.field=brand_name&group.main=true&rows=100000&sfield=lat_lng&pt=28.6667,77.2167&sort=geodist()%20asc&fl=brand_name,category_split,brand_split,%7B%21geofilt+pt%3D28.6667,77.2167+sfield%3Dlat_lng+d%3D250%7D";


    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.swipeable_near_by_shop);

        //reading saving username
        SharedPreferences sharedpreferences = getSharedPreferences("userdetails", MODE_PRIVATE);
        // An empty string read from "userdetails" means logged out; the menu, cart and wishlist
        // code tests username and userId against "" to decide whether to send the user to login.
        userName = sharedpreferences.getString("username", "");

        //fetching the id of facebook following the users id
        facebookID = sharedpreferences.getString("facebookId", "");

        // fetching userID after logged in
        findableID = sharedpreferences.getString("userId", "");

        // Fixed labels for the refine panel; adapter1 is created over these lists but is not
        // attached to a view in this class.
        slidelist = new ArrayList<String>();
        slidelist.add("Brand");
        slidelist.add("Category");
        adapter1 = new ArrayAdapter<String>(ShopNearMeSwipeable.this,
                android.R.layout.simple_list_item_1, slidelist);

        slidelist1 = new ArrayList<String>();
        slidelist1.add("Refine Result");
        slidelist1.add("ffffffff");

        adapter1 = new ArrayAdapter<String>(ShopNearMeSwipeable.this,
                android.R.layout.simple_list_item_1, slidelist1);
        fromPage="shopNearMeSwipeable";
        System.out.println("From page--"+fromPage);
        // From_Page picks which block below builds the URLs. A missing extra is turned into ""
        // first, so the equals calls that follow cannot hit null.
        fromPage = getIntent().getStringExtra("From_Page");
        if (fromPage == null) {
            fromPage = "";
        }
        System.out.println("From page--"+fromPage);
        System.out.println("Length" + fromPage.length());
        SharedPreferences sharedpreferencesNew = getSharedPreferences("selectedcity", MODE_PRIVATE);

        // An empty or single-space source becomes "shopNearMeSwipeable", which falls to the final
        // else below and builds category_id filter URLs with category_id still "".
        if (fromPage.equals("") || fromPage.equals(" ")||fromPage.equals(null) ) {
            fromPage = "shopNearMeSwipeable";
            System.out.println("From page--"+fromPage);
        }
        System.out.println("From page--"+fromPage);
        // Category launch: the query URLs arrive ready-made, and only catName is percent-encoded.
        // Example: "Bed & Bath" becomes "Bed %26 Bath" and then "Bed%20%26%20Bath". If catname is
        // missing, replace throws, the catch prints it, and the coordinates stay null until the
        // fallback further down.
        if (fromPage.equals("maincategory")) {
            try {
                System.out.println("Main Category" + fromPage);
                catName = getIntent().getStringExtra("catname");
                System.out.println("catName" +catName);
                catName = catName.replace("&", "%26").replace(" ", "%20").replace("'", "%27");
                System.out.println("catName" +catName);
                System.out.println("Catname" + catName);
                myLat = getIntent().getStringExtra("myLat");
                myLng = getIntent().getStringExtra("myLng");
                System.out.println("my Lat" + myLat);
                System.out.println("my Lng" + myLng);
                shopUrl = getIntent().getStringExtra("shopUrl");
                url = getIntent().getStringExtra("url");
                category_id = getIntent().getStringExtra("category_id");
                System.out.println("URL----" + url);
                System.out.println("shopurl----" + shopUrl);


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Search-bar launch. Spaces become +AND+, so "red shoes" turns into "red+AND+shoes" and
        // every word is required. &, ' and : are then percent-encoded, and a colon is sent as an
        // escaped colon (\:) so the search server does not read it as a field separator.
        if (fromPage.equals("Home_Screen")) {

            System.out.println("reached from search bar");
            myLat = getIntent().getStringExtra("myLat");
            myLng = getIntent().getStringExtra("myLng");
            search_string = getIntent().getStringExtra("search_string");
            if (search_string.contains(" ")) {
                search_string = search_string.replace(" ", "+AND+");
                System.out.println("search string" + search_string);
            }
            try {

                search_string = search_string.replace("&", "%26").replace(" ", "+AND+").replace("'", "%27").replace(":", "%5C%3A");
            } catch (Exception e) {
                e.printStackTrace();
            }
            catName = getIntent().getStringExtra("catname");
            // catName gets the same encoding as search_string; it is later joined into the
            // Home_Screen filter URLs.
            catName = catName.replace("&", "%26").replace(" ", "+AND+").replace("'", "%27").replace(":", "%5C%3A");
            shopUrl = getIntent().getStringExtra("shopUrl");
            url = getIntent().getStringExtra("url");
        }
        // Brand launch: catName is taken from the search_string extra as it is, with no encoding,
        // and the URLs are passed through.
        if (fromPage.equals("BRAND")) {
            System.out.println("reached from main brand page");
            myLat = getIntent().getStringExtra("myLat");
            myLng = getIntent().getStringExtra("myLng");
            catName = getIntent().getStringExtra("search_string");
            shopUrl = getIntent().getStringExtra("shopUrl");
            url = getIntent().getStringExtra("url");
        }
        // The filter screen returns the chosen category ids and brand names. From_Page_Inside says
        // where that filter screen was opened from: a Home_Screen origin adds the name: term from
        // sstring, and any other origin queries by id and brand only.
        if (fromPage.equals("filteractivity")) {
            fromPageInside = getIntent().getStringExtra("From_Page_Inside");
            search_string = getIntent().getStringExtra("sstring");
            if (!fromPageInside.equals("Home_Screen")) {
                String Cat_Name = "", Brand_Name = "";
                ArrayList<String> cat_list = getIntent().getStringArrayListExtra("catlist");
                ArrayList<String> brand_list = getIntent().getStringArrayListExtra("brandlist");
                // Joins the selections into one OR clause. Example: [12, 15, 20] becomes
                // "12%20OR%2015%20OR%2020". A single entry is used as it is, and an empty list
                // leaves "".
                if (!cat_list.isEmpty()) {
                    if (cat_list.size() > 1) {
                        Cat_Name = cat_list.get(0);
                        for (int i = 1; i < cat_list.size(); i++) {
                            Cat_Name += "%20" + "OR" + "%20" + cat_list.get(i);
                        }
                    } else {
                        Cat_Name = Cat_Name + cat_list.get(0);
                    }
                }
                System.out.println("Cat_Name-----" + Cat_Name);
                if (!brand_list.isEmpty()) {
                    if (brand_list.size() > 1) {
                        Brand_Name = brand_list.get(0);
                        for (int i = 1; i < brand_list.size(); i++) {
                            Brand_Name += "%20" + "OR" + "%20" + brand_list.get(i);
                        }
                    } else {
                        Brand_Name = Brand_Name + brand_list.get(0);
                    }
                }
                System.out.println("Brand_Name-----" + Brand_Name);
                // Nothing was picked, so the query and coordinates saved by the last "home" launch
                // are restored. Those statics are null or "" when no such launch has happened in
                // this process.
                if (cat_list.isEmpty() && brand_list.isEmpty()) {
                    System.out.println("both are empty");
                    System.out.println("URL---" + url);
                    Cat_Name = NEW_CAT_NAME;
                    shopUrl = SHOP_URL;
                    myLat = MY_LAT;
                    myLng = MY_LNG;
                    url = newUrl;
                    System.out.println("shopUrl---" + shopUrl);
                }
                // Saved coordinates win when present; otherwise the fixed fallback pair is used.
                if (MY_LAT != null && !MY_LAT.equals("")) {
                    myLat = MY_LAT;
                    myLng = MY_LNG;
                } else {
                    myLat = "28.6100";
                    myLng = "77.2300";
                }

                // With no selections and a saved URL, the restored URLs stand. With no selections
                // and no saved URL, control falls to the next branch and queries category_id:(
                // NEW_CAT_NAME ).
                if (cat_list.isEmpty() && brand_list.isEmpty() && newUrl != null) {
                    // keep the URLs restored above
                } else if (brand_list.isEmpty()) {
                    // Both URLs use the same filter and differ in the group field. django_id gives
                    // one hit per product for the products tab, and shop_id gives one hit per shop
                    // for the shops tab. Both sort by geodist() from pt=myLat,myLng.
                    url = "http://search.example:8983/solr/catalog/select?q=category_id%3A(" + Cat_Name + ")&wt=json" +
                            "&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=50" +
                            "json&indent=true&group=true&group.field=django_id&group.main=true&pt=" + myLat + "," + myLng + "&q.op=AND";
                    shopUrl = "http://search.example:8983/solr/catalog/select?q=category_id%3A(" + Cat_Name + ")&wt=json" +
                            "&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=50" +
                            "json&indent=true&group=true&group.field=shop_id&group.main=true&pt=" + myLat + "," + myLng + "&q.op=AND";

                } else if (cat_list.isEmpty()) {
                    // Brand-only selection: the query uses brand_name instead of category_id, with
                    // the same grouping and distance sort.
                    url = "http://search.example:8983/solr/catalog/select?q=brand_name:%0A(" + Brand_Name + ")&wt=json" +
                            "&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=50" +
                            "json&indent=true&group=true&group.field=django_id&group.main=true&pt=" + myLat + "," + myLng;
                    shopUrl = "http://search.example:8983/solr/catalog/select?q=brand_name:%0A(" + Brand_Name + ")&wt=json" +
                            "&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=50" +
                            "json&indent=true&group=true&group.field=shop_id&group.main=true&pt=" + myLat + "," + myLng + "&q.op=AND";

                } else {
                    // Both lists are non-empty, so the results match either any chosen category or
                    // any chosen brand.
                    url = "http://search.example:8983/solr/catalog/select?q=category_id%3A(" + Cat_Name + ")%20OR%20brand_name:%0A(" + Brand_Name + ")&wt=json" +
                            "&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=50" +
                            "json&indent=true&group=true&group.field=django_id&group.main=true&pt=" + myLat + "," + myLng + "&q.op=AND";
                    shopUrl = "http://search.example:8983/solr/catalog/select?q=category_id%3A(" + Cat_Name + ")%20OR%20brand_name:%0A(" + Brand_Name + ")&wt=json" +
                            "&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=50" +
                            "json&indent=true&group=true&group.field=shop_id&group.main=true&pt=" + myLat + "," + myLng + "&q.op=AND";
                }
                Log.d("Filter--URL---", url);
                Log.d("Filter--ShopURL---", shopUrl);
                System.out.println("Got Cat-List" + getIntent().getStringArrayListExtra("catlist"));
                System.out.println("Got Brand - List" + getIntent().getStringArrayListExtra("brandlist"));
            } else {
                String Cat_Name = "", Brand_Name = "";
                ArrayList<String> cat_list = getIntent().getStringArrayListExtra("catlist");
                ArrayList<String> brand_list = getIntent().getStringArrayListExtra("brandlist");
                if (!cat_list.isEmpty()) {
                    if (cat_list.size() > 1) {
                        Cat_Name = cat_list.get(0);
                        for (int i = 1; i < cat_list.size(); i++) {
                            Cat_Name += "%20" + "OR" + "%20" + cat_list.get(i);
                        }
                    } else {
                        Cat_Name = Cat_Name + cat_list.get(0);
                    }
                }
                System.out.println("Cat_Name-----" + Cat_Name);
                if (!brand_list.isEmpty()) {
                    if (brand_list.size() > 1) {
                        Brand_Name = brand_list.get(0);
                        for (int i = 1; i < brand_list.size(); i++) {
                            Brand_Name += "%20" + "OR" + "%20" + brand_list.get(i);
                        }
                    } else {
                        Brand_Name = Brand_Name + brand_list.get(0);
                    }
                }
                System.out.println("Brand_Name-----" + Brand_Name);
                if (cat_list.isEmpty() && brand_list.isEmpty()) {
                    System.out.println("both are empty");
                    System.out.println("URL---" + url);
                    Cat_Name = NEW_CAT_NAME;
                    shopUrl = SHOP_URL;
                    myLat = MY_LAT;
                    myLng = MY_LNG;
                    url = newUrl;
                    System.out.println("shopUrl---" + shopUrl);
                }
                // The coordinates are set to the fixed pair at this point, replacing any values
                // restored just above.
                myLat = "28.6100";
                myLng = "77.2300";

                // rows=10 caps each query at ten groups, and fq geofilt with d=250 keeps only
                // documents within that distance of pt. The shop URL lists its fields in fl so
                // that only shop columns come back.
                if (brand_list.isEmpty()) {
                    url = "http://search.example:8983/solr/catalog/select?&q=name:" + search_string + "%20AND%20category_id:(" + Cat_Name + ")&wt=" +
                            "json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100" +
                            "&rows=10&group=true&group.field=django_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D&pt=" + myLat + "," + myLng + "&q.op=AND";
                    shopUrl = "http://search.example:8983/solr/catalog/select?&q=name:" + search_string + "%20AND%20category_id:(" + Cat_Name + ")&wt=" +
                            "json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=shop_id,shop_name,location_name,distance,lat_lng,phone,address,slug,category_name,category_split,distance:geodist()&d=100" +
                            "&rows=10&group=true&group.field=shop_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D&pt=" + myLat + "," + myLng + "&q.op=AND";

                } else if (cat_list.isEmpty()) {
                    url = "http://search.example:8983/solr/catalog/select?&q=name:" + search_string + "%20AND%20brand_name:%0A(" + Brand_Name + ")&wt=" +
                            "json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100" +
                            "&rows=10&group=true&group.field=django_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D&pt=" + myLat + "," + myLng + "&q.op=AND";
                    shopUrl = "http://search.example:8983/solr/catalog/select?&q=name:" + search_string + "%20AND%20brand_name:%0A(" + Brand_Name + ")&wt=" +
                            "json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=shop_id,shop_name,location_name,distance,lat_lng,phone,address,slug,category_name,category_split,distance:geodist()&d=100" +
                            "&rows=10&group=true&group.field=shop_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D&pt=" + myLat + "," + myLng + "&q.op=AND";
                } else {
                    // Here the clauses are joined with + (an encoded space), and q.op=AND makes
                    // the bare terms required.
                    url = "http://search.example:8983/solr/catalog/select?" + "q=name:" + search_string + "+AND+category_id%3A(" + Cat_Name + ")+OR+brand_name%3A(" + Brand_Name + ")&wt=" +

                            "json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100" +
                            "&rows=10&group=true&group.field=django_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D&pt=" + myLat + "," + myLng + "&q.op=AND";
                    shopUrl = "http://search.example:8983/solr/catalog/select?" + "q=name:" + search_string + "+AND+category_id%3A(" + Cat_Name + ")+OR+brand_name%3A(" + Brand_Name + ")&wt=" +

                            "json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=shop_id,shop_name,location_name,distance,lat_lng,phone,address,slug,category_name,category_split,distance:geodist()&d=100" +
                            "&rows=10&group=true&group.field=shop_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D&pt=" + myLat + "," + myLng + "&q.op=AND";
                }
                Log.d("Filter--URL---", url);
                Log.d("Filter--ShopURL---", shopUrl);

                System.out.println("Got Cat-List" + getIntent().getStringArrayListExtra("catlist"));
                System.out.println("Got Brand - List" + getIntent().getStringArrayListExtra("brandlist"));

            }

        }
        // Home launch: the URLs arrive ready-made, and catName is reshaped only for the filter
        // queries. Example: "men-shoes" becomes "men+AND+text:shoes", and the colon step then
        // turns it into "men+AND+text%5C%3Ashoes". "baby care" has its space encoded and is
        // wrapped as " (baby%20care)".
        if (fromPage.equals("home")) {
            url = getIntent().getStringExtra("url");
            shopUrl = getIntent().getStringExtra("shopUrl");
            myLat = getIntent().getStringExtra("myLat");
            myLng = getIntent().getStringExtra("myLng");
            catName = getIntent().getStringExtra("catname");
            fromfunc = getIntent().getStringExtra("from_fun");
            System.out.println("from func is" + fromfunc);
            System.out.println("from page is---" + fromPage);
            System.out.println("Home Cat Name---" + catName);
            catName = catName.replace("-", "+AND+text:");
            catName = catName.replace("'", "%27").replace(":", "%5C%3A");
            if (catName.contains(" ")) {
                catName = catName.replace(" ", "%20");
                catName = " (" + catName + ")";
            }

            System.out.println("Home Cat Name---" + catName);

            // Saves this launch for a later filter-screen return that has nothing selected (see
            // the "filteractivity" branch).
            newUrl = getIntent().getStringExtra("url");
            NEW_CAT_NAME = catName;
            SHOP_URL = shopUrl;
            MY_LAT = myLat;
            MY_LNG = myLng;

            // An empty from_fun means a category source, so both filters are keyed by category_id.
            // Any from_fun other than "" or "brand" starts no filter threads.
            if (fromfunc.equals("")) {
                category_id = getIntent().getStringExtra("category_id");
                System.out.println("cateory id after recieving" + category_id);
                categoryFilterUrl = categoryfilterforcategories + category_id + appendtocategory_categories;
                brandFilterUrl = brandfilterforcategories + category_id + appendtobrand_categories;

                FilterCatThread catThread = new FilterCatThread();
                FilterBrandThread brandThread = new FilterBrandThread();

                catFilter = new Thread(catThread);
                brandFilter = new Thread(brandThread);
                catFilter.start();
                brandFilter.start();
            }
            // Brand source. The brand filter joins the words with AND, so " (baby%20care)" becomes
            // " (baby+AND+care)", while the category filter keeps the %20 form.
            if (fromfunc.equals("brand")) {
                categoryFilterUrl = categoryfilterfrombrands + catName + appendtpcategoryfilterfrombrand;
                String newbrand = catName;
                newbrand = newbrand.replace("%20", "+AND+");
                brandFilterUrl = brandfilterfrombrands + newbrand + appenedtobrandfilterfrombrand;
                FilterCatThread catThread = new FilterCatThread();
                FilterBrandThread brandThread = new FilterBrandThread();

                catFilter = new Thread(catThread);
                brandFilter = new Thread(brandThread);
                catFilter.start();
                brandFilter.start();
            }
        } else {
            // Every source other than "home". Home_Screen builds the filters from the encoded
            // catName; the others key them by category_id, which is non-empty only when a
            // maincategory launch supplied it.
            if (!fromPage.equals("Home_Screen")) {
                categoryFilterUrl = categoryfilterforcategories + category_id + appendtocategory_categories;
                brandFilterUrl = brandfilterforcategories + category_id + appendtobrand_categories;

                FilterCatThread catThread = new FilterCatThread();
                FilterBrandThread brandThread = new FilterBrandThread();

                catFilter = new Thread(catThread);
                brandFilter = new Thread(brandThread);
                catFilter.start();
                brandFilter.start();
            } else {
                System.out.println("yes reached from home screen and going to their filters");
                categoryFilterUrl = categoryFilterUrl + catName + appendtocategoryfilterfromHome;
                brandFilterUrl = brandFilterUrl + catName + appendtobrandfiltersfromhome;

                FilterCatThread catThread = new FilterCatThread();
                FilterBrandThread brandThread = new FilterBrandThread();

                catFilter = new Thread(catThread);
                brandFilter = new Thread(brandThread);
                catFilter.start();
                brandFilter.start();


            }
        }

        // Also covers launches that never set the coordinates, where the extras came back null.
        if(myLat==null||myLng==null||myLat=="0.0"||myLng=="0.0"||myLat.equals("0.0")||myLng.equals("0.0")) {
            myLat = "28.6100";
            myLng = "77.2300";
        }
        // Initilization
        viewPager=(ViewPager)findViewById(R.id.shop_pager);
        actionBar = getActionBar();
        // The adapter is built on the support fragment manager because this class extends
        // FragmentActivity; the pages are created by ShopNearByTabsPagerAdapter.
        mAdapter = new ShopNearByTabsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Adding Tabs
        for (String tab_name : tabs) {
            // Tabs are added in the order of the tabs array, so tab position i matches pager page
            // i.
            actionBar.addTab(actionBar.newTab().setText(tab_name).setTabListener(this));
        }
        /**
         * on swiping the viewpager make respective tab selected
         * */
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // on changing the page
                // make respected tab selected
                actionBar.setSelectedNavigationItem(position);
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        if(findableID.equals(""))
        {
        }



    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count may have changed on another screen. Before the menu exists ui_hot is null, so
        // this only stores the number and onCreateOptionsMenu displays it later.
        updateHotCount(GlobalDataStore.numberOfItemInCart);
    }

    /**
     * Login prompt used by the order-history item. YES opens the login screen and finishes this
     * activity; NO only closes the dialog.
     */
    public void showLoginAlertDialog() {

        new MaterialDialog.Builder(this)
                .title("ShopLocal")
                .content("You need to login. Do you wish to login ??")
                .positiveText("YES").positiveColorRes(R.color.orange)
                .negativeText("NO").negativeColorRes(R.color.orange)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        try{
                            Intent intent = new Intent(context,LoginPageActivity.class);
                            startActivity(intent);
                            finish();}
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.cancel();
                    }
                }).show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // For a logged-in user, the login item's title is replaced by the stored username.
        if (!findableID.equals("")) {

            SharedPreferences sharedpreferences = getSharedPreferences("userdetails", MODE_PRIVATE);
            String userName = sharedpreferences.getString("username", "");
            //changing menu item name from login to username
            MenuItem item = menu.findItem(R.id.action_login);
            item.setTitle(userName);
        }

        // The cart item uses a custom action view, so clicks reach the listener below rather than
        // onOptionsItemSelected. ui_hot is the badge text view inside that action view.
        action_cart = menu.findItem(R.id.action_cart).getActionView();
        ui_hot = (TextView) action_cart.findViewById(R.id.actionbar_notifcation_textview);
        updateHotCount(hot_number);
        // Constructing the listener is enough to attach it, because its constructor registers
        // itself on the view. Logged-out taps go through the LoginMessage handler; logged-in taps
        // open CartDetail with cartID, which is null until a cart lookup has set it.
        new MyMenuItemStuffListener(action_cart,"CART") {
            @Override
            public void onClick(View v) {

                if(findableID.equals(""))
                {
                    LoginMessage.sendEmptyMessage(0);
                }
                else {
                    Intent intent=new Intent(ShopNearMeSwipeable.this,CartDetail.class);
                    intent.putExtra("cartid",cartID);
                    startActivity(intent);

                }

            }
        };

        return true;

    }
    View action_cart;
    TextView ui_hot;
    int initialHotCount;
    /**
     * Field initialisers run in order, so hot_number starts at initialHotCount's default of 0.
     */
    private int hot_number = initialHotCount;
    /**
     * Always stores the number, but shows it only once the menu has supplied ui_hot. Callers
     * include worker threads, so the view update is posted to the UI thread.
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
     * Returned by getShopCount; nothing in this class assigns it after this initial "0".
     */
    String count = "0";

    /**
     * Each handled item returns true so the menu stops processing; unknown ids go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        aboutUsDialog = new AboutUsDialog();
        switch (item.getItemId()) {
            case R.id.search:
                FlurryAgent.logEvent("Search Clicked On shop near me through Action Bar");
                Intent iiii = new Intent(this, productSearch.class);
                iiii.putExtra("fromPage","Home_Search");

                startActivity(iiii);
                return true;

            case R.id.action_login:
                FlurryAgent.logEvent("login Clicked On shop near me through Action Bar");
                // The login screen opens only when both username and userId are empty; otherwise a
                // snackbar says the user is already logged in.
                if (userName.equals("") && findableID.equals("")) {
                    Intent i = new Intent(context, LoginPageActivity.class);
                    //getting info from where login button pressed;
                    i.putExtra("From_Page","");

                    startActivity(i);
                    finish();
                } else {
                    SnackbarManager.show(
                            Snackbar.with(this) // context
                                    .text("You are already logged in !!") // text to display
                                    .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                    );

                }

                return true;

            case R.id.action_cart_icon:
                FlurryAgent.logEvent("Cart Clicked On shop near me through Action Bar");

                // Opens the cart screen without checking login, unlike the custom cart action view
                // set up in onCreateOptionsMenu.
                Intent cartIntent=new Intent(context, NewCartDetailActivity.class);
                startActivity(cartIntent);
                return true;

            case R.id.action_speedDial:
                FlurryAgent.logEvent("Speed dial Clicked On shop near me through Action Bar");

                Intent i = new Intent(context, SpeedDialActivity.class);
                startActivity(i);
                return true;

            case R.id.action_orderhistory:
                FlurryAgent.logEvent("Order History Clicked On shop near me through Action Bar");
                // Order history needs a logged-in user; otherwise the YES/NO login dialog is
                // shown.
                if (!this.findableID.equals("")) {
                    try {
                        Intent checkoutIntent = new Intent(context, Dummy.class);
                        startActivity(checkoutIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showLoginAlertDialog();

                }
                return true;

            case R.id.action_points:
                // For a logged-out user this item does nothing, but it still returns true.
                if (!this.findableID.equals("")) {
                    try {
                        FlurryAgent.logEvent("Points Clicked On shop near me through Action Bar");
                        CyveriaUI.showGrowthHack(this, AVEnums.GH.Word_of_Mouth);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                return true;

            case R.id.action_wishList:
                FlurryAgent.logEvent("Wishlist Clicked On Collection Detail Activity through Action Bar");
                if (findableID.equals("")) {
                    Intent i1 = new Intent(context, LoginPageActivity.class);
                    i1.putExtra("From_Page","");
                    startActivity(i1);
                    finish();
                } else {
                    Intent inti2 = new Intent(context, WishlistActivity.class);
                    inti2.putExtra("From_Page", "Wishlist");
                    inti2.putExtra("search_string","Wishlist");
                    startActivity(inti2);
                }

                return true;
            case R.id.action_rateApp:
                FlurryAgent.logEvent("Rate App Clicked On shop near me through Action Bar");
                // The store app is queried first so startActivity is not called when no activity
                // can handle the market URI, which would throw.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                PackageManager package_manager = getPackageManager();
                List<ResolveInfo> list = package_manager.queryIntentActivities(goToMarket, 0);
                if (list.size() > 0) {
                    startActivity(goToMarket);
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
            // Feedback is only logged to FlurryAgent; no screen opens.
            case R.id.action_feedBack:
                FlurryAgent.logEvent("Feedback Clicked On shop near me through Action Bar");
                return true;
            case R.id.action_aboutUs:
                FlurryAgent.logEvent("About Us Clicked On shop near me through Action Bar");
                aboutUsDialog.showAboutUsDialog(this);
                return true;

            case R.id.action_logout:
                FlurryAgent.logEvent("Logout Clicked On shop near me through Action Bar");
                // Logout is offered only when a username is stored; otherwise a snackbar reports
                // that the user is not logged in.
                if (!userName.equals("")) {
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    // set title
                    alertDialogBuilder.setTitle("ShopLocal");
                    // set dialog message
                    alertDialogBuilder
                            .setMessage(userName + " are you sure you want to Logout?")
                            .setCancelable(true)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    FlurryAgent.logEvent("Yes Clicked On alert dialog on shop near me through Action Bar");
                                    pDialog = new ProgressDialog(context);
                                    pDialog.setMessage(userName + " you are being logged out");
                                    pDialog.setCancelable(true);
                                    pDialog.show();
                                    // The work runs off the UI thread. The three-second sleep
                                    // keeps the progress dialog on screen before it is dismissed.
                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                SharedPreferences sharedpreferences = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                                // After clear(), each key is written back as "", so
                                                // reads with a default of "" and reads of a present
                                                // key both see a logged-out user.
                                                editor.clear();
                                                editor.putString("username", "");
                                                editor.putString("facebookId", "");
                                                editor.putString("findableId", "");
                                                editor.putString("userId", "");
                                                editor.putString("token", "");
                                                editor.putString("email", "");
                                                editor.commit();
                                                // Resets the process-wide login and cart state
                                                // together with this activity's own copies, so
                                                // screens that read GlobalDataStore also see the
                                                // user as logged out.
                                                GlobalDataStore.numberOfItemInCart = 0;
                                                GlobalDataStore.findableID = "";
                                                GlobalDataStore.token_rcvd = "";
                                                GlobalDataStore.username = "";
                                                findableID = "";
                                                userName = "";
                                                Session fbsession = Session.getActiveSession();
                                                if (fbsession != null) {
                                                    fbsession.closeAndClearTokenInformation();
                                                }
                                                Thread.sleep(3000);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            pDialog.dismiss();
                                        }
                                    });
                                    thread.start();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    FlurryAgent.logEvent("No Clicked On dialog on shop near me through Action Bar");
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    Window window = alertDialog.getWindow();
                    window.setGravity(Gravity.CENTER_VERTICAL);
                    window.setGravity(Gravity.CENTER_VERTICAL);
                    alertDialog.show();

                } else {

                    SnackbarManager.show(
                            Snackbar.with(this) // context
                                    .text("You are not logged in !!") // text to display
                                    .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                    );
                }


                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tab clicks drive the pager; the page listener set in onCreate handles the other direction.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // on tab selected
        // show respected fragment view
        viewPager.setCurrentItem(tab.getPosition());
        FlurryAgent.logEvent("Clicked On" + tab.getPosition() + " Shop near me");
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    /**
     * The product query built in onCreate; null when the launch path neither received nor built
     * one.
     */
    public String getMyData() {
        System.out.println("My---URl-----" + url);
        return url;
    }

    public String getShopCount() {
        return count;
    }

    /**
     * The shop query, built alongside url and grouped by shop_id instead of by product.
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
     * "" unless the activity was opened from the filter screen, in which case it names that filter
     * screen's own origin.
     */
    public String getfromfilterPage() {
        return fromPageInside;
    }

    /**
     * The view's tag must be a ShopProductFragmentModel; any other tag throws ClassCastException,
     * which is not caught here.
     */
    public void goToProductDetailScreen(View v) {

        ShopProductFragmentModel getInfo = (ShopProductFragmentModel) v.getTag();
        Intent i = new Intent(this, ProductDetailScreen.class);
        i.putExtra("name", getInfo.getName());
        i.putExtra("price", getInfo.getPrice());
        i.putExtra("productPK", getInfo.getPk());
        i.putExtra("infoActivity", "infoActivity");
        startActivity(i);
        FlurryAgent.logEvent("Clicked On call to particular product on Shop near me with name:" + getInfo.getName());
    }

    /**
     * Product pks appended on every wishlist tap, including repeats; nothing in this class removes
     * them.
     */
    ArrayList<String> wList = new ArrayList<String>();

    /**
     * Strips dashes and brackets but keeps spaces. Example: "(011) 234-5678" dials "011 2345678".
     * ACTION_CALL places the call directly; a missing permission, a wrong tag or a null number
     * throws, and the catch only prints it.
     */
    public void Call(View v) {
        try {
            NearByShopModel getContactnumber = (NearByShopModel) v.getTag();
            String phnum = getContactnumber.getShopContactNumber();
            System.out.println("Click" + phnum);
            FlurryAgent.logEvent("Clicked On call to particular shop on Shop near me with name:" + getContactnumber.getShopName());

            if (phnum.contains("-")) {
                phnum = phnum.replaceAll("-", "");
            }
            if (phnum.contains("(")) {
                phnum = phnum.replace("(", "");
            }
            if (phnum.contains(")")) {
                phnum = phnum.replace(")", "");

            }
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + phnum));
            startActivity(callIntent);
            System.out.println("Click" + phnum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shopDetail(View v) {

        try {
            NearByShopModel getInfo = (NearByShopModel) v.getTag();
            // getItemDefination holds the shop id, which must parse as an int. A non-numeric value
            // throws NumberFormatException, which is caught, and no screen opens.
            String shop_id = getInfo.getItemDefination();
            System.out.println(shop_id + "idddddd");
            String shop_slug = getInfo.getShopSlug();
            System.out.println("Click-----------" + shop_id);
            FlurryAgent.logEvent("Clicked On particular shop on Shop near me with name:" + getInfo.getShopName());

            Intent i = new Intent(this, Shop_Activity.class);
            i.putExtra("shop_send_slug", shop_slug);
            i.putExtra("shop_id", Integer.parseInt(shop_id));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void openMap(View v) {

        try {
            FlurryAgent.logEvent("Clicked On open maps on Shop near me");

            NearByShopModel getInfo = (NearByShopModel) v.getTag();
            String lat = getInfo.getLat();
            String lng = getInfo.getLng();
            String shopName = getInfo.getShopName();
            // "loc:lat,lng (name)" pins the point and labels it with the shop name. Setting an
            // explicit class targets the maps app; if that app is missing, the thrown exception is
            // caught and nothing opens.
            String strUri = "http://maps.google.com/maps?q=loc:" + lat + "," + lng + " (" + shopName + ")";
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUri));
            intent.setClassName("com.google.android.apps.maps",
                    "com.google.android.maps.MapsActivity");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void openWhatsApp(View v) {
        FlurryAgent.logEvent("Clicked On whats app  on Shop near me");
        try {
            // smsto with a fixed number, restricted to the package set below; the chooser is given
            // an empty title.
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
     * isChecked is read after the toggle has flipped, so true means the user has just starred the
     * shop. The model's selected flag is set to the same state as the stored bookmark.
     */
    public void saveBookmark(View v) {
        FlurryAgent.logEvent("Clicked On save bookmark on Shop near me");
        SaveBookMarkSqlite db = new SaveBookMarkSqlite(this);
        boolean on = ((ToggleButton) v).isChecked();
        NearByShopModel getInfo = (NearByShopModel) v.getTag();
        String id = getInfo.getItemDefination();
        if (on) {
            String shopContactNumber = getInfo.getShopContactNumber();
            String shopDistance = getInfo.getShopDistance();
            String shopName = getInfo.getShopName();
            String shopAddress = getInfo.getShopAddress();
            System.out.println(id + "idddddd");
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.christmas_star));
            getInfo.setSelected(true);
            db.addBook(new BookMarkModel(id, shopName, shopDistance, shopContactNumber, shopAddress));
            SnackbarManager.show(
                    Snackbar.with(this) // context
                            .text("Saved in Favourite") // text to display
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
            );
        } else {
            System.out.println(id + "idddddd");
            // Deleting needs the id as an int; a non-numeric id throws here before the row is
            // touched.
            int idd = Integer.parseInt(id);
            db.deleteBook(idd);
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparentstar));
            getInfo.setSelected(false);
            SnackbarManager.show(
                    Snackbar.with(this) // context
                            .text("Deleted From Favourite") // text to display
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
            );
        }
    }
    /**
     * Base listener for action-bar views that shows a hint toast on long-press; subclasses supply
     * only onClick.
     */
    static abstract class MyMenuItemStuffListener implements View.OnClickListener, View.OnLongClickListener {
        private String hint;
        private View view;

        MyMenuItemStuffListener(View view, String hint) {
            this.view = view;
            this.hint = hint;
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        abstract public void onClick(View v);

        @Override
        public boolean onLongClick(View v) {
            final int[] screenPos = new int[2]; // origin is device display
            final Rect displayFrame = new Rect(); // includes decorations (e.g.
            // status bar)
            view.getLocationOnScreen(screenPos);
            view.getWindowVisibleDisplayFrame(displayFrame);

            final Context context = view.getContext();
            final int width = view.getWidth();
            final int height = view.getHeight();
            final int midy = screenPos[1] + height / 2; // vertical center
            final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

            Toast cheatSheet = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
            // When the view's vertical centre is inside the visible frame, the toast goes at the
            // top right with its right edge at the view's centre. Example: screenWidth 1080, view
            // left 960 and width 96 give an x offset of 72, so the toast ends at x = 1008.
            if (midy < displayFrame.height()) {
                // Show along the top; follow action buttons
                cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT, screenWidth - screenPos[0] - width / 2, height);
            } else {
                // Show along the bottom center
                cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
            }
            cheatSheet.show();
            return true;

        }
    }
    /**
     * Handlers created as fields are bound to the main thread, so worker threads send messages
     * here to touch views. This one clears the badge to 0.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hot_number = 0;
            updateHotCount(hot_number);
        }
    };

    /**
     * Starts a CheckCartItems thread whenever any message arrives.
     */
    private Handler messageHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CheckCartItems mTask = new CheckCartItems();
            Thread t = new Thread(mTask);
            t.start();
        }
    };
    int cartItemCount;

    /**
     * Reads the item count of cartID from the cart-items API, stores it in GlobalDataStore, and
     * then zeroes the badge (count ≤ 0) or shows the count through the main-thread handlers.
     */
    class CheckCartItems implements Runnable {

        @Override
        public void run() {
            try {
                String cartItemAPI = ApiListStorage.cartItemsAPI+"?cart="+cartID;
                System.out.println("URLLLL" + cartItemAPI);
                JSONObject foundJsonObject = new GetJSONAfterAuthentication(cartItemAPI,context).getJSONobj();
                String result = foundJsonObject.toString();
                mainJson = new JSONObject(result);
                jsonObject = mainJson;
               cartItemCount=Integer.parseInt(jsonObject.get("count").toString());
                GlobalDataStore.numberOfItemInCart=cartItemCount;
                if(cartItemCount<=0)
                {
                    messageHandler.sendEmptyMessage(0);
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
     * Shows cartItemCount, which CheckCartItems has just written before sending this message.
     */
    private Handler SendToCartDetail=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateHotCount(cartItemCount);


        }
    };
    /**
     * Opens the login screen without finishing this activity, so Back returns here.
     */
    public Handler LoginMessage=new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            Toast.makeText(ShopNearMeSwipeable.this, "Please Login First", Toast.LENGTH_LONG).show();
            Intent i=new Intent(ShopNearMeSwipeable.this,LoginPageActivity.class);
            startActivity(i);




        }
    };

    /**
     * Adds the product to the local wishlist table only; nothing here contacts the server. A
     * product whose pk already has a row is reported and not added again.
     */
    public void AddtoWishlistshopprod(View v) {


        ShopProductFragmentModel model = (ShopProductFragmentModel) v.getTag();
        getpk = model.getPk();

        wList.add(getpk);
        System.out.println("Getpk--" + getpk + "---" + model.getName() + model.getPk() + model.getImage() + model.getPrice());
        MySqliteHelper db = new MySqliteHelper(context);
        String possibleEmail = "";
        final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(context).getAccounts();
        // The last account whose name is an email address wins. If a@x and b@y both match, b@y is
        // stored.
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                possibleEmail = account.name;

            }
        }

        boolean isMatch = false;
        int size = db.getAllGroups().size();
        int i;
        // Linear scan for the pk among stored item ids; the break stops at the first match, so
        // isMatch is true only when a match was found.
        for (i = 0; i < db.getAllGroups().size(); i++) {
            System.out.println("item id-" + db.getAllGroups().get(i).getItemId());
            if (db.getAllGroups().get(i).getItemId().equals(model.getPk())) {
                System.out.println("equal");
                isMatch = true;
                break;
            } else {
                System.out.println(" i is " + i + " size is " + size);

                isMatch = false;
                System.out.println(" not equal");
            }
        }
        if (isMatch == true) {
            Toast.makeText(context, "Already Added In WishList", Toast.LENGTH_SHORT).show();
        }
        if (isMatch != true) {
            db.addGroup(new Group(model.getName(), findableID, possibleEmail, "appid", "false", model.getPk()));
            Toast.makeText(context, "  Added To WishList", Toast.LENGTH_SHORT).show();

        }
        // Prints every wishlist row after the change.
        for (i = 0; i < db.getAllGroups().size(); i++) {
            System.out.println("all--data--" + db.getAllGroups().get(i));
        }
    }

    @SuppressWarnings("null")
    private void postdata() {
        // The network post runs off the UI thread, and handler11 is signalled so that the snackbar
        // is shown from the main thread.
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
                    response1 = wishManager.Insertdata(ShopNearMeSwipeable.this, wishAPI, jsonPostObject);
                    System.out.println("Response from Post Order====" + response1);
                    handler11.sendEmptyMessage(1);
                } else {
                    System.out.println("This one is creating problem");
                }
            }
        }).start();
    }

    /**
     * Receives a message after each cart or wishlist outcome and does nothing with it.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    /**
     * A non-null response1 from postdata counts as success and gets the "added" snackbar; null
     * gets the failure snackbar.
     */
    Handler handler11 = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (response1 != null) {
                handler1.sendEmptyMessage(1);
                Addedwishlistsnackbar();
            } else {

                handler1.sendEmptyMessage(1);
                Nowishlistsnackbar();

            }
        }
    };

    private void Addedwishlistsnackbar() {

        SnackbarManager.show(
                Snackbar.with(this) // context
                        .text("Product added successfully to wishlist") // text to display
                        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
        );

    }

    private void Nowishlistsnackbar() {

        SnackbarManager.show(
                Snackbar.with(this) // context
                        .text("There was a problem in adding product to wishlist") // text to display
                        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
        );
    }

    /**
     * Copies the tapped product into the instance fields that the no-argument overload reads. The
     * local cart is written first, so the item appears locally even if the server step later
     * fails.
     */
    public void AddtoCartshopprod(View v) {
        model = (ShopProductFragmentModel) v.getTag();
        getpk = model.getPk();
        getPrice = model.getPrice();
        getshopid = model.getShopid();
        getName=model.getName();
        getImage=model.getImage();
        final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(context).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                String name = account.name;

            }
        }
        db = new MyCartHelper(context);
        boolean isMatch = false;
        // A pk already in the local cart shows the "already added" snackbar and skips both the
        // local insert and the server sync.
        for (int i = 0; i < db.getAllItems().size(); i++) {
            if (db.getAllItems().get(i).getItemId().equals(getpk)) {
                isMatch = true;
                System.out.println("Match");
                Already();
                break;
            } else {
                isMatch = false;

            }
        }
        if (isMatch != true) {
            System.out.println("Not Match");
            db.addItem(new CartModel("cartid","1",getName,getpk,getImage,getPrice,getshopid,findableID,"email","apiid","false"));


            succees();
            // Only a logged-in user's item is synced to the server cart.
            if (!findableID.equals("")) {
                AddtoCartshopprod();
            }
        }
    }

    public void AddtoCartshopprod() {
        // Captures the product in finals so that a later tap, which overwrites getpk, getPrice,
        // getshopid and model, cannot change what this run posts.
        final String pk = getpk;
        final String price = getPrice;
        final String shopid = getshopid;
        final ShopProductFragmentModel itemModel = model;
        new Thread(new Runnable() {

            public void run() {

                try {
                    String cartAPI = "https://api3.example/v1/cart/?user="+findableID;
                    JSONObject foundJsonObject = new GetJSONAfterAuthentication(cartAPI, ShopNearMeSwipeable.this).getJSONobjnew();
                    result = foundJsonObject.toString();
                    System.out.println("MY CART RESULT---"+result);
                    mainJson=new JSONObject(result);
                    jsonObject=mainJson;
                    // The "count" of the user's carts decides the path: 0 creates a cart, a
                    // positive value reuses one, and a negative value only logs.
                    cartCount=Integer.parseInt(jsonObject.get("count").toString());
                    System.out.println("count "+cartCount+"<<<<<<<count>>>>>>>>>>>>>");

                    result="success";




                    if(cartCount==0)
                    {
                        // No cart exists yet: create one, take its "id" as cartID, and then post
                        // the item into it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                JSONObject jsonPostObject = new JSONObject();
                                try {
                                    jsonPostObject.put("user",findableID);
                                    jsonPostObject.put("is_active",false);
                                    jsonPostObject.put("is_checked_out",false);


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    jsonPostObject = null;
                                }
                                if (jsonPostObject != null) {
                                    CartManager cartManager = new CartManager();
                                    // The returned "id" becomes cartID, which the cart action view
                                    // and CheckCartItems also read.
                                    JSONObject cartManager1=cartManager.CreateCart(ShopNearMeSwipeable.this, ApiListStorage.cartAPI, jsonPostObject);
                                    System.out.println("cartManager -----"+cartManager1);
                                    try {
                                        cartID=cartManager1.get("id").toString();
                                        System.out.println("cartIDDddddd -----"+cartID);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // Cart-item body: the item pk, the captured price and shop,
                                    // quantity "1" as a string, and is_active true.
                                    JSONObject jsonPostObject1 = new JSONObject();

                                    try {
                                        jsonPostObject1.put("is_active",true);
                                        jsonPostObject1.put("cart", cartID);
                                        System.out.print(" CartIID--- " + cartID);
                                        jsonPostObject1.put("item",pk);
                                        System.out.print(" itemID--- " + pk);
                                        jsonPostObject1.put("qty", "1");
                                        jsonPostObject1.put("price", price);
                                        System.out.print(" price--- " + price);
                                        jsonPostObject1.put("shop", shopid);
                                        System.out.print(" shopID--- " + getshopid);

                                        System.out.println("Data gona");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        jsonPostObject1 = null;
                                    }
                                    if (jsonPostObject1 != null) {
                                        GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(ApiListStorage.cartItemsAPI,ShopNearMeSwipeable.this);
                                        JSONObject responseObject = json.getJSONResultAfterPostnew(jsonPostObject1);
                                        // A non-null reply means the server created the entry; its
                                        // "item" value and the captured model are passed to
                                        // updateItem for the local row.
                                        if (responseObject != null)
                                        {
                                            System.out.println(responseObject + "Resposeobbbbbbbb---CONGGOOOOOO");
                                            try {
                                                String item=responseObject.getString("item");
                                                db.updateItem(item,itemModel);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            System.out.println("--------haha-----------");
                                            db.getAllItems();
                                            System.out.println("---------jaja----------");
                                            TotalCartItem totalCartItem = new TotalCartItem();
                                            totalCartItem.setValue(true,cartSize);
                                            cartSize = totalCartItem.getValue();
                                            handler1.sendEmptyMessage(1);
                                            // The badge is updated on the UI thread by
                                            // incrementing the global count. Example: 2 becomes 3
                                            // and is written back to GlobalDataStore.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(context, "Item Added to Cart", Toast.LENGTH_SHORT).show();
                                                    hot_number = GlobalDataStore.numberOfItemInCart;
                                                    hot_number = hot_number + 1;
                                                    System.out.println("hot number" + hot_number);
                                                    GlobalDataStore.numberOfItemInCart = hot_number;
                                                    updateHotCount(hot_number);

                                                }

                                            });
                                            System.out.println("=---Cart Size-----" + cartSize);
                                        }
                                        else
                                        {
                                            if (responseObject == null) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        handler1.sendEmptyMessage(1);


                                                    }
                                                });

                                            }
                                            System.out.println(responseObject+"null");
                                        }
                                    }
                                }
                            }
                        }).start();

                    }
                    if(cartCount>0)
                    {
                        // The user already has a cart. Its id is taken from the results array, and
                        // the loop leaves the last entry's id. Example: ids [7, 9] leave cartID
                        // "9".
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println(cartCount+"Greater than 0");
                                try {
                                    JSONArray jsonArray = mainJson.getJSONArray("results");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonValue = jsonArray.getJSONObject(i);
                                        cartID=jsonValue.get("id").toString();
                                        System.out.println("MY CART ID"+cartID);



                                        System.out.println("cartttt IDDD"+cartID);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // parseInt throws if no id was found; that is caught below and
                                // shows the failure toast.
                                if(Integer.parseInt(cartID)>0)
                                {
                                    // Filters by both cart and item, so count 0 means this product
                                    // is not yet on the server cart and must be posted.
                                    String cartItemsAPI= ApiListStorage.cartItemsAPI+"?cart="+cartID+"&item="+pk;
                                    System.out.println(cartItemsAPI+"URLLLL");
                                    try {
                                        JSONObject foundJsonObject = new GetJSONAfterAuthentication(cartItemsAPI, context).getJSONobjnew();
                                        result = foundJsonObject.toString();
                                        mainJson = new JSONObject(result);
                                        int countCart = Integer.parseInt(mainJson.get("count").toString());
                                        if (countCart == 0) {
                                            System.out.println("Count Cart 0--" + countCart);
                                            JSONObject jsonPostObject1 = new JSONObject();

                                            try {
                                                jsonPostObject1.put("is_active",true);
                                                jsonPostObject1.put("cart", cartID);
                                                System.out.print(" CartIID--- " + cartID);
                                                jsonPostObject1.put("item",pk);
                                                System.out.print(" itemID--- " + pk);
                                                jsonPostObject1.put("qty", "1");
                                                jsonPostObject1.put("price", price);
                                                System.out.print(" price--- " + price);
                                                jsonPostObject1.put("shop", shopid);
                                                System.out.print(" shopID--- " + getshopid);

                                                System.out.println("Data gona");

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                jsonPostObject1 = null;
                                            }
                                            if (jsonPostObject1 != null) {
                                                GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(ApiListStorage.cartItemsAPI,ShopNearMeSwipeable.this);
                                                JSONObject responseObject = json.getJSONResultAfterPostnew(jsonPostObject1);
                                                System.out.println("MY REsponse OBJECT"+responseObject);
                                                if (responseObject != null) {
                                                    System.out.println(responseObject + "Resposeobbbbbbbb---CONGGOOOOOO");
                                                    String item=responseObject.getString("item");
                                                    db.updateItem(item,itemModel);
                                                    System.out.println("--------haha-----------");
                                                    db.getAllItems();
                                                    System.out.println("---------jaja----------");
                                                    TotalCartItem totalCartItem = new TotalCartItem();
                                                    totalCartItem.setValue(true,cartSize);
                                                    cartSize = totalCartItem.getValue();
                                                    handler1.sendEmptyMessage(1);
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            hot_number = GlobalDataStore.numberOfItemInCart;
                                                            hot_number = hot_number + 1;
                                                            GlobalDataStore.numberOfItemInCart = hot_number;
                                                            updateHotCount(hot_number);

                                                        }

                                                    });
                                                    System.out.println("=---Cart Size-----" + cartSize);
                                                } else {
                                                    if (responseObject == null) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                handler1.sendEmptyMessage(1);
                                                                Toast.makeText(context, "Product was not added to cart.Contact us for price of the Product", Toast.LENGTH_LONG).show();

                                                            }
                                                        });

                                                    }
                                                    System.out.println(responseObject + "null");
                                                }
                                            }
                                        } else {
                                            System.out.println("Already in Cart --" + countCart);
                                            handler1.sendEmptyMessage(1);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            });

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(context, "Product was not added to cart", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }

                                }
                            }
                        }).start();

                    }
                    if(cartCount<0)
                    {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println(cartCount + " less than 0");

                            }
                        }).start();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Name and image of the last tapped product, set by AddtoCartshopprod(View) and stored in the
     * local cart row.
     */
    String getName="",getImage="";
    /**
     * Shows a cancelable "Adding product to Cart" progress dialog for any message it receives.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            pDialog = new ProgressDialog(ShopNearMeSwipeable.this);
            pDialog.setMessage("Adding product to Cart");
            pDialog.setCancelable(true);
            pDialog.show();
        }
    };
    int cartSize;
    private void succees() {

        SnackbarManager.show(
                Snackbar.with(this) // context
                        .text("Product Added to cart") // text to display
                        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
        );

    }

    private void Already() {

        SnackbarManager.show(
                Snackbar.with(this) // context
                        .text("Product has been already added in the cart") // text to display
                        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
        );

    }

    private void NoSuccess() {

        SnackbarManager.show(
                Snackbar.with(this) // context
                        .text("Product was not added to cart.Contact us for price of the Product") // text to display
                        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
        );
    }
    /**
     * Fetches categoryFilterUrl on its own thread and rebuilds GlobalDataStore.catFilterData from
     * response.docs. The list is cleared only after the request and top-level parsing succeed, so
     * a failed request leaves the previous list in place.
     */
    public class FilterCatThread implements Runnable {
        public void run() {
            try {
                HttpClient Client = new DefaultHttpClient();
                HttpGet httpget;

                httpget = new HttpGet(categoryFilterUrl);
                Log.d("CategoryURL--", categoryFilterUrl);
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                final String SetServerString = Client.execute(httpget,
                        responseHandler);
                Log.d("Filter Category", SetServerString);

                JSONObject mainJsonObject = new JSONObject(SetServerString);
                System.out.println("mainJson---" + mainJsonObject);
                JSONObject responseObject = mainJsonObject.getJSONObject("response");
                System.out.println("response object---" + responseObject);
                JSONArray docsArray = responseObject.getJSONArray("docs");
                System.out.println("docs Array--" + docsArray);


                GlobalDataStore.catFilterData.clear();

                for (int i = 0; i < docsArray.length(); i++) {
                    JSONObject catName = docsArray.getJSONObject(i);
                    String name = catName.getString("category_name").trim();
                    JSONArray catSplitArray = catName.getJSONArray("category_split");
                    System.out.println("Cat-Array" + catSplitArray.getString(0));
                    // Takes the last category_split entry, drops its first two characters and cuts
                    // at the last "|". Example: "2|Home|Kitchen|Cookware" becomes
                    // "Home|Kitchen|Cookware" and then "Home|Kitchen". An empty array makes
                    // getString(-1) throw, ending the loop with a partial list.
                    String catSplit = catSplitArray.getString(catSplitArray.length() - 1).substring(2);
                    int endIndex = catSplit.lastIndexOf("|");
                    if (endIndex != -1) {
                        catSplit = catSplit.substring(0, endIndex);
                    }
                    Boolean isCat = true, isBrand = false;
                    name = GlobalDataStore.toTitleCase(name);
                    String cat_id = catName.getString("category_id").trim();
                    // Each entry is stored unselected, marked as a category (isCat true, isBrand
                    // false), and carries its category_id.
                    GlobalDataStore.catFilterData.add(new FilterBrandModel(name, catSplit, false, isCat, isBrand, cat_id));

                }
                System.out.println("GlobalDataStore.catFilterData---" + GlobalDataStore.catFilterData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs alongside FilterCatThread and rebuilds GlobalDataStore.BRAND_FILTER_DATA from the brand
     * filter query; the two threads write separate lists.
     */
    public class FilterBrandThread implements Runnable {
        public void run() {
            try {
                System.out.println("debug-----BrandFilterUrl----------");
                HttpClient Client = new DefaultHttpClient();
                System.out.println("debug-----BrandFilterUrl- Client---------");
                HttpGet httpget = new HttpGet(brandFilterUrl);
                System.out.println("debug-----BrandFilterUrl---httpget-------");

                Log.d("BrandFilterUrl--", brandFilterUrl);
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                final String SetServerString = Client.execute(httpget,
                        responseHandler);
                Log.d("Filter Category", SetServerString);

                JSONObject mainJsonObject = new JSONObject(SetServerString);
                System.out.println("mainJson---" + mainJsonObject);
                JSONObject responseObject = mainJsonObject.getJSONObject("response");
                System.out.println("response object---" + responseObject);
                JSONArray docsArray = responseObject.getJSONArray("docs");
                System.out.println("docs Array--" + docsArray);

                GlobalDataStore.BRAND_FILTER_DATA.clear();

                for (int i = 0; i < docsArray.length(); i++) {
                    JSONObject brandName = docsArray.getJSONObject(i);
                    // isNull is true for a missing key as well as a JSON null, so documents
                    // without brand_split are skipped.
                    if (!brandName.isNull("brand_split")) {
                        String name = brandName.getString("brand_split").trim();
                        System.out.println("name--" + name);
                        StringTokenizer tokens = new StringTokenizer(name, "|");
                        // the first token is skipped, the brand name is the second one
                        tokens.nextToken();
                        // Example: "3|Acme|x" gives "Acme". A value with no "|" makes this
                        // nextToken throw, which ends the loop with the entries added so far.
                        String second = tokens.nextToken();
                        System.out.println("second--" + second);
                        name = second;
                        System.out.println("name--" + name);
                        JSONArray catSplitArray = brandName.getJSONArray("category_split");
                        System.out.println("Cat-Array" + catSplitArray.getString(0));
                        String catSplit = catSplitArray.getString(catSplitArray.length() - 1).substring(2);
                        int endIndex = catSplit.lastIndexOf("|");
                        if (endIndex != -1) {
                            catSplit = catSplit.substring(0, endIndex);
                        }
                        Boolean isCat = false, isBrand = true;
                        name = GlobalDataStore.toTitleCase(name);
                        // Brand entries carry an empty category id and are marked isBrand true,
                        // isCat false.
                        String cat_id = "";
                        GlobalDataStore.BRAND_FILTER_DATA.add(new FilterBrandModel(name, catSplit, false, isCat, isBrand, cat_id));

                    }
                }
                System.out.println("GlobalDataStore.brandFilter---" + GlobalDataStore.BRAND_FILTER_DATA);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
