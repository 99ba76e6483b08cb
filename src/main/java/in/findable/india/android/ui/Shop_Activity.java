/*
 * Shows one shop's page. It works out a shop id from an int extra, a deep link or a string extra,
 * in that order, with later sources overriding earlier ones. It then fetches the shop's details on
 * a background thread, shows the shop name, and asks the Uber price-estimate API for rides from
 * the user's location to the shop. Three tabs host product, brand and category activities, and
 * each is handed the same shop id. Background threads fill fields such as shop_lat, shop_long,
 * shop_address, mall_id and the uber_* lists, and the click handlers read them later, so a tap
 * before the fetches finish sees empty values. The action bar comes from an AppCompatDelegate
 * because the class extends TabActivity; its menu leads to search, login, cart, order history,
 * wishlist, sharing and a logout that wipes stored credentials.
 */
package in.findable.india.android.ui;

import ActionBarFunctions.AboutUsDialog;
import ActionBarFunctions.ActionBarMethods;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatCallback;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyveria.CyveriaUI;
import com.cyveria.android.AVEnums;
import com.facebook.Session;
import com.facebook.internal.Utility;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.plus.Plus;

import in.findable.india.LatestCart.LatestCartDetail;
import in.findable.india.R;
import in.findable.india.android.locationManager.GPSTracker;
import in.findable.india.android.locationManager.LocationAddress;
import in.findable.india.android.locationManager.LocationTracker;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends TabActivity to get the tab host, and implements AppCompatCallback so an
 * AppCompatDelegate can supply a toolbar action bar; the three callback methods below ignore
 * action modes.
 */
public class Shop_Activity extends TabActivity implements
	AppCompatCallback {

    /**
     * Created in onCreate before super.onCreate; menu inflation and menu invalidation after logout
     * both go through it, so it must exist before the options menu is built.
     */
    private AppCompatDelegate delegate;
    ImageView imv;
    /**
     * The tab tags also serve as the visible tab labels, since each is passed to both newTabSpec
     * and setIndicator.
     */
    private static final String TAB1 = "PRODUCTS";
    private static final String TAB2 = "BRANDS";
    private static final String TAB3 = "CATEGORIES";
    static String cartID = "";
    GlobalDataStore globalData = (GlobalDataStore) getApplication();	
    public String shop_name = "";
    public String data1 = "";
    public String data2 = "";
    public String shop_timing = "";
    public String shop_timing1 = "NA";
    public String shop_phone = "";
    public String shop_lat = "";
    public String shop_long = "";
    public String shop_point = "";
    public String shop_slug = "";
    public String market = "";
    public String shop_slug1 = "";
    public String shop_zone = "";
    public String shop_address = "";
    public String ids = "";
    public long call = 0;

    /**
     * Shop id that drives every fetch and every tab; 0 means no shop was resolved, and then
     * getShop starts no request.
     */
    int id = 0;
    int Mall_id = 0;
    Toolbar toolbar;
    TextView name;
    TextView tv;
    TextView ui_hot;
    String fontPath700 = GlobalDataStore.fontPath700;
    ActionBarMethods actionBarMethods;
    View action_cart;
    /**
     * Holds the ApiListStorage value until getShop replaces it with the search query URL built
     * from id.
     */
    public String shopAPI = ApiListStorage.shopsAPI;
    /**
     * Kept so anonymous listeners and background threads can build intents and dialogs without an
     * outer-class reference.
     */
    public final Context context = this;
    /**
     * Holds the Uber ride picker so its item click handler can dismiss it after launching a ride.
     */
    AlertDialog levelDialog;
    /**
     * whatsapp opens the mall page while this is true; when false it disables the timing image
     * instead.
     */
    public boolean fi = true;
    JSONObject jsonObject;
    JSONObject mainJson = null;
    /**
     * Read once in onCreate from the "userdetails" preferences; an empty findableID or userName is
     * treated as logged out throughout the menu handlers.
     */
    SharedPreferences userDetails;
    String findableID = "";
    String facebookID = "";
    String userName = "";
    String token_rcvd = "";
    String email="";
    /**
     * Logout clears the Google account only when this client is non-null and connected.
     */
    GoogleApiClient mglogin;
    /**
     * Progress dialog shown while the logout worker runs, and dismissed when that worker finishes.
     */
    ProgressDialog pDialog;
    int cartItemCount;
    /**
     * Set in getuberdata from GlobalDataStore.uber_useraddress and again by GeocoderHandler; null
     * or empty makes uber skip URL-encoding the addresses.
     */
    String user_locationAddress;
    LocationAddress locationAddress;
    /**
     * userlat and userlong both 0 mean no location fix; uber then shows the settings alert instead
     * of the ride picker.
     */
    double userlat;
    double userlong;
    /**
     * Rewritten for each estimate in getuberdata, so once the loop ends it holds the minutes of
     * the last estimate returned.
     */
    String duration;
    String ubername;
    String maxprice;
    String minprice;
    String my_location;
    protected String targetPackage;
    String uber_pickupuser_locationAddress;
    String uber_dropuser_locationAddress;
    String uber_usernickname;
    String uber_shopnickname;
    String uberurl;
    /**
     * Sent as the server_token query parameter of the price-estimate request.
     */
    String uservertoken=GlobalDataStore.uberservertoken;
    /**
     * Picker labels shaped "name (Rs. min - max) in t min", built in uber from the parallel lists.
     */
    String uberRideOne,uberRideTwo,uberRideThree;
    public String shop_id_slug = "";

    public String mall_id = "";
    public String mall_name = "";
    /**
     * getuberdata appends one entry per estimate to each of these five lists in the same order, so
     * index i in every list refers to the same ride product; uber picks its picker layout from
     * their sizes.
     */
    ArrayList<String> uber_namelist=new ArrayList<String>();
    ArrayList<String> uber_maxlist=new ArrayList<String>();
    ArrayList<String> uber_minlist=new ArrayList<String>();
    ArrayList<String> uber_timelist=new ArrayList<String>();
    ArrayList<String> uber_prod_idlist=new ArrayList<String>();
    String uberprod_id;
    AboutUsDialog aboutUsDialog;
    String key=GlobalDataStore.keyforposttocart;
    private GoogleMap googleMap;
    private int hot_number = 0;
    /**
     * Key passed to FlurryAgent.onStartSession in onStart.
     */
    private static final String FLURY_KEy = "YOUR_FLURRY_API_KEY";

    /**
     * Opens product search scoped to this shop, passing the int id as a string plus fromPage
     * "shop"; the search menu item builds the same intent.
     */
    public void Searchwithinstore() {
        System.out.println("shop id" + id);
        String sid = String.valueOf(id);
        FlurryAgent.logEvent("User clicked on search within store on Shop Activity");
        Intent intent_search = new Intent(this, productSearch.class);
        intent_search.putExtra("shop_id", sid);
        intent_search.putExtra("fromPage", "shop");
        startActivity(intent_search);
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
    }

    /**
     * Returning null lets the delegate start its own action mode.
     */
    @Nullable
    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        return null;
    }

    /**
     * The order matters: the window feature must be requested before any content exists, and the
     * delegate's view factory must be installed before super.onCreate. The shop id must be final
     * before the tab intents copy it, and the fetch starts before the tabs are built without
     * waiting for them.
     */
    protected void onCreate(Bundle savedInstanceState) {
	// Title removal has to be requested before setContentView, otherwise the window throws.
	requestWindowFeature(Window.FEATURE_NO_TITLE);

    // installViewFactory must run before super.onCreate so the delegate can inflate compat widgets
    // in the layout.
    delegate = AppCompatDelegate.create(this, this);
    delegate.installViewFactory();
    delegate.onCreate(savedInstanceState);
	super.onCreate(savedInstanceState);
    // Content goes through the delegate rather than the activity so the compat toolbar in the
    // layout is inflated and handled by it.
    delegate.setContentView(R.layout.shop_activity_new);
    toolbar = (Toolbar)findViewById(R.id.toolbar);
    // Makes the toolbar the action bar, which is where onCreateOptionsMenu's items appear.
    delegate.setSupportActionBar(toolbar);

    ImageView imageback = (ImageView)findViewById(R.id.imageviewforshops);

    // The back image simply finishes this activity and returns to whatever started it.
    imageback.setOnClickListener( new View.OnClickListener() {
        @Override
        public void onClick( View v ) {


            Shop_Activity.this.finish();
        }
    } );

    Intent intent = getIntent();
    if (intent != null && !intent.equals("null")) {
	    // First source of the id: an int extra "shop_id", defaulting to 0 when absent.
	    id = intent.getIntExtra("shop_id", 0);
        System.out.println("shop iddddddddddddddddddddddd                is "+id);
    }




    userDetails=context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
    findableID = userDetails.getString("userId", "");
    facebookID = userDetails.getString("facebookId", "");
    userName = userDetails.getString("username", "");
    token_rcvd = userDetails.getString("token", "");
    email = userDetails.getString("email", "");
    System.out.println("data is :::::::::"+findableID+"//"+facebookID+"...."+userName);


    Intent intent2 = getIntent();
    String action = intent2.getAction();
    Uri data = intent2.getData();
    Log.i("Shop link data", data + "");
    System. out.println("data and action are :-"+action+"///"+data);
    // A view link, when present, overrides the int extra read above.
    if(data!=null){
        // the shop id is the part after the last '-' of the link, without its last character
        String url = data.toString().substring(0,data.toString().length()-1);
        Log.i("Shop link url", url + "");
        // Example: a link ending ".../shop-name-123/" loses its last character to become
        // ".../shop-name-123", the text after the last dash is "123", and id becomes 123.
        int dash = url.lastIndexOf('-');
        data2 = url.substring(dash+1);


        System.out.println("data 2 is " +data2);
        try {
            // When the tail is not a number, parsing fails, the trace is printed and id keeps its
            // earlier value.
            id =Integer.parseInt(data2.toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    Bundle extras = getIntent().getExtras();
    // Third source: a string extra under the same key. If the extra was stored as an int,
    // Bundle.getString returns null, parseInt throws and the catch keeps the int read earlier. If
    // it was stored as a string, getIntExtra gave 0 and this parse supplies the id.
    if (extras != null ) {
        if(getIntent().getExtras().containsKey("shop_id")){
            try{
                id= Integer.parseInt(extras.getString("shop_id"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    imv=(ImageView)findViewById(R.id.timing);
    // Starts the background shop fetch and returns at once, so the tabs below are built before any
    // shop data has arrived.
    onpreexecute();
    // Only registers the map click listener; the shop fields are read when the user taps, not now.
    Add_map();
    TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
    // Each tab hosts its own activity, which receives the int id as "shop_id"; changing id after
    // this point would not reach the tabs.
    Intent intent_product_info = new Intent(this,NewShopProdInfo.class);
    intent_product_info.putExtra("shop_id", id);
    TabHost.TabSpec spec1 = tabHost.newTabSpec(TAB1);
    spec1.setIndicator(TAB1);
    // These analytics events fire while the tabs are built, not when the user selects a tab.
    FlurryAgent.logEvent("Clicked On products of shops on Shop Activity");
    System.out.println("intent is firing");
    spec1.setContent(intent_product_info);
    TabHost.TabSpec spec4 = tabHost.newTabSpec(TAB2);
    Intent intent_brand_info = new Intent(this,Brandsinfo.class);
    intent_brand_info.putExtra("shop_id", id);
    spec4.setIndicator(TAB2);
    FlurryAgent.logEvent("Clicked On brands of shops on Shop Activity");
    spec4.setContent(intent_brand_info);
    TabHost.TabSpec spec5 = tabHost.newTabSpec(TAB3);
    Intent intent_category_info = new Intent(this, Categoriesinfo.class);
    intent_category_info.putExtra("shop_id", id);
    spec5.setIndicator(TAB3);
    FlurryAgent.logEvent("Clicked On category of shops on Shop Activity");
    spec5.setContent(intent_category_info);
    tabHost.addTab(spec1);
    tabHost.addTab(spec4);
    tabHost.addTab(spec5);

    // Child indexes 0 to 2 follow the order of the addTab calls, so all three tab views get the
    // same orange background.
    tabHost.setCurrentTab(0);
    tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#ee662b"));
    tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#ee662b"));
    tabHost.getTabWidget().getChildAt(2).setBackgroundColor(Color.parseColor("#ee662b"));
}
    /**
     * The login item shows the stored user name when findableID is non-empty and "Login"
     * otherwise; logout calls invalidateOptionsMenu, which rebuilds this menu with the cleared
     * values. The filter item is hidden on this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        delegate.getMenuInflater().inflate(R.menu.main, menu);
        MenuItem loginId = menu.findItem(R.id.action_login);

        if (!findableID.equals("")) {

            loginId.setTitle(userName);
        } else {
            loginId.setTitle("Login");
        }


        menu.findItem(R.id.filter).setVisible(false);
        return true;
    }

    /**
     * Every handled item returns true, and unknown ids fall through to the superclass. A fresh
     * AboutUsDialog is created on each selection, even when another item was picked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        aboutUsDialog  = new AboutUsDialog();
        switch (item.getItemId()) {
            // Same steps as Searchwithinstore: the id is sent as a string with fromPage "shop".
            case R.id.search:
                FlurryAgent.logEvent("Search Clicked On Shop Activity on Action Bar");
                System.out.println("shop id" + id);
                String sid = String.valueOf(id);
                FlurryAgent.logEvent("User clicked on search within store on Shop Activity");
                Intent intent_search = new Intent(this,productSearch.class);

                intent_search.putExtra("shop_id", sid);
                intent_search.putExtra("fromPage", "shop");
                startActivity(intent_search);
                return true;
            case R.id.action_login:
                FlurryAgent.logEvent("Login Clicked On Shop Activity through Action Bar");


                // The login prompt appears only when both the user name and the id are empty; any
                // stored identity counts as logged in.
                if (userName.equals("") && findableID.equals("")) {
                    showLoginAlertDialog();
                }
                else{
                    SnackbarManager.show( Snackbar.with( this ).text("You are already logged in !!")
                            .duration( Snackbar.SnackbarDuration.LENGTH_SHORT));
                }
                return true;

            // The cart opens without a login check.
            case R.id.action_cart_icon:
                FlurryAgent.logEvent("Cart Clicked On Shop Activity through Action Bar");

                Intent cart = new Intent( context, LatestCartDetail.class );
                startActivity(cart);
                return true;

            case R.id.action_orderhistory:
                FlurryAgent.logEvent("Order History Clicked On Shop Activity through Action Bar");

                if (findableID.equals("")) {
                    showLoginAlertDialog();
                } else {

                    try {
                        Intent hist = new Intent(context, LatestLandingPageWithTabs.class);
                        hist.putExtra("index", "3");
                        // NEW_TASK together with CLEAR_TASK replaces the whole task, so this
                        // activity is gone once history opens; "index" "3" is passed to the
                        // landing page.
                        hist.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(hist);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return true;





            case R.id.action_points:
                FlurryAgent.logEvent( "Points Clicked On Shop Activity through Action Bar" );

                // When logged out, nothing happens here and no login prompt is shown, unlike order
                // history and wishlist.
                if(!findableID.equals(""))
                {
                    try {
                        CyveriaUI.showGrowthHack(Shop_Activity.this, AVEnums.GH.Word_of_Mouth);
                    }catch (Exception e){e.printStackTrace();}
                }
                return true;
            case R.id.action_wishList:
                FlurryAgent.logEvent( "Wishlist Clicked On Shop Activity through Action Bar" );

                if(findableID.equals("")){
                    showLoginAlertDialog();
                }else{

                    Intent i = new Intent( context, WishlistActivity.class );
                    i.putExtra( "From_Page", "Wishlist" );
                    i.putExtra( "search_string", "Wishlist");
                    startActivity( i );
                }
                return true;

            case R.id.action_rateApp:
                FlurryAgent.logEvent( "Rate App Clicked On Shop Activity through Action Bar" );

                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // Starts the store page only when some installed activity can handle the market
                // URI; otherwise the tap does nothing.
                if (getPackageManager().queryIntentActivities(goToMarket, 0).size() > 0) {
                    startActivity(goToMarket);
                }


                return true;
            case R.id.action_shareApp:
                FlurryAgent.logEvent( "Share App Clicked On Shop Activity through Action Bar" );

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                // The shared text is the download message and the app link from string resources,
                // joined by a newline.
                sendIntent.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.downloadMessage)+"\n"+getResources().getString(R.string.appLink));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);

                return true;
            // Feedback only records the analytics event.
            case R.id.action_feedBack:
                FlurryAgent.logEvent( "Feedback Clicked On Shop Activity through Action Bar" );

                return true;

            case R.id.action_aboutUs:
                FlurryAgent.logEvent( "About Us Clicked On Shop Activity through Action Bar" );

                aboutUsDialog.showAboutUsDialog(this);
                return true;

            case R.id.action_logout:
                FlurryAgent.logEvent("Logout Clicked On Shop Activity through Action Bar");
                // The confirmation appears only when a user name is stored; otherwise a snackbar
                // says the user is not logged in.
                if (!userName.equals("")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context );
                    alertDialogBuilder.setTitle( "Findable" );
                    alertDialogBuilder.setMessage(userName+" are you sure you want to Logout?")
                            .setCancelable(true)
                            .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                                // "Yes" shows the progress dialog and moves the sign-out steps to
                                // a worker thread.
                                public void onClick(DialogInterface dialog,int id) {
                                    FlurryAgent.logEvent("Yes Clicked On alert dialog on Shop Activity through Action Bar");
                                    pDialog = new ProgressDialog(context);
                                    pDialog.setMessage(userName+" you are being logged out");
                                    pDialog.setCancelable(true);
                                    pDialog.show();
                                    final Thread myThread = new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {

                                                // Clearing and then writing empty strings leaves
                                                // every key that onCreate reads present but empty,
                                                // which the menu handlers treat as logged out;
                                                // commit writes the change synchronously on this
                                                // worker thread.
                                                SharedPreferences userDetails=context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor edit = userDetails.edit();
                                                edit.clear();
                                                edit.putString("username", "");
                                                edit.putString("facebookId", "");
                                                edit.putString("findableId", "");
                                                edit.putString("userId", "");
                                                edit.putString("token", "");
                                                edit.putString("email", "");
                                                edit.commit();

                                                // Resets the shared static session values and this
                                                // activity's copies, so other screens and the
                                                // rebuilt menu also see no user.
                                                GlobalDataStore.numberOfItemInCart = 0;
                                                GlobalDataStore.findableID = "";
                                                GlobalDataStore.token_rcvd = "";
                                                GlobalDataStore.username = "";

                                                findableID = "";
                                                userName = "";


                                                // The Google client clears its default account, then
                                                // disconnects and reconnects.
                                                if (mglogin != null && mglogin.isConnected()) {
                                                    Plus.AccountApi.clearDefaultAccount(mglogin);
                                                    mglogin.disconnect();
                                                    mglogin.connect();
                                                }

                                                // An open Facebook session is closed with its token
                                                // cleared, web cookies are removed and the active
                                                // session is reset to null.
                                                Session session = Session.getActiveSession();
                                                if (session != null && session.isOpened()) {
                                                    session.closeAndClearTokenInformation();
                                                    session.close();
                                                    Utility.clearFacebookCookies(context);
                                                    Session.setActiveSession(null);
                                                }



                                                // Keeps the progress dialog up for three seconds
                                                // after the sign-out steps before dismissing it.
                                                Thread.sleep(3000);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // Any failure in the sign-out steps above is
                                            // caught, so the menu refresh and the dismissal
                                            // below still run.
                                            try {
                                                // Rebuilding the menu runs onCreateOptionsMenu
                                                // again, and with findableID now empty the login
                                                // item reads "Login".
                                                Shop_Activity.this.delegate.invalidateOptionsMenu();
                                                System.out.println("yes it has gone through findable id"+findableID);

                                            }
                                            catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            pDialog.dismiss();
                                            SnackbarManager.show( Snackbar.with( Shop_Activity.this ).text("You have logged out !!")
                                                    .duration( Snackbar.SnackbarDuration.LENGTH_SHORT));


                                        }
                                    });
                                    myThread.start();
                                }
                            })
                            .setNegativeButton("No",new DialogInterface.OnClickListener() {
                                // "No" only cancels the confirmation; nothing is cleared.
                                public void onClick(DialogInterface dialog,int id) {
                                    FlurryAgent.logEvent("No Clicked On dialog on Shop Activity through Action Bar");
                                    dialog.cancel();
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    Window dialogWindow = alertDialog.getWindow();

                    dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
                    dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
                    // show it
                    alertDialog.show();
                }
                else{
                    SnackbarManager.show( Snackbar.with( this ).text("You are not logged in !!")
                            .duration( Snackbar.SnackbarDuration.LENGTH_SHORT));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
    /**
     * YES opens the login screen with an empty From_Page in a cleared task and finishes this
     * activity, so the user does not return to this shop afterwards; NO just closes the dialog.
     */
    private void showLoginAlertDialog(){

        new MaterialDialog.Builder( this )
                .title( "Findable" )
                .content( "You need to login. Do you wish to login ??" )
                .positiveText("YES")
                .positiveColorRes( R.color.orange )
                .negativeText("NO")
                .negativeColorRes(R.color.orange)
                .callback( new MaterialDialog.ButtonCallback() {
                               @Override
                               public void onPositive( MaterialDialog dialog ) {
                                   try {
                                       Intent login = new Intent( context, LoginPageActivity.class );
                                       login.putExtra("From_Page", "");
                                       login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                       startActivity( login );
                                       Shop_Activity.this.finish();

                                   } catch ( Exception e ) {
                                       e.printStackTrace();
                                   }
                               }

                               @Override
                               public void onNegative( MaterialDialog dialog ) {
                                   FlurryAgent.logEvent( "User clicked No button On exit confirmation on Latest Landing Page" );

                                   dialog.cancel();
                               }
                           }
                ).show();
    }

    /**
     * Starts the shop fetch; it returns before the data arrives.
     */
    private void onpreexecute() {

        getShop();
    }
    /**
     * Runs on the UI thread, both from getShop's UI callback and after the location settings
     * screen returns. GPSTracker is tried first and LocationTracker is the fallback. Address
     * lookup is handed to GeocoderHandler, and the price request runs on a new thread.
     */
    private void getuberdata(){
        GPSTracker gps = new GPSTracker( this);

        System.out.println("handle Gps...");
        // check if GPS enabled
        if (gps.canGetLocation()) {

            userlat = gps.getLatitude();
            userlong = gps.getLongitude();

            // A 0,0 reading from GPSTracker is treated as no fix, which is why the second tracker
            // is tried.
            if (userlat == 0 && userlong == 0) {
                LocationTracker tracker = new LocationTracker(this);
                // check if location is retrieved
                if (tracker.canGetLocation()) {
                    userlat = tracker.getLatitude();
                    userlong = tracker.getLongitude();
                }

            }
            // The reverse-geocode lookup runs only with a real fix; its result reaches
            // GeocoderHandler later.
            if (userlat != 0 && userlong != 0) {
                // for geocoding of the location: getting the address
                locationAddress = new LocationAddress();
                locationAddress.getAddressFromLocation(userlat,
                        userlong, getApplicationContext(),
                        new GeocoderHandler());
                // Takes whatever address the global store holds right now; GeocoderHandler may
                // replace user_locationAddress when its lookup completes.
                user_locationAddress = GlobalDataStore.uber_useraddress;
                System.out.println("user address is   "+user_locationAddress);

            }

            // The network request runs off the UI thread; only the final text update goes back to
            // it.
            final Thread myThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try{
                        uberurl="https://api.uber.com/v1/estimates/price";
                        // The start point is the user's fix and the end point is the shop; getShop
                        // calls this method only after shop_lat and shop_long are parsed, so the
                        // end coordinates are set. Without a fix the start is 0.0,0.0.
                        uberurl=uberurl+"?server_token="+uservertoken+"&start_latitude="+userlat+"&start_longitude="+userlong+"&end_latitude="+shop_lat+"&end_longitude="+shop_long;
                        GetJSONAfterAuthentication get_uber_obj=new GetJSONAfterAuthentication(uberurl,Shop_Activity.this);
                        JSONObject results_uber = get_uber_obj.getJSONobj();
                        System.out.println("results"+results_uber);
                        // Each entry of "prices" adds one item to each of the five parallel lists,
                        // in the same order.
                        JSONArray Uberarray = results_uber.getJSONArray("prices");
                        for (int i = 0; i < Uberarray.length(); i++) {
                            JSONObject obj = Uberarray.getJSONObject(i);
                            duration=obj.getString("duration");
                            // The API duration is in seconds; toMinutes truncates, so 659 seconds
                            // gives 10 minutes, not 11.
                            final long s=Long.parseLong(duration);
                            final long minute= TimeUnit.SECONDS.toMinutes(s);
                            duration = String.valueOf(minute);
                            uber_timelist.add(duration);
                            ubername=obj.getString("display_name");
                            uber_namelist.add(ubername);
                            maxprice=obj.getString("high_estimate");
                            uber_maxlist.add(maxprice);
                            minprice=obj.getString("low_estimate");
                            uber_minlist.add(minprice);
                            uberprod_id = obj.getString("product_id");
                            uber_prod_idlist.add(uberprod_id);
                            System.out.println("the estimated time is"+duration);
                        }
                        // The label shows the duration left by the last loop pass; with estimates
                        // of 5, 8 and 12 minutes in that order it reads 12 minutes.
                        Shop_Activity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TextView UberText=(TextView)findViewById(R.id.uber_text);
                                UberText.setText("Ride here with Uber in "+duration+" minutes");


                            }
                        });

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            myThread.start();

        } else {
            System.out.println("location can not be determined");
        }
    }

    /**
     * "Settings" opens the location settings with request code 111, and onActivityResult matches
     * that code to retry getuberdata; "Cancel" only closes the dialog.
     */
    private void showSettingsAlert() {
        new MaterialDialog.Builder( this )
                .title( "Location Settings" )
                .content( "We don't have access to location services on your device. Please go to your location services to use this feature." )
                .positiveText("Settings")
                .positiveColorRes( R.color.orange )
                .negativeText("Cancel")
                .negativeColorRes( R.color.orange )
                .callback( new MaterialDialog.ButtonCallback() {
                               @Override
                               public void onPositive( MaterialDialog dialog ) {
                                   try {
                                       Intent intent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
                                       startActivityForResult(intent, 111);
                                   } catch ( Exception e ) {
                                       e.printStackTrace();
                                   }
                               }

                               @Override
                               public void onNegative( MaterialDialog dialog ) {
                                   dialog.cancel();
                               }
                           }
                ).show();
    }
    /**
     * The superclass call is wrapped so a failure there does not stop the retry below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        try{
            super.onActivityResult(requestCode, resultCode, data);
        }catch(Exception e){e.printStackTrace();}
        // 111 is the code showSettingsAlert uses; the retry runs whatever the result code, because
        // the user may have turned location on without the settings screen reporting success.
        if(requestCode == 111){
            try{

                System.out.println("yes it is going");
                getuberdata();
            }
            catch(Exception e){e.printStackTrace();}
        }
    }
    /**
     * The listener reads the shop fields at tap time, so a tap before getShop finishes sends empty
     * strings. The extra keys mix cases ("shop_lat", "Shop_longitude"), and the map activity must
     * read these exact keys. The id goes as an int.
     */
    public void Add_map(){
        ImageView addmap=(ImageView)findViewById(R.id.address);
        addmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("Clicked On Map button on Shop Activity with shop name :" + shop_name);
                System.out.println("shop latitude;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;"+shop_lat);
                System.out.println("shop long:::::::::::::::::::::::::::::::::::::"+shop_long);
                System.out.println("the details of shop before sending through intent are as follows:-"+"lat="+shop_lat+"lng="+shop_long+"pt="+shop_point+"shop name="+shop_name+"shop number"+shop_phone+"shop address"+shop_address+"shop sl;ug"+shop_slug);
                Intent show_shop_map_activity = new Intent(Shop_Activity.this, Shop_Map_Activity.class);
                show_shop_map_activity.putExtra("shop_lat", shop_lat);
                show_shop_map_activity.putExtra("Shop_longitude", shop_long);
                show_shop_map_activity.putExtra("Shop_point", shop_point);
                show_shop_map_activity.putExtra("Shop_name", shop_name);
                show_shop_map_activity.putExtra("shop_address", shop_address);
                show_shop_map_activity.putExtra("shop_number",shop_phone);
                show_shop_map_activity.putExtra("shop_slug",shop_name);
                show_shop_map_activity.putExtra("shop_id",id);
                startActivity(show_shop_map_activity);

            }
        });
    }
    public void click(View v){
        // The dashes are stripped before dialing; for example "080-1234-5678" becomes
        // "08012345678". ACTION_CALL dials without the dialer screen and needs the CALL_PHONE
        // permission, otherwise startActivity throws.
        shop_phone = shop_phone.replaceAll("-", "");
        System.out.println("the number to call is as follows:----------------"+shop_phone);
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:"+shop_phone));
        startActivity(callIntent);
    }
    /**
     * While fi is true this opens the market page with mall_id as a string extra "Mall_id";
     * mall_id stays "" until getShop has filled it.
     */
    public void whatsapp(View v){
        FlurryAgent.logEvent("Clicked On Map button on Shop Activity with shop name :" + shop_name);
        try{
            if(fi){
                FlurryAgent.logEvent("Clicked On Map button on Shop Activity with shop name :" + shop_name + " and mall/market id: " + mall_id);
                Intent intent = new Intent(this, Mall_Activity.class);
                intent.putExtra("Mall_id",mall_id);
                startActivity(intent);
            }
            else{
                System.out.println("imageview disabled ha ha ha ha ha ha aha ha ha ah a");
                imv.setEnabled(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }
    /**
     * Opens a chat for a fixed number through an ACTION_SENDTO smsto URI restricted to the
     * WhatsApp package, shown in a chooser; if that app is missing, the exception is caught and
     * printed.
     */
    public void whatsapp1(View v){
        try{
            FlurryAgent.logEvent("Clicked On Whats App button on Shop Activity with shop name :"+shop_name);
            String number = "+910000000000";
            Uri uri = Uri.parse("smsto:" + number);
            Intent i = new Intent(Intent.ACTION_SENDTO, uri);
            i.setPackage("com.whatsapp");
            startActivity(Intent.createChooser(i, ""));

        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same dialing steps as click, with an analytics event naming the shop first.
     */
    public void yo(View v) {
        FlurryAgent.logEvent("Clicked On Call button on Shop Activity with shop name :" + shop_name);
        shop_phone = shop_phone.replaceAll("-", "");
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + shop_phone));
        startActivity(callIntent);
    }

    /**
     * Needs a location fix, and otherwise sends the user to location settings. With one, it
     * encodes the addresses and builds a single-choice picker with one entry per estimate, but
     * only when all four display lists hold exactly one, two or three entries. Choosing an entry
     * opens the Uber app or, when it is not installed, a web sign-up page.
     */
    public void uber(View v){
        FlurryAgent.logEvent("Clicked On Uber view on Shop Activity");
        if (userlat != 0 && userlong != 0) {

            try {
                // The addresses are URL-encoded into separate fields for the ride links. If no
                // address was resolved, encoding is skipped as for an empty address.
                uber_pickupuser_locationAddress="";
                // With no resolved user address, the drop address stays the raw shop_address and
                // the pickup address stays empty.
                uber_dropuser_locationAddress=shop_address;
                if (user_locationAddress != null && !user_locationAddress.equals("")) {
                    try {
                        uber_pickupuser_locationAddress=URLEncoder.encode(user_locationAddress, "UTF-8");
                        uber_usernickname="Your Location";
                        uber_usernickname=URLEncoder.encode(uber_usernickname, "UTF-8");


                        System.out.println("encoded user location"+user_locationAddress);
                    } catch (UnsupportedEncodingException e2) {
                        e2.printStackTrace();
                    }

                    try {
                        uber_dropuser_locationAddress=URLEncoder.encode(shop_address, "UTF-8");
                        // shop_name already carries " in <zone>" from getShop. For example "Store
                        // in Central" becomes "store in central near ", which URLEncoder turns
                        // into "store+in+central+near+", since it encodes spaces as '+'.
                        uber_shopnickname=shop_name.toLowerCase()+" near ";
                        uber_shopnickname=URLEncoder.encode(uber_shopnickname, "UTF-8");
                        System.out.println("encoded shop location" + shop_address);
                    } catch (UnsupportedEncodingException e2) {
                        e2.printStackTrace();
                    }
                }
                System.out.println("the size of the lists is name"+uber_namelist.size()+"min list"+uber_minlist.size()+"max list"+uber_maxlist.size()+"time list"+uber_timelist.size());
                // The loop runs once with i = 0, so it reads indexes 0, 1 and 2; for example name
                // "Ride A", min "150", max "200", time "7" gives "Ride A (Rs. 150 - 200) in 7
                // min".
                if(uber_namelist.size()==3 && uber_minlist.size()==3 && uber_maxlist.size()==3 && uber_timelist.size()==3) {
                    for(int i=0;i<1;i++){
                        uberRideOne= uber_namelist.get(i) + " (Rs. " + uber_minlist.get(i) + " - " + uber_maxlist.get(i) + ") in " + uber_timelist.get(i) + " min";
                        uberRideTwo=uber_namelist.get(i+1) + " (Rs. " + uber_minlist.get(i+1) + " - " + uber_maxlist.get(i+1) + ") in " + uber_timelist.get(i+1) + " min";
                        uberRideThree=uber_namelist.get(i+2) + " (Rs. " + uber_minlist.get(i+2) + " - " + uber_maxlist.get(i+2) + ") in " + uber_timelist.get(i+2) + " min";
                        System.out.println("a,b,c values are::::"+uberRideOne+"///"+uberRideTwo+"\\"+uberRideThree);

                    }
                    // A checked index of -1 means no entry is preselected; the first tap both
                    // selects and launches.
                    final CharSequence[] items = {uberRideOne, uberRideTwo, uberRideThree };
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder

                            .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    final String user_lat =String.valueOf(userlat);
                                    final String user_lng =String.valueOf(userlong);
                                    // The tapped index picks the product id at the same position,
                                    // which works because getuberdata fills uber_prod_idlist in
                                    // the same order as the label lists.
                                    switch (item) {
                                        case 0:
                                            targetPackage="com.ubercab";
                                            final String prod_id = uber_prod_idlist.get(0);
                                            if(isPackageExisted(targetPackage)){
                                                my_location = String.valueOf(userlat) + "," + String.valueOf(userlong);
                                                Uri uri_gett = Uri.parse("uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]=" + user_lat
                                                        + "&pickup[longitude]=" + user_lng + "&pickup[nickname]=" + uber_usernickname + "&pickup[formatted_address]=" + uber_pickupuser_locationAddress + "&dropoff[latitude]=" + shop_lat
                                                        + "&dropoff[longitude]=" + shop_long + "&dropoff[nickname]=" + uber_shopnickname + "&dropoff[formatted_address]=" + uber_dropuser_locationAddress
                                                        + "&product_id=" + prod_id);

                                                Intent launchNative_gett = new Intent(Intent.ACTION_VIEW, uri_gett);
                                                context.startActivity(launchNative_gett);
                                                // Each branch ends with break, so a case never falls
                                                // through into the next ride's launch.
                                                break;
                                            }
                                            else{
                                                String to_send="https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup_latitude=" + user_lat
                                                        + "&pickup_longitude=" + user_lng + "&pickup_nickname=" + uber_usernickname + "&pickup_formatted_address=" + uber_pickupuser_locationAddress + "&dropoff_latitude=" + shop_lat
                                                        + "&dropoff_longitude=" + shop_long + "&dropoff_nickname=" + uber_shopnickname + "&dropoff_formatted_address=" + uber_dropuser_locationAddress
                                                        + "&product_id=" + prod_id;

                                                Intent intent=new Intent(Shop_Activity.this, UberWebView.class);
                                                intent.putExtra("url",to_send);
                                                startActivity(intent);
                                                break;

                                            }
                                        case 1:
                                            targetPackage="com.ubercab";
                                            final String prod_id1 = uber_prod_idlist.get(1);
                                            if(isPackageExisted(targetPackage)){
                                                my_location = String.valueOf(userlat) + "," + String.valueOf(userlong);
                                                Uri uri_gett = Uri.parse("uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]=" + user_lat
                                                        + "&pickup[longitude]=" + user_lng + "&pickup[nickname]=" + uber_usernickname + "&pickup[formatted_address]=" + uber_pickupuser_locationAddress + "&dropoff[latitude]=" + shop_lat
                                                        + "&dropoff[longitude]=" + shop_long + "&dropoff[nickname]=" + uber_shopnickname + "&dropoff[formatted_address]=" + uber_dropuser_locationAddress
                                                        + "&product_id=" + prod_id1);

                                                Intent launchNative_gett = new Intent(Intent.ACTION_VIEW, uri_gett);
                                                context.startActivity(launchNative_gett);
                                                break;
                                            }
                                            else{
                                                String to_send="https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup_latitude=" + user_lat
                                                        + "&pickup_longitude=" + user_lng + "&pickup_nickname=" + uber_usernickname + "&pickup_formatted_address=" + uber_pickupuser_locationAddress + "&dropoff_latitude=" + shop_lat
                                                        + "&dropoff_longitude=" + shop_long + "&dropoff_nickname=" + uber_shopnickname + "&dropoff_formatted_address=" + uber_dropuser_locationAddress
                                                        + "&product_id=" + prod_id1;

                                                Intent intent=new Intent(Shop_Activity.this, UberWebView.class);
                                                intent.putExtra("url",to_send);
                                                startActivity(intent);
                                                break;
                                            }

                                        case 2:
                                            targetPackage="com.ubercab";
                                            final String prod_id2 = uber_prod_idlist.get(2);
                                            if(isPackageExisted(targetPackage)){
                                                my_location = String.valueOf(userlat) + "," + String.valueOf(userlong);
                                                Uri uri_gett = Uri.parse("uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]=" + user_lat
                                                        + "&pickup[longitude]=" + user_lng + "&pickup[nickname]=" + uber_usernickname + "&pickup[formatted_address]=" + uber_pickupuser_locationAddress + "&dropoff[latitude]=" + shop_lat
                                                        + "&dropoff[longitude]=" + shop_long + "&dropoff[nickname]=" + uber_shopnickname + "&dropoff[formatted_address]=" + uber_dropuser_locationAddress
                                                        + "&product_id=" + prod_id2);

                                                Intent launchNative_gett = new Intent(Intent.ACTION_VIEW, uri_gett);
                                                context.startActivity(launchNative_gett);
                                                break;
                                            }
                                            else{
                                                String to_send="https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup_latitude=" + user_lat
                                                        + "&pickup_longitude=" + user_lng + "&pickup_nickname=" + uber_usernickname + "&pickup_formatted_address=" + uber_pickupuser_locationAddress + "&dropoff_latitude=" + shop_lat
                                                        + "&dropoff_longitude=" + shop_long + "&dropoff_nickname=" + uber_shopnickname + "&dropoff_formatted_address=" + uber_dropuser_locationAddress
                                                        + "&product_id=" + prod_id2;

                                                Intent intent=new Intent(Shop_Activity.this, UberWebView.class);
                                                intent.putExtra("url",to_send);
                                                startActivity(intent);
                                                break;
                                            }
                                    }
                                    // The picker closes after the ride view has been started.
                                    levelDialog.dismiss();
                                }

                            });
                    levelDialog = builder.create();
                    levelDialog.show();
                }
                // Same flow for two estimates: only labels 0 and 1 exist, and only cases 0 and 1
                // are handled.
                if(uber_namelist.size()==2 && uber_minlist.size()==2 && uber_maxlist.size()==2 && uber_timelist.size()==2) {
                    for(int i=0;i<1;i++){
                        uberRideOne= uber_namelist.get(i) + " (Rs. " + uber_minlist.get(i) + " - " + uber_maxlist.get(i) + ") in " + uber_timelist.get(i) + " min";
                        uberRideTwo=uber_namelist.get(i+1) + " (Rs. " + uber_minlist.get(i+1) + " - " + uber_maxlist.get(i+1) + ") in " + uber_timelist.get(i+1) + " min";
                        System.out.println("a,b values are::::"+uberRideOne+"///"+uberRideTwo);

                    }
                    final CharSequence[] items = {uberRideOne, uberRideTwo};
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder

                            .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    final String user_lat =String.valueOf(userlat);
                                    final String user_lng =String.valueOf(userlong);
                                    switch (item) {
                                        case 0:
                                            targetPackage="com.ubercab";
                                            final String prod_id = uber_prod_idlist.get(0);
                                            if(isPackageExisted(targetPackage)){
                                                my_location = String.valueOf(userlat) + "," + String.valueOf(userlong);
                                                Uri uri_gett = Uri.parse("uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]=" + user_lat
                                                        + "&pickup[longitude]=" + user_lng + "&pickup[nickname]=" + uber_usernickname + "&pickup[formatted_address]=" + uber_pickupuser_locationAddress + "&dropoff[latitude]=" + shop_lat
                                                        + "&dropoff[longitude]=" + shop_long + "&dropoff[nickname]=" + uber_shopnickname + "&dropoff[formatted_address]=" + uber_dropuser_locationAddress
                                                        + "&product_id=" + prod_id);

                                                Intent launchNative_gett = new Intent(Intent.ACTION_VIEW, uri_gett);
                                                context.startActivity(launchNative_gett);
                                                break;
                                            }
                                            else{
                                                String to_send="https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup_latitude=" + user_lat
                                                        + "&pickup_longitude=" + user_lng + "&pickup_nickname=" + uber_usernickname + "&pickup_formatted_address=" + uber_pickupuser_locationAddress + "&dropoff_latitude=" + shop_lat
                                                        + "&dropoff_longitude=" + shop_long + "&dropoff_nickname=" + uber_shopnickname + "&dropoff_formatted_address=" + uber_dropuser_locationAddress
                                                        + "&product_id=" + prod_id;

                                                Intent intent=new Intent(Shop_Activity.this, UberWebView.class);
                                                intent.putExtra("url",to_send);
                                                startActivity(intent);
                                                break;

                                            }
                                        case 1:
                                            targetPackage="com.ubercab";
                                            final String prod_id1 = uber_prod_idlist.get(1);
                                            if(isPackageExisted(targetPackage)){
                                                my_location = String.valueOf(userlat) + "," + String.valueOf(userlong);
                                                Uri uri_gett = Uri.parse("uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]=" + user_lat
                                                        + "&pickup[longitude]=" + user_lng + "&pickup[nickname]=" + uber_usernickname + "&pickup[formatted_address]=" + uber_pickupuser_locationAddress + "&dropoff[latitude]=" + shop_lat
                                                        + "&dropoff[longitude]=" + shop_long + "&dropoff[nickname]=" + uber_shopnickname + "&dropoff[formatted_address]=" + uber_dropuser_locationAddress
                                                        + "&product_id=" + prod_id1);

                                                Intent launchNative_gett = new Intent(Intent.ACTION_VIEW, uri_gett);
                                                context.startActivity(launchNative_gett);
                                                break;
                                            }
                                            else{
                                                String to_send="https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup_latitude=" + user_lat
                                                        + "&pickup_longitude=" + user_lng + "&pickup_nickname=" + uber_usernickname + "&pickup_formatted_address=" + uber_pickupuser_locationAddress + "&dropoff_latitude=" + shop_lat
                                                        + "&dropoff_longitude=" + shop_long + "&dropoff_nickname=" + uber_shopnickname + "&dropoff_formatted_address=" + uber_dropuser_locationAddress
                                                        + "&product_id=" + prod_id1;

                                                Intent intent=new Intent(Shop_Activity.this, UberWebView.class);
                                                intent.putExtra("url",to_send);
                                                startActivity(intent);
                                                break;
                                            }
                                    }
                                    levelDialog.dismiss();
                                }

                            });
                    levelDialog = builder.create();
                    levelDialog.show();
                }
                // Same flow for a single estimate: the one entry maps to product id index 0.
                if(uber_namelist.size()==1 && uber_minlist.size()==1 && uber_maxlist.size()==1 && uber_timelist.size()==1) {
                    for(int i=0;i<1;i++){
                        uberRideOne= uber_namelist.get(i) + " (Rs. " + uber_minlist.get(i) + " - " + uber_maxlist.get(i) + ") in " + uber_timelist.get(i) + " min";
                        System.out.println("a value is::::"+uberRideOne);

                    }
                    final CharSequence[] items = {uberRideOne};
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder

                            .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    final String user_lat =String.valueOf(userlat);
                                    final String user_lng =String.valueOf(userlong);
                                    switch (item) {
                                        case 0:
                                            targetPackage="com.ubercab";
                                            final String prod_id = uber_prod_idlist.get(0);
                                            if(isPackageExisted(targetPackage)){
                                                my_location = String.valueOf(userlat) + "," + String.valueOf(userlong);
                                                Uri uri_gett = Uri.parse("uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]=" + user_lat
                                                        + "&pickup[longitude]=" + user_lng + "&pickup[nickname]=" + uber_usernickname + "&pickup[formatted_address]=" + uber_pickupuser_locationAddress + "&dropoff[latitude]=" + shop_lat
                                                        + "&dropoff[longitude]=" + shop_long + "&dropoff[nickname]=" + uber_shopnickname + "&dropoff[formatted_address]=" + uber_dropuser_locationAddress
                                                        + "&product_id=" + prod_id);

                                                Intent launchNative_gett = new Intent(Intent.ACTION_VIEW, uri_gett);
                                                context.startActivity(launchNative_gett);
                                                break;
                                            }
                                            else{
                                                String to_send="https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup_latitude=" + user_lat
                                                        + "&pickup_longitude=" + user_lng + "&pickup_nickname=" + uber_usernickname + "&pickup_formatted_address=" + uber_pickupuser_locationAddress + "&dropoff_latitude=" + shop_lat
                                                        + "&dropoff_longitude=" + shop_long + "&dropoff_nickname=" + uber_shopnickname + "&dropoff_formatted_address=" + uber_dropuser_locationAddress
                                                        + "&product_id=" + prod_id;

                                                Intent intent=new Intent(Shop_Activity.this, UberWebView.class);
                                                intent.putExtra("url",to_send);
                                                startActivity(intent);
                                                break;

                                            }
                                    }
                                    levelDialog.dismiss();
                                }

                            });
                    levelDialog = builder.create();
                    levelDialog.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else{
            showSettingsAlert();
        }


    }
    // check if package already exists
    public boolean isPackageExisted(String targetPackage) {
        // Scans every installed application and stops at the first exact package-name match; it
        // returns false when none matches.
        PackageManager pm=getPackageManager();
        boolean found=false;
        List<ApplicationInfo> packages=pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.equals(targetPackage)){
                found = true;
                break;
            }
        }
        return found;
    }
    //To find shop information
    private void getShop() {
        if(id!=0) {
            final Thread myThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        shopAPI = "http://search.example:8983/solr/catalog/select?q=shop_id:" + id + "&rows=1&wt=json&indent=true&fl=shop_name,phone,address,lat_lng,slug,market_name,market_id,location_name";
                        GetJSONAfterAuthentication get_shops_obj = new GetJSONAfterAuthentication(shopAPI,Shop_Activity.this);
                        JSONObject results_shops = get_shops_obj.getJSONobj();
                        JSONArray FilterFields = (JSONArray) ((JSONObject) results_shops
                                .get("response")).get("docs");
                        if (FilterFields != null) {
                            int len = FilterFields.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject obj = FilterFields.getJSONObject(i);
                                System.out.println("III HAve reached inside");
                                shop_name = obj.get("shop_name")
                                        .toString();
                                System.out.println("shop name is:" + shop_name);
                                shop_phone = obj.get("phone").toString();
                                shop_address = obj.get("address").toString();
                                String lat_lng = obj.get("lat_lng")
                                        .toString();
                                // lat_lng is split on the comma, so "12.97,77.59" gives shop_lat
                                // "12.97" and shop_long "77.59"; a value without a comma throws at
                                // parts[1], and the catch abandons this document.
                                final String[] parts = lat_lng.split(",");
                                shop_lat = parts[0];
                                shop_long = parts[1];
                                shop_slug = obj.get("slug").toString();
                                // optString returns "" for a missing market field, whereas get
                                // throws for the other fields and ends the fetch.
                                mall_name = obj.optString("market_name");
                                mall_id = obj.optString("market_id");
                                shop_zone = obj.get("location_name")
                                        .toString();



                                Shop_Activity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (shop_name != null) {
                                            // The Uber lookup starts before the zone is added, but
                                            // uber reads shop_name later, so its nickname includes
                                            // the zone.
                                            getuberdata();
                                            // For example "Store" and zone "Central" give "Store
                                            // in Central"; later uses of shop_name (map extras,
                                            // analytics, Uber nickname) all see this combined
                                            // text.
                                            shop_name=shop_name+" in "+shop_zone;
                                            TextView setshop = (TextView) findViewById(
                                                    R.id.shop_name);


                                            setshop.setText(shop_name);
                                        }
                                    }
                                });



                            }


                        }
                        else
                        {
                            System.out.println("shop not found");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            myThread.start();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Each onStart opens an analytics session and onStop closes it, so sessions pair with the
        // visible lifetime of the activity.
        FlurryAgent.onStartSession(this, FLURY_KEy);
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
     * Created in getuberdata on the UI thread, so with the no-argument constructor its messages
     * run on the main looper. What 1 carries the address in the bundle under "address"; any other
     * code marks the address unresolved with null.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    user_locationAddress = bundle.getString("address");

                    break;
                default:
                    user_locationAddress = null;
            }
        }
    }

    }
