/*
 * Builds a home screen with five horizontal lists (nearby shops, nearby malls, collections,
 * categories and brands), an action-bar menu and a snackbar showing the cart count. onCreate reads
 * the saved user and the current location, then starts a chain of steps. A worker fetches nearby
 * shops, and its UI-thread handler fills the shop list and starts the mall fetch. The mall handler
 * fills the malls, then sets up the fixed collections, categories and brands in that order.
 * Results travel from worker threads to handlers through shared fields. Item clicks read a model
 * from the view tag, add the stored coordinates to search queries, and open detail screens.
 */
package in.findable.india.android.ui;

import ActionBarFunctions.AboutUsDialog;
import ActionBarFunctions.ActionBarMethods;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyveria.CyveriaUI;
import com.cyveria.android.AVEnums;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

import in.findable.india.R;
import in.findable.india.android.adapters.NearMeAdapter;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.ActionClickListener;
import in.findable.india.android.thirdpartyclasses.HorizontalListView;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.utils.NearMeModel;
import in.findable.india.cart.MyCartHelper;
import in.findable.india.cart.NewCartDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Worker runnables, handlers and UI callbacks all share this activity's instance fields. Workers
 * write result fields, then post an empty message, and the handlers read those fields on the UI
 * thread.
 */
public class LatestLandingPage extends Activity{

    /**
     * Each section has its own list view. A list gets its adapter only when its stage of the
     * loading chain is reached, so the later lists stay empty until the shop fetch has been
     * handled.
     */
    private HorizontalListView mHlvforstore;
    private HorizontalListView mHlvformalls;
    private HorizontalListView mHlvforcategory;
    private HorizontalListView mHlvforcollections;
    private HorizontalListView mHlvforbrands;
    ActionBarMethods actionBarMethods;
    /**
     * These are copied from the "userdetails" preferences in onCreate. Everywhere in this class an
     * empty findableID means a guest. An empty userName changes the login title and blocks the
     * logout dialog.
     */
    String facebookID = "", userName = "", token_rcvd ="";
    SharedPreferences userDetails;
    TextView tv;
    static final int CITY_SELECT_REQUEST = 123;
    /**
     * editCity uses this request code, and it is the only code onActivityResult acts on.
     */
    private static final int GET_CITY = 10;
    SearchView mSearchView;
    TextView cityName;
    AboutUsDialog aboutUsDialog;
    String findableID = "";
    JSONObject foundJsonObject, mainJson, jsonObject;
    /**
     * Nothing in this class changes it, so the popup check in onCreate depends only on the login
     * state and GlobalDataStore.appviral.
     */
    boolean isLaunchBar = false;
    /**
     * CheckCartItems writes this on a worker thread, and SendToCartDetail reads it on the UI
     * thread after the message arrives.
     */
    int cartItemCount;
    /**
     * Used both as the cart query parameter in CheckCartItems and as the "cartid" extra for
     * CartDetail. It starts empty.
     */
    String cartID = "";
    View action_cart;
    String fromPage="";
    ProgressDialog pDialog;
    private ActionBar actionBar;
    int responseCode;

    //======================================New Items=========================================
    //////////////////////////////Shops//////////////////////////////////////////////////////
    ArrayList<ShopsLandingPageModel> modelforshops = new ArrayList<>();
    String shopdata_url = "";
    /**
     * After handler1 finishes its loop, this and shop_name_near hold the last document read.
     * MyRunnable also prints them.
     */
    String shop_id_near = "";
    String shop_name_near = "";
    String shop_image_near="http://media.localstore.example/media/category/img/shop2.jpg";
    CustomArrayAdapterforHorizontal adapterforshops;
    ///////////////////////////////Malls/////////////////////////////////////////////////////
    JSONArray FilterFieldsforshops,FilterFieldsformalls;
    ArrayList<MallsLandingPageModel> modelformalls = new ArrayList<>();
    String malldata_url = "";
    String mall_id_near = "";
    String mall_name_near = "";
    String mall_image_near = "http://media.localstore.example/media/category/img/mall.jpg";
    NearbyMallsLandingPageAdaper adaperformalls;
    //////////////////////////////////////////////////////////
    SharedPreferences UserLocation;
    /**
     * A field initializer runs while the activity is being constructed, so this is the activity
     * itself. Anonymous listeners and dialogs use it as their Context.
     */
    Context context = this;
    String key = GlobalDataStore.keyforposttocart;
    /**
     * Only setCurrentCity assigns these three fields, and it copies them into mylat and mylng.
     */
    String selectedLat;
    String selectedLng = "";
    String city = "";
    ////////////////////////////Categories//////////////////////////////////////////////////////
    int hostIndex;
    /**
     * These become the pt parameter of every location query. setCity sets them in onCreate, and
     * setCurrentCity replaces them after a city is picked. If they are empty, the built URLs carry
     * "pt=,".
     */
    String mylat = "", mylng = "";
    GlobalDataStore globaldatastore;
    String shop_id = "";
    String shop_name = "";
    String url = "";
    String shopUrl = "";
    NearMeAdapter adaptercategories;
    /**
     * Holds the four fixed category entries added by generateDataforcategories, and backs
     * adaptercategories.
     */
    ArrayList<NearMeModel> models = new ArrayList<NearMeModel>();
    ArrayList<String> shop_list = new ArrayList<String>(4);
    ArrayList<String> shop_idlist = new ArrayList<String>(4);
    ArrayList<String> market_list = new ArrayList<String>();
    ArrayList<String> market_idlist = new ArrayList<String>();
    /**
     * Queries come in pairs. The first of each pair groups by django_id and the second by shop_id.
     * goToShop adds pt and a geofilt filter to both before passing them on.
     */
    String furl = "http://search.localstore.example:8983/solr/localstore/select?q=category_id%3A+1366&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100&rows=10&group=true&group.field=django_id&group.main=true";
    String shop_foods = "http://search.localstore.example:8983/solr/localstore/select?q=category_id%3A+1366&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=%20*,shop_id,shop_name,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true&group=true&group.field=shop_id&group.main=true";
    String burl = "http://search.localstore.example:8983/solr/localstore/select?q=category_id%3A+1145&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100&rows=10&group=true&group.field=django_id&group.main=true";
    String shop_beauty = "http://search.localstore.example:8983/solr/localstore/select?q=category_id%3A+1145&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=%20*,shop_id,shop_name,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true";
    String lotionUrl = "http://search.localstore.example:8983/solr/localstore/select?wt=json&indent=true&qf=category_split&q=%22personal-care/bath-body/lotions-moisturizers/%22&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100&rows=10&group=true&group.field=django_id&group.main=true";
    String shop_lotion = "http://search.localstore.example:8983/solr/localstore/select?wt=json&indent=true&qf=category_split&q=%22personal-care/bath-body/lotions-moisturizers/%22&sfield=lat_lng&sort=geodist()%20asc&fl=%20*,shop_id,shop_name,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true&group=true&group.field=shop_id&group.main=true";
    String shop_cleanser = "http://search.localstore.example:8983/solr/localstore/select?wt=json&indent=true&qf=category_split&q=%22personal-care/bath-body/shower-gel-cleansers/%22&sfield=lat_lng&sort=geodist()%20asc&fl=%20*,shop_id,shop_name,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true&group=true&group.field=shop_id&group.main=true";
    String cleanserUrl = "http://search.localstore.example:8983/solr/localstore/select?wt=json&indent=true&qf=category_split&q=%22personal-care/bath-body/shower-gel-cleansers/%22&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100&rows=10&group=true&group.field=django_id&group.main=true";
    String makeupUrl = "http://search.localstore.example:8983/solr/localstore/select?q=category_id%3A+1716&wt=json&indent=true&&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100&rows=10&group=true&group.field=django_id&group.main=true";
    String shop_makeup = "http://search.localstore.example:8983/solr/localstore/select?q=category_id%3A+1716&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=%20*,shop_id,shop_name,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true&group=true&group.field=shop_id&group.main=true";
    String surl = "http://search.localstore.example:8983/solr/localstore/select?wt=json&indent=true&qf=category_split&q=%22accessories/womens-shoes/%22&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100&rows=10&group=true&group.field=django_id&group.main=true";
    String shop_Shoes = "http://search.localstore.example:8983/solr/localstore/select?wt=json&indent=true&qf=category_split&q=%22accessories/womens-shoes/%22&sfield=lat_lng&sort=geodist()%20asc&fl=%20*,shop_id,shop_name,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true&group=true&group.field=shop_id&group.main=true";
    String gurl = "http://search.localstore.example:8983/solr/localstore/select?q=category_id%3A+1190&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100&rows=10&group=true&group.field=django_id&group.main=true";
    String shop_gifts = "http://search.localstore.example:8983/solr/localstore/select?q=category_id%3A+1190&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=%20*,shop_id,shop_name,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true";
    String url1 = "http://search.localstore.example:8983/solr/localstore/select?wt=json&indent=true&qf=category_split&q=%22electronics-appliances/mobile-phones/smartphones/%22&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100&rows=10&group=true&group.field=django_id&group.main=true";
    String shop_mobile = "http://search.localstore.example:8983/solr/localstore/select?q=%22django_ct%3Ashop.shop+AND+name%3A%22mobile%22%22&wt=json&indent=true&facet=true&facet.query=%22electronics%22&facet.field=category_name&spatial=true&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true";
    ///////////////////////////Collections///////////////////////////////////////////////////////
    ArrayList<HomeCategoryModel> modelforcoll = new ArrayList<>();
    NewHomeCategoryAdapter adapterforcollections;
    String curl = "http://www.localstore.example/localstore_collections/api/list/";
    String image = "";
    String imageUrl = "http://media.localstore.example/media/";
    String id = "";
    String name = "";
    String collectionName = "";
    String collectionId = "";
    String collectionDetailUrl = "";
    /////////////////////////Brands//////////////////////////////////////////
    ArrayList<BrandsLandingPageModel> modelforbarnds = new ArrayList<>();
    AdapterBrandsLatestLanding adapterforbrands;
    /**
     * Brand queries also come in pairs: the ...prod string groups by django_id and the ...shop
     * string by shop_id, both with d=250. goToBrands adds the coordinates and a geofilt filter
     * before starting the search screen.
     */
    String prodpuma = "http://search.localstore.example:8983/solr/localstore/select?q=brand_name:puma&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=250&rows=10&wt=json&json.nl=flat&indent=true&d=250&rows=10&group=true&group.main=true&group.field=django_id";
    String shoppuma = "http://search.localstore.example:8983/solr/localstore/select?q=brand_name:puma&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=250&rows=10&wt=json&json.nl=flat&indent=true&d=250&rows=10&group=true&group.main=true&group.field=shop_id";
    String kiehlprod = "http://search.localstore.example:8983/solr/localstore/select?q=brand_name:kiehl%27s&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=250&rows=10&wt=json&json.nl=flat&indent=true&d=250&rows=10&group=true&group.main=true&group.field=django_id";
    String kiehlshop = "http://search.localstore.example:8983/solr/localstore/select?q=brand_name:kiehl%27s&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=250&rows=10&wt=json&json.nl=flat&indent=true&d=250&rows=10&group=true&group.main=true&group.field=shop_id";
    String kamaprod = "http://search.localstore.example:8983/solr/localstore/select?q=brand_name:kama%20AND%20ayurveda&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=250&rows=10&wt=json&json.nl=flat&indent=true&d=250&rows=10&group=true&group.main=true&group.field=django_id";
    String kamashop = "http://search.localstore.example:8983/solr/localstore/select?q=brand_name:kama%20AND%20ayurveda&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=250&rows=10&wt=json&json.nl=flat&indent=true&d=250&rows=10&group=true&group.main=true&group.field=shop_id";
    String thebodyprod = "http://search.localstore.example:8983/solr/localstore/select?q=brand_name:+(the+AND+body+AND+shop)&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=250&rows=10&wt=json&json.nl=flat&indent=true&d=250&rows=10&group=true&group.main=true&group.field=django_id";
    String thebodyshop = "http://search.localstore.example:8983/solr/localstore/select?q=brand_name:+(the+AND+body+AND+shop)&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=250&rows=10&wt=json&json.nl=flat&indent=true&d=250&rows=10&group=true&group.main=true&group.field=shop_id";
    ///////////////////////////////////////////////////////////////////////////////////////

    /**
     * Handler that resets the cart item count to zero.
     */
    private Handler messageHandlertoast = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // updateHotCount ignores zero, so this only clears the stored count and does not hide
            // a snackbar already shown.
            hot_number = 0;
            updateHotCount(hot_number);
        }
    };
     //======================================== New Items ===================================

     Handler handler1 = new Handler() {

         @Override
         public void handleMessage(Message msg) {
             System.out.println("resultFuck>>>>>. "+FilterFieldsforshops);
             // The handler was created on the UI thread, so this runs there even though the worker
             // sent the message. When the array is null, nothing is added and the chain stops
             // here.
             if(FilterFieldsforshops!=null){
                 try {
                 for(int i = 0; i<FilterFieldsforshops.length();i++){
                     // Each document must have shop_id and shop_name. A missing key throws
                     // JSONException, which is caught below, and the message that starts the mall
                     // stage is then never sent.
                     JSONObject obj = FilterFieldsforshops.getJSONObject(i);
                     System.out.println("idddd----" + obj.get("shop_id"));
                     System.out.println("name----" + obj.get("shop_name"));
                     shop_id_near=obj.get("shop_id").toString();
                     shop_name_near=obj.get("shop_name").toString();
                     // Every shop gets the same fixed image URL; shop_image_near is not used here.
                     modelforshops.add(new ShopsLandingPageModel("http://media.localstore.example/media/category/img/shop1.png", shop_name_near, shop_id_near));
                 }
                     // The mall stage starts only after the whole array has been added.
                     // handlerformall creates the mall adapter and then starts the mall fetch.
                     handlerformall.sendEmptyMessage(1);
             }catch (Exception e){
                 e.printStackTrace();
             }
             }
         }
     };

     Handler handlerformall = new Handler() {
         @Override
         public void handleMessage(Message msg) {
             // Running on the UI thread, this creates and attaches the mall adapter before the
             // fetch that fills it begins.
             setupSimpleListmalls();
         }
     };

    Handler handler11 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            System.out.println("resultFuck>>>>>. "+FilterFieldsformalls);
            // Same pattern as handler1, but for markets. When the array is null, nothing happens
            // and the collection, category and brand lists are never set up.
            if(FilterFieldsformalls!=null){
                try {
                    for(int i = 0; i<FilterFieldsformalls.length();i++){
                        // Each document must have market_id and market_name. A missing key skips
                        // the notify and the next stage through the catch below.
                        JSONObject obj = FilterFieldsformalls.getJSONObject(i);
                        System.out.println("idddd----" + obj.get("market_id"));
                        System.out.println("name----" + obj.get("market_name"));
                        mall_id_near=obj.get("market_id").toString();
                        mall_name_near=obj.get("market_name").toString();
                        modelformalls.add(new MallsLandingPageModel("http://media.localstore.example/media/category/img/mall.jpg", mall_name_near, mall_id_near));
                    }
                    // adaperformalls is non-null here because setupSimpleListmalls assigns it
                    // before starting the fetch. The notify makes the list redraw with the new
                    // rows.
                    adaperformalls.notifyDataSetChanged();
                    // Setting up collections also sets up categories, which sets up brands. So all
                    // three fixed lists depend on this line being reached.
                    handlerforcoll.sendEmptyMessage(1);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    Handler handlerforcoll = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setupSimpleListCollection();
        }
    };

    /**
     * Declarations for Cart
     */
    private static final int MYTHREADS = 1;
    /**
     * Static, so every instance shares it. onStart sets it and onStop clears it, and isActive
     * reports it.
     */
    static boolean active = false;
    MyCartHelper db;
    /**
     * Found inside the cart action view in onCreateOptionsMenu, so it stays null until the menu
     * has been created.
     */
    TextView ui_hot;
    File tempFile;
    File file;

    /**
     * Handler that resets the cart item count to zero.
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
     * Handler that starts the cart count check on a background thread.
     */
    private Handler messageHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // CheckCartItems does its network call off the UI thread and reports back through
            // messageHandler or SendToCartDetail.
            CheckCartItems checkCartItems = new CheckCartItems();
            Thread thread = new Thread(checkCartItems);
            thread.start();
        }
    };

    /**
     * Flurry Key
     */
    private final static String FLURY_KEy = "YOUR_FLURRY_API_KEY";

    /**
     * Default count Of Hot count
     */
    int defaultHotCount = 0;

    /**
     *
     * Shows a snackbar with the number of items in the cart.
     *
     * @param new_hot_number
     */
    public void updateHotCount(final int new_hot_number) {
        // A count of zero returns without touching the snackbar. Each nonzero call builds and
        // shows a new one.
        if( new_hot_number != 0){
        Snackbar snackbar = Snackbar.with(this)
                .text("Items in your cart "+ new_hot_number)
                .duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE)  // make it stay until action pressed
                .actionLabel("Go To Cart ->") // action button label
                .color(Color.parseColor("#ee662b"))
                .swipeToDismiss(false)
                .textColor(R.color.black)
                .actionListener(new ActionClickListener() {
                    @Override
                    public void onActionClicked(Snackbar snackbar) {
                        // The snackbar action opens NewCartDetailActivity. The cart action view in
                        // the menu opens CartDetail instead.
                        Intent intent = new Intent(context, NewCartDetailActivity.class);
                        startActivity(intent);
                    }
                }); // action button's ActionClickListener
        SnackbarManager.show(snackbar, this);
    }
    }

    /**
     * The logout path checks this for null and for a live connection before using it.
     */
    GoogleApiClient mglogin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.latest_landing_page);

        // All four values default to empty, so a first launch with no saved user behaves as a
        // guest.
        userDetails = context.getSharedPreferences("userdetails",
                Context.MODE_PRIVATE);
        if (userDetails != null) {
            findableID = userDetails.getString("userId", "");
            facebookID = userDetails.getString("facebookId", "");
            userName = userDetails.getString("username", "");
            token_rcvd = userDetails.getString("token", "");
        }

        actionBar = getActionBar();

        // Define Horizontal Lists.
        mHlvforstore = (HorizontalListView) findViewById(R.id.hlvforstores);
        mHlvformalls = (HorizontalListView) findViewById(R.id.hlvformalls);
        mHlvforcategory = (HorizontalListView) findViewById(R.id.hlvforcategories);
        mHlvforcollections = (HorizontalListView) findViewById(R.id.hlvforcollections);
        mHlvforbrands = (HorizontalListView) findViewById(R.id.hlvforbrands);

        // Define TextView location
        cityName = (TextView) findViewById(R.id.cityName);

        // setCurrent City.
       setCity();

        // Starts the loading chain. This call only returns once the shop worker has finished,
        // because generateDataforshops waits on its executor.
        setupSimpleListshop();


        // The popup is shown only to a logged-in user while GlobalDataStore.appviral is false.
        // Setting the flag makes later creations skip it for as long as it stays true.
        if (!findableID.equals("") && GlobalDataStore.appviral == false && isLaunchBar == false) {
            FlurryAgent.logEvent("Launch Pop up for app virality on Latest Landing Page");
            CyveriaUI.showLaunchPopup(this, AVEnums.GH.Word_of_Mouth);
            GlobalDataStore.appviral = true;
        }

        // called apprater dialog.
        apprater();

        // set cart value
            if (!findableID.equals("")) {
                // Both branches do the same thing: hot_number becomes the size of the list
                // returned by getAllItems, which is called three times here. A nonzero size shows
                // the snackbar.
                db = new MyCartHelper(context);
                db.getAllItems();
                System.out.println("the db is " + db.getAllItems().size());
                hot_number = db.getAllItems().size();
                System.out.println("hot_number is" + hot_number);
                updateHotCount(hot_number);
            } else {
                db = new MyCartHelper(context);
                db.getAllItems();
                System.out.println("the db is " + db.getAllItems().size());
                hot_number = db.getAllItems().size();
                System.out.println("hot_number is" + hot_number);
                updateHotCount(hot_number);
            }
    }

    /**
    *
    * Create options menu for action bar.
    *
    * @param menu
    * @return boolean value;
    */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        // A logged-in user's login item shows the saved name, or "Login" if no name was saved.
        // Guests keep the title from the menu resource.
        if(!findableID.equals("")){
            MenuItem item = menu.findItem(R.id.action_login);
            if(!userName.equals("")) {
                item.setTitle(userName);
            }
            else{
                item.setTitle("Login");
            }
        }
        // This runs after the block above when a username is set, so its title is the one shown.
        if(!findableID.equals("") && !userName.equals("")){
            MenuItem item = menu.findItem(R.id.action_login);
            item.setTitle(userName);
        }


        // The cart item uses a custom action view. Its clicks go to the listener attached below,
        // and ui_hot is looked up inside that view.
        action_cart = menu.findItem(R.id.action_cart).getActionView();
        ui_hot = (TextView) action_cart.findViewById(R.id.actionbar_notifcation_textview);
        // Every time the menu is created, the count snackbar is shown again if the count is
        // nonzero.
        updateHotCount(hot_number);

        // The constructor attaches this object as both click and long-click listener, so creating
        // it is enough. A long click shows "CART" as a toast near the button.
        new MyMenuItemStuffListener(action_cart, "CART") {
            @Override
            public void onClick(View view) {

                // A guest gets a toast and the login screen through LoginMessage. A logged-in user
                // opens CartDetail with the current cartID.
                if (findableID.equals("")) {
                    LoginMessage.sendEmptyMessage(0);
                } else {
                    Intent intent = new Intent(LatestLandingPage.this, CartDetail.class);
                    intent.putExtra("cartid", cartID);
                    startActivity(intent);
                }

            }
        };

        return true;
    }

    /**
    *
    * Will handle the action of action bar.
    *
    * @param item
    * @return boolean value.
    */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every handled case returns true, and only the default branch asks the superclass.
        boolean onOptionsItemSelected=true;
        aboutUsDialog= new AboutUsDialog();
        switch (item.getItemId()) {
            case R.id.search:
                FlurryAgent.logEvent("Search Clicked On Latest Landing Page on Action Bar");
                final Intent intent1 = new Intent(this,productSearch.class);
                intent1.putExtra("fromPage", "Home_Search");
                startActivity(intent1);
                break;
            case R.id.action_login:
                FlurryAgent.logEvent("Login Clicked On Latest Landing Page through Action Bar");
                // Login opens only when both the name and the id are empty. This activity then
                // finishes, so returning from login does not land on this instance.
                if (userName.equals("") && findableID.equals("")) {
                    Intent intent = new Intent(context, LoginPageActivity.class);
                    intent.putExtra("From_Page", "");
                    startActivity(intent);
                    finish();
                } else {
                    // Any user with either a name or an id counts as logged in here.
                    SnackbarManager.show(Snackbar.with(LatestLandingPage.this)  // context
                            .text("You are already logged in !!")  // text to display
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));  // make it shorter
                }
                break;
            case R.id.action_cart_icon:
                FlurryAgent.logEvent("Cart Clicked On Latest Landing Page through Action Bar");
                Intent intent = new Intent(context, NewCartDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.action_speedDial:
                FlurryAgent.logEvent("Speed Dial Clicked On Latest Landing Page through Action Bar");
                Intent i = new Intent(this, SpeedDialActivity.class);
                startActivity(i);
                break;
            case R.id.action_orderhistory:
                FlurryAgent.logEvent("Order History Clicked On Latest Landing Page through Action Bar");
                // Order history needs a login. Guests get the dialog that can send them to the
                // login screen.
                if (findableID.equals("")) {
                    showLoginAlertDialog();
                } else {
                    try {
                        Intent intentOrder = new Intent(this, Dummy.class);
                        startActivity(intentOrder);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.action_points:
                FlurryAgent.logEvent("Points Clicked On Latest Landing Page through Action Bar");
                // Points need a login. Guests get no feedback for this item.
                if (!findableID.equals("")) {
                    try{
                        CyveriaUI.showGrowthHack(this, AVEnums.GH.Word_of_Mouth);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.action_wishList:
                FlurryAgent.logEvent("Wishlist Clicked On Latest Landing Page through Action Bar");
                if(findableID.equals("")){
                    showLoginAlertDialog();
                }else{
                    Intent intentWishlist = new Intent(this, WishlistActivity.class);
                    intentWishlist.putExtra("From_Page", "Wishlist");
                    intentWishlist.putExtra("search_string", "Wishlist");
                    startActivity(intentWishlist);
                }
                break;
            case R.id.action_rateApp:
                FlurryAgent.logEvent("Rate App Clicked On Latest Landing Page through Action Bar");
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW,uri);
                // Checks that some installed activity handles the market URI before starting it.
                // When none does, the click does nothing instead of throwing
                // ActivityNotFoundException.
                if (getPackageManager().queryIntentActivities(rateAppIntent, 0).size()>0)
                {
                    startActivity(rateAppIntent);
                }
                break;
            case R.id.action_shareApp:
                FlurryAgent.logEvent("Share App Clicked On Latest Landing Page through Action Bar");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the download message and the app link string resources joined
                // by a newline.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.downloadMessage)+"\n"+getResources().getString(R.string.appLink));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case R.id.action_feedBack:
                FlurryAgent.logEvent("Feedback Clicked On Latest Landing Page through Action Bar");
                // Feedback only logs the event and opens nothing.
                break;
            case R.id.action_aboutUs:
                FlurryAgent.logEvent("About Us Clicked On Latest Landing Page through Action Bar");

                aboutUsDialog.showAboutUsDialog(this);
                break;
            case R.id.action_logout:
                FlurryAgent.logEvent("Logout Clicked On Latest Landing Page through Action Bar");
                // The logout dialog needs a saved name. A user with an id but no name falls into
                // the else branch and sees the not-logged-in message.
                if(!userName.equals("")){
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            context);
                    // set title
                    alertDialogBuilder.setTitle("LocalStore");

                    // set dialog message
                    alertDialogBuilder
                            .setMessage(
                                    userName + " are you sure you want to Logout?")
                            .setCancelable(true)
                            .setPositiveButton(
                                    "Yes",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            FlurryAgent.logEvent("Yes Clicked On alert dialog on Latest Landing Page through Action Bar");
                                            // The progress dialog is created and shown on the UI
                                            // thread inside the click, before the worker thread
                                            // starts.
                                            pDialog = new ProgressDialog(
                                                    LatestLandingPage.this);
                                            pDialog.setMessage(userName
                                                    + " you are being logged out");
                                            pDialog.setCancelable(true);
                                            pDialog.show();
                                            // Clearing preferences, signing out and the pause all
                                            // run off the UI thread, so the progress dialog can
                                            // stay visible.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        SharedPreferences userDetails = context
                                                                .getSharedPreferences(
                                                                        "userdetails",
                                                                        Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor edit = userDetails
                                                                .edit();
                                                        // clear() removes every key in the file, then the
                                                        // listed keys are written back as empty strings.
                                                        // Reads with an empty default return "" either way.
                                                        edit.clear();
                                                        edit.putString("username",
                                                                "");
                                                        edit.putString("facebookId",
                                                                "");
                                                        edit.putString(
                                                                "findableId",
                                                                "");
                                                        edit.putString("userId",
                                                                "");
                                                        edit.putString("token", "");
                                                        edit.putString("email",
                                                                "");
                                                        // commit writes to disk synchronously before
                                                        // returning, which is acceptable on this background
                                                        // thread.
                                                        edit.commit();
                                                        // Resets the shared static copies and this
                                                        // activity's own fields, so the rest of this screen
                                                        // treats the user as a guest.
                                                        GlobalDataStore.numberOfItemInCart =0;
                                                        GlobalDataStore.findableID="";
                                                        GlobalDataStore.token_rcvd="";
                                                        GlobalDataStore.username="";

                                                        findableID="";
                                                        token_rcvd="";
                                                        userName="";

                                                        // Runs only when a Google client exists and is
                                                        // connected: it clears the default account, then
                                                        // disconnects and reconnects the client.
                                                        if (mglogin != null && mglogin.isConnected()) {
                                                            Plus.AccountApi.clearDefaultAccount(mglogin);
                                                            mglogin.disconnect();
                                                            mglogin.connect();
                                                        }

                                                        // Closes any active Facebook session and clears its
                                                        // cached token, so the next login starts fresh.
                                                        Session session = Session.getActiveSession();
                                                        if (session != null) {
                                                            session.closeAndClearTokenInformation();
                                                        }
                                                        // Keeps the progress dialog on screen for three
                                                        // seconds after the work is done.
                                                        Thread.sleep(3000);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Sits after the try/catch, so the dialog is
                                                    // dismissed even when a step above throws.
                                                    pDialog.dismiss();
                                                }
                                            }).start();
                                        }
                                    })
                            .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            FlurryAgent.logEvent("No Clicked On dialog on Latest Landing Page through Action Bar");
                                            // Cancelling closes the dialog and leaves the login
                                            // state as it was.
                                            dialog.cancel();
                                        }
                                    });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // The window only exists after create(), which is why gravity is set between
                    // create and show.
                    Window win = alertDialog.getWindow();
                    win.setGravity(Gravity.CENTER_VERTICAL);
                    win.setGravity(Gravity.CENTER_VERTICAL);

                    // show it
                    alertDialog.show();
                }else{

                    SnackbarManager.show(Snackbar.with(LatestLandingPage.this)  // context
                            .text("You are not logged in !!")  // text to display
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));  // make it shorter
                }

                break;
            default:
                onOptionsItemSelected=super.onOptionsItemSelected(item);
                break;
        }
        return onOptionsItemSelected;
    }

    /**
    *
    * Show Dialog for Login.
    *
    */
    public void showLoginAlertDialog(){
        FlurryAgent.logEvent("Clicked On show alert login on Latest Landing Page through Show login alert");
        // Used for menu items that need a login. It offers to open the login screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You need to login. Do you wish to login ??");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                FlurryAgent.logEvent("Yes Clicked On login alert Latest Landing Page");
                dialog.dismiss();
                // Yes opens the login screen and finishes this activity. No only closes the
                // dialog.
                Intent i = new Intent(context, LoginPageActivity.class);
                startActivity(i);
                finish();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                FlurryAgent.logEvent("No Clicked On login alert Latest Landing Page");
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
    *
    * Edit City.from #TextView cityName
    *
    * @param v
    */
    public void editCity (View v){
        FlurryAgent.logEvent("Pencil for location Clicked On Latest Landing Page");
        // The picked city is not read from the result intent. onActivityResult reloads it from
        // GlobalDataStore.
        Intent intent = new Intent(this, SearchCityActivity.class);
        startActivityForResult(intent, GET_CITY);
    }

    /**
    *
    * Set resultant city in #TextView cityName
    *
    * @param requestCode
    * @param resultCode
    * @param data
    */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For GET_CITY, setCurrentCity runs whatever the resultCode, including a cancelled picker.
        // Request code 111 from searchwithin matches no case.
        try{
            super.onActivityResult(requestCode, resultCode, data);
            // Only GET_CITY triggers work. Any other request code falls through and nothing
            // happens.
            switch (requestCode) {
                case GET_CITY:
                    setCurrentCity();
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

   
    /**
     * Set SearchCity
     */
    public void setCurrentCity(){
        try{
            //This method should set both location name and retrieve the geopoints
            city = GlobalDataStore.GET_CITY;
            selectedLat = GlobalDataStore.GET_LAT;
            selectedLng = GlobalDataStore.GET_LNG;
            System.out.println("ccccccccccciiiiiiiiiity"+city+selectedLat+selectedLng+"llllllllllll");
            // Only the label and the coordinates change. Lists already loaded keep their earlier
            // results, and later clicks and "view all" screens use the new mylat and mylng.
            cityName.setText(city);
            mylat = selectedLat;
            mylng = selectedLng;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * @param view
     *
     * Contact whatsapp number
     */
    public void Whatsappus(View view) {
        FlurryAgent.logEvent("whats app us Clicked On Latest Landing Page");
        try {
            String number = "+910000000000";
            // The smsto URI carries the number, and setPackage limits the intent to one messaging
            // app's package. The chooser gets an empty title.
            Uri uri = Uri.parse("smsto:" + number);
            Intent i = new Intent(Intent.ACTION_SENDTO, uri);
            i.setPackage("com.whatsapp");
            startActivity(Intent.createChooser(i, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
    *
    * Start new activity to view all near by shops.
    *
    * @param v
    */
    public void AllShops(View v){
        FlurryAgent.logEvent("View All Shops Clicked On Latest Landing Page");
        try{
            Intent intent=new Intent(this,AllShopsNear.class);
            // Both extras are passed as strings, so the receiver has to read them as strings.
            intent.putExtra("index", "0");
            intent.putExtra("getPage", "normal");
            startActivity(intent);

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * @param  view
     * Call the support number.
     */

    public void call(View view){
        FlurryAgent.logEvent("Call Button Clicked On Latest Landing Page");
        try{
            actionBarMethods = new ActionBarMethods();
            // Gets the support number from ActionBarMethods and builds a tel: URI from it.
            String contactNumber = actionBarMethods.CallToFindable();
            System.out.println(contactNumber);
            // ACTION_CALL dials directly and needs the CALL_PHONE permission. A SecurityException
            // thrown when it is missing is caught below and printed.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + contactNumber));
            System.out.println(contactNumber);
            startActivity(callIntent);

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * @param v
     *
     * Search anything across the app.
     */
    public void searchwithin(View v){
        FlurryAgent.logEvent("Search clicked from order now On Latest Landing Page");
        try{
            final Intent intent = new Intent(this,productSearch.class);
            intent.putExtra("fromPage","OrderNow");
            // Request code 111 has no case in onActivityResult, so nothing happens when the search
            // screen returns.
            startActivityForResult(intent, 111);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //================================New Items=======================================

    /**
    *
    * Go to near by shop.
    *
    * @param v
    */
    public void Gotoshop(View v){
        // The clicked view's tag must hold a NearMeModel. Any other type throws
        // ClassCastException, which is not caught here.
        NearMeModel item = (NearMeModel) v.getTag();
        String shop_send=item.getShopiD();
        Intent intent = new Intent(this, Shop_Activity.class);
        // The shop id goes in as a String extra. ProceedToShop sends the same key as an int.
        intent.putExtra("shop_id", shop_send);
        startActivity(intent);
        FlurryAgent.logEvent("particular shop clicked On Latest Landing Page with shop name :" + item.getShopName());
    }

    /**
    *
    * Go to products and shops of the selected category near my location.
    *
    * @param v
    */
    public void goToShop(View v){
        NearMeModel item = (NearMeModel) v.getTag();
        // url and shopUrl are fields, overwritten on each click and rebuilt from the stored query
        // of the clicked item.
        url = item.getUrl();
        System.out.println("URL is--" + url);
        // Example: with mylat "12.97" and mylng "77.59", url becomes the stored query plus
        // "&pt=12.97,77.59" followed by the encoded geofilt filter with d=250. shopUrl gets the
        // same two parts in the opposite order.
        url = url + "&pt=" + mylat + "," + mylng;
        url = url + "&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D";
        System.out.println("URL is--" + url);
        shopUrl = item.getShopUrl();
        shopUrl = shopUrl + "&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D";
        shopUrl = shopUrl + "&pt=" + mylat + "," + mylng;
        System.out.println("shopUrl is--" + shopUrl);
        String Catid = item.getCatId();
        System.out.println("cateory id before sending" + Catid);
        Intent intent = new Intent(this, ShopNearMeSwipeable.class);
        fromPage = "home";
        intent.putExtra("From_Page", fromPage);
        intent.putExtra("url", url);
        intent.putExtra("shopUrl", shopUrl);
        intent.putExtra("myLat", mylat);
        intent.putExtra("myLng", mylng);
        // An empty from_fun marks a category search; goToBrands sends "brand" instead.
        intent.putExtra("from_fun", "");
        // The category id and name travel with the URLs, so the next screen gets both the queries
        // and the labels.
        intent.putExtra("category_id", Catid);
        intent.putExtra("catname", item.getCatName());
        startActivity(intent);
        FlurryAgent.logEvent("particular category clicked On Latest Landing Page with category name :" + item.getCatName());
    }

    /**
    *
    * Setup list for near by shopes.
    *
    */
    private void setupSimpleListshop() {
        // The adapter wraps modelforshops, the same list handler1 appends to after the fetch.
        adapterforshops = new CustomArrayAdapterforHorizontal(this,modelforshops);

        mHlvforstore.setAdapter(adapterforshops);
        generateDataforshops();
    }

    /**
    *
    * Genrate data for shops using thread.
    *
    */
    private void generateDataforshops() {
        // A single worker thread. The executor is shut down and waited on inside this method.
        ExecutorService executor = Executors.newFixedThreadPool(MYTHREADS);

        // rows=4 with grouping by shop_id asks for up to four distinct shops, sorted by distance
        // within d=100 of pt. pt uses mylat and mylng as they are when this runs.
        String shopUrls[] = {"http://search.localstore.example:8983/solr/localstore/select?wt=json&indent=true&qf=category_split&q=*:*&sfield=lat_lng&sort=geodist()%20asc&fl=shop_id,shop_name,location_name,distance:geodist()&d=100&rows=4&group=true&group.field=shop_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D100%7D&pt="+mylat+","+mylng};
        // The array has one URL, so this loop starts exactly one worker.
        for (hostIndex = 0; hostIndex < shopUrls.length; hostIndex++) {
            String urlforshop = shopUrls[hostIndex];
            Runnable worker = new MyRunnable(urlforshop);
            executor.execute(worker);
        }

        // shutdown lets the queued worker run. The empty loop then spins the calling thread (the
        // UI thread during onCreate) until the worker ends. handler1 runs only after the UI thread
        // is free again.
        executor.shutdown();
        while (!executor.isTerminated()) {
        }
    }

    /**
    *
    * Get json data from url
    *
    */
    public class MyRunnable implements Runnable {
        /**
         * The URL this worker fetches, fixed when it is constructed.
         */
        private final String urlforshop;

        MyRunnable(String urlforshop) {
            this.urlforshop = urlforshop;
        }

            @Override
            public void run() {
            String result = "";
            try {
                // Uses the authenticated JSON helper with this activity as context. The reply must
                // contain a "response" object with a "docs" array, or the cast or get throws and
                // no message is sent.
                JSONObject json = new GetJSONAfterAuthentication(urlforshop,LatestLandingPage.this).getJSONobj();
                    JSONObject dataresult = (JSONObject) json.get("response");
                    // The array goes to handler1 through the shared field, not inside the message.
                    FilterFieldsforshops = (JSONArray) dataresult.get("docs");
                    // Signals handler1 with an empty message. handler1 runs on the UI thread and
                    // reads the field set just above.
                    handler1.sendEmptyMessage(1);
            } catch (Exception e) {
                // The failure marker only appears in the printed status line. Nothing else learns
                // of the failure, and the later stages never run.
                result = "->Red<-\t";
            }
            System.out.println(url + "  \t\tStatus:" + result + "data is"+shop_id_near+"////"+shop_name_near);
        }

    }

    //======================New====================================================
    /**
    *
    * Setup list for near by mall
    *
    */
    private void setupSimpleListmalls() {
        // The adapter wraps modelformalls, the same list handler11 appends to before calling
        // notifyDataSetChanged.
        adaperformalls = new NearbyMallsLandingPageAdaper(this,modelformalls);

        mHlvformalls.setAdapter(adaperformalls);
        generateDataformalls();
    }

    /**
    *
    * Genrate data for near by mall using thread.
    *
    */
    private void generateDataformalls() {
        ExecutorService executor1 = Executors.newFixedThreadPool(MYTHREADS);
        // A range query on market_id, grouped by market_id, at most four rows, filtered to d=100
        // around pt and sorted by distance.
        String mallUrls[] = {"http://search.localstore.example:8983/solr/localstore/select?q=market_id%3A%5B1+TO+*%5D&fl=location_name,market_name,market_id,distance:geodist()&d=100&rows=4&wt=json&indent=true&group=true&group.field=market_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D100%7D&pt="+mylat+","+mylng+"&sfield=lat_lng&sort=geodist()+asc"};

        for (int b = 0; b < mallUrls.length; b++) {
            String urlformall = mallUrls[b];
            Runnable worker1 = new MyRunnable1(urlformall);
            executor1.execute(worker1);
        }
        // Same waiting pattern as the shop fetch: the calling thread, here the UI thread inside
        // handlerformall, spins until the worker has finished.
        executor1.shutdown();
        while (!executor1.isTerminated()) {
        }
    }

    /**
     * Mall version of MyRunnable. It fetches with a plain DefaultHttpClient instead of the
     * authenticated helper and hands the result to handler11.
     */
    public class MyRunnable1 implements Runnable {
        private final String urlformall;

        MyRunnable1(String urlformall) {
            this.urlformall = urlformall;
        }

        @Override
        public void run() {
            String result = "";
            // A new client is made for each run and shut down in the finally block.
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {

                HttpGet httpGet = new HttpGet(urlformall);
                HttpResponse response;
                response = httpClient.execute(httpGet);
                // Only status 200 is parsed. Any other status leaves FilterFieldsformalls
                // unchanged and sends no message, so the chain stops before collections.
                if (response.getStatusLine().getStatusCode() == 200) {
                    String response_str = EntityUtils.toString(response.getEntity());
                    // The body must be a JSON object whose "response" holds a "docs" array.
                    // Otherwise the parse or cast throws and is caught below.
                    JSONObject dataresult = new JSONObject(response_str);
                    JSONObject json = (JSONObject) dataresult.get("response");
                    FilterFieldsformalls = (JSONArray) json.get("docs");
                    handler11.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                result = "->Red<-\t";
            } finally {
                // Releases the client's connections whether the request succeeded, returned
                // another status, or threw.
                httpClient.getConnectionManager().shutdown();
            }
            System.out.println(url+ "  \t\tStatus:" + result + "data is"+mall_name_near+"////"+mall_id_near);
        }

    }

    //=========================end==========================================

    /**
    *
    * Setup list of near by categories.
    *
    */
    private void setupSimpleListcategories() {
        // Attached before generateDataforcategories fills models.
        adaptercategories = new NearMeAdapter(this, models);
        mHlvforcategory.setAdapter(adaptercategories);
        generateDataforcategories();
    }

    /**
     * Add nearby categories.
     */
    private void generateDataforcategories() {
        // Each entry's category id matches the category_id in its two queries; for example, the
        // first uses 1366 with furl and shop_foods.
        models.add(new NearMeModel("http://media.localstore.example/media/category/img/foodimage.jpg", "Food & Grocery", "3", furl, shop_foods, "food-grocery", "1366"));
        models.add(new NearMeModel("http://media.localstore.example/media/category/img/products_beauty.jpg", "Beauty Products", "4", burl, shop_beauty, "personal-care", "1145"));
        models.add(new NearMeModel("http://media.localstore.example/media/category/img/makeup3.jpg", "Make Up Accessories", "11", makeupUrl, shop_makeup, "personal-care/makeup-nails/accessories/Makeup%20Accessories", "1716"));
        models.add(new NearMeModel("http://media.localstore.example/media/category/img/gift2.jpg", "Gifts", "6", gurl, shop_gifts, "gifts", "1190"));
        // Brands are the last step of the chain and start from here, once the categories are in
        // place.
        setupsimplelistbrands();
    }

    /**
     * setup and add brands.
     */
    private void setupsimplelistbrands(){
        System.out.println("yes entered");
        // Attached before generateDataforbrands fills modelforbarnds.
        adapterforbrands = new AdapterBrandsLatestLanding(this,modelforbarnds);
        mHlvforbrands.setAdapter(adapterforbrands);
        generateDataforbrands();
    }

    private void generateDataforbrands(){
        System.out.println("yes entered in the loop");
        // Each brand entry carries its logo, display name, product query, shop query and a
        // lower-case name. goToBrands reads the product and shop URLs and the brand name back from
        // the model.
        modelforbarnds.add(new BrandsLandingPageModel("http://media.localstore.example/media/localstore/puma-logo.png", "Puma", prodpuma, shoppuma, "puma"));
        System.out.println("entered in the loop with data 1 http://media.localstore.example/media/localstore/puma-logo.png  Puma ");
        modelforbarnds.add(new BrandsLandingPageModel("http://media.localstore.example/media/localstore/kiehls-logo.png", "Kiehl's", kiehlprod, kiehlshop, "kiehl's"));
        System.out.println("entered in the loop with data 2 http://media.localstore.example/media/localstore/kiehls-logo.png  Kiehls ");
        modelforbarnds.add(new BrandsLandingPageModel("http://media.localstore.example/media/localstore/kama_ayurveda.png", "Kama Ayurveda", kamaprod, kamashop, "kama ayurveda"));
        System.out.println("entered in the loop with data 3 http://media.localstore.example/media/localstore/kama_ayurveda.png  Kama Ayurveda ");
        modelforbarnds.add(new BrandsLandingPageModel("http://media.localstore.example/media/localstore/body-shop-logo-vector-image.png", "The Body Shop", thebodyprod, thebodyshop, "the body shop"));
        System.out.println("entered in the loop with data 4 http://media.localstore.example/media/localstore/body-shop-logo-vector-image.png  The Body Shop ");
    }

    /**
     *setup list for collection.
     */
    private void setupSimpleListCollection(){
        // Attached before generateDataforcollections fills modelforcoll.
        adapterforcollections = new NewHomeCategoryAdapter(this,modelforcoll);
        mHlvforcollections.setAdapter(adapterforcollections);
        generateDataforcollections();
    }

    /**
     * Generate data for collections.
     */
    private void generateDataforcollections(){
        // Four fixed collections. showCatData later reads the id back from the tapped item's
        // model.
        modelforcoll.add(new HomeCategoryModel("http://media.localstore.example/media/product/thumb/bag_brigade.jpg", "Bag Brigade", "20", ""));
        modelforcoll.add(new HomeCategoryModel("http://media.localstore.example/media/product/thumb/ELLE-International-Beauty-Awards-2014-.jpg", "Elle Award Winners 2014", "11", ""));
        modelforcoll.add(new HomeCategoryModel("http://media.localstore.example/media/product/thumb/gifting_idea.jpg", "Gifting Ideas", "18", ""));
        modelforcoll.add(new HomeCategoryModel("http://media.localstore.example/media/product/thumb/hair.jpg", "Luscious Hair", "14", ""));
        // Categories are set up after collections, which keeps the chain order collections,
        // categories, brands.
        setupSimpleListcategories();
    }

    /**
    *
    * Set my currtent city.
    *
    */
    private void setCity(){

        try{
        // Reads the city and coordinates from GlobalDataStore as they are at onCreate. The label
        // is set first, so if that step throws, mylat and mylng keep their empty defaults.
        String cityText = GlobalDataStore.GET_CITY;
        cityName.setText(cityText);
        mylat = GlobalDataStore.GET_LAT;
        mylng =GlobalDataStore.GET_LNG;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * @param v
     *
     * Go to Category Tree.
     */

    public void AllCategories(View v){
        FlurryAgent.logEvent("View All Categories clicked On Latest Landing Page");
        // Opens the category tree with no extras.
        Intent intent=new Intent(this, CatTreeActivity.class);
        startActivity(intent);
    }
    /**
     * @param v
     *
     * Open the selected collection.
     */
    public void showCatData(View v){
        // The cast is outside the try, so a tag of another type throws ClassCastException that is
        // not caught here.
        HomeCategoryModel item = (HomeCategoryModel) v.getTag();
        try{
            String id = item.getId();
            Intent intent = new Intent(this, CollectionDetailActivity.class);
            // Only the collection id and a fixed "Collectionlist" source are passed; the title is
            // used just for the analytics event.
            intent.putExtra("id",id);
            intent.putExtra("From_Page", "Collectionlist");
            startActivity(intent);
            FlurryAgent.logEvent("particular collection clicked On Latest Landing Page with collection name :" + item.getTitle());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * @param v
     *
     * All collections
     */
    public void Allcollections(View v){
        FlurryAgent.logEvent("View All Collections clicked On Latest Landing Page");
        Intent intent=new Intent(this,AllCollections.class);
        startActivity(intent);
    }

    /**
    *
    * Proceed to Mall activity
    *
    * @param v
    */
    public void ProceedToMall(View v){
        // Same cast rule as showCatData: the tag must be a MallsLandingPageModel.
        MallsLandingPageModel item = (MallsLandingPageModel) v.getTag();
        try{
            String id = item.getMall_id();
            Intent intent = new Intent(LatestLandingPage.this,Mall_Activity.class);
            // The mall id goes in as a String under the "Mall_id" key.
            intent.putExtra("Mall_id",id);
            startActivity(intent);
            FlurryAgent.logEvent("particular mall/market clicked On Latest Landing Page with mall/market name :" + item.getMall_title());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * @param v
     *
     * Go to specified shop
     */
    public void ProceedToShop(View v){
        ShopsLandingPageModel item = (ShopsLandingPageModel) v.getTag();
        try{
            String id = item.getShop_id();
            Intent intent = new Intent(LatestLandingPage.this,Shop_Activity.class);
            // Sent as an int under "shop_id", unlike Gotoshop, which sends a String. A non-numeric
            // id throws NumberFormatException, which is caught, and no screen opens.
            intent.putExtra("shop_id",Integer.parseInt(id));
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
    *
    * View all near by malls.
    *
    * @param v
    */
    public void ViewAllMall(View v){
        FlurryAgent.logEvent("View All malls/markets clicked On Latest Landing Page");
        Intent intent = new Intent(this,NearbyMalls.class);
        // Note the key names "mylat" and "mylong", which differ from the "myLat" and "myLng" used
        // by the search screens.
        intent.putExtra("mylat",mylat);
        intent.putExtra("mylong",mylng);
        startActivity(intent);
    }

    /*
    * Goto Brand functionality*/
    public void goToBrands(View v){
        BrandsLandingPageModel item = (BrandsLandingPageModel) v.getTag();
        try{
            String produrl = item.getProductUrl();
            // Same construction as goToShop: the product query gets pt and then the d=250 geofilt
            // filter, and the shop query gets them in the opposite order.
            produrl = produrl + "&pt=" + mylat + "," + mylng;
            produrl = produrl + "&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D";
            System.out.println("from brand URL is--" + produrl);
            String shopurl = item.getShopUrl();
            shopurl = shopurl + "&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D";
            shopurl = shopurl + "&pt=" + mylat + "," + mylng;
            System.out.println("from brand shopUrl is--" + shopurl);

            Intent intent = new Intent(this, ShopNearMeSwipeable.class);
            fromPage = "home";
            intent.putExtra("From_Page", fromPage);
            intent.putExtra("url", produrl);
            intent.putExtra("shopUrl", shopurl);
            intent.putExtra("myLat", mylat);
            intent.putExtra("myLng", mylng);
            // "brand" marks a brand search, and catname carries the brand name instead of a
            // category name. No category_id is sent here.
            intent.putExtra("from_fun", "brand");
            intent.putExtra("catname", item.getbrandName());
            startActivity(intent);

            FlurryAgent.logEvent("particular brand clicked On Latest Landing Page with brand name :" + item.getbrandName());
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void Allbrands(View v){
        FlurryAgent.logEvent("View All brands clicked On Latest Landing Page");
        // Opens the full brands screen with no extras.
        Intent i = new Intent(this,BrandsSwipeableActivity.class);
        startActivity(i);
    }

    //==================================CART=================================

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The exit dialog is shown on back, and the key is consumed here.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            showExitConfirmationDialog();
            return true;
        }
        // Other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void showExitConfirmationDialog() {
        FlurryAgent.logEvent("User clicked On back button on Latest Landing Page");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_location);
        builder.setTitle("LocalStore");
        // Not cancelable, so the user has to press Yes or No; tapping outside does nothing.
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                FlurryAgent.logEvent("User clicked Yes button On exit confirmation on Latest Landing Page");
                                // Yes finishes this activity. No cancels the dialog and the page
                                // stays open.
                                LatestLandingPage.this.finish();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                FlurryAgent.logEvent("User clicked No button On exit confirmation on Latest Landing Page");
                                dialog.cancel();
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Handler that asks the user to login and opens the login page.
     */
    public Handler LoginMessage = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Unlike showLoginAlertDialog, this opens the login screen without asking and without
            // finishing this activity.
            Toast.makeText(LatestLandingPage.this, "Please Login First", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(LatestLandingPage.this, LoginPageActivity.class);
            startActivity(intent);

        }
    };

    @Override
     protected void onStart() {
        super.onStart();
        // Set before the analytics session starts, so isActive is true from onStart until onStop.
        LatestLandingPage.active = true;
        // Every session started here is ended in onStop.
        FlurryAgent.onStartSession(this, FLURY_KEy);
        FlurryAgent.setLogEnabled(true);
        FlurryAgent.setLogEvents(true);
        FlurryAgent.setLogLevel(Log.INFO);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LatestLandingPage.active = false;
        FlurryAgent.onEndSession(this);
    }

    /**
     * True between onStart and onStop of any instance, because the flag is static.
     */
    public static boolean isActive() {
        return active;
    }


    @Override
    public void onResume() {
        super.onResume();
        /**
         * Refresh the cart count.
         */
        try{
            // onResume also runs right after onCreate, so at first launch the cart table is read,
            // and a nonzero count shown, twice. Returning from any other screen refreshes it
            // again.
            if (!findableID.equals("")) {
                db = new MyCartHelper(context);
                db.getAllItems();
                System.out.println("the db is " + db.getAllItems().size());
                hot_number = db.getAllItems().size();
                System.out.println("hot_number is" + hot_number);
                updateHotCount(hot_number);
            } else {
                db = new MyCartHelper(context);
                db.getAllItems();
                System.out.println("the db is " + db.getAllItems().size());
                hot_number = db.getAllItems().size();
                System.out.println("hot_number is" + hot_number);
                updateHotCount(hot_number);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Declared after the handlers that use it. That is fine, because they read it only when they
     * run, long after construction.
     */
    private int hot_number = defaultHotCount;


    /**
     *
     * Shows dialog for apprate.
     */
    private void apprater() {

        // AppRater.app_launched gets this activity, and CheckUpdate gets the package name and the
        // context.
        AppRater.app_launched(this);
        String APPID="in.findable.india";  //name of package
        CheckUpdate kkk = new CheckUpdate();
        kkk.check(APPID, this.context);

    }

    /**
     * Get Cart count
     */
    class CheckCartItems implements Runnable {
        @Override
        public void run() {
            // Logged-in users are fetched with getJSONobjnew and guests with
            // getJSONResultnewforcart. Everything else is the same in both branches.
            if (!findableID.equals("")) {
                try {
                    // The cart id goes in as a query parameter. With an empty cartID the request
                    // ends in "?cart=".
                    String cartItemAPI1 = ApiListStorage.cartItemsAPI + "?cart=" + cartID;
                    System.out.println("URLLLL" + cartItemAPI1);
                    JSONObject json = new GetJSONAfterAuthentication(
                            cartItemAPI1, context).getJSONobjnew();
                    String result = json.toString();
                    // Turning the reply into a string and parsing it again gives mainJson and
                    // jsonObject a separate, freshly parsed object.
                    mainJson = new JSONObject(result);
                    jsonObject = mainJson;
                    // A missing or non-numeric "count" throws, is caught below, and leaves the
                    // earlier count and the global copy unchanged.
                    cartItemCount = Integer.parseInt(jsonObject.get("count").toString());
                    GlobalDataStore.numberOfItemInCart=cartItemCount;
                    // Zero or negative counts go to messageHandler, which clears hot_number.
                    // Positive counts go to SendToCartDetail, which shows the snackbar on the UI
                    // thread.
                    if (cartItemCount <= 0) {
                        messageHandler.sendEmptyMessage(0);
                    } else {
                        SendToCartDetail.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    String cartItemAPI1 = ApiListStorage.cartItemsAPI + "?cart=" + cartID;
                    System.out.println("URLLLL" + cartItemAPI1);
                    JSONObject json = new GetJSONAfterAuthentication(
                            cartItemAPI1, context).getJSONResultnewforcart();
                    String result = json.toString();
                    mainJson = new JSONObject(result);
                    jsonObject = mainJson;
                    cartItemCount = Integer.parseInt(jsonObject.get("count").toString());
                    GlobalDataStore.numberOfItemInCart = cartItemCount;
                    if (cartItemCount <= 0) {
                        messageHandler.sendEmptyMessage(0);
                    } else {
                        SendToCartDetail.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private Handler SendToCartDetail = new Handler() {
        @Override
            public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Shows cartItemCount as written by the worker, without storing it in hot_number.
            updateHotCount(cartItemCount);
        }
    };
    /**
     * Subclasses provide onClick. Construction attaches both listeners to the view, so creating
     * the object is all the wiring needed.
     */
    abstract static class MyMenuItemStuffListener implements View.OnClickListener, View.OnLongClickListener {
        /**
         * Text shown in the long-click toast.
         */
        private String hint;
        private View view;

        MyMenuItemStuffListener(View view, String hint) {
            this.view = view;
            this.hint = hint;
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public abstract void onClick(View v);

        @Override
        public boolean onLongClick(View v) {
            // Both the button position and the visible frame are measured in screen coordinates,
            // so they can be compared directly.
            final int[] screenPos = new int[2]; // origin is device display
            final Rect displayFrame = new Rect(); // origin is device display
            view.getLocationOnScreen(screenPos);
            view.getWindowVisibleDisplayFrame(displayFrame);

            final Context context = view.getContext();
            final int width = view.getWidth();
            final int height = view.getHeight();
            // Vertical centre of the button. It is compared with the visible frame height to
            // choose top or bottom placement.
            final int midy = screenPos[1] + height / 2;
            final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

            Toast cheatSheet = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
            // Example: on a 1080-pixel-wide screen, a button at x=900 that is 100 wide gives a
            // right offset of 1080-900-50=130, so the toast lines up with the button's centre, and
            // it drops one button-height down. Otherwise it goes to the bottom centre.
            if (midy < displayFrame.height()) {
                // Show along the top; follow action buttons
                cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT,
                        screenWidth - screenPos[0] - width / 2, height);
            } else {
                // Show along the bottom center
                cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
            }
            cheatSheet.show();
            // Returning true consumes the long click, so no other long-click handling follows.
            return true;
        }
    }

}
