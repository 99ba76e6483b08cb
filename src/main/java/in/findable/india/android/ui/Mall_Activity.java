/*
 * Shows one mall's screen: a toolbar, the mall's name, two tabs that host child activities for its
 * stores and brands, and buttons for a map, a phone call, a messaging chat and an Uber ride.
 * onCreate works out the numeric mall id from a deep-link path or an intent extra and publishes it
 * to GlobalDataStore. getMall then sends a Solr select query on a background thread and, back on
 * the UI thread, fills in the name and calls getuberdata. getuberdata finds the user's position,
 * reverse-geocodes it, and loads Uber price estimates into five parallel lists, which ubermap
 * later turns into a choice dialog. The options menu handles login, logout, cart, wishlist and
 * sharing, using the user details held in the "userdetails" preferences.
 */
package in.findable.india.android.ui;

import ActionBarFunctions.AboutUsDialog;
import ActionBarFunctions.ActionBarMethods;

import android.app.AlertDialog;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyveria.CyveriaUI;
import com.cyveria.android.AVEnums;
import com.facebook.Session;
import com.facebook.internal.Utility;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

import in.findable.india.LatestCart.LatestCartDetail;
import in.findable.india.R;
import in.findable.india.android.locationManager.GPSTracker;
import in.findable.india.android.locationManager.LocationAddress;
import in.findable.india.android.locationManager.LocationTracker;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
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
 * Hosts the tabs through TabActivity and gets AppCompat toolbar and menu support by owning an
 * AppCompatDelegate. Implementing AppCompatCallback is what allows this class to be passed to
 * AppCompatDelegate.create as the delegate's callback.
 */
public class Mall_Activity extends TabActivity implements AppCompatCallback {
    private static final String TAB1 = "Stores";
    private static final String TAB2 = "Brands";
    private static final String TAB3 = "Categories";
    /**
     * Numeric mall id, used in the search query and in the map intent. The value 0 means no id was
     * found, and then putid and getMall's network query are both skipped.
     */
    int Mall_id;
    /**
     * The bare market name, saved before the zone is added to mall_name. The search menu item
     * sends it as the "mall_id" extra, so it is null until getMall has loaded the mall.
     */
    public String mall_name1;
    AboutUsDialog aboutUsDialog;
    ActionBarMethods actionBarMethods;
    View action_cart;
    Toolbar toolbar;
    /**
     * Supplies the support toolbar, the menu inflater and menu invalidation, because TabActivity
     * is not an AppCompat activity. It is created at the start of onCreate, before any of those
     * calls need it.
     */
    private AppCompatDelegate delegate;

    /**
     * getMall's worker thread fills this in, and the UI thread then rewrites it to "name in zone".
     * It stays "" until the search answer arrives, so analytics events logged before then carry an
     * empty name.
     */
    public String mall_name = "";
    /**
     * Last path segment of a deep link, and in data2 the text after its last '-'; both are set
     * only when the launching intent has a data URI.
     */
    public String data1 = "";
    public String data2 = "";
    public String mall_timing = "";
    public String mall_timing1 = "NA";
    /**
     * Number dialed by click after its dashes are removed; getMall sets it to a fixed value once
     * the mall loads.
     */
    public String mall_phone = "";
    /**
     * Latitude and longitude as strings, split from the index's lat_lng field. They go unparsed to
     * the map screen and into both Uber query strings, so they stay "" until getMall succeeds.
     */
    public String mall_lat = "";
    public String mall_long = "";
    public String mall_point = "";
    public String mall_slug = "";
    public String mall_zone = "";
    public String mall_address = "";
    public String ids = "";
    public long call = 0;

    MaterialDialog pDialog;
    TextView ui_hot;
    private int hot_number = 0;

    SharedPreferences userDetails;

    String findableID = "";
    String facebookID = "";
    String userName = "";
    String token_rcvd = "";
    String email = "";
    public String shopAPI = "";

    TextView tv;

    GlobalDataStore globalData;
    final Context context = this;

    private static final String FLURY_KEy = "YOUR_FLURRY_API_KEY";
    /**
     * Read only during logout; while it is null or not connected, the Google sign-out step is
     * skipped.
     */
    GoogleApiClient mglogin;

    //declaration for uber
    //variables for maps
    double userlat;
    /**
     * User position filled in by getuberdata. ubermap treats a value of exactly 0 on either axis
     * as unknown and asks the user to turn on location instead of showing estimates.
     */
    double userlong;
    /**
     * Human-readable pickup address. It is set from GlobalDataStore right after geocoding starts
     * and may be replaced later by GeocoderHandler.
     */
    String user_locationAddress;
    String uber_pickupuser_locationAddress;
    String uber_dropuser_locationAddress;
    LocationAddress locationAddress;
    /**
     * getuberdata fills these five lists together, one entry per price estimate, so index i in
     * each list refers to the same Uber product. ubermap builds one dialog row per index and maps
     * the chosen row back to the product id at the same index.
     */
    ArrayList<String> uber_namelist = new ArrayList<String>();
    ArrayList<String> uber_maxlist = new ArrayList<String>();
    ArrayList<String> uber_minlist = new ArrayList<String>();
    ArrayList<String> uber_timelist = new ArrayList<String>();
    ArrayList<String> uber_prod_idlist = new ArrayList<String>();

    String uberurl;
    String uberFirstOption;
    String uberSecondOption;
    String uberThirdOption;
    /**
     * Server token added to the price-estimate query; it is read from GlobalDataStore once, when
     * the activity object is constructed.
     */
    String uservertoken = GlobalDataStore.uberservertoken;

    String key = GlobalDataStore.keyforposttocart;
    String minprice;
    String maxprice;
    String duration;
    String ubername;
    String uberprod_id;

    /**
     * String form of the id taken from the intent extras; onCreate parses it into Mall_id.
     */
    String mall_id;

    @Nullable
    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        return null;
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {

    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Removes the platform title bar so that the toolbar set below is the only bar. Window
        // features have to be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // installViewFactory has to run before super.onCreate so that the delegate's inflater
        // factory is in place before any view is inflated.
        delegate = AppCompatDelegate.create(this, this);
        delegate.installViewFactory();
        delegate.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Content goes through the delegate so that its inflation applies. The layout has to
        // contain the TabHost that getTabHost looks up and every view found by id later on.
        delegate.setContentView(R.layout.mall_activity_new);

        toolbar = (Toolbar) findViewById(R.id.toolbar_mall);

        // Makes the toolbar the support action bar, so the items inflated in onCreateOptionsMenu
        // appear on it.
        delegate.setSupportActionBar(toolbar);


        ImageView imageback = (ImageView) findViewById(R.id.imageviewformall);


        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });


        // Reads the signed-in user's details. An empty userId means nobody is logged in, and the
        // menu, wishlist and order-history checks depend on that.
        userDetails = context.getSharedPreferences("userdetails", MODE_PRIVATE);

        findableID = userDetails.getString("userId", "");
        facebookID = userDetails.getString("facebookId", "");
        userName = userDetails.getString("username", "");
        token_rcvd = userDetails.getString("token", "");
        email = userDetails.getString("email", "");


        Intent appLinkIntent = getIntent();
        String appLinkAction = appLinkIntent.getAction();
        Uri appLinkData = appLinkIntent.getData();
        System.out.println("data and action are :-" + appLinkAction + "///" + appLinkData);


        // Deep link: the id is the text after the last '-' in the last path segment. For example,
        // "/mall/city-centre-42" gives data1 "city-centre-42" and data2 "42", so Mall_id is 42.
        // With no '-', lastIndexOf returns -1, and +1 gives 0, so the whole segment is parsed. The
        // tail must be a decimal integer, or Mall_id stays 0.
        if (appLinkData != null) {
            String path = appLinkData.getPath();
            data1 = path.substring(path.lastIndexOf('/') + 1);
            data2 = data1.substring(data1.lastIndexOf('-') + 1);
            System.out.println("data 2 is " + data2);
            try {
                this.Mall_id = Integer.parseInt(data2);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            System.out.println("shop iddddddddddddddddddddddd                is " + Mall_id);

        }


        // Extras take priority over the deep-link id. The "Mall_id" extra is read first, and a
        // "mall_id" extra, when present, replaces it. For example, a deep link ending in "-42"
        // together with a "mall_id" extra of "17" leaves Mall_id at 17.
        Intent intent = getIntent();
        if (intent != null) {
            mall_id = intent.getStringExtra("Mall_id");
        }


        Bundle extras = getIntent().getExtras();
        System.out.println("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbundle" + extras);
        if (extras != null) {
            if (getIntent().getExtras().containsKey("mall_id")) {
                mall_id = extras.getString("mall_id");
                System.out.println("maaaaaaaaaaaaaalll id from bundle" + mall_id + "///////////" + Mall_id);
            }

        }

        // If parsing fails, for example on "abc", the exception is logged and Mall_id keeps the
        // value from the deep link, or 0 if there was none.
        if (mall_id != "" && mall_id != null) {
            System.out.println("mal id" + mall_id);
            try {
                this.Mall_id = Integer.parseInt(mall_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println(Mall_id);

        }


        // Only an id that was found is published, so a screen opened without one leaves
        // GlobalDataStore.mall_id unchanged.
        if (Mall_id != 0) {
            putid();
        }
        // Starts the background mall lookup and sets up the map button. The lookup returns at
        // once, so the tabs below are built before any mall data arrives.
        onpreexecute();
        Add_map();
        final TabHost tabHost = getTabHost();


        // Tab for stores
        TabHost.TabSpec ShopSpec = tabHost.newTabSpec("Stores");
        // The tab intents carry no extras. The only mall id published before they start is the
        // static GlobalDataStore.mall_id set by putid.
        Intent ShopIntent = new Intent(this, Newmallprodinfo.class);

        ShopSpec.setIndicator("Stores");
        // This event and the one for the brands tab are logged once while each tab is built, not
        // when the tab is tapped.
        FlurryAgent.logEvent("Clicked On Store on Mall Activity");
        ShopSpec.setContent(ShopIntent);

        // Tab for brands
        TabHost.TabSpec MbrandSpec = tabHost.newTabSpec("Brands");

        Intent NbrIntent = new Intent(this, MallBrandinfo.class);
        MbrandSpec.setIndicator("Brands");
        FlurryAgent.logEvent("Clicked On shops of Mall Activity");
        MbrandSpec.setContent(NbrIntent);


        // Both tabs have to be added before the getChildAt(0) and getChildAt(1) calls below,
        // because the tab widget has one child for each tab added.
        tabHost.addTab(ShopSpec);
        tabHost.addTab(MbrandSpec);
        tabHost.setCurrentTab(0);
        tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#ee662b"));
        tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#ee662b"));

        if (findableID.equals("")) {


        }
    }

    /**
     * Stores the id in a static field, so it outlives this activity and is overwritten by the next
     * mall screen that finds an id.
     */
    private void putid() {
        GlobalDataStore.mall_id = this.Mall_id;
    }

    private void onpreexecute() {
        getMall();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        delegate.getMenuInflater().inflate(R.menu.main, menu);
        MenuItem login = menu.findItem(R.id.action_login);
        // A logged-in user sees their username in place of the login label.
        if (!findableID.equals("")) {
            login.setTitle(userName);
        } else {
            login.setTitle("Login");
        }
        MenuItem filter = menu.findItem(R.id.filter);
        // The shared menu resource includes a filter item, which this screen hides.
        filter.setVisible(false);

        return true;

    }


    @Override

    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        aboutUsDialog = new AboutUsDialog();
        switch (item.getItemId()) {

            case R.id.search:
                FlurryAgent.logEvent("Search Clicked On Mall Activity on Action Bar");
                System.out.println("shop id" + mall_name1);
                FlurryAgent.logEvent("User clicked on search within mall/market name: " + mall_name1 + "on Mall Activity");
                Intent intent = new Intent(this, productSearch.class);
                // Sends the bare market name, not the numeric id, under the "mall_id" key.
                intent.putExtra("mall_id", mall_name1);
                intent.putExtra("fromPage", "mall");

                startActivity(intent);
                break;
            case R.id.action_login:

                FlurryAgent.logEvent("Login Clicked On Mall Activity through Action Bar");
                // Either a username or an id counts as logged in here. Otherwise the login screen
                // opens and this screen finishes, so returning from login does not come back to
                // it.
                if (!userName.equals("") || !findableID.equals("")) {
                    Snackbar loginSnackbar = Snackbar.with(this).text("You are already logged in !!").duration(Snackbar.SnackbarDuration.LENGTH_SHORT);
                    SnackbarManager.show(loginSnackbar);
                } else {
                    Intent intent1 = new Intent(context, LoginPageActivity.class);
                    intent1.putExtra("From_Page", "");
                    startActivity(intent1);
                    finish();
                }
                break;
            case R.id.action_cart_icon:
                FlurryAgent.logEvent("Cart Clicked On Mall Activity through Action Bar");
                Intent intent11 = new Intent(context, LatestCartDetail.class);
                startActivity(intent11);
                break;
            case R.id.action_orderhistory:
                FlurryAgent.logEvent("Order History Clicked On Mall Activity through Action Bar");
                // Without an id the user is sent to log in. With an id, the landing page opens at
                // tab index "3", and the two flags clear the current task so the landing page
                // becomes its only screen.
                if (this.findableID.equals("")) {
                    Intent i = new Intent(context, LoginPageActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    try {
                        Intent intent2 = new Intent(context, LatestLandingPageWithTabs.class);
                        intent2.putExtra("index", "3");
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.action_points:
                FlurryAgent.logEvent("Points Clicked On Mall Activity through Action Bar");
                // Points are shown only to a logged-in user; tapping while logged out does
                // nothing.
                if (!this.findableID.equals("")) {

                    try {
                        CyveriaUI.showGrowthHack(this, AVEnums.GH.Word_of_Mouth);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.action_wishList:
                FlurryAgent.logEvent("Wishlist Clicked On Mall Activity through Action Bar");
                if (findableID.equals("")) {
                    showLoginAlertDialog();
                } else {
                    Intent intent21 = new Intent(this, WishlistActivity.class);
                    intent21.putExtra("From_Page", "Wishlist");
                    intent21.putExtra("search_string", "Wishlist");
                    startActivity(intent21);
                }
                break;
            case R.id.action_rateApp:
                FlurryAgent.logEvent("Rate App Clicked On Mall Activity through Action Bar");
                //Code for rating app
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                // The store page opens only if some installed activity handles the market: URI; if
                // none does, the tap does nothing.
                if (getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0) {
                    startActivity(rateAppIntent);
                }
                break;
            case R.id.action_shareApp:
                FlurryAgent.logEvent("Share App Clicked On Mall Activity through Action Bar");
                //Code for sharing app
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        getResources().getString(R.string.downloadMessage) + "\n" + getResources().getString(R.string.appLink));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case R.id.action_feedBack:
                FlurryAgent.logEvent("Feedback Clicked On Mall Activity through Action Bar");
                // Feedback only logs the event.
                break;
            case R.id.action_aboutUs:
                FlurryAgent.logEvent("About Us Clicked On Mall Activity through Action Bar");
                //Code for showing about us
                aboutUsDialog.showAboutUsDialog(this);
                break;
            case R.id.action_logout:
                FlurryAgent.logEvent("Logout Clicked On Mall Activity through Action Bar");

                // Here the username alone decides whether a logout prompt or the "not logged in"
                // message is shown.
                if (!userName.equals("")) {
                    new MaterialDialog.Builder(context)
                            .title("Mallway")
                            .content(userName + " are you sure you want to Logout?")
                            .positiveText("YES")
                            .positiveColorRes(R.color.orange)
                            .negativeText("NO")
                            .negativeColorRes(R.color.orange)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    FlurryAgent.logEvent("Yes Clicked On alert dialog on Mall Activity through Action Bar");

                                    // The progress dialog stays on screen while the worker thread
                                    // below clears the session; that thread closes it at the end.
                                    pDialog = new MaterialDialog.Builder(context)
                                            .title("mallway")
                                            .content(userName + " you are being logged out")
                                            .progress(true, 0)
                                            .widgetColorRes(R.color.orange)
                                            .show();

                                    Thread t = new Thread(new Runnable() {
                                        public void run() {
                                            try {
                                                // clear() removes every key, and the empty strings
                                                // written afterwards make later reads return "" for
                                                // those keys. All of these edits are saved by the
                                                // single commit.
                                                SharedPreferences userDetails = context.getSharedPreferences("userdetails", MODE_PRIVATE);
                                                SharedPreferences.Editor edit = userDetails.edit();
                                                edit.clear();
                                                edit.putString("username", "");
                                                edit.putString("facebookId", "");
                                                edit.putString("findableId", "");
                                                edit.putString("userId", "");
                                                edit.putString("token", "");
                                                edit.putString("email", "");
                                                edit.commit();
                                                // The static copies in GlobalDataStore and this
                                                // screen's own fields are reset too, so other
                                                // screens and the next menu build see no user and an
                                                // empty cart count.
                                                GlobalDataStore.numberOfItemInCart = 0;
                                                GlobalDataStore.findableID = "";
                                                GlobalDataStore.token_rcvd = "";
                                                GlobalDataStore.username = "";

                                                findableID = "";
                                                token_rcvd = "";
                                                userName = "";
                                                // Google sign-in
                                                if (mglogin != null && mglogin.isConnected()) {
                                                    Plus.AccountApi.clearDefaultAccount(mglogin);
                                                    mglogin.disconnect();
                                                    mglogin.connect();
                                                }
                                                final Session session = Session.getActiveSession();
                                                // Closes an open Facebook session, drops its token
                                                // and cookies, and clears the active session so that
                                                // later lookups find none.
                                                if (session != null && session.isOpened()) { //fb login
                                                    session.closeAndClearTokenInformation();
                                                    session.close();
                                                    Utility.clearFacebookCookies(context);
                                                    Session.setActiveSession(null);
                                                }
                                                // The worker waits three seconds before it refreshes
                                                // the menu and closes the progress dialog.
                                                Thread.sleep(3000);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {

                                                // Rebuilds the menu so onCreateOptionsMenu sets the
                                                // login title from the now empty findableID.
                                                delegate.invalidateOptionsMenu();

                                                System.out.println("yes it has gone through findable id" + findableID);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            pDialog.dismiss();

                                        }
                                    });
                                    t.start();
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    FlurryAgent.logEvent("No Clicked On dialog on Mall Activity through Action Bar");

                                    dialog.cancel();
                                }
                            })
                            .show();

                } else {
                    Snackbar loginSnackbar = Snackbar.with(this).text("You are not logged in !!").duration(Snackbar.SnackbarDuration.LENGTH_SHORT);
                    SnackbarManager.show(loginSnackbar);
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);

        }
        return result;

    }

    /**
     * Opens a chooser for an SMSTO intent to a fixed number, limited by setPackage to a single
     * messaging app; any exception is only logged.
     */
    public void whatsapp1(View v) {

        try {
            FlurryAgent.logEvent("Clicked On Whats App button on Mall Activity with mall name :" + mall_name);
            String number = "+915550100123";
            Uri uri = Uri.parse("smsto:" + number);
            Intent i = new Intent(Intent.ACTION_SENDTO, uri);
            i.setPackage("com.whatsapp");
            startActivity(Intent.createChooser(i, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //uber type selection on map
    public void ubermap(View v) {
        FlurryAgent.logEvent("Clicked On Uber view on Mall Activity with mall name: " + mall_name);

        // A coordinate of exactly 0 on either axis counts as no position, so a real position on
        // the equator or the prime meridian is treated the same way.
        if (userlat == 0 || userlong == 0) {
            showSettingsAlert();

        } else {

            try {
                // The addresses and nicknames are URL-encoded into separate fields before being put
                // into query strings. If no address was resolved, encoding is skipped as for an
                // empty address.
                uber_pickupuser_locationAddress = "";
                uber_dropuser_locationAddress = mall_address;
                if (user_locationAddress != null && !user_locationAddress.equals("")) {
                    //encoding the user address for url to get encoded.
                    try {
                        uber_pickupuser_locationAddress = URLEncoder.encode(user_locationAddress, "UTF-8");
                        // URLEncoder turns spaces into '+', so "Your Location" is sent as
                        // "Your+Location".
                        uber_usernickname = "Your Location";
                        uber_usernickname = URLEncoder.encode(uber_usernickname, "UTF-8");
                        System.out.println("encoded user location" + user_locationAddress);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }


                    //encoding the shop address for url to get encoded
                    try {
                        uber_dropuser_locationAddress = URLEncoder.encode(mall_address, "UTF-8");
                        // mall_name already includes the zone once loaded. For example, "Forum in
                        // Koramangala" gives the nickname "forum in koramangala near ", encoded as
                        // "forum+in+koramangala+near+".
                        uber_shopnickname = mall_name.toLowerCase() + " near ";
                        uber_shopnickname = URLEncoder.encode(uber_shopnickname, "UTF-8");
                        System.out.println("encoded shop location" + mall_address);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

                System.out.println("the size of the lists is name" + uber_namelist.size() + "min list" + uber_minlist.size() + "max list" + uber_maxlist.size() + "time list" + uber_timelist.size());
                // The three-row case reads indices 0, 1 and 2, and the loop runs once with i = 0.
                // Each row reads like "Name (Rs. 80 - 100) in 4 min".
                if (uber_namelist.size() == 3 && uber_minlist.size() == 3 && uber_maxlist.size() == 3 && uber_timelist.size() == 3) {
                    for (int i = 0; i < 1; i++) {
                        uberFirstOption = uber_namelist.get(i) + " (Rs. " + uber_minlist.get(i) + " - " + uber_maxlist.get(i) + ") in " + uber_timelist.get(i) + " min";
                        uberSecondOption = uber_namelist.get(i + 1) + " (Rs. " + uber_minlist.get(i + 1) + " - " + uber_maxlist.get(i + 1) + ") in " + uber_timelist.get(i + 1) + " min";
                        uberThirdOption = uber_namelist.get(i + 2) + " (Rs. " + uber_minlist.get(i + 2) + " - " + uber_maxlist.get(i + 2) + ") in " + uber_timelist.get(i + 2) + " min";
                        System.out.println("a,b,c values are::::" + uberFirstOption + "///" + uberSecondOption + "\\" + uberThirdOption);
                    }

                    final CharSequence[] items = {uberFirstOption, uberSecondOption, uberThirdOption};
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // No row starts selected (-1). A tap acts at once, and the tapped index picks
                    // the product id at the same position in uber_prod_idlist.
                    builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            String to_send;
                            String prod_id;
                            // Do something with the selection
                            String user_lat = String.valueOf(userlat);
                            String user_lng = String.valueOf(userlong);

                            switch (item) {
                                case 0:
                                    targetPackage = "com.ubercab";
                                    prod_id = uber_prod_idlist.get(0);

                                    if (isPackageExisted(targetPackage)) {
                                        my_location = String.valueOf(userlat) + "," + String.valueOf(userlong);
                                        Uri uri = Uri.parse("uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]=" + user_lat + "&pickup[longitude]=" + user_lng + "&pickup[nickname]=" + uber_usernickname + "&pickup[formatted_address]=" + uber_pickupuser_locationAddress + "&dropoff[latitude]=" + mall_lat + "&dropoff[longitude]=" + mall_long + "&dropoff[nickname]=" + uber_shopnickname + "&dropoff[formatted_address]=" + uber_dropuser_locationAddress + "&product_id=" + prod_id);
                                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                        context.startActivity(i);
                                    } else {
                                        to_send = "https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup_latitude=" + user_lat + "&pickup_longitude=" + user_lng + "&pickup_nickname=" + uber_usernickname + "&pickup_formatted_address=" + uber_pickupuser_locationAddress + "&dropoff_latitude=" + mall_lat + "&dropoff_longitude=" + mall_long + "&dropoff_nickname=" + uber_shopnickname + "&dropoff_formatted_address=" + uber_dropuser_locationAddress + "&product_id=" + prod_id;
                                        Intent intent = new Intent(context, UberWebView.class);
                                        intent.putExtra("url", to_send);
                                        startActivity(intent);
                                    }

                                    break;


                                case 1:
                                    targetPackage = "com.ubercab";
                                    prod_id = uber_prod_idlist.get(1);

                                    if (isPackageExisted(targetPackage)) {
                                        my_location = String.valueOf(userlat) + "," + String.valueOf(userlong);
                                        Uri uri = Uri.parse("uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]=" + user_lat + "&pickup[longitude]=" + user_lng + "&pickup[nickname]=" + uber_usernickname + "&pickup[formatted_address]=" + uber_pickupuser_locationAddress + "&dropoff[latitude]=" + mall_lat + "&dropoff[longitude]=" + mall_long + "&dropoff[nickname]=" + uber_shopnickname + "&dropoff[formatted_address]=" + uber_dropuser_locationAddress + "&product_id=" + prod_id);
                                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                        context.startActivity(i);
                                    } else {
                                        to_send = "https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup_latitude=" + user_lat + "&pickup_longitude=" + user_lng + "&pickup_nickname=" + uber_usernickname + "&pickup_formatted_address=" + uber_pickupuser_locationAddress + "&dropoff_latitude=" + mall_lat + "&dropoff_longitude=" + mall_long + "&dropoff_nickname=" + uber_shopnickname + "&dropoff_formatted_address=" + uber_dropuser_locationAddress + "&product_id=" + prod_id;
                                        Intent intent = new Intent(context, UberWebView.class);
                                        intent.putExtra("url", to_send);
                                        startActivity(intent);
                                    }

                                    break;


                                case 2:
                                    targetPackage = "com.ubercab";
                                    prod_id = uber_prod_idlist.get(2);
                                    if (isPackageExisted(targetPackage)) {
                                        my_location = String.valueOf(userlat) + "," + String.valueOf(userlong);
                                        Uri uri = Uri.parse("uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]=" + user_lat + "&pickup[longitude]=" + user_lng + "&pickup[nickname]=" + uber_usernickname + "&pickup[formatted_address]=" + uber_pickupuser_locationAddress + "&dropoff[latitude]=" + mall_lat + "&dropoff[longitude]=" + mall_long + "&dropoff[nickname]=" + uber_shopnickname + "&dropoff[formatted_address]=" + uber_dropuser_locationAddress + "&product_id=" + prod_id);
                                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                        context.startActivity(i);
                                    } else {
                                        to_send = "https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup_latitude=" + user_lat + "&pickup_longitude=" + user_lng + "&pickup_nickname=" + uber_usernickname + "&pickup_formatted_address=" + uber_pickupuser_locationAddress + "&dropoff_latitude=" + mall_lat + "&dropoff_longitude=" + mall_long + "&dropoff_nickname=" + uber_shopnickname + "&dropoff_formatted_address=" + uber_dropuser_locationAddress + "&product_id=" + prod_id;
                                        Intent intent = new Intent(context, UberWebView.class);
                                        intent.putExtra("url", to_send);
                                        startActivity(intent);
                                    }

                                    break;
                                default:
                                    break;
                            }
                            // levelDialog is assigned before the dialog is shown, so it refers to
                            // this dialog when a row is tapped.
                            levelDialog.dismiss();


                        }

                    });
                    levelDialog = builder.create();
                    levelDialog.show();

                }
                // The two-row case works like the three-row case, using indices 0 and 1 and two
                // product ids.
                if (uber_namelist.size() == 2 && uber_minlist.size() == 2 && uber_maxlist.size() == 2 && uber_timelist.size() == 2) {
                    for (int i = 0; i < 1; i++) {
                        uberFirstOption = uber_namelist.get(i) + " (Rs. " + uber_minlist.get(i) + " - " + uber_maxlist.get(i) + ") in " + uber_timelist.get(i) + " min";
                        uberSecondOption = uber_namelist.get(i + 1) + " (Rs. " + uber_minlist.get(i + 1) + " - " + uber_maxlist.get(i + 1) + ") in " + uber_timelist.get(i + 1) + " min";
                        System.out.println("a,b values are::::" + uberFirstOption + "///" + uberSecondOption);
                    }

                    final CharSequence[] items = {uberFirstOption, uberSecondOption};
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            String to_send;
                            String prod_id;
                            // Do something with the selection
                            String user_lat = String.valueOf(userlat);
                            String user_lng = String.valueOf(userlong);
                            switch (item) {
                                case 0:
                                    targetPackage = "com.ubercab";
                                    prod_id = uber_prod_idlist.get(0);

                                    if (isPackageExisted(targetPackage)) {
                                        my_location = String.valueOf(userlat) + "," + String.valueOf(userlong);
                                        Uri uri = Uri.parse("uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]=" + user_lat + "&pickup[longitude]=" + user_lng + "&pickup[nickname]=" + uber_usernickname + "&pickup[formatted_address]=" + uber_pickupuser_locationAddress + "&dropoff[latitude]=" + mall_lat + "&dropoff[longitude]=" + mall_long + "&dropoff[nickname]=" + uber_shopnickname + "&dropoff[formatted_address]=" + uber_dropuser_locationAddress + "&product_id=" + prod_id);
                                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                        context.startActivity(i);
                                    } else {
                                        to_send = "https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup_latitude=" + user_lat + "&pickup_longitude=" + user_lng + "&pickup_nickname=" + uber_usernickname + "&pickup_formatted_address=" + uber_pickupuser_locationAddress + "&dropoff_latitude=" + mall_lat + "&dropoff_longitude=" + mall_long + "&dropoff_nickname=" + uber_shopnickname + "&dropoff_formatted_address=" + uber_dropuser_locationAddress + "&product_id=" + prod_id;
                                        Intent intent = new Intent(context, UberWebView.class);
                                        intent.putExtra("url", to_send);
                                        startActivity(intent);
                                    }

                                    break;


                                case 1:
                                    targetPackage = "com.ubercab";
                                    prod_id = uber_prod_idlist.get(1);
                                    if (isPackageExisted(targetPackage)) {
                                        my_location = String.valueOf(userlat) + "," + String.valueOf(userlong);
                                        Uri uri = Uri.parse("uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]=" + user_lat + "&pickup[longitude]=" + user_lng + "&pickup[nickname]=" + uber_usernickname + "&pickup[formatted_address]=" + uber_pickupuser_locationAddress + "&dropoff[latitude]=" + mall_lat + "&dropoff[longitude]=" + mall_long + "&dropoff[nickname]=" + uber_shopnickname + "&dropoff[formatted_address]=" + uber_dropuser_locationAddress + "&product_id=" + prod_id);
                                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                        context.startActivity(i);
                                    } else {
                                        to_send = "https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup_latitude=" + user_lat + "&pickup_longitude=" + user_lng + "&pickup_nickname=" + uber_usernickname + "&pickup_formatted_address=" + uber_pickupuser_locationAddress + "&dropoff_latitude=" + mall_lat + "&dropoff_longitude=" + mall_long + "&dropoff_nickname=" + uber_shopnickname + "&dropoff_formatted_address=" + uber_dropuser_locationAddress + "&product_id=" + prod_id;
                                        Intent intent = new Intent(context, UberWebView.class);
                                        intent.putExtra("url", to_send);
                                        startActivity(intent);
                                    }

                                    break;


                                default:
                                    break;
                            }
                            levelDialog.dismiss();


                        }

                    });
                    levelDialog = builder.create();
                    levelDialog.show();

                }
                // The one-row case offers only index 0, so only the first product id can be
                // chosen.
                if (uber_namelist.size() == 1 && uber_minlist.size() == 1 && uber_maxlist.size() == 1 && uber_timelist.size() == 1) {
                    for (int i = 0; i < 1; i++) {
                        uberFirstOption = uber_namelist.get(i) + " (Rs. " + uber_minlist.get(i) + " - " + uber_maxlist.get(i) + ") in " + uber_timelist.get(i) + " min";

                        System.out.println("a value is::::" + uberFirstOption);
                    }

                    final CharSequence[] items = {uberFirstOption};
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            String to_send;
                            String prod_id;
                            // Do something with the selection
                            String user_lat = String.valueOf(userlat);
                            String user_lng = String.valueOf(userlong);

                            switch (item) {
                                case 0:
                                    targetPackage = "com.ubercab";
                                    prod_id = uber_prod_idlist.get(0);
                                    if (isPackageExisted(targetPackage)) {
                                        my_location = String.valueOf(userlat) + "," + String.valueOf(userlong);
                                        Uri uri = Uri.parse("uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]=" + user_lat + "&pickup[longitude]=" + user_lng + "&pickup[nickname]=" + uber_usernickname + "&pickup[formatted_address]=" + uber_pickupuser_locationAddress + "&dropoff[latitude]=" + mall_lat + "&dropoff[longitude]=" + mall_long + "&dropoff[nickname]=" + uber_shopnickname + "&dropoff[formatted_address]=" + uber_dropuser_locationAddress + "&product_id=" + prod_id);
                                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                        context.startActivity(i);
                                    } else {
                                        to_send = "https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup_latitude=" + user_lat + "&pickup_longitude=" + user_lng + "&pickup_nickname=" + uber_usernickname + "&pickup_formatted_address=" + uber_pickupuser_locationAddress + "&dropoff_latitude=" + mall_lat + "&dropoff_longitude=" + mall_long + "&dropoff_nickname=" + uber_shopnickname + "&dropoff_formatted_address=" + uber_dropuser_locationAddress + "&product_id=" + prod_id;
                                        Intent intent = new Intent(context, UberWebView.class);
                                        intent.putExtra("url", to_send);
                                        startActivity(intent);
                                    }

                                    break;


                                default:
                                    break;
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
        }

    }


    /**
     * Package checked by isPackageExisted before the deep link is built; each dialog click sets
     * it.
     */
    protected String targetPackage;
    String my_location;

    /**
     * Scans every installed application for an exact package-name match and stops at the first
     * hit. An empty list or no match returns false.
     */
    public boolean isPackageExisted(String targetPackage) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(targetPackage)) {
                installed = true;
                break;
            } else {
                installed = false;
            }
        }

        return installed;
    }

    /**
     * A prompt that cannot be cancelled by touching outside it. Ok opens the system location
     * settings with request code 111, which onActivityResult uses to fetch the location and
     * estimates again when the user returns.
     */
    private void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog
                .setMessage("We don't have access to location services on your device. Please go to your location services to use this feature.");
        alertDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 111);
                    }
                });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {

            e.printStackTrace();
        }

        switch (requestCode) {
            case (111): {
                try {
                    System.out.println("yes it is going");
                    getuberdata();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * Gets the user's position and the Uber price estimates. It tries GPSTracker first and falls
     * back to LocationTracker only when both coordinates are 0; reverse geocoding starts only for
     * a position that is nonzero on both axes. The network request runs on its own thread even if
     * the position is still 0, and each call adds to the five lists without clearing them.
     */
    private void getuberdata() {
        GPSTracker gpsTracker = new GPSTracker(this);
        System.out.println("handle Gps...");
        if (gpsTracker.canGetLocation()) {
            userlat = gpsTracker.getLatitude();
            userlong = gpsTracker.getLongitude();
            if (userlat == 0 && userlong == 0) {
                LocationTracker locationTracker = new LocationTracker(this);
                if (locationTracker.canGetLocation()) {
                    userlat = locationTracker.getLatitude();
                    userlong = locationTracker.getLongitude();
                }
            }
            if (userlat != 0 && userlong != 0) {
                locationAddress = new LocationAddress();
                locationAddress.getAddressFromLocation(userlat, userlong,
                        getApplicationContext(), new GeocoderHandler());
                // The value read next comes from GlobalDataStore.uber_useraddress. GeocoderHandler
                // may overwrite user_locationAddress again when its message arrives later.
                user_locationAddress = GlobalDataStore.uber_useraddress;
                System.out.println("user address is   " + user_locationAddress);
            }
            Thread thread5 = new Thread(new Runnable() {

                @Override
                public void run() {

                    try {

                        // Coordinates are added as the default double-to-string text, such as
                        // "12.97", and the mall coordinates as the strings taken from the index.
                        uberurl = "https://api.uber.com/v1/estimates/price";//live mode
                        uberurl = uberurl + "?server_token=" + uservertoken + "&start_latitude=" + userlat + "&start_longitude=" + userlong + "&end_latitude=" + mall_lat + "&end_longitude=" + mall_long;

                        GetJSONAfterAuthentication jsonAfterAuthentication = new GetJSONAfterAuthentication(uberurl, Mall_Activity.this);
                        JSONObject foundJsonObject = jsonAfterAuthentication.getJSONobj();
                        System.out.println("results" + foundJsonObject);

                        // Reads the "prices" array and adds each entry's fields to the five lists
                        // in the same order, which keeps the lists aligned by index.
                        JSONArray Uberarray = foundJsonObject.getJSONArray("prices");
                        for (int i = 0; i < Uberarray.length(); i++) {


                            JSONObject obj = Uberarray.getJSONObject(i);
                            duration = obj.getString("duration");
                            // The duration comes in seconds, and toMinutes truncates, so 659
                            // seconds becomes 10 minutes.
                            long dur = Long.parseLong(duration);
                            long minute = TimeUnit.SECONDS.toMinutes(dur);
                            duration = String.valueOf(minute);
                            uber_timelist.add(duration);

                            ubername = obj.getString("display_name");
                            uber_namelist.add(ubername);

                            maxprice = obj.getString("high_estimate");
                            uber_maxlist.add(maxprice);

                            minprice = obj.getString("low_estimate");
                            uber_minlist.add(minprice);

                            uberprod_id = obj.getString("product_id");
                            uber_prod_idlist.add(uberprod_id);

                            System.out.println("the estimated time is" + duration);


                        }

                        // The label is set on the UI thread and shows the minutes of the last
                        // entry processed, because duration holds whatever the loop read last.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TextView UberText = (TextView) findViewById(R.id.uber_text_mall);
                                UberText.setText("Ride here with Uber in " + duration + " minutes");

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            thread5.start();
        } else {
            System.out.println("location can not be determined");
        }
    }//end of getuberdata

    /**
     * URL-encoded nicknames built in ubermap and inserted into both the app link and the web URL.
     */
    String uber_usernickname;
    String uber_shopnickname;
    /**
     * The estimate dialog most recently created by ubermap, which its click listeners close.
     */
    AlertDialog levelDialog;


    /**
     * Yes leads to doUserLogin, which opens the login screen only when both the name and the id
     * are empty.
     */
    public void showLoginAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You need to login. Do you wish to login ??");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Mall_Activity.this.doUserLogin();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Unlike the login menu item, this opens the login screen only when both the username and the
     * id are empty.
     */
    public void doUserLogin() {

        if (userName.equals("") && findableID.equals("")) {
            Intent intent1 = new Intent(context, LoginPageActivity.class);
            startActivity(intent1);
            finish();
        } else {
            Toast.makeText(this, "You are already logged in !!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sets up the map listener once. The listener reads the mall fields at tap time, so a tap
     * before getMall finishes sends empty strings and the current Mall_id.
     */
    public void Add_map() {
        ImageView addmap = (ImageView) findViewById(R.id.address);
        addmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FlurryAgent.logEvent("Clicked On Map button on Mall Activity with mall name :" + mall_name);

                System.out.println("shop latitude;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;" + mall_lat);
                System.out.println("shop long:::::::::::::::::::::::::::::::::::::" + mall_long);
                System.out.println("the details of shop before sending through" +
                        " intent are as follows:-lat=" + mall_lat + "lng=" + mall_long +
                        "shop name=" + mall_name + "shop number" + mall_phone + "shop address" + mall_address + "shop sl;ug" + mall_slug);
                Intent intent = new Intent(Mall_Activity.this, Shop_Map_Activity.class);
                // The mall values travel under shop_* keys with mixed casing, such as
                // "Shop_longitude"; these keys have to match what the map screen reads.
                intent.putExtra("shop_lat", mall_lat);
                intent.putExtra("Shop_longitude", mall_long);
                intent.putExtra("Shop_name", mall_name);
                intent.putExtra("shop_address", mall_address);
                intent.putExtra("shop_number", mall_phone);
                intent.putExtra("shop_slug", mall_slug);
                intent.putExtra("shop_id", Mall_id);
                startActivity(intent);

            }
        });

    }


    /**
     * Dashes are removed, so "080-1234" becomes "0801234", and the field keeps the stripped value.
     * ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE permission.
     */
    public void click(View v) {
        FlurryAgent.logEvent("Clicked On Call button on Mall Activity with mall name :" + mall_name);
        mall_phone = mall_phone.replaceAll("-", "");
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + mall_phone));
        startActivity(callIntent);
    }

    /* Loads the mall's details from the search index, then fetches Uber estimates */
    private void getMall(){
        // Nothing is fetched when no id was found.
        if (this.Mall_id != 0) {
            Thread t = new Thread(new Runnable() {

                public void run() {

                    try {
                        // Asks the index for at most one document whose market_id equals Mall_id,
                        // returning only the five fields read below, as JSON.
                        shopAPI = "http://search.shopindex.example:8983/solr/shopindex/select?q=market_id:" + Mall_id + "&rows=1&wt=json&indent=true&fl=market_name,address,slug,lat_lng,location_name";
                        GetJSONAfterAuthentication jsonAfterAuthentication = new GetJSONAfterAuthentication(shopAPI, Mall_Activity.this);
                        JSONObject jsonObj = jsonAfterAuthentication.getJSONobj();
                        // The answer is read from response.docs. A missing key throws, and the
                        // catch below logs it, leaving the screen without mall data.
                        JSONObject jobj = (JSONObject) jsonObj.get("response");
                        JSONArray FilterFields = (JSONArray) jobj.get("docs");
                        if (FilterFields != null) {
                            int size = FilterFields.length();
                            // Every returned document is processed in turn, so if more than one
                            // arrives, the last one's values remain.
                            for (int t = 0; t < size; t++) {
                                JSONObject obj = FilterFields.getJSONObject(t);
                                System.out.println("III HAve reached inside");
                                mall_name = obj.get("market_name").toString();
                                System.out.println("shop name is:" + mall_name);
                                mall_address = obj.get("address").toString();
                                String lat_lng = obj.get("lat_lng").toString();
                                // lat_lng holds "lat,long". For example, "12.97,77.59" gives
                                // mall_lat "12.97" and mall_long "77.59". A value without a comma
                                // throws at parts[1], and the fields after it are not set.
                                String[] parts = lat_lng.split(",");
                                mall_lat = parts[0];
                                mall_long = parts[1];
                                mall_slug = obj.get("slug").toString();
                                mall_zone = obj.get("location_name").toString();
                                // View updates and getuberdata run on the UI thread. getuberdata
                                // uses mall_lat and mall_long, which are set above before this
                                // runnable is posted.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (mall_name != null) {
                                            getuberdata();

                                            // Keeps the bare name before the zone is added. For
                                            // example, "Forum" becomes "Forum in Koramangala" in
                                            // mall_name, while mall_name1 stays "Forum".
                                            mall_name1 = mall_name;

                                            mall_name = mall_name + " in " + mall_zone;

                                            TextView setshop = (TextView) findViewById(R.id.shop_name);
                                            setshop.setText(mall_name);
                                            // The phone number is set to a fixed value here,
                                            // because the index query does not request one.
                                            mall_phone = "05550100123";
                                            System.out.println(mall_name);

                                        }
                                    }
                                });

                            }
                        } else {
                            System.out.println("mall not found");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            t.start();


        }
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                pDialog.dismiss();
            }
        };
    }

    //FOR UBER
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    user_locationAddress = locationAddress;
                    break;
                default:
                    user_locationAddress = null;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // A Flurry session starts in onStart and ends in onStop, so each period in which the
        // screen is visible counts as one session. The logging settings are applied again at every
        // start.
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

}
