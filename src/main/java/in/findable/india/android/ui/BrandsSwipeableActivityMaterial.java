/*
 * Shows a two-tab brand browser (popular brands and all brands) and sends a brand tap on to
 * listing screens with search URLs and the device location. onCreate builds the toolbar, the pager
 * with its tabs, and reads the saved login fields. Views in the tab layouts call checkItem,
 * selectBrand, selectPopularBrand and searchAllBrands and pass their model objects through the
 * view tag. The empty-or-not state of findableID and userName drives the action bar: the login
 * title, login prompts, profile access and logout. Logout clears the stored and in-memory user
 * fields, then refreshes the menu so the title goes back to "Login".
 */
package in.findable.india.android.ui;

import ActionBarFunctions.AboutUsDialog;
import ActionBarFunctions.ActionBarMethods;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.CheckBox;
import android.widget.ImageView;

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
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.utils.AllBrandModel;
import in.findable.india.android.utils.PopularBrandModel;

import java.util.ArrayList;

/**
 * Activity whose public methods taking a View are click targets for views in its tab layouts, so
 * they must stay public and keep that signature.
 */
public class BrandsSwipeableActivityMaterial extends AppCompatActivity {

    Toolbar toolbar;
    ViewPager pager;
    TabLayout tabLayout;

    GlobalDataStore globalDataStore;
    AboutUsDialog aboutUsDialog;
    ActionBarMethods actionBarMethods;
    ProgressDialog pdialog;
    SharedPreferences userDetails;
    GoogleApiClient mglogin;

    /**
     * Latitude and longitude are read from GlobalDataStore once, when the activity object is
     * created, and are then sent unchanged in every URL and intent below.
     */
    String mylat = GlobalDataStore.GET_LAT;
    String mylong = GlobalDataStore.GET_LNG;
    /**
     * Alias for the activity, used where anonymous listener classes need a Context and plain
     * "this" would mean the listener.
     */
    Context context = this;

    /**
     * These start empty and stay empty for a user who has never logged in; the menu code treats an
     * empty findableID or userName as logged out.
     */
    String findableID = "";
    String facebookID = "";
    String userName = "";
    String token_rcvd = "";

    /**
     * The tab titles and the tab count are handed together to the pager adapter, so both must
     * change if a tab is added.
     */
    CharSequence Titles[] = {"POPULAR BRANDS", "BRANDS"};
    int Numboftabs = 2;
    /**
     * Holds at most one brand at a time, because each selection method clears it before adding.
     */
    ArrayList<String> selectedBrand = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before super.onCreate and setContentView;
        // requesting it after content is set throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_brand_swipeable_activity);

        // The toolbar is set up first so the action bar exists before the menu is built, and the
        // user fields are read before onCreateOptionsMenu first uses them.
        initToolbar();
        initInstances();
        getUserDetails();
    }

    /**
     * Sets the toolbar as the support action bar and makes the back image close this screen.
     */
    private void initToolbar() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView imageback = (ImageView)findViewById(R.id.imageviewforbarnds);

        // Tapping the back image only finishes the activity and returns to whatever screen started
        // it.
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Attaches the pager adapter, then binds the tab strip to that pager.
     */
    private void initInstances(){
        pager = (ViewPager)findViewById(R.id.pager_for_new_brands);
        // The adapter gets the fragment manager plus the titles and tab count, so with the fields
        // above it shows two pages.
        pager.setAdapter(new NewBrandsPagersAdapter(getSupportFragmentManager(),Titles, Numboftabs));

        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs_for_new_brands);
        // setupWithViewPager reads its tab labels from the adapter, which is why the adapter has
        // to be set first.
        tabLayout.setupWithViewPager(pager);
    }

    /**
     * Copies the login fields out of the private "userdetails" preferences; a missing key gives
     * "", which the rest of the class reads as logged out.
     */
    private void getUserDetails() {

        userDetails = context
                .getSharedPreferences("userdetails", context.MODE_PRIVATE);
        // When the preferences are present, each missing key still leaves its field as "", so a
        // stored username with no userId still counts as logged out in most menu checks.
        if ((userDetails != null)) {
            findableID = userDetails.getString("userId", "");
            facebookID = userDetails.getString("facebookId", "");
            userName = userDetails.getString("username", "");
            token_rcvd = userDetails.getString("token", "");
        } else {
            System.out.println("User is not logged in.....");
        }
    }

    /**
     * Click handler for a brand checkbox; the checkbox's tag must be an AllBrandModel, or the cast
     * throws ClassCastException.
     */
    public void checkItem(View v){
        globalDataStore = new GlobalDataStore();
        boolean on = ((CheckBox) v).isChecked();
        AllBrandModel getInfo = (AllBrandModel)v.getTag();
        String getBrand = getInfo.getBrandName();
        // Clearing first keeps the selection to one brand: checking brand B after brand A leaves
        // the list as [B], not [A, B].
        selectedBrand.clear();
        if (on) {
            System.out.println("Checked" + getBrand);
            selectedBrand.add(getBrand);
            getInfo.setSelected(true);
            // Both store fields are pointed at the same list object as selectedBrand, so a later
            // clear or add on selectedBrand shows through both of them.
            globalDataStore.exploredSelected = selectedBrand;
            globalDataStore.exploredBrandSelected =selectedBrand;

            for(int i=0;i<globalDataStore.exploredSelected.size();i++)
            {System.out.println(globalDataStore.exploredSelected.get(i));}

        }else {
            System.out.println("UnChecked" + getBrand);
            // The list was already cleared above, so on uncheck it ends up empty whatever it held
            // before, and the loop below prints nothing.
            selectedBrand.remove(getBrand);
            getInfo.setSelected(false);
            globalDataStore.exploredSelected = selectedBrand;
            globalDataStore.exploredBrandSelected =selectedBrand;

            for(int i=0;i<globalDataStore.exploredSelected.size();i++)
            {System.out.println(globalDataStore.exploredSelected.get(i));}
        }
    }


    /**
     * Builds a product query URL and a shop query URL for one brand from the all-brands tab, then
     * opens the nearby-shops screen with both.
     */
    public void selectBrand(View v) {
        AllBrandModel getInfo = (AllBrandModel)v.getTag();
        String getBrand = getInfo.getBrandName();
        // A name with spaces becomes an AND group: "Red Blue" becomes "+(Red+AND+Blue)".
        if(getBrand.contains(" ")){
            getBrand = getBrand.replaceAll(" ","+AND+");
            getBrand = "+("+getBrand+")";
        }
        // Apostrophes are percent-encoded so they survive in the URL: "Kid's" becomes "Kid%27s".
        if(getBrand.contains("'")){
            getBrand = getBrand.replace("'","%27");
        }
        // Ampersands are encoded last and always, because a raw & would split the query string;
        // "Red & Blue" passes the space step as "+(Red+AND+&+AND+Blue)" and ends as
        // "+(Red+AND+%26+AND+Blue)".
        getBrand = getBrand.replace("&","%26");

        String fromPage = "home";
        String produrl = "http://search.example:8983/solr/storeline/select?q=brand_name:";
        produrl = produrl
                + getBrand
                + "&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=250&rows=10&wt=json&json.nl=flat&indent=true&d=250&rows=10&group=true&group.main=true&group.field=django_id";
        // The location point is appended after the fixed query part, so the geodist sort and the
        // 250 distance filter are measured from mylat,mylong.
        produrl = produrl + "&pt="+mylat+","+mylong;
        produrl = produrl + "&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D";

        System.out.println("from brand main URL is--" + produrl);

        // Same query as the product URL except for the grouping field, so each shop is grouped on
        // its own rather than each product.
        String shopurl = "http://search.example:8983/solr/storeline/select?q=brand_name:";
        shopurl = shopurl
                + getBrand
                + "&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&d=250&rows=10&wt=json&json.nl=flat&indent=true&d=250&rows=10&group=true&group.main=true&group.field=shop_id";
        shopurl = shopurl + "&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D";
        shopurl = shopurl+"&pt="+mylat+","+mylong;

        System.out.println("from brand main shopUrl is--" + shopurl);

        // The receiving screen gets the raw brand name for its title and category while the
        // encoded form goes only into the URLs.
        Intent intent = new Intent(BrandsSwipeableActivityMaterial.this, ShopNearMeSwipeableMaterial.class);

        intent.putExtra("catname", getInfo.getBrandName());
        intent.putExtra("From_Page", fromPage);
        intent.putExtra("myLat", mylat);
        intent.putExtra("myLng", mylong);
        intent.putExtra("url", produrl);
        intent.putExtra("from_fun", "brand");
        intent.putExtra("shopUrl", shopurl);
        intent.putExtra("title", getInfo.getBrandName());

        startActivity(intent);
        FlurryAgent.logEvent("particular brand clicked On All brands tab with brand name :" +getInfo.getBrandName());
    }

    /**
     * Popular-brand version of selectBrand: the base URLs come prebuilt from the PopularBrandModel
     * tag, and this method only appends the location point and the geo filter.
     */
    public void selectPopularBrand(View v){
        PopularBrandModel getInfo = (PopularBrandModel)v.getTag();
        try {

            // The name is not encoded here, so the model URL must already be fully escaped; if it
            // is null, the concatenation yields the text "null" and no exception occurs.
            String produrl = getInfo.getbrandprodurl();

            produrl = produrl + "&pt=" + mylat + "," + mylong;
            produrl = produrl + "&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D";

            System.out.println("from brand URL is--" + produrl);

            // Any exception in this block, including a failed cast of the tag, is printed and
            // swallowed, so a bad tap opens nothing.
            String shopurl = getInfo.getbrandshopurl();
            shopurl = shopurl + "&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D";
            shopurl = shopurl + "&pt=" + mylat + "," + mylong;

            System.out.println("from brand shopUrl is--" + shopurl);
            Intent intent = new Intent(BrandsSwipeableActivityMaterial.this, ShopNearMeSwipeableMaterial.class);
            String fromPage = "home";

            intent.putExtra("From_Page", fromPage);
            intent.putExtra("url", produrl);
            intent.putExtra("shopUrl", shopurl);
            intent.putExtra("myLat", mylat);
            intent.putExtra("myLng", mylong);
            intent.putExtra("from_fun", "brand");
            intent.putExtra("catname", getInfo.getbrandname());
            intent.putExtra("title", getInfo.getbrandname());

            startActivity(intent);
            FlurryAgent.logEvent("particular brand clicked On Popular brands tab with brand name :" + getInfo.getbrandname());
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Saves the tapped brand as the only explored selection and opens the product listing searched
     * by that brand name.
     */
    public void searchAllBrands(View v){

        globalDataStore = new GlobalDataStore();
        boolean on = true;
        AllBrandModel getInfo = (AllBrandModel)v.getTag();
        String getBrand = getInfo.getBrandName();
        // Because on is set to true, every call takes the first branch, so exploredSelected always
        // holds exactly the one tapped brand when get(0) is read below.
        selectedBrand.clear();
        if (on) {
            System.out.println("Checked" + getBrand);
            selectedBrand.add(getBrand);
            getInfo.setSelected(true);
            globalDataStore.exploredSelected = selectedBrand;
            globalDataStore.exploredBrandSelected =selectedBrand;

            for(int i=0;i<globalDataStore.exploredSelected.size();i++)
            {System.out.println(globalDataStore.exploredSelected.get(i));}

        }else {
            System.out.println("UnChecked" + getBrand);
            selectedBrand.remove(getBrand);
            getInfo.setSelected(false);
            globalDataStore.exploredSelected = selectedBrand;
            globalDataStore.exploredBrandSelected =selectedBrand;

            for(int i=0;i<globalDataStore.exploredSelected.size();i++)
            {System.out.println(globalDataStore.exploredSelected.get(i));}
        }

        Intent intent = new Intent(BrandsSwipeableActivityMaterial.this, NewProductListingActivity.class);
        for(int i=0;i<globalDataStore.exploredSelected.size();i++)
        {System.out.println(globalDataStore.exploredSelected.get(i));}
        // The search string and the title are both element 0, the brand just added; From_Page
        // "BRAND" tells the listing screen where the search came from.
        intent.putExtra("search_string", globalDataStore.exploredSelected.get(0));
        String fromPage = "BRAND";

        intent.putExtra("From_Page", fromPage);
        intent.putExtra("title", globalDataStore.exploredSelected.get(0));

        startActivity(intent);
    }

    /**
     * Builds the action bar menu; it runs again after supportInvalidateOptionsMenu, which is how
     * the login title refreshes after logout.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem login = menu.findItem(R.id.action_login);

        // A non-empty findableID shows the stored userName as the login item title; otherwise the
        // title reads "Login".
        if (!(findableID.equals(""))) {
            login.setTitle(userName);
        } else {
            login.setTitle("Login");
        }

        // The shared menu resource carries a filter item that this screen hides.
        menu.findItem(R.id.filter).setVisible(false);
        return true;
    }

    /**
     * Routes action bar taps; each handled item logs an analytics event first and returns true,
     * and unmatched ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        aboutUsDialog = new AboutUsDialog();

        switch(item.getItemId()){
            case R.id.search:
                FlurryAgent.logEvent("Search Clicked On All Brands Activity on Action Bar");
                Intent intent = new Intent(this, productSearch.class);
                intent.putExtra("fromPage","Home_Search");

                startActivity(intent);
                return true;
            case R.id.action_login:

                FlurryAgent.logEvent("Login Clicked On All Brands Activity through Action Bar");
                // Both userName and findableID must be empty to prompt for login; if either is
                // set, the profile screen opens.
                if (userName.equals("")&&findableID.equals("")) {
                    showLoginAlertDialog();
                } else {
                    Intent intent1 = new Intent(BrandsSwipeableActivityMaterial.this, UserProfileActivity.class);
                    startActivity(intent1);
                }
                return true;
            case R.id.action_cart_icon:


                FlurryAgent.logEvent("Cart Clicked On All Brands Activity through Action Bar");
                Intent intent1 = new Intent(BrandsSwipeableActivityMaterial.this, LatestCartDetail.class);
                startActivity(intent1);
                return true;
            case R.id.action_speedDial:


                FlurryAgent.logEvent("Speed Dial Clicked On All Brands Activity through Action Bar");
                Intent i = new Intent(BrandsSwipeableActivityMaterial.this, SpeedDialActivity.class);
                startActivity(i);
                return true;
            case R.id.action_orderhistory:


                FlurryAgent.logEvent("Order History Clicked On All Brands Activity through Action Bar");
                // Order history and wishlist check only findableID; a user with a stored name but
                // no id is sent to the login prompt.
                if(findableID.equals("")){
                    showLoginAlertDialog();
                }
                else {
                    try {

                        Intent intent3 = new Intent(BrandsSwipeableActivityMaterial.this, OrderHistory.class);
                        startActivity(intent3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            case R.id.action_points:

                FlurryAgent.logEvent("Points Clicked On All Brands Activity through Action Bar");
                // A logged-out user gets no prompt here: the item is consumed and nothing is
                // shown.
                if(!(findableID.equals(""))){

                    try {

                        CyveriaUI.showGrowthHack(this, AVEnums.GH.Word_of_Mouth);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return true;
            case R.id.action_wishList:

                FlurryAgent.logEvent("Wishlist Clicked On All Brands Activity through Action Bar");
                if(findableID.equals("")){
                    showLoginAlertDialog();
                }
                else {
                    Intent intent2 = new Intent(BrandsSwipeableActivityMaterial.this, WishlistActivity.class);
                    intent2.putExtra("From_Page", "Wishlist");
                    intent2.putExtra("search_string", "Wishlist");
                    startActivity(intent2);
                }
                return true;
            case R.id.action_rateApp:

                FlurryAgent.logEvent("Rate App Clicked On All Brands Activity through Action Bar");
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                // The market intent starts only if some installed activity resolves it, so a
                // device without a store app just does nothing instead of throwing.
                if (getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0) {
                    startActivity(rateAppIntent);
                }
                return true;
            case R.id.action_shareApp:

                FlurryAgent.logEvent("Share App Clicked On All Brands Activity through Action Bar");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.downloadMessage) + "\n" + getResources().getString(R.string.appLink));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                return true;
            // Feedback only records the analytics event and opens nothing.
            case R.id.action_feedBack:
                FlurryAgent.logEvent("Feedback Clicked On All Brands Activity through Action Bar");
                return true;
            case R.id.action_aboutUs:
                try {
                    FlurryAgent.logEvent("About Us Clicked On All Brands Activity through Action Bar");
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);

                    alert.setTitle("About US");
                    WebView wv = new WebView(context);
                    wv.loadUrl("file:///android_asset/about_us.html");
                    // Links clicked inside the about page load in the same WebView rather than in
                    // an external browser.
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
                }catch (Exception e){e.printStackTrace();}
                return true;
            case R.id.action_logout:

                FlurryAgent.logEvent("Logout Clicked On All Brands Activity through Action Bar");
                // Logout asks for confirmation only when userName is set; otherwise a snackbar
                // says the user is not logged in.
                if (!(userName.equals(""))) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    // set title
                    alertDialogBuilder.setTitle("Storeline");

                    // set dialog message
                    alertDialogBuilder
                            .setMessage(userName + " are you sure you want to Logout?")
                            .setCancelable(true)
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            FlurryAgent.logEvent("Yes Clicked On alert dialog on All Brands Activity through Action Bar");

                                            pdialog = new ProgressDialog(context);
                                            pdialog.setMessage(userName+" you are being logged out");
                                            pdialog.setCancelable(true);
                                            pdialog.show();

                                            // The clearing work runs on a new thread while the
                                            // progress dialog stays up.
                                            new Thread(new Runnable() {
                                                public void run() {
                                                    try {
                                                        // clear() removes every key, and the empty strings
                                                        // written after it make each login field read as ""
                                                        // rather than absent.
                                                        SharedPreferences userDetails = context.getSharedPreferences("userdetails", MODE_PRIVATE);
                                                        SharedPreferences.Editor edit = userDetails.edit();
                                                        edit.clear();
                                                        edit.putString("username", "");
                                                        edit.putString("facebookId", "");
                                                        edit.putString("findableId", "");
                                                        edit.putString("userId", "");
                                                        edit.putString("token","");
                                                        edit.putString("email","");
                                                        edit.commit();

                                                        // The in-memory copies are reset as well, so menu
                                                        // checks in this activity see the logout without
                                                        // rereading preferences.
                                                        globalDataStore.numberOfItemInCart = 0;
                                                        globalDataStore.findableID="";
                                                        globalDataStore.token_rcvd="";
                                                        globalDataStore.username="";
                                                        findableID = "";
                                                        token_rcvd = "";
                                                        userName = "";
                                                        // When the Google client is connected, the default
                                                        // account is cleared and the client reconnects, so
                                                        // the next sign-in asks which account to use.
                                                        if(mglogin != null && mglogin.isConnected())
                                                        {
                                                            Plus.AccountApi.clearDefaultAccount(mglogin);
                                                            mglogin.disconnect();
                                                            mglogin.connect();
                                                        }

                                                        // An open Facebook session is closed with its token
                                                        // cleared, its cookies removed and the active
                                                        // session set to null.
                                                        Session session = Session.getActiveSession();
                                                        if (session != null && session.isOpened()==true) {
                                                            session.closeAndClearTokenInformation();
                                                            session.close();
                                                            Utility.clearFacebookCookies(context);
                                                            Session.setActiveSession(null);
                                                        }
                                                        // The three-second pause keeps the progress dialog
                                                        // visible before the menu refresh and the snackbar.
                                                        Thread.sleep(3000);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    };

                                                    try {
                                                        // Rebuilding the menu runs onCreateOptionsMenu
                                                        // again, and with findableID now empty the login
                                                        // title changes back to "Login".
                                                        supportInvalidateOptionsMenu();
                                                        System.out.println("yes it has gone through storeline id" + findableID);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    pdialog.dismiss();
                                                    SnackbarManager.show(Snackbar.with(BrandsSwipeableActivityMaterial.this).text("You have logged out !!").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
                                                }
                                            }).start();
                                        }
                                    })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    FlurryAgent.logEvent("No Clicked On dialog on All Brands Activity through Action Bar");
                                    dialog.cancel();
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // Centres the dialog vertically before it is shown.
                    Window window = alertDialog.getWindow();
                    window.setGravity(Gravity.CENTER_VERTICAL);
                    window.setGravity(Gravity.CENTER_VERTICAL);

                    alertDialog.show();
                }
                else {
                    SnackbarManager.show(Snackbar.with(this).text("You are not logged in !!").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
                }
                return true;
        }
        // Ids not handled above, such as the home button, go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks whether to log in; yes opens the login screen as a new task, no closes the dialog.
     */
    private void showLoginAlertDialog() {
        new MaterialDialog.Builder(this)
                .title("Storeline")
                .content("You need to login. Do you wish to login ??")
                .positiveText("YES" )
                .positiveColorRes(R.color.orange)
                .negativeText("NO")
                .negativeColorRes(R.color.orange)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        try {
                            Intent intent = new Intent(context, LoginPageActivity.class);
                            intent.putExtra("From_Page", "");
                            // NEW_TASK with CLEAR_TASK empties the back stack, so back from the
                            // login screen does not return here; finish() then ends this activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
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
                })
                .show();
    }

    /**
     * Consumes the hardware menu key so it never opens the overflow menu on this screen; every
     * other key gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
