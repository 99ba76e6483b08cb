/*
 * Shows nearby shops in eight category tabs and handles the clicks coming from those tabs and from
 * the action-bar menu. onCreate builds the toolbar, binds a ViewPager to
 * AllShopsPagerMaterialAdapter with the Titles captions, opens the tab named by the "index" extra,
 * and then loads the saved login fields from the "userdetails" preferences. Those fields decide
 * the login item's title and whether login-gated items open their screen or a login prompt. The
 * per-category handlers take the shop model from the clicked view's tag and either open the shop
 * screen or add or remove a SQLite bookmark. Logout clears the preferences, the GlobalDataStore
 * login values and any open Google or Facebook session on a worker thread, then rebuilds the menu.
 */
package in.findable.india.android.ui;

import ActionBarFunctions.AboutUsDialog;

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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import in.findable.india.SearchforMallAndShops.SearchforShopsMalls;
import in.findable.india.UserProfile.UserProfileActivity;
import in.findable.india.android.adapters.AllShopsPagerMaterialAdapter;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.utils.AccessoryShopModel;
import in.findable.india.android.utils.ApparelShopModel;
import in.findable.india.android.utils.BookMarkModel;
import in.findable.india.android.utils.HomeShopsModel;
import in.findable.india.android.utils.SaveBookMarkSqlite;
import in.findable.india.android.utils.ShoesshopModel;

/**
 * The location accessors getMyLat and getMyLng are public, so other code holding a reference to
 * this activity can read the coordinates it copied at construction.
 */
public class AllShopsNearMaterial extends AppCompatActivity implements ShopsNearHost
{
    /**
     * Alias of the activity itself, used wherever a Context is needed, including inside anonymous
     * listeners and the logout thread, where a bare this would refer to the inner object instead
     * of the activity.
     */
    Context context = this;

    Toolbar toolbar;

    ViewPager pager;
    /**
     * Asset path of the bold typeface that initToolbar applies to the title; copied from
     * GlobalDataStore when the activity object is built.
     */
    String fontPath700 = GlobalDataStore.fontPath700;
    TextView name;
    TabLayout tabLayout;

    // For Getting Latitude and Longitude of current position.
    String mylat= GlobalDataStore.GET_LAT;
    /**
     * Like mylat above, copied from GlobalDataStore once when the activity object is constructed,
     * so a later change to the static value is not seen by getMyLng.
     */
    String mylng= GlobalDataStore.GET_LNG;

    // ProgressDialog
    ProgressDialog pdialog;

    //tabi configuration
    int Numboftabs =8;

    // Logged-in user details
    String facebookID="";
    String userName="";
    String token_rcvd="";
    String findableID="";

    /**
     * Filled by getUserDetails; the logout thread opens its own handle on the same "userdetails"
     * file rather than using this field.
     */
    SharedPreferences userDetails;

    /**
     * Google API client consulted during logout; the Google sign-out steps run only when it is
     * non-null and connected.
     */
    GoogleApiClient mglogin;

    String fromPage="";
    String url="";
    String shopUrl="";

    AboutUsDialog aboutUsDialog;

    /**
     * Tab captions in pager order: position 0 is ALL SHOPS and 7 is ELECTRONICS, so an "index"
     * extra of "3" opens SHOES. The array has 8 entries, matching Numboftabs, and both are passed
     * to the adapter together.
     */
    CharSequence Titles[]={"ALL SHOPS","APPAREL","ACCESSORIES","SHOES","BEAUTY PRODUCTS","GIFTS","HOME","ELECTRONICS"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView; the custom toolbar takes the
        // place of the default title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_all_shops_near_material);
        // Order matters: the toolbar and pager are looked up in the layout inflated just above,
        // and getUserDetails fills the login fields that onCreateOptionsMenu and the menu handlers
        // read.
        initToolbar();
        initInstances();
        getUserDetails();

    }

    private void initToolbar()
    {
        toolbar=(Toolbar)findViewById(R.id.tool_bar_for_new_All_shops);
        // Registers the toolbar as the action bar, so onCreateOptionsMenu and
        // onOptionsItemSelected below act on its items.
        setSupportActionBar(toolbar);

        ImageView imageback =(ImageView)findViewById(R.id.imageviewforallshops);
        // The back image closes this activity, returning to whichever screen launched it.
        imageback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        name =(TextView)findViewById(R.id.TextView_For_All_shops);
        // Loads the bold font from the app assets and applies it to the fixed title "Shops Around
        // You".
        Typeface tf = Typeface.createFromAsset(getAssets(),fontPath700);
        name.setTypeface(tf);
        name.setText("Shops Around You");

    }

    private void initInstances()
    {
        pager = (ViewPager) findViewById(R.id.pager_for_new_All_shops);
        // The adapter receives the support fragment manager together with the captions and the tab
        // count.
        pager.setAdapter(new AllShopsPagerMaterialAdapter(getSupportFragmentManager(),Titles,Numboftabs));

        tabLayout= (TabLayout) findViewById(R.id.sliding_tabs_for_new_All_shops);
        // Binds the tab strip to the pager so tab taps and swipes stay in step and each tab's
        // caption comes from the adapter.
        tabLayout.setupWithViewPager(pager);

        // The launching intent carries the starting tab as a string: "" keeps tab 0, "5" opens
        // GIFTS. Any other value goes through Integer.parseInt, so it must be a decimal tab
        // position.
        String index = getIntent().getStringExtra("index");
        if(!index.equals("")){
            pager.setCurrentItem(Integer.parseInt(index));
        }

    }

    private void getUserDetails()
    {
        // Reads the same "userdetails" file that the logout thread clears. Each missing key falls
        // back to "", which the rest of the class treats as logged out.
        userDetails=context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);

        if(userDetails!=null)
        {
            findableID=userDetails.getString("userId","");//"userId" is the key, "" is defultValue
            facebookID=userDetails.getString("facebookId","");
            userName=userDetails.getString("username","");
            token_rcvd=userDetails.getString("token","");
        }
    }

    /**
     * Returns the latitude string copied from GlobalDataStore.GET_LAT when this object was
     * constructed.
     */
    public String getMyLat() {
		/* Return Latitude */
        return mylat;
    }

    /**
     * Returns the longitude string copied from GlobalDataStore.GET_LNG at construction.
     */
    public String getMyLng() {
		/* Return Longitude */
        return mylng;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        // Inflates the shared main menu, then adjusts two of its items for this screen.
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem item = menu.findItem(R.id.action_login);

        // A non-empty findableID counts as logged in here, and the login item then shows the user
        // name. After logout empties the fields and invalidates the menu, this method runs again
        // and the title goes back to Login.
        if(!findableID.equals("") )
        {
            item.setTitle(userName);
        }
        else
        {
            item.setTitle("Login");
        }

        MenuItem filterItem = menu.findItem(R.id.filter);
        // The filter action that comes with the shared menu is hidden on this screen.
        filterItem.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each handled item logs a Flurry event first and returns true to consume the click; ids
        // not matched here go to the superclass.
        switch (item.getItemId())
        {
            case R.id.action_login :
                FlurryAgent.logEvent("Login Clicked On Latest Landing Page with Tabs through Action Bar");
                // Login-gated items show the login prompt only when both userName and findableID
                // are empty. If just one of them is set, the user counts as logged in and the
                // profile screen opens.
                if(userName.equals("") && findableID.equals(""))
                    showLoginAlertDialog();
                else
                {
                    Intent intent = new Intent(context, UserProfileActivity.class);
                    startActivity(intent);
                }
                return true;

            case R.id.action_cart_icon :
                FlurryAgent.logEvent("Cart Clicked On Latest Landing Page with Tabs through Action Bar");
                // The cart opens without any login check.
                Intent intent = new Intent(context,LatestCartDetail.class);
                startActivity(intent);
                return true;

            case R.id.action_orderhistory :
                FlurryAgent.logEvent("Order History Clicked On Latest Landing Page with Tabs through Action Bar");
                if(userName.equals("") && findableID.equals("")){
                    showLoginAlertDialog();
                }
                else {
                    // A failure while starting the order history screen is printed and swallowed;
                    // the click is still reported as handled.
                    try {
                        Intent intent2 = new Intent(context,OrderHistory.class);
                        startActivity(intent2);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;

            case R.id.action_wishList :
                FlurryAgent.logEvent("Wishlist Clicked On Latest Landing Page with Tabs through Action Bar");
                if(userName.equals("") && findableID.equals("")){
                    showLoginAlertDialog();
                }
                else {
                    // Both extras are set to "Wishlist" for the opened screen.
                    Intent intent1 = new Intent(context,WishlistActivity.class);
                    intent1.putExtra("From_Page", "Wishlist");
                    intent1.putExtra("search_string", "Wishlist");
                    startActivity(intent1);
                }
                return true;
            case R.id.action_aboutUs :
                FlurryAgent.logEvent("About Us Clicked On Latest Landing Page with Tabs through Action Bar");
                try {
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle("About US");
                    // The WebView shows the about page bundled in the app's assets.
                    final WebView wv = new WebView(context);
                    wv.loadUrl("file:///android_asset/about_us.html");
                    // Loading the link in the same view and returning true keeps navigation from
                    // the about page inside the dialog instead of handing it to another app.
                    wv.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }
                    });
                    alert.setView(wv);
                    // The empty listener is enough: an AlertDialog button dismisses the dialog
                    // after its listener runs.
                    alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    alert.show();
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                return true;
            case R.id.action_speedDial :
                FlurryAgent.logEvent("Speed Dial Clicked On Latest Landing Page with Tabs through Action Bar");
                Intent i = new Intent(context, SpeedDialActivity.class);
                startActivity(i);
                return true;

            case R.id.action_rateApp:
                FlurryAgent.logEvent("Rate App Clicked On Latest Landing Page with Tabs through Action Bar");
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                // Starts the store only when some installed app resolves the market link; without
                // that check startActivity would throw ActivityNotFoundException, and here the
                // click simply does nothing.
                if (getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0) {
                    startActivity(rateAppIntent);
                }
                return true;

            case R.id.action_shareApp :
                FlurryAgent.logEvent("Share App Clicked On Latest Landing Page with Tabs through Action Bar");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the download message and the app link from string resources,
                // joined by a newline.
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        getResources().getString(R.string.downloadMessage)
                                + "\n" + getResources().getString(R.string.appLink));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                return true;

            // Feedback only records the analytics event and consumes the click.
            case R.id.action_feedBack :
                FlurryAgent.logEvent("Feedback Clicked On Latest Landing Page with Tabs through Action Bar");
                return true;

            case R.id.search :
                FlurryAgent.logEvent("Search Clicked On Latest Landing Page with Tabs on Action Bar");
                Intent intent3 = new Intent(context, SearchforShopsMalls.class);
                // Tells the search screen that it was opened from this shops list.
                intent3.putExtra("fromPage", "AllShops");
                startActivity(intent3);
                return true;

            case R.id.action_points:
                FlurryAgent.logEvent("Points Clicked On Latest Landing Page with Tabs through Action Bar");
                // Points require both userName and findableID to be set, which is stricter than
                // the login check above; a logged-out user gets no prompt, and errors from the
                // growth screen are printed.
                if(!userName.equals("") && !findableID.equals("")){ // only for logged-in users
                    try {
                        CyveriaUI.showGrowthHack(this, AVEnums.GH.Word_of_Mouth);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return true;
            case R.id.action_logout :
                FlurryAgent.logEvent("Logout Clicked On Latest Landing Page with Tabs through Action Bar");
                // Logout is offered only when userName is set; otherwise a snackbar says the user
                // is not logged in.
                if(!userName.equals("")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle("Findable");

                    alertDialogBuilder
                            .setMessage(userName+" are you sure you want to Logout?")
                            .setCancelable(true)
                            .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    FlurryAgent.logEvent("Yes Clicked On alert dialog on Latest Landing Page with Tabs through Action Bar");
                                    // The progress dialog is kept in the pdialog field so the
                                    // worker thread below can dismiss it when it finishes.
                                    pdialog = new ProgressDialog(context);
                                    pdialog.setMessage(userName + " you are being logged out");
                                    pdialog.setCancelable(true);
                                    pdialog.show();
                                    // The clearing runs on a separate thread so the preference
                                    // commit, the session shutdown and the pause below do not
                                    // block the screen.
                                    new Thread(new Runnable() {
                                        public void run() {

                                            //this is resposible for deleting shared Preference data;
                                            try {
                                                SharedPreferences userDetails = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor edit = userDetails.edit(); // add or edit shared preference
                                                // clear() drops every key in the file, and the puts
                                                // then write each login key back as an empty string,
                                                // which getUserDetails reads the same as a missing
                                                // key.
                                                edit.clear();
                                                edit.putString("username", "");
                                                edit.putString("facebookId", "");
                                                edit.putString("findableId", "");
                                                edit.putString("userId", "");
                                                edit.putString("token", "");
                                                edit.putString("email", "");
                                                // commit blocks until the file is written; here it
                                                // blocks the worker thread rather than the UI.
                                                edit.commit();
                                                // Resets the app-wide login values and cart count in
                                                // GlobalDataStore, then this activity's own copies,
                                                // so onCreateOptionsMenu and the login checks see a
                                                // logged-out user.
                                                GlobalDataStore.numberOfItemInCart=0;
                                                GlobalDataStore.findableID="";
                                                GlobalDataStore.token_rcvd="";
                                                GlobalDataStore.username="";
                                                findableID="";
                                                token_rcvd="";
                                                userName="";

                                                // Google sign-out happens only with a connected
                                                // client: the default account is cleared, then
                                                // disconnect and connect start a fresh connection
                                                // without it.
                                                if(mglogin != null && mglogin.isConnected())
                                                {
                                                    Plus.AccountApi.clearDefaultAccount(mglogin);
                                                    mglogin.disconnect();
                                                    mglogin.connect();
                                                }
                                                // An open Facebook session is closed with its token
                                                // information cleared, the Facebook cookies are
                                                // removed and the active session is set to null, so
                                                // the next login starts from scratch.
                                                Session session = Session.getActiveSession();
                                                if (session != null && session.isOpened()) {
                                                    session.closeAndClearTokenInformation();
                                                    session.close();

                                                    Utility.clearFacebookCookies(context);
                                                    Session.setActiveSession(null);
                                                }
                                                // Holds the worker for 3000 ms, so the progress
                                                // dialog stays up for about three seconds. An
                                                // exception anywhere in this block is printed, and
                                                // the menu rebuild and dismissal below still run.
                                                Thread.sleep(3000);
                                            } catch (Exception io) {
                                                io.printStackTrace();
                                            }

                                            // Rebuilding the menu makes onCreateOptionsMenu run
                                            // again with the emptied fields, so the login item
                                            // reverts to Login.
                                            try {

                                            /* Log-out */

                                                supportInvalidateOptionsMenu();

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // Closes the progress dialog and reports completion in
                                            // a snackbar.
                                            pdialog.dismiss();
                                            SnackbarManager.show(
                                                    Snackbar.with(AllShopsNearMaterial.this) // context
                                                            .text("You have logged out !!") // text to display
                                                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                                            );

                                        }
                                    }).start();

                                }
                            })
                            .setNegativeButton("No",new DialogInterface.OnClickListener() {
                                // No cancels the confirmation and leaves the login state
                                // untouched.
                                public void onClick(DialogInterface dialog,int id) {
                                    FlurryAgent.logEvent("No Clicked On dialog on Latest Landing Page with Tabs through Action Bar");
                                    dialog.cancel();
                                }
                            });
                    // The dialog is created rather than shown directly so its window can be
                    // centered vertically before it appears.
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    Window window = alertDialog.getWindow();
                    window.setGravity(Gravity.CENTER_VERTICAL);
                    window.setGravity(Gravity.CENTER_VERTICAL);
                    alertDialog.show();
                }
                else {
                    SnackbarManager.show(
                            Snackbar.with(this)
                                    .text("You are not logged in !!")
                                    .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                    );
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Asks whether to log in, with orange YES and NO buttons; used by every login-gated menu item.
     */
    private void showLoginAlertDialog(){

        new MaterialDialog.Builder(this)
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

                            Intent intent = new Intent(AllShopsNearMaterial.this.context,
                                    LoginPageActivity.class);
                            intent.putExtra("From_Page", "");
                            // NEW_TASK with CLEAR_TASK removes every activity in the current task,
                            // so the login screen becomes the only one; finish() also closes this
                            // screen. From_Page is sent as an empty string.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // NO only logs the choice and closes the prompt, leaving the user on this
                        // screen.
                        FlurryAgent.logEvent("User clicked No button On exit confirmation on Latest Landing Page");
                        dialog.cancel();
                    }

                })
                .show();
    }
    /**
     * Public with a single View parameter, the form Android requires for a handler named by
     * android:onClick in a layout. Reads the AllShopModel stored as the view's tag and opens the
     * shop screen with its id and name; for example, an item definition of "42" is sent as the int
     * extra shop_id 42.
     */
    public void AllshopsDetail(View v){
        FlurryAgent.logEvent("click for particular shop on all shops tab");
        // A tag of another type, a null tag or a non-numeric id throws inside the try, the
        // exception is printed, and no screen opens.
        try {
            AllShopModel getInfo = (AllShopModel) v.getTag();
            String mShopId = getInfo.getItemDefination();
            String mShopName = getInfo.getShopName();
            Intent allShops = new Intent(context, NewShop_ActivityMaterial.class);
            allShops.putExtra("shop_id", Integer.parseInt(mShopId));
            allShops.putExtra("shop_name", mShopName);
            // fromPage is "normal" for every category's detail handler in this class.
            allShops.putExtra("fromPage", "normal");
            startActivity(allShops);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    //sqlite
    public void saveBookmarkAllShops(View v)
    {
        // Handles the favourite toggle on an all-shops row. By the time the click reaches this
        // handler the ToggleButton has already flipped, so isChecked gives the new state: checked
        // saves the shop, unchecked deletes it.
        FlurryAgent.logEvent("click for saving particular shop in save bookmark on all shops tab");
        // A new database helper is created on each click.
        SaveBookMarkSqlite db = new SaveBookMarkSqlite(this);
        boolean on = ((ToggleButton) v).isChecked();

        AllShopModel getInfo = (AllShopModel) v.getTag();
        String id = getInfo.getItemDefination();

        if (on) {
            String shopContactNumber = getInfo.getShopContactNumber();
            String shopDistance = getInfo.getShopDistance();
            String shopName = getInfo.getShopName();
            String shopAddress = getInfo.getShopAddress();

            // Switches the icon to the selected drawable, records the choice on the model, then
            // stores a bookmark built from id, name, distance, contact number and address, in that
            // constructor order.
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.fav_selected));
            getInfo.setSelected(true);
            db.addBook(new BookMarkModel(id,shopName,shopDistance,shopContactNumber,shopAddress));
            SnackbarManager.show(
                    Snackbar.with(AllShopsNearMaterial.this) // context
                            .text("Saved in Favourite") // text to display
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        } else {

                // Bookmarks are deleted by numeric id, so the tag's id string must parse as an
                // int; for example "17" removes bookmark 17. The icon and model flag are then
                // reset to unselected.
                int idd = Integer.parseInt(id);
                db.deleteBook(idd);
                v.setBackgroundDrawable(getResources().getDrawable(R.drawable.fav_unselected));
                getInfo.setSelected(false);
                SnackbarManager.show(
                        Snackbar.with(AllShopsNearMaterial.this) // context
                                .text("Delete From Favourite") // text to display
                                .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
            }

    }

    /**
     * Same flow as AllshopsDetail with the tag read as an ApparelShopModel; a tag of another model
     * type fails the cast, is caught, and nothing opens.
     */
    public void ApparelShopDetail(View v){
        FlurryAgent.logEvent("click for particular shop on all Apparel shops tab");
        try {
            ApparelShopModel getInfo = (ApparelShopModel) v.getTag();
            String mShopId = getInfo.getItemDefination();
            String mShopName = getInfo.getShopName();
            Intent allShops = new Intent(context, NewShop_ActivityMaterial.class);
            allShops.putExtra("shop_id", Integer.parseInt(mShopId));
            allShops.putExtra("shop_name", mShopName);
            allShops.putExtra("fromPage", "normal");
            startActivity(allShops);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    //sqlite for Apparel shops
    public void saveBookmarkApparelShops(View v)
    {
        // Apparel version of the favourite toggle: the same save and delete steps, with all fields
        // read from an ApparelShopModel tag.
        FlurryAgent.logEvent("click for saving particular shop in save bookmark on apparel shops tab");
        SaveBookMarkSqlite db = new SaveBookMarkSqlite(this);
        boolean on = ((ToggleButton) v).isChecked();

        ApparelShopModel getInfo = (ApparelShopModel) v.getTag();
        String id = getInfo.getItemDefination();

        if (on) {
            String shopContactNumber = getInfo.getShopContactNumber();
            String shopDistance = getInfo.getShopDistance();
            String shopName = getInfo.getShopName();
            String shopAddress = getInfo.getShopAddress();

            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.fav_selected));
            getInfo.setSelected(true);
            db.addBook(new BookMarkModel(id,shopName,shopDistance,shopContactNumber,shopAddress));
            SnackbarManager.show(
                    Snackbar.with(AllShopsNearMaterial.this) // context
                            .text("Saved in Favourite") // text to display
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        } else {

            // Unchecking removes the row whose numeric id matches the tag's id, then restores the
            // unselected icon and clears the model's selected flag.
            int idd = Integer.parseInt(id);
            db.deleteBook(idd);
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.fav_unselected));
            getInfo.setSelected(false);
            SnackbarManager.show(
                    Snackbar.with(AllShopsNearMaterial.this) // context
                            .text("Delete From Favourite") // text to display
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        }

    }

    /**
     * Accessories version of the shop-opening handler; the id and name come from an
     * AccessoryShopModel tag.
     */
    public void AccessoriesshopDetail(View v){
        FlurryAgent.logEvent("click for particular shop on all accessories shops tab");
        try {

            AccessoryShopModel getInfo = (AccessoryShopModel) v.getTag();
            String mShopId = getInfo.getItemDefination();
            String mShopName = getInfo.getShopName();
            Intent allShops = new Intent(context, NewShop_ActivityMaterial.class);
            allShops.putExtra("shop_id", Integer.parseInt(mShopId));
            allShops.putExtra("shop_name", mShopName);
            allShops.putExtra("fromPage", "normal");
            startActivity(allShops);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    public void saveBookmarkAccessoriesShops(View v)
    {
        // Accessories version of the favourite toggle; like the others it writes through
        // SaveBookMarkSqlite, keyed by the shop's item definition.
        FlurryAgent.logEvent("click for saving particular shop in save bookmark on apparel shops tab");
        SaveBookMarkSqlite db = new SaveBookMarkSqlite(this);
        boolean on = ((ToggleButton) v).isChecked();

        AccessoryShopModel getInfo = (AccessoryShopModel) v.getTag();
        String id = getInfo.getItemDefination();

        if (on) {
            String shopContactNumber = getInfo.getShopContactNumber();
            String shopDistance = getInfo.getShopDistance();
            String shopName = getInfo.getShopName();
            String shopAddress = getInfo.getShopAddress();

            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.fav_selected));
            getInfo.setSelected(true);
            db.addBook(new BookMarkModel(id,shopName,shopDistance,shopContactNumber,shopAddress));
            SnackbarManager.show(
                    Snackbar.with(AllShopsNearMaterial.this) // context
                            .text("Saved in Favourite") // text to display
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        } else {

            // The id must be a decimal integer for deleteBook; the unselected icon and model flag
            // follow the deletion.
            int idd = Integer.parseInt(id);
            db.deleteBook(idd);
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.fav_unselected));
            getInfo.setSelected(false);
            SnackbarManager.show(
                    Snackbar.with(AllShopsNearMaterial.this) // context
                            .text("Delete From Favourite") // text to display
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        }

    }

    /**
     * Shoes version of the shop-opening handler; the id and name come from a ShoesshopModel tag.
     */
    public void ShoesshopDetail(View v){
        FlurryAgent.logEvent("click for particular shop on Shoes shops tab");
        try {

            ShoesshopModel getInfo = (ShoesshopModel) v.getTag();
            String mShopId = getInfo.getItemDefination();
            String mShopName = getInfo.getShopName();
            Intent allShops = new Intent(context, NewShop_ActivityMaterial.class);
            allShops.putExtra("shop_id", Integer.parseInt(mShopId));
            allShops.putExtra("shop_name", mShopName);
            allShops.putExtra("fromPage", "normal");
            startActivity(allShops);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    public void saveBookmarkShoesShops(View v)
    {
        // Shoes version of the favourite toggle: checked adds a bookmark from the ShoesshopModel
        // tag, unchecked deletes it by numeric id.
        FlurryAgent.logEvent("click for saving particular shop in save bookmark on Shoes shops tab");
        SaveBookMarkSqlite db = new SaveBookMarkSqlite(this);
        boolean on = ((ToggleButton) v).isChecked();

        ShoesshopModel getInfo = (ShoesshopModel) v.getTag();
        String id = getInfo.getItemDefination();

        if (on) {
            String shopContactNumber = getInfo.getShopContactNumber();
            String shopDistance = getInfo.getShopDistance();
            String shopName = getInfo.getShopName();
            String shopAddress = getInfo.getShopAddress();

            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.fav_selected));
            getInfo.setSelected(true);
            db.addBook(new BookMarkModel(id,shopName,shopDistance,shopContactNumber,shopAddress));
            SnackbarManager.show(
                    Snackbar.with(AllShopsNearMaterial.this) // context
                            .text("Saved in Favourite") // text to display
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        } else {

            // The string id from the tag is parsed once here and passed as an int to deleteBook.
            int idd = Integer.parseInt(id);
            db.deleteBook(idd);
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.fav_unselected));
            getInfo.setSelected(false);
            SnackbarManager.show(
                    Snackbar.with(AllShopsNearMaterial.this) // context
                            .text("Delete From Favourite") // text to display
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        }

    }

    /**
     * Beauty version of the shop-opening handler; the id and name come from a BeautyShopModel tag.
     */
    public void BeautyshopDetail(View v){
        FlurryAgent.logEvent("click for particular shop on all beauty shops tab");
        try {

            BeautyShopModel getInfo = (BeautyShopModel) v.getTag();
            String mShopId = getInfo.getItemDefination();
            String mShopName = getInfo.getShopName();
            Intent allShops = new Intent(context, NewShop_ActivityMaterial.class);
            allShops.putExtra("shop_id", Integer.parseInt(mShopId));
            allShops.putExtra("shop_name", mShopName);
            allShops.putExtra("fromPage", "normal");
            startActivity(allShops);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    public void saveBookmarkBeautyShops(View v)
    {
        // Beauty version of the favourite toggle, following the same save-or-delete steps as the
        // handlers above.
        FlurryAgent.logEvent("click for saving particular shop in save bookmark on Shoes shops tab");
        SaveBookMarkSqlite db = new SaveBookMarkSqlite(this);
        boolean on = ((ToggleButton) v).isChecked();

        BeautyShopModel getInfo = (BeautyShopModel) v.getTag();
        String id = getInfo.getItemDefination();

        if (on) {
            String shopContactNumber = getInfo.getShopContactNumber();
            String shopDistance = getInfo.getShopDistance();
            String shopName = getInfo.getShopName();
            String shopAddress = getInfo.getShopAddress();

            // On save the icon changes before the database insert, and the snackbar confirms
            // afterwards.
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.fav_selected));
            getInfo.setSelected(true);
            db.addBook(new BookMarkModel(id,shopName,shopDistance,shopContactNumber,shopAddress));
            SnackbarManager.show(
                    Snackbar.with(AllShopsNearMaterial.this) // context
                            .text("Saved in Favourite") // text to display
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        } else {

            int idd = Integer.parseInt(id);
            db.deleteBook(idd);
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.fav_unselected));
            getInfo.setSelected(false);
            SnackbarManager.show(
                    Snackbar.with(AllShopsNearMaterial.this) // context
                            .text("Delete From Favourite") // text to display
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        }
    }

    /**
     * Gifts version of the shop-opening handler; the id and name come from a GiftShopModel tag.
     */
    public void GiftshopDetail(View v){
        FlurryAgent.logEvent("click for particular shop on gift shops tab");
        try {

            GiftShopModel getInfo = (GiftShopModel) v.getTag();
            String mShopId = getInfo.getItemDefination();
            String mShopName = getInfo.getShopName();
            Intent allShops = new Intent(context, NewShop_ActivityMaterial.class);
            allShops.putExtra("shop_id", Integer.parseInt(mShopId));
            allShops.putExtra("shop_name", mShopName);
            allShops.putExtra("fromPage", "normal");
            startActivity(allShops);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    public void saveBookmarkGiftsShops(View v)
    {
        // Gifts version of the favourite toggle: the toggle's new checked state selects save or
        // delete, with the fields taken from a GiftShopModel tag.
        FlurryAgent.logEvent("click for saving particular shop in save bookmark on Gifts shops tab");
        SaveBookMarkSqlite db = new SaveBookMarkSqlite(this);
        boolean on = ((ToggleButton) v).isChecked();

        GiftShopModel getInfo = (GiftShopModel) v.getTag();
        String id = getInfo.getItemDefination();

        if (on) {
            String shopContactNumber = getInfo.getShopContactNumber();
            String shopDistance = getInfo.getShopDistance();
            String shopName = getInfo.getShopName();
            String shopAddress = getInfo.getShopAddress();

            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.fav_selected));
            getInfo.setSelected(true);
            db.addBook(new BookMarkModel(id,shopName,shopDistance,shopContactNumber,shopAddress));
            SnackbarManager.show(
                    Snackbar.with(AllShopsNearMaterial.this) // context
                            .text("Saved in Favourite") // text to display
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        } else {

            int idd = Integer.parseInt(id);
            db.deleteBook(idd);
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.fav_unselected));
            getInfo.setSelected(false);
            SnackbarManager.show(
                    Snackbar.with(AllShopsNearMaterial.this) // context
                            .text("Delete From Favourite") // text to display
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        }
    }

    /**
     * Home version of the shop-opening handler; the id and name come from a HomeShopsModel tag.
     */
    public void HomeshopDetail(View v){
        FlurryAgent.logEvent("click for particular shop on all Home shops tab");
        try {

            HomeShopsModel getInfo = (HomeShopsModel) v.getTag();
            String mShopId = getInfo.getItemDefination();
            String mShopName = getInfo.getShopName();
            Intent allShops = new Intent(context, NewShop_ActivityMaterial.class);
            allShops.putExtra("shop_id", Integer.parseInt(mShopId));
            allShops.putExtra("shop_name", mShopName);
            allShops.putExtra("fromPage", "normal");
            startActivity(allShops);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    public void saveBookmarkHomeShops(View v)
    {
        // Home version of the favourite toggle; it reads its fields from a HomeShopsModel tag and
        // otherwise matches the other seven.
        FlurryAgent.logEvent("click for saving particular shop in save bookmark on Gifts shops tab");
        SaveBookMarkSqlite db = new SaveBookMarkSqlite(this);
        boolean on = ((ToggleButton) v).isChecked();

        HomeShopsModel getInfo = (HomeShopsModel) v.getTag();
        String id = getInfo.getItemDefination();

        if (on) {
            String shopContactNumber = getInfo.getShopContactNumber();
            String shopDistance = getInfo.getShopDistance();
            String shopName = getInfo.getShopName();
            String shopAddress = getInfo.getShopAddress();

            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.fav_selected));
            getInfo.setSelected(true);
            db.addBook(new BookMarkModel(id,shopName,shopDistance,shopContactNumber,shopAddress));
            SnackbarManager.show(
                    Snackbar.with(AllShopsNearMaterial.this) // context
                            .text("Saved in Favourite") // text to display
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        } else {

            int idd = Integer.parseInt(id);
            db.deleteBook(idd);
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.fav_unselected));
            getInfo.setSelected(false);
            SnackbarManager.show(
                    Snackbar.with(AllShopsNearMaterial.this) // context
                            .text("Delete From Favourite") // text to display
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        }
    }

    /**
     * Electronics version of the shop-opening handler; the id and name come from an
     * ElectraShopModel tag.
     */
    public void ElectronicshopDetail(View v){
        FlurryAgent.logEvent("click for particular shop on electronic shops tab");
        try {

            ElectraShopModel getInfo = (ElectraShopModel) v.getTag();
            String mShopId = getInfo.getItemDefination();
            String mShopName = getInfo.getShopName();
            Intent allShops = new Intent(context, NewShop_ActivityMaterial.class);
            allShops.putExtra("shop_id", Integer.parseInt(mShopId));
            allShops.putExtra("shop_name", mShopName);
            allShops.putExtra("fromPage", "normal");
            startActivity(allShops);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Electronics version of the favourite toggle, reading its fields from an ElectraShopModel
     * tag.
     */
    public void saveBookmarkElectronisShops(View v)
    {
        FlurryAgent.logEvent("click for saving particular shop in save bookmark on Electronis shops tab");
        SaveBookMarkSqlite db = new SaveBookMarkSqlite(this);
        boolean on = ((ToggleButton) v).isChecked();

        ElectraShopModel getInfo = (ElectraShopModel) v.getTag();
        String id = getInfo.getItemDefination();

        if (on) {
            String shopContactNumber = getInfo.getShopContactNumber();
            String shopDistance = getInfo.getShopDistance();
            String shopName = getInfo.getShopName();
            String shopAddress = getInfo.getShopAddress();

            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.fav_selected));
            getInfo.setSelected(true);
            db.addBook(new BookMarkModel(id, shopName, shopDistance, shopContactNumber, shopAddress));
            SnackbarManager.show(
                    Snackbar.with(AllShopsNearMaterial.this) // context
                            .text("Saved in Favourite") // text to display
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        } else {

            // As in every toggle, the delete path needs the id string to parse as an int.
            int idd = Integer.parseInt(id);
            db.deleteBook(idd);
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.fav_unselected));
            getInfo.setSelected(false);
            SnackbarManager.show(
                    Snackbar.with(AllShopsNearMaterial.this) // context
                            .text("Delete From Favourite") // text to display
                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        }
    }

    /**
     * Returning true for the menu key consumes it, so a hardware menu button does not open the
     * options menu; every other key, including back, gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_MENU) { // swallow the menu key
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }



}
