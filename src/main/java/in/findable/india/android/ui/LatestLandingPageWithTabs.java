/*
 * Runs the two-tab landing screen. onCreate sets up the toolbar and a ViewPager with a TabLayout,
 * loads the signed-in user from the "userdetails" preferences, copies city and coordinates out of
 * GlobalDataStore, and writes network availability back into it. Click handlers named in the
 * layout read a model object from the clicked view's tag and start shop, category, brand, cart or
 * search screens, adding the stored coordinates to their URLs. The options menu's login title and
 * its login-gated items depend on findableID and userName, which logout clears before rebuilding
 * the menu. Choosing a new city restarts this activity so that it rereads the shared location.
 */
package in.findable.india.android.ui;

import ActionBarFunctions.AboutUsDialog;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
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
import in.findable.india.R;
import in.findable.india.UserProfile.UserProfileActivity;
import in.findable.india.android.ConnectionManager.ConnectionInformation;
import in.findable.india.android.adapters.NewLandingPagersAdapter;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.utils.NearMeModel;
import in.findable.india.android.utils.RecentOrdersModel;
import in.findable.india.cart.CartModel;
import in.findable.india.cart.MyCartHelper;

import java.util.regex.Pattern;

public class LatestLandingPageWithTabs extends AppCompatActivity {




    // ----------------------------------------------------------------------------------------------------------------------------------

    // :::::::::::::::::::::::::::::::::::::::::::::::::::::::::: C L A S S - V A R I A B L E S ::::::::::::::::::::::::::::::::::::::::::

    // ----------------------------------------------------------------------------------------------------------------------------------




    AboutUsDialog aboutUsDialog;
    ActionBarDrawerToggle drawerToggle;
    DrawerLayout drawerLayout;


    /**
     * cyveria() shows its launch popup only while this is false.
     */
    boolean isLaunchBar = false;




    // ----------------------------------------------------------------------------------------------------------------------------------

    // ::::::::::::::::::::::::::::::::::::::::::::: F R O M A C T I V I T Y - V A R I A B L E S :::::::::::::::::::::::::::::::::::::::::::

    // ----------------------------------------------------------------------------------------------------------------------------------



    // Current Location Variables..
    private static final int GET_CITY = 10;
    /**
     * Toolbar label for the current city. It is looked up in initToolbar, so initToolbar must run
     * before setCity writes to it and before onCreate attaches its click listener.
     */
    TextView cityName;
    /**
     * Location copied from GlobalDataStore. mylat and mylng are appended to the category and brand
     * URLs and passed to the screens that are started, so they must be filled in before those
     * clicks can work.
     */
    String mycity, mylat, mylng;


    ConnectionInformation internet;
    boolean internetflag;
    CheckUpdate updateChecker;


    //----------------------------- Login Variables getting from shared preferences --------------

    SharedPreferences userDetails;
    /**
     * The field initializer runs when the activity is constructed, so this always refers to this
     * activity. It is used for intents, preferences and dialogs, including inside the anonymous
     * listeners.
     */
    Context context = this;
    ProgressDialog pDialog;
    GoogleApiClient mglogin;

    //----------------------------------Fonts -----------------------------------------------------
    String fontPath700 = GlobalDataStore.fontPath700;


    // --------------------------- variables to check update-------------------------------------
    String APPID = "in.findable.india";

    //------------------------------get url and send it to near me activity------------------------
    String url = "";
    /**
     * Hold the last category URLs that were built. Each category click rebuilds them from the
     * tapped item.
     */
    String shopUrl = "";

    //------------------------------ Tool-Bar Variables --------------------------------------------
    Toolbar toolbar;


    //----------------------get string from bundle , that which activity call nearme activity--------
    String fromPage = "";

    //--------------------------------------------------------------------------------------------


    //--------------------------- user details -------------------------------------------------------

    String facebookID = "";
    String userName = "";
    String token_rcvd = "";
    String findableID = "";




    // ------------------------------------------------------------------------------------------------------------------------------

    // ::::::::::::::::::::::::::::::::::::::: V I E W - P A G E R - V A R I A B L E S ::::::::::::::::::::::::::::::::::::::::::::::::

    // ------------------------------------------------------------------------------------------------------------------------------




    //-------------- Tab Titles ---------------------------------------------------------------------
    CharSequence Titles[] = {"EXPLORE", "ORDER VIA CHAT"};



    //--------------- No of Tabs ---------------------------------------------------------------------
    int Numboftabs = 2;




    // ::::::::::::::::::::::::::::::: R E L A T I V E - L A Y O U T - V A R I A B L E S ::::::::::::::::::::::::::::::::

    RelativeLayout relativeshops;
    RelativeLayout relativeAllShops;

    // -----------------------------------------------------------------------------------



    //-------------------------------- Pager Adapter -----------------------------------------------
    private NewLandingPagersAdapter mAdapter;
    ViewPager pager;
    TabLayout tabLayout;


    // ----------------------------------------------------------------------------------------------------------------------------------

    // ::::::::::::::::::::::::::::::::::::::::::::: I N I T - T O O L - B A R :::::::::::::::::::::::::::::::::::::::::::::::::::

    // ----------------------------------------------------------------------------------------------------------------------------------



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must be called before setContentView, or Android throws at runtime.
        // Here it also comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.latest_landing_page_with_tabs);


        // Initialising Toolbar and setting it as the actionbar
        initToolbar();



        // Must follow setContentView, because it looks up the pager and the tab strip in the
        // inflated layout.
        initInstances();


        // Must run before viewconnection(), which calls cyveria() and reads findableID set here.
        getUserDetails();

        // Both location steps read the same GlobalDataStore fields. setCity also needs the
        // cityName view that initToolbar has already found.
        setlocationData();
        setCity();
        viewconnection();

        // Tapping the city opens the city search with request code GET_CITY (10). The result
        // arrives in onActivityResult, which restarts this screen.
        cityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("Change for location Clicked On Latest Landing Page with Tabs");

                Intent intent = new Intent(context, SearchCityActivity.class);

                startActivityForResult(intent, GET_CITY);
            }
        });


    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar_for_new_landing);
        setSupportActionBar(toolbar);

        cityName = (TextView) findViewById(R.id.TextView_For_Location);
        // The font comes from the asset path in fontPath700 and is applied only to the city label.
        Typeface tf = Typeface.createFromAsset(getAssets(), fontPath700);
        cityName.setTypeface(tf);
    }

    // ----------------------------------------------------------------------------------------------------------------------------------

    // ::::::::::::::::::::::::::::::::::::::::::: I N I T - I N S T A N C E - V I E W - P A G E R :::::::::::::::::::::::::::::::::::::::

    // ----------------------------------------------------------------------------------------------------------------------------------


    private void initInstances() {

        try {

            pager = (ViewPager) findViewById(R.id.pager_for_new_landing);

            // The adapter receives both the titles array and the tab count, which is 2 to match
            // the two titles. Change both together.
            pager.setAdapter(new NewLandingPagersAdapter(getSupportFragmentManager(), Titles, Numboftabs));

            tabLayout = (TabLayout) findViewById(R.id.sliding_tabs_for_new_landing);
            // Builds the tabs from the adapter's page titles and keeps the selected tab in step
            // with swipes.
            tabLayout.setupWithViewPager(pager);
            // A limit of 3 is more than the two pages, so both tab fragments stay in memory while
            // the user swipes.
            pager.setOffscreenPageLimit(3);

            try {
                // The "index" extra chooses the starting tab: "1" opens the second tab. An empty
                // string, which setCurrentCity sends, leaves tab 0 selected. A missing extra gives
                // null, and the exception thrown by equals is caught, so the pager again stays on
                // tab 0. A non-numeric value fails in parseInt and is caught the same way.
                String index = getIntent().getStringExtra("index");
                if (!index.equals("")) {
                    pager.setCurrentItem(Integer.parseInt(index));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    // ----------------------------------------------------------------------------------------------------------------------------------

    // ::::::::::::::::::::::::::::::::::::::::::::::::: G E T - U S E R - D E T A I L S :::::::::::::::::::::::::::::::::::::::::::::

    // ----------------------------------------------------------------------------------------------------------------------------------

    private void getUserDetails() {

        // Every key is read with "" as its default, so a logged-out user shows up here as all four
        // fields being empty. Logout writes these same keys back as empty strings.
        userDetails = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);

        if (userDetails != null) {
            findableID = userDetails.getString("userId", "");
            facebookID = userDetails.getString("facebookId", "");
            userName = userDetails.getString("username", "");
            token_rcvd = userDetails.getString("token", "");
        }


        updateChecker = new CheckUpdate();
        // Starts the update check for APPID. Any result is handled inside CheckUpdate.
        updateChecker.check(APPID, context);
    }

    // ----------------------------------------------------------------------------------------------------------------------------------

    // :::::::::::::::::::::::::::::::::::::::::::::::::::::::: U P D A T E ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

    // ----------------------------------------------------------------------------------------------------------------------------------


    private void update() {
        try {
            new MaterialDialog.Builder(this)
                    .title("Findable")
                    .iconRes(R.drawable.love)
                    .content("Having problem with the app?\n Let us know your concerns")
                    .positiveText("CANCEL")
                    .positiveColorRes(R.color.red)
                    .negativeText("EMAIL US")
                    .negativeColorRes(R.color.orange)
                    .neutralText("CALL US")
                    .neutralColorRes(R.color.orange)
                    .backgroundColorRes(R.color.white)

                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // ----------------------------------------------------------------------------------------------------------------------------------

    // ::::::::::::::::::::::::::::::::::::::::::::::::::::::: V I E W - C O N N E C T I O N :::::::::::::::::::::::::::::::::::::::

    // ----------------------------------------------------------------------------------------------------------------------------------


    private void viewconnection() {

        try {

            internet = new ConnectionInformation();
            // Network availability is checked once, at startup. It is kept on this activity for
            // getinternetflag and copied into GlobalDataStore.internetflag for other readers, and
            // it is not refreshed afterwards.
            internetflag = internet.isNetworkAvailable(LatestLandingPageWithTabs.this);

            try {
                GlobalDataStore.internetflag = internetflag;
            } catch (Exception e) {
                e.printStackTrace();
            }


            cyveria();


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    // ----------------------------------------------------------------------------------------------------------------------------------

    // :::::::::::::::::::::::::::::::::::::::::::::::::: A P P V I R A L I T Y::::::::::::::::::::::::::::::::::::::::::::::::::::::

    // ----------------------------------------------------------------------------------------------------------------------------------


    private void cyveria() {


        // The launch popup appears only for a signed-in user (non-empty findableID).
        // GlobalDataStore.appviral is a static flag that is set to true after the first showing,
        // so later calls skip the popup for as long as it stays set.
        if (!findableID.equals("")) {
            if (GlobalDataStore.appviral == false) {
                if (isLaunchBar == false) {
                    CyveriaUI.showLaunchPopup(LatestLandingPageWithTabs.this, AVEnums.GH.Word_of_Mouth);
                    GlobalDataStore.appviral = true;
                }
            }
        }

    }


    // ----------------------------------------------------------------------------------------------------------------------------------

    // :::::::::::::::::::SET LATITUDE ,LONGITUDE and CITY Here and get it back for further use for fetching data Location wise:::::::::::

    // ----------------------------------------------------------------------------------------------------------------------------------


    private void setlocationData() {

        try {

            // Copies the shared location into this activity. setCity reads the same fields again,
            // so the two stay consistent.
            mylat = GlobalDataStore.GET_LAT;
            mylng = GlobalDataStore.GET_LNG;
            mycity = GlobalDataStore.GET_CITY;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void setCity() {
        try {

            String a = GlobalDataStore.GET_CITY;


            // Long city names are shortened to fit the toolbar. For example, a 25-character name
            // becomes its first 17 characters plus "...", which is 20 characters. Names of 20
            // characters or fewer are shown unchanged. If GET_CITY is null, length() throws and
            // the exception is caught, so the label keeps its layout text and the coordinate copy
            // below is skipped.
            if (a.length() > 20) {
                a = a.substring(0, 17);
                a = a + "...";

            }

            cityName.setText(a);

            mylat = GlobalDataStore.GET_LAT;
            mylng = GlobalDataStore.GET_LNG;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Public accessors for the location and connectivity values captured while the activity
     * starts, and for the city reread by setCurrentCity.
     */
    public String getMyLat() {
        return mylat;
    }

    public String getMyLng() {
        return mylng;
    }

    public String getMyCity() {
        return mycity;
    }

    public Boolean getinternetflag() {
        return internetflag;
    }


    // ----------------------------------------------------------------------------------------------------------------------------------

    // ::::::::::::::::::::::::::::::::::::C O N F I G U R I N G - T H E - M E N U - I T E M S::::::::::::::::::::::::::::::::::::::

    // ----------------------------------------------------------------------------------------------------------------------------------


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The login item shows the user's name when findableID is set, and "Login" otherwise.
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem itemLogin = menu.findItem(R.id.action_login);

        if (!findableID.equals("")) {
            itemLogin.setTitle(userName);
        } else {
            itemLogin.setTitle("Login");
        }


        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Android calls this before the menu is shown and again after
        // supportInvalidateOptionsMenu. Clearing and re-inflating the menu rebuilds it from
        // scratch, so the login title always reflects the current findableID; right after logout,
        // for example, it reads "Login". The filter item is hidden every time.
        menu.clear();
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem itemLogin = menu.findItem(R.id.action_login);

        if (!findableID.equals("")) {
            itemLogin.setTitle(userName);
        } else {
            itemLogin.setTitle("Login");
        }


        menu.findItem(R.id.filter).setVisible(false);


        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        boolean status;

        Intent intent;


        // Each handled item logs an analytics event and returns true to consume the click. Items
        // not listed here go to the superclass.
        switch (item.getItemId()) {

            case R.id.search: {
                FlurryAgent.logEvent("Search Clicked On Latest Landing Page with Tabs on Action Bar");

                intent = new Intent(context, productSearch.class);
                intent.putExtra("fromPage", "Home_Search");
                startActivity(intent);

                status = true;

                return status;
            }
            case R.id.action_login: {
                FlurryAgent.logEvent("Login Clicked On Latest Landing Page with Tabs through Action Bar");
                // The login prompt appears only when both userName and findableID are empty. If
                // either one is set, the profile screen opens instead. Order history and wishlist
                // use the same check.
                if (userName.equals("") && findableID.equals("")) {


                    showLoginAlertDialog();

                } else {
                    intent = new Intent(context, UserProfileActivity.class);
                    startActivity(intent);


                }
                status = true;
                return status;
            }
            case R.id.action_cart_icon: {
                FlurryAgent.logEvent("Cart Clicked On Latest Landing Page with Tabs through Action Bar");
                intent = new Intent(context, LatestCartDetail.class);

                startActivity(intent);
                status = true;
                return status;
            }

            case R.id.action_speedDial: {

                FlurryAgent.logEvent("Speed Dial Clicked On Latest Landing Page with Tabs through Action Bar");
                Intent i = new Intent(context, SpeedDialActivity.class);
                startActivity(i);
                status = true;
                return status;
            }
            case R.id.action_orderhistory: {


                FlurryAgent.logEvent("Order History Clicked On Latest Landing Page with Tabs through Action Bar");
                if (userName.equals("") && findableID.equals("")) {
                    showLoginAlertDialog();
                } else {
                    try {

                        intent = new Intent(context, OrderHistory.class);

                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                status = true;
                return status;
            }
            case R.id.action_points: {

                FlurryAgent.logEvent("Points Clicked On Latest Landing Page with Tabs through Action Bar");


                // The growth-hack screen opens only when both userName and findableID are
                // non-empty. Otherwise nothing happens, but the click is still consumed.
                if (userName.equals("")) {

                } else {
                    if (findableID.equals("")) {

                    } else {


                        try {
                            CyveriaUI.showGrowthHack(LatestLandingPageWithTabs.this, AVEnums.GH.Word_of_Mouth);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }

                status = true;
                return status;
            }

            case R.id.action_wishList: {

                FlurryAgent.logEvent("Wishlist Clicked On Latest Landing Page with Tabs through Action Bar");

                if (userName.equals("") && findableID.equals("")) {
                    showLoginAlertDialog();
                } else {
                    intent = new Intent(context, WishlistActivity.class);

                    intent.putExtra("From_Page", "Wishlist");
                    intent.putExtra("search_string", "Wishlist");


                    startActivity(intent);
                }

                status = true;
                return status;
            }

            case R.id.action_rateApp: {


                FlurryAgent.logEvent("Rate App Clicked On Latest Landing Page with Tabs through Action Bar");
                // to rate the App
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                // Starts the store link only if some activity can handle the market: URI. On a
                // device without a store app the click does nothing instead of throwing
                // ActivityNotFoundException.
                if (getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0) {
                    startActivity(rateAppIntent);
                }
                //------------------------------------------------------------------------------
                status = true;
                return status;
            }

            case R.id.action_shareApp: {


                FlurryAgent.logEvent("Share App Clicked On Latest Landing Page with Tabs through Action Bar");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the downloadMessage string, a newline, and then the appLink
                // string.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.downloadMessage) + "\n" + getResources().getString(R.string.appLink));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                status = true;
                return status;
            }

            case R.id.action_feedBack: {

                FlurryAgent.logEvent("Feedback Clicked On Latest Landing Page with Tabs through Action Bar");
                status = true;
                return status;
            }

            case R.id.action_aboutUs: {
                FlurryAgent.logEvent("About Us Clicked On Latest Landing Page with Tabs through Action Bar");
                try {
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle("About US");
                    WebView wv = new WebView(context);
                    wv.loadUrl("file:///android_asset/about_us.html");
                    // Loading each clicked link into the same view keeps navigation inside the
                    // dialog instead of handing it to an external browser.
                    wv.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);

                            return true;
                        }
                    });
                    alert.setView(wv);

                    alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    alert.show();


                } catch (Exception e) {
                    e.printStackTrace();
                }
                status = true;
                return status;
            }

            case R.id.action_logout: {
                FlurryAgent.logEvent("Logout Clicked On Latest Landing Page with Tabs through Action Bar");
                // Logout is offered only when userName is non-empty. Otherwise a snackbar says the
                // user is not logged in.
                if (!userName.equals("")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    // set title
                    alertDialogBuilder.setTitle("Findable");

                    // set dialog message
                    alertDialogBuilder
                            .setMessage(userName + " are you sure you want to Logout?")
                            .setCancelable(true)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    FlurryAgent.logEvent("Yes Clicked On alert dialog on Latest Landing Page with Tabs through Action Bar");
                                    pDialog = new ProgressDialog(LatestLandingPageWithTabs.this.context);
                                    pDialog.setMessage(userName + " you are being logged out");
                                    pDialog.setCancelable(true);
                                    pDialog.show();


                                    new Thread(new Runnable() {
                                        public void run() {
                                            try {
                                                // The preferences are cleared and each key is then
                                                // written as an empty string, so readers that use ""
                                                // as the default see the same logged-out state.
                                                // commit writes synchronously on this worker thread.
                                                SharedPreferences userDetails = context.getSharedPreferences("userdetails", MODE_PRIVATE);
                                                final SharedPreferences.Editor edit = userDetails.edit();
                                                edit.clear();

                                                edit.putString("username", "");
                                                edit.putString("facebookId", "");
                                                edit.putString("findableId", "");
                                                edit.putString("userId", "");
                                                edit.putString("token", "");
                                                edit.putString("email", "");
                                                edit.commit();

                                                // Resets the shared cart count and identity values
                                                // in GlobalDataStore, then this activity's copies.
                                                // After that, the menu and the login-gated items
                                                // treat the user as logged out.
                                                GlobalDataStore.numberOfItemInCart=0;
                                                GlobalDataStore.findableID = "";
                                                GlobalDataStore.token_rcvd = "";
                                                GlobalDataStore.username = "";


                                                findableID = "";
                                                token_rcvd = "";
                                                userName = "";


                                                // Google sign-out runs only when a client exists and
                                                // is connected. It clears the default account, then
                                                // disconnects and reconnects the client.
                                                if (mglogin != null && mglogin.isConnected()) {
                                                    Plus.AccountApi.clearDefaultAccount(mglogin);
                                                    mglogin.disconnect();
                                                    mglogin.connect();
                                                }
                                                // An open Facebook session is closed with its token
                                                // cleared, its cookies are removed, and the active
                                                // session is set to null.
                                                Session session = Session.getActiveSession();

                                                if (session != null && session.isOpened()) {
                                                    session.closeAndClearTokenInformation();
                                                    session.close();
                                                    Utility.clearFacebookCookies(context);
                                                    Session.setActiveSession(null);
                                                }
                                                /**
                                                 * shared preferences cleared
                                                 */

                                                Thread.sleep(2000);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                            try {

                                                // Invalidating the menu makes Android call
                                                // onPrepareOptionsMenu again, which switches the
                                                // login title to "Login" now that findableID is
                                                // empty.
                                                LatestLandingPageWithTabs.this.supportInvalidateOptionsMenu();

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            pDialog.dismiss();
                                            SnackbarManager.show(
                                                    Snackbar.with(LatestLandingPageWithTabs.this)
                                                            .text("You have logged out !!")
                                                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                                            );

                                        }

                                    }).start();

                                }

                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    FlurryAgent.logEvent("No Clicked On dialog on Latest Landing Page with Tabs through Action Bar");

                                    dialog.cancel();
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // The dialog window is centered vertically before it is shown.
                    final Window window = alertDialog.getWindow();
                    window.setGravity(Gravity.CENTER_VERTICAL);

                    // show it
                    window.setGravity(Gravity.CENTER_VERTICAL);
                    alertDialog.show();

                } else {
                    SnackbarManager.show(
                            Snackbar.with(this)
                                    .text("You are not logged in !!")
                                    .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                    );
                }

                status = true;
                return status;

            }

            default:

                status = super.onOptionsItemSelected(item);
                return status;

        }

    }


    // ----------------------------------------------------------------------------------------------------------------------------------

    // :::::::::::::::::::: D I S P L A Y - L O G - I N - A L E R T - D I A L O G ::::::::::::::::::::::::::::::::::::::::::::::

    // ----------------------------------------------------------------------------------------------------------------------------------


    private void showLoginAlertDialog() {

        // "YES" opens the login screen with NEW_TASK and CLEAR_TASK, which removes the whole back
        // stack, and then finishes this activity as well. "NO" only cancels the dialog.
        new MaterialDialog.Builder(LatestLandingPageWithTabs.this)
                .title("Findable")
                .content("You need to login. Do you wish to login ??")
                .positiveText("YES")
                .positiveColorRes(R.color.orange)
                .negativeText("NO")
                .negativeColorRes(R.color.orange)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        try {
                            Intent intent = new Intent(context, LoginPageActivity.class);
                            intent.putExtra("From_Page", "");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            LatestLandingPageWithTabs.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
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

    public void Layoutforparticularshop(View v) {
        // The view's tag must hold a ShopsLandingPageModel. The cast happens before the try block,
        // so a tag of another type is not caught here.
        ShopsLandingPageModel item = (ShopsLandingPageModel) v.getTag();

        try {
            Intent intent;


            String id = item.getShop_id();

            intent = new Intent(context, Shop_Activity.class);

            // The shop id string is parsed to an int for the shop screen. A non-numeric id throws
            // NumberFormatException, which is caught, and no screen opens.
            intent.putExtra("shop_id", Integer.parseInt(id));


            startActivity(intent);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void LayoutforparticularCategory(View v) {
        try {
            NearMeModel item = (NearMeModel) v.getTag();

            url = item.getUrl();


            System.out.println("URL is--" + url);

            // Adds the coordinates and a fixed filter parameter to the item's URL. For example,
            // mylat "12.97" and mylng "77.59" append "&pt=12.97,77.59" followed by the filter.
            // shopUrl gets the same two parameters in the opposite order.
            url += ("&pt=" + mylat + "," + mylng);
            url += "&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D";
            System.out.println("URL is--" + url);

            shopUrl = item.getShopUrl();

            shopUrl = shopUrl + "&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D";
            shopUrl += ("&pt=" + mylat + "," + mylng);
            System.out.println("shopUrl is--" + shopUrl);

            String Catid = item.getCatId();

            System.out.println("cateory id before sending" + Catid);

            Intent intent = new Intent(context, ShopNearMeSwipeableMaterial.class);
            // Category clicks send From_Page "home" and from_fun "". The brand path sends "brand"
            // in from_fun, which tells the receiving screen which one it came from.
            fromPage = "home";

            intent.putExtra("From_Page", fromPage);
            intent.putExtra("url", url);
            intent.putExtra("shopUrl", shopUrl);
            intent.putExtra("myLat", mylat);
            intent.putExtra("myLng", mylng);
            intent.putExtra("from_fun", "");

            intent.putExtra("category_id", Catid);

            intent.putExtra("catname", item.getCatName());

            String a = item.getCatName();

            // Builds the screen title. For example, "shoes-men" becomes "Shoes-men" and then
            // "Shoes men". Slashes are replaced only when the name also contains a hyphen. An
            // empty name makes charAt throw, the exception is caught, and nothing is started.
            a = String.valueOf(a.charAt(0)).toUpperCase()
                    + a.substring(1, a.length());

            if (a.contains("-")) {

                a = a.replaceAll("-", " ").replace("/", " ");


            }

            intent.putExtra("title", a);
            intent.putExtra("title", a);


            startActivity(intent);


            FlurryAgent.logEvent("particular category clicked On Latest Landing Page with category name :" + item.getCatName());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void LayoutforparticularBrand(View v) {
        // The tag must hold a BrandsLandingPageModel, and the cast sits outside the try block.
        // This path builds its URLs the same way as the category path but sends no category_id.
        BrandsLandingPageModel brandItem = (BrandsLandingPageModel) v.getTag();

        try {
            String produrl = brandItem.getProductUrl();


            produrl = produrl + "&pt=" + mylat + "," + mylng;


            produrl = produrl + "&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D";

            System.out.println("from brand URL is--" + produrl);


            String shopurl = brandItem.getShopUrl();

            shopurl = shopurl + "&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D";
            shopurl = shopurl + "&pt=" + mylat + "," + mylng;

            System.out.println("from brand shopUrl is--" + shopurl);

            Intent intent = new Intent(context, ShopNearMeSwipeableMaterial.class);

            fromPage = "home";


            intent.putExtra("From_Page", fromPage);
            intent.putExtra("url", produrl);
            intent.putExtra("shopUrl", shopurl);
            intent.putExtra("myLat", mylat);
            intent.putExtra("myLng", mylng);
            intent.putExtra("from_fun", "brand");
            intent.putExtra("catname", brandItem.getbrandName());

            String a = brandItem.getbrandName();

            // Only the first letter is uppercased here. Brand names keep their hyphens.
            a = String.valueOf(a.charAt(0)).toUpperCase()
                    + a.substring(1, a.length());

            intent.putExtra("title", a);
            startActivity(intent);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void AllShopsClick(View v) {

        try {


            Intent strIntent = new Intent(context, AllShopsNearMaterial.class);
            // Opens the all-shops screen with the fixed extras index "0" and getPage "normal".
            strIntent.putExtra("index", "0");

            strIntent.putExtra("getPage", "normal");
            startActivity(strIntent);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //================================= to view all malls/market ===============================================

    public void AllMalls(View v) {
        try {
            FlurryAgent.logEvent("View All malls/markets clicked On Latest Landing Page");

            Intent i = new Intent(context, NearbyMalls.class);
            // These keys are "mylat" and "mylong", unlike the "myLat" and "myLng" keys used for
            // ShopNearMeSwipeableMaterial. The receiving screen must read these exact names.
            i.putExtra("mylat", mylat);
            i.putExtra("mylong", mylng);
            startActivity(i);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void AllCategories(View v) {
        try {
            FlurryAgent.logEvent("View All Categories clicked On Latest Landing Page");
            Intent i;
            i = new Intent(this, CatTreeActivity.class);

            startActivity(i);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void AllBrands(View v) {

        try {
            FlurryAgent.logEvent("View All brands clicked On Latest Landing Page");

            Intent intent;

            intent = new Intent(context, BrandsSwipeableActivityMaterial.class);

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //================================= View All Collections ===================================================================

    public void AllCollections(View v) {
        try {
            FlurryAgent.logEvent("View All Collections clicked On Latest Landing Page");
            Intent intent;

            intent = new Intent(context, AllCollections.class);

            startActivity(intent);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void ReOrder(View v) {

        try
        {


        // The tag must hold a RecentOrdersModel. On success the item is stored through addItem and
        // a confirmation snackbar is shown; any exception shows nothing.
        RecentOrdersModel order = (RecentOrdersModel) v.getTag();

        // The item name and price come from the tagged order. The shop id is a fixed string, and
        // the pk and image fields are empty.
        String getPrice = order.getamount_Delivered();
        String getshopid = "16629";
        String getName = order.getitem_name_Delivered();
        String getImage = "";
        Pattern emailPattern = android.util.Patterns.EMAIL_ADDRESS;
        AccountManager accountManager = AccountManager.get(context);
        Account account[] = accountManager.getAccounts();
        for (Account user : account) {
            if (emailPattern.matcher(user.name).matches()) {
                String usernamegmail = user.name;
            }
        }
        String getpk = "";

        MyCartHelper db = new MyCartHelper(this);

            boolean flag = false;
            for (int i = 0; i < db.getAllItems().size(); i++) {
                flag = false;
            }

        if (!flag) {

            // The cart row carries findableID as its user value and the other fields shown.
            // addItem stores it through MyCartHelper, and then succees confirms it to the user.
            CartModel b = new CartModel("cartid", "1", getName, getpk, getImage, getPrice, getshopid,
                    findableID, "email", "apiid", "false");

            db.addItem(b);
            succees();
        }} catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    private void succees() {

        // Short snackbar confirming that the item was added to the cart.
        SnackbarManager.show(
                Snackbar.with(this)
                        .text("Product Added to cart")
                        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));

    }

    private void Already() {
        SnackbarManager.show(
                Snackbar.with(this)
                        .text("Product has been already added in the cart")
                        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
    }

    //================================= Whats app Us ===================================================================

    public void OpenWhatsApp(View v)
    {
        FlurryAgent.logEvent("whats app us Clicked On Latest Landing Page");
        try {
            String number = "+915550100000";
            // An ACTION_SENDTO intent with an smsto: URI, limited by setPackage to the WhatsApp
            // app and wrapped in a chooser with an empty title.
            Uri uri = Uri.parse("smsto:" + number);
            Intent i = new Intent(Intent.ACTION_SENDTO, uri);
            i.setPackage("com.whatsapp");
            startActivity(Intent.createChooser(i, ""));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    // ----------------------------------------------------------------------------------------------------------------------------------

    // ::::::::::::::::::::::::::::::::: C H A N G E - L O C A T I O N - R E S U L T :::::::::::::::::::::::::::::::::::::::::::::::::

    // ----------------------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        try {
            // The superclass is called first so that fragments still get their results. Any result
            // code for GET_CITY (10), including a cancel, leads to setCurrentCity.
            super.onActivityResult(requestCode, resultCode, data);

            switch (requestCode) {
                case GET_CITY:

                    setCurrentCity();
                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setCurrentCity()
    {
        try {
        // Rereads the shared location and then restarts this screen. The new instance gets index
        // "" so it opens on the first tab, and finish removes the old instance so Back does not
        // return to it. The new onCreate reads GlobalDataStore again, which refreshes the city
        // label.
        mycity = GlobalDataStore.GET_CITY;
        mylat = GlobalDataStore.GET_LAT;
        mylng = GlobalDataStore.GET_LNG;
        System.out.println("ccccccccccciiiiiiiiiity" +mycity + mylat + mylng  + "llllllllllll");
        Intent i = new Intent(this,LatestLandingPageWithTabs.class);
        i.putExtra("index","");
        startActivity(i);
        finish();


    }catch (Exception e)
        {
            e.printStackTrace();
        }}



    // ----------------------------------------------------------------------------------------------------------------------------------

    // ::::::::::::::::::::::::::::::::::::::::: L I F E - C Y C L E - M E T H O D S :::::::::::::::::::::::::::::::::::::::::::::::::

    // ----------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onResume() {
        super.onResume();


        // chatFragmentVisible and chatFragmentInvisible bracket the time this activity is in the
        // foreground, so the two calls must stay paired in onResume and onPause.
        GlobalDataStore.chatFragmentVisible();
    }

    //------------------------------------------------------------------------------------------------


    @Override
    protected void onPause() {
        super.onPause();
        GlobalDataStore.chatFragmentInvisible();

    }


    //-----------------------------------------------------------------------------------------------

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back shows the exit confirmation instead of closing the screen. Returning true stops the
        // default behaviour, and only "YES" in the dialog finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitConfirmationDialog();
            return true;
        }

        // Swallows the hardware menu key by returning true. Every other key goes on to the
        // superclass.
        return keyCode == KeyEvent.KEYCODE_MENU ? true : super.onKeyDown(keyCode, event);
    }


    private void showExitConfirmationDialog() {

        FlurryAgent.logEvent("User clicked On back button on Latest Landing Page");
        new MaterialDialog.Builder(LatestLandingPageWithTabs.this)
                .title("Findable")
                .content("Are you sure you want to exit?")
                .positiveText("YES")
                .positiveColorRes(R.color.orange)
                .negativeText("NO")
                .negativeColorRes(R.color.orange)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        try {
                            FlurryAgent.logEvent("User clicked Yes button On exit confirmation on Latest Landing Page");
                            LatestLandingPageWithTabs.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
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





}
