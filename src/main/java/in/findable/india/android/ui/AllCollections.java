/*
 * Shows a two-column grid of product collections and the shared action-bar menu for browsing,
 * cart, account and app actions. onCreate reads the stored login from the "userdetails"
 * preferences, builds the grid and starts MyTask. MyTask fetches the collection list in the
 * background, builds title-cased rows, and on the UI thread appends them to modelsArrayList and
 * refreshes adapter1. The adapter reads that same list and tags each cell's views with its row
 * model, which showCatData reads back to open the collection's detail screen. Handlers built on
 * the UI thread carry cart-count results from the CheckCartItems worker back to the badge, and
 * logout clears preferences, globals and social sessions on a worker thread.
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
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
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
import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.picasso.Picasso;

import in.findable.india.NewOrderHistory.OrderHistory;
import in.findable.india.R;
import in.findable.india.UserProfile.UserProfileActivity;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.cart.NewCartDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AllCollections extends AppCompatActivity {
    Toolbar toolbar;
    AboutUsDialog aboutUsDialog;

    ActionBarMethods actionBarMethods;
    String getMyLat = "";
    String getMyLng = "";
    String getMyCity = "";
    HeaderFooterGridView headerGridView;
    MyHomeCategoryAdapterActivity adapter1;
    /**
     * Backing list for the grid. The adapter's getCount and getItem read this list directly, and
     * it is only appended to in MyTask.onPostExecute, on the UI thread.
     */
    ArrayList<HomeCategoryModelActivity> modelsArrayList = new ArrayList<HomeCategoryModelActivity>();
    String count = "";
    TextView tv;
    boolean isloading;
    ProgressWheel pbar;
    String shopSlug = "";
    String distance = "";
    /**
     * Copied from the static GlobalDataStore value when the activity object is constructed, so a
     * later change to that static is not seen here.
     */
    String key = GlobalDataStore.keyforposttocart;
    String pk;
    String shopName = "";
    String shopAddress;
    String shopContactnumber = "";
    String lat = null;
    String lng = null;
    String lat_lng = "";
    String collectionId = "";
    String collectionDetailUrl = "";
    String collectionName;
    String id;
    String name = "";
    int position;
    View action_cart;
    GoogleApiClient mglogin;
    boolean favValue = false;
    ProgressDialog pDialog;
    TextView ui_hot;
    int responseCode;
    /**
     * Endpoint whose JSON body must hold a "results" array of objects with "image", "id" and
     * "name" keys, as MyTask parses it.
     */
    String curl = "http://api.shop.example/findable_collections/api/list/";
    String imageUrl = "http://media.shop.example/media/";
    String image = "";
    SharedPreferences userDetails;
    /**
     * The activity itself, used wherever a Context is needed, including inside anonymous listeners
     * and threads where "this" would mean something else.
     */
    Context context = this;
    String facebookID = "", userName = "", token_rcvd = "", findableID = "", cartID = "";
    /**
     * cartItemCount holds the last count from CheckCartItems; hot_number is the number last pushed
     * to the cart badge through updateHotCount.
     */
    int cartItemCount, hot_number;
    JSONObject jsonObject;
    JSONObject mainJson, foundJsonObject;
    SearchView mSearchView;
    MyTask taskforcollectionActivity;

    GlobalDataStore global;
    GlobalDataStore globalData = (GlobalDataStore) getApplication();

    /**
     * Click handler for a grid cell: v must be one of the views the adapter tagged with a
     * HomeCategoryModelActivity (rLayout, imgView or home), not the row root, whose tag is the
     * holder.
     */
    public void showCatData(View v) {
        HomeCategoryModelActivity h1 = (HomeCategoryModelActivity) v.getTag();
        String id = h1.getId();


        Intent i = new Intent(this, CollectionDetailActivity.class);

        i.putExtra("id", id);
        i.putExtra("From_Page", "Collectionlist");


        String said = h1.getTitle();
        // Upper-cases only the first character and keeps the rest as is, so "summer Sale" becomes
        // "Summer Sale".
        said = String.valueOf(said.charAt(0)).toUpperCase() + said.substring(1, said.length());
        i.putExtra("title", said);
        startActivity(i);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_collections_layout);
        // Login state is loaded once here; an empty userId means logged out, and the menu and
        // several menu actions branch on these four values.
        userDetails = context.getSharedPreferences("userdetails", MODE_PRIVATE);

        findableID = userDetails.getString("userId", "");
        facebookID = userDetails.getString("facebookId", "");
        userName = userDetails.getString("username", "");
        token_rcvd = userDetails.getString("token", "");

        initUI();

        headerGridView = (HeaderFooterGridView) findViewById(R.id.homeGrid_activity);

        // Two cells per row; with five collections the grid shows three rows, the last with one
        // cell.
        headerGridView.setNumColumns(2);

        pbar = (ProgressWheel) findViewById(R.id.progressHeader);

        // Copies the location statics into fields at creation; later changes to GlobalDataStore
        // are not reflected until the activity is recreated.
        getlocvalues();


        // Built with no items of its own; it overrides getCount and getItem to read
        // modelsArrayList, so rows appear only after MyTask appends to that list.
        adapter1 = new MyHomeCategoryAdapterActivity(AllCollections.this, R.layout.home_cat_row);

        headerGridView.setAdapter(adapter1);

        // adapter1 and pbar are assigned above before the task starts, because onPostExecute uses
        // both.
        taskforcollectionActivity = new MyTask();

        taskforcollectionActivity.execute();

        if (findableID.equals("")) {
        }


    }

    private void initUI() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar_for_collectionall);
        // Must precede menu inflation so onCreateOptionsMenu's items land in this toolbar.
        setSupportActionBar(toolbar);
        ImageView imageback = (ImageView) findViewById(R.id.imageviewforallcollections);
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Always stores the number, but touches the badge view only when ui_hot is set. The update is
     * posted to the UI thread, so it may be called from a worker.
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

    public void showLoginAlertDialog() {
        // Offers login; choosing YES restarts at the login screen, NO just logs the refusal and
        // closes the dialog.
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
                            Intent i = new Intent(context, LoginPageActivity.class);

                            i.putExtra("From_Page", "");
                            // NEW_TASK with CLEAR_TASK empties the back stack so the login screen
                            // becomes the task's only activity; finish() then closes this one as
                            // well.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            startActivity(i);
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

    //Initializing the handlers and threads to show login dialog and update cart count
    private Handler messageHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CheckCartItems checkCartItems = new CheckCartItems();
            Thread timer = new Thread(checkCartItems);
            timer.start();
        }
    };

    /**
     * Run on the thread that created the activity, so it may update views; it resets the badge to
     * 0 after CheckCartItems sees an empty or negative count.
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
     * Shows the positive count CheckCartItems stored in cartItemCount before posting this message.
     */
    private Handler SendToCartDetail = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateHotCount(cartItemCount);
        }
    };

    /**
     * Opens the login screen without the task-clearing flags used by showLoginAlertDialog, so this
     * activity stays on the back stack.
     */
    public Handler LoginMessage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Intent i = new Intent(AllCollections.this, LoginPageActivity.class);
            startActivity(i);
        }
    };

    //Our thread which gets a JSON object from the URL
    class CheckCartItems implements Runnable {

        @Override
        public void run() {
            try {
                String url = ApiListStorage.cartItemsAPI + "?cart=" + cartID;
                System.out.println("URLLLL" + url);


                GetJSONAfterAuthentication getJson = new GetJSONAfterAuthentication(url, AllCollections.this.context);

                JSONObject foundJsonObject = getJson.getJSONobjnew();

                String getString = foundJsonObject.toString();
                // Rebuilds a fresh JSONObject from the fetched object's text and stores it in the
                // shared mainJson and jsonObject fields.
                mainJson = new JSONObject(getString);


                jsonObject = mainJson;
                cartItemCount = Integer.parseInt(jsonObject.get("count").toString());
                GlobalDataStore.numberOfItemInCart = cartItemCount;

                // A count of 0 (or below) goes to messageHandler, which clears the badge; e.g. a
                // count of 3 goes to SendToCartDetail, which shows 3.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem login = menu.findItem(R.id.action_login);
        // A non-empty userId means logged in, so the login item shows the user's name.
        // supportInvalidateOptionsMenu after logout makes this run again and show "Login".
        if (!findableID.equals("")) {
            login.setTitle(userName);
        } else {
            login.setTitle("Login");
        }

        // The shared menu resource has a filter item that this screen does not use.
        menu.findItem(R.id.filter).setVisible(false);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        Intent i;
        // A new AboutUsDialog is created on every menu tap; the About Us case below builds its own
        // WebView dialog instead.
        aboutUsDialog = new AboutUsDialog();
        switch (id) {
            case R.id.search:

                FlurryAgent.logEvent("Search Clicked On All Collections Activity on Action Bar");
                i = new Intent(context, productSearch.class);
                i.putExtra("fromPage", "Home_Search");
                startActivity(i);
                return true;
            case R.id.action_login:
                FlurryAgent.logEvent("Login Clicked On All Collections Activity through Action Bar");

                // Treated as logged out only when both name and id are empty; the other account
                // actions test the id alone.
                if (userName.equals("") && findableID.equals("")) {
                    showLoginAlertDialog();
                } else {
                    i = new Intent(context, UserProfileActivity.class);
                    startActivity(i);
                }

                return true;

            case R.id.action_cart_icon:
                FlurryAgent.logEvent("Cart Clicked On All Collections Activity through Action Bar");
                i = new Intent(context, NewCartDetailActivity.class);
                startActivity(i);
                return true;

            case R.id.action_speedDial:
                FlurryAgent.logEvent("Speed Dial Clicked On All Collections Activity through Action Bar");
                i = new Intent(context, SpeedDialActivity.class);
                startActivity(i);
                return true;

            case R.id.action_orderhistory:
                FlurryAgent.logEvent("Order History Clicked On All Collections Activity through Action Bar");

                if (findableID.equals("")) {
                    showLoginAlertDialog();
                } else {

                    try {
                        i = new Intent(context, OrderHistory.class);
                        startActivity(i);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
                return true;

            case R.id.action_points:

                FlurryAgent.logEvent("Points Clicked On All Collections Activity through Action Bar");
                // When logged out this case does nothing visible, unlike order history and
                // wishlist, which prompt for login.
                if (!findableID.equals("")) {
                    try {
                        //Invite Screen Growth hack
                        CyveriaUI.showGrowthHack(this, AVEnums.GH.Word_of_Mouth);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;


            case R.id.action_wishList:

                FlurryAgent.logEvent("Wishlist Clicked On All Collections Activity through Action Bar");
                if (findableID.equals("")) {
                    showLoginAlertDialog();
                } else {
                    i = new Intent(context, WishlistActivity.class);

                    i.putExtra("From_Page", "Wishlist");

                    i.putExtra("search_string", "Wishlist");

                    startActivity(i);
                }
                return true;

            case R.id.action_rateApp:
                FlurryAgent.logEvent("Rate App Clicked On All Collections Activity through Action Bar");
                Uri uri1 = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket1 = new Intent(Intent.ACTION_VIEW, uri1);

                // Starts the store link only when some activity can handle it, so a device without
                // a store app gets no ActivityNotFoundException.
                List<ResolveInfo> list = getPackageManager().queryIntentActivities(goToMarket1, 0);

                if (list.size() > 0) {
                    startActivity(goToMarket1);
                }
                return true;

            case R.id.action_shareApp:
                FlurryAgent.logEvent("Share App Clicked On All Collections Activity through Action Bar");

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.downloadMessage) + "\n" + getResources().getString(R.string.appLink));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);

                return true;

            case R.id.action_feedBack:
                FlurryAgent.logEvent("Feedback Clicked On All Collections Activity through Action Bar");
                // Consumes the tap after logging it; no screen is opened.
                return true;

            case R.id.action_aboutUs:
                FlurryAgent.logEvent("About Us Clicked On All Collections Activity through Action Bar");
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("About US");

                WebView wv = new WebView(context);

                wv.loadUrl("file:///android_asset/about_us.html");
                // Returning true after loading the URL in the same view keeps links followed
                // inside the dialog instead of opening another app.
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
                return true;

            case R.id.action_logout:
                FlurryAgent.logEvent("Logout Clicked On All Collections Activity through Action Bar");

                // userName is the logged-in test here; with an empty name a snackbar reports the
                // user is not logged in and nothing is cleared.
                if (!userName.equals("")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);
                    alertDialogBuilder.setTitle("Findable");

                    alertDialogBuilder
                            .setMessage(userName + " are you sure you want to Logout?")
                            .setCancelable(true)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface alertDialog, int id) {
                                    FlurryAgent.logEvent("Yes Clicked On alert dialog on All Collections Activity through Action Bar");
                                    pDialog = new ProgressDialog(context);
                                    pDialog.setMessage(userName + " you are being logged out");
                                    pDialog.setCancelable(true);
                                    pDialog.show();

                                    new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {

                                                SharedPreferences userDetails = context.getSharedPreferences("userdetails", MODE_PRIVATE);
                                                SharedPreferences.Editor e1 = userDetails.edit();
                                                // clear() removes every key in "userdetails", then
                                                // the known keys are rewritten as empty strings so
                                                // reads with a "" default and reads of present keys
                                                // give the same result.
                                                e1.clear();
                                                e1.putString("username", "");
                                                e1.putString("facebookId", "");
                                                e1.putString("findableId", "");
                                                e1.putString("userId", "");
                                                e1.putString("token", "");
                                                e1.putString("email", "");
                                                e1.commit();

                                                //clearing global values
                                                GlobalDataStore.numberOfItemInCart = 0;
                                                GlobalDataStore.findableID = "";
                                                GlobalDataStore.token_rcvd = "";
                                                GlobalDataStore.username = "";

                                                findableID = "";
                                                token_rcvd = "";
                                                userName = "";


                                                // Signs the Google account out only if a client
                                                // exists and is connected; reconnecting lets the
                                                // client pick an account afresh.
                                                if (mglogin != null && mglogin.isConnected()) {
                                                    Plus.AccountApi.clearDefaultAccount(mglogin);
                                                    mglogin.disconnect();
                                                    mglogin.connect();
                                                }
                                                Session session = Session.getActiveSession();
                                                // Closes an open Facebook session, drops its token
                                                // and cookies, and unsets it as active so later
                                                // Session lookups return none.
                                                if (session != null && session.isOpened()) {
                                                    session.closeAndClearTokenInformation();
                                                    session.close();
                                                    Utility.clearFacebookCookies(context);
                                                    Session.setActiveSession(null);
                                                }
                                                // Keeps the progress dialog up for about three
                                                // seconds. Any exception in this block skips the
                                                // remaining steps, yet the code below still runs and
                                                // dismisses the dialog.
                                                Thread.sleep(3000);
                                            } catch (Exception e) {
                                            }
                                            try {
                                                // Rebuilds the menu so the login item reflects the
                                                // now-empty findableID.
                                                supportInvalidateOptionsMenu();
                                                System.out.println("yes it has gone through findable id" + findableID);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            pDialog.dismiss();
                                            SnackbarManager.show(Snackbar.with(AllCollections.this).text("You have logged out !!").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));

                                        }
                                    }).start();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    FlurryAgent.logEvent("No Clicked On dialog on All Collections Activity through Action Bar");
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    Window window = alertDialog.getWindow();
                    window.setGravity(Gravity.CENTER_VERTICAL);
                    window.setGravity(Gravity.CENTER_VERTICAL);
                    alertDialog.show();
                } else {
                    SnackbarManager.show(Snackbar.with(this).text("You are not logged in !!").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    //reads the stored location values from the global data store
    private void getlocvalues() {


        getMyLat = GlobalDataStore.GET_LAT;
        getMyLng = GlobalDataStore.GET_LNG;
        getMyCity = GlobalDataStore.GET_CITY;

    }

    // The hardware menu key is swallowed
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the menu key marks the event as handled, so the framework never opens
        // the options menu from the hardware key; every other key gets the default handling.
        return keyCode == KeyEvent.KEYCODE_MENU ? true : super.onKeyDown(keyCode, event);
    }

    //Following method loads the data for the grid
    class MyTask extends AsyncTask<Void, Void, Void> {

        /**
         * Shadows the activity's fields of the same names; rows built here use these values.
         */
        String imageUrl = "http://media.shop.example/media/", image = "";
        /**
         * Rows built on the background thread; kept apart from modelsArrayList so the adapter's
         * list changes only on the UI thread.
         */
        ArrayList<HomeCategoryModelActivity> loaded = new ArrayList<HomeCategoryModelActivity>();

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Waits one second before the request; isloading stays true from here until
                // onPostExecute.
                SystemClock.sleep(1000);
                isloading = true;
                System.out.println("Hello from a thread!11111111111111111111111111111111111111111111111111111111111111111111");
                HttpResponse response11 = null;
                DefaultHttpClient client1 = new DefaultHttpClient();
                HttpGet get1 = null;
                get1 = new HttpGet(curl);

                Log.v("My URL", curl);
                System.out.println("--HTTP GET------" + get1);
                try {
                    response11 = client1.execute(get1);
                    Log.v("Response", String.valueOf(response11));
                    try {
                        // responseCode is logged but not checked; the body is parsed whatever the
                        // status, and a non-JSON body fails in the JSON try below.
                        responseCode = response11.getStatusLine().getStatusCode();
                        Log.v("Response Code", String.valueOf(responseCode));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    System.out.println("--responseCode-----" + responseCode);
                    Log.d("Res code", "response code is " + responseCode);
                    String responseString = EntityUtils
                            .toString(response11.getEntity());
                    Log.d("res str", "response code is " + responseString);


                    // A failure part-way through the array keeps the rows already added to loaded;
                    // onPostExecute still shows them and hides the spinner.
                    try {
                        JSONObject jb = new JSONObject(responseString);

                        JSONArray jarray = jb.getJSONArray("results");


                        System.out.println("after getting          array");

                        Log.v("jArray length", "" + jarray.length());
                        for (int i = 0; i < jarray.length(); i++) {
                            System.out.println("inside array after getting it");
                            JSONObject obj;
                            obj = jarray.getJSONObject(i);
                            System.out.println("idddd----" + obj.get("id"));
                            System.out.println("name----" + obj.get("name"));

                            // The stored path is appended to the media base, so "a/b.jpg" becomes
                            // the base URL followed by "a/b.jpg".
                            image = obj.getString("image");
                            image = imageUrl + image;
                            // id, name, collectionName, collectionId and collectionDetailUrl are
                            // activity fields overwritten per row, so after the loop they hold the
                            // last row's values.
                            id = obj.getString("id");

                            String s2 = obj.get("name").toString();
                            // Lower-cases the whole name first, so "SUMMER SALE" becomes "summer
                            // sale" before the word capitalisation below.
                            s2 = String.valueOf(s2.charAt(0)).toLowerCase() + s2.substring(1, s2.length()).toLowerCase();

                            // capitalise the first letter of every word
                            name = "";
                            if (!s2.equals("")) {

                                char ch1 = s2.charAt(0);
                                name = name + Character.toUpperCase(ch1);

                                for (int k = 1; k < s2.length(); k++) {

                                    char ch2 = s2.charAt(k);

                                    char ch3 = s2.charAt(k - 1);

                                    // 32 is the space character: a letter right after a space is
                                    // upper-cased. Tracing "summer sale" gives "S", then "ummer ",
                                    // then "S" after the space, then "ale", so "Summer Sale".
                                    // Other separators do not count, so "new-arrivals" becomes
                                    // "New-arrivals".
                                    if (ch3 == 32) {
                                        char ch22 = Character.toUpperCase(ch2);
                                        name = name + ch22;
                                    } else {
                                        name = name + ch2;
                                    }
                                }
                            }


                            collectionName = name;

                            collectionId = id;
                            // Detail path is the id plus a slash, e.g. id "12" gives "12/".
                            collectionDetailUrl = id + "/";

                            //setting the data

                            System.out.println("image--------" + image);
                            System.out.println("collection detail url--------" + collectionDetailUrl);

                            // Rows are collected on the background thread and moved into the
                            // grid's list by onPostExecute on the UI thread.
                            loaded.add(new HomeCategoryModelActivity(image,
                                    collectionName, id, collectionDetailUrl));


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread, so appending here and then notifying is the only point where
            // the grid's list changes. Rows are appended, not replaced, so running the task again
            // would duplicate them.
            modelsArrayList.addAll(loaded);
            adapter1.notifyDataSetChanged();
            // Hidden whether or not loading succeeded, since every failure in doInBackground is
            // caught and onPostExecute still runs.
            pbar.setVisibility(View.GONE);
            isloading = false;

            System.out.println("TOTAL_ITEMS in Post ");
        }
    }

    //Home Category adapter to set all the items on this adapter on which listview or gridview is depend
    public class MyHomeCategoryAdapterActivity extends ArrayAdapter<HomeCategoryModelActivity> {
        Context context;
        NearMeHolder_forCollectionActivity holder;
        LayoutInflater inflater;

        public MyHomeCategoryAdapterActivity(Context ctx, int ResourceId) {
            super(ctx, ResourceId);
            inflater = LayoutInflater.from(ctx);

        }

        @Override
        public int getCount() {
            // Sizes the grid from the activity's list rather than ArrayAdapter's internal one,
            // which stays empty because nothing is ever added to it.
            return modelsArrayList.size();
        }

        @Override
        public HomeCategoryModelActivity getItem(int position) {
            return modelsArrayList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new holder and a new inflated row are made on every call; convertView is not
            // reused and the holder field keeps only the latest row's holder.
            holder = new NearMeHolder_forCollectionActivity();
            View v1 = null;
            try {
                v1 = inflater.inflate(R.layout.home_cat_row, parent, false);
                holder.model = modelsArrayList.get(position);

                holder.rLayout = (RelativeLayout) v1.findViewById(R.id.homeCat_Rlayout);
                holder.imgView = (ImageView) v1.findViewById(R.id.homeCat_icon);

                holder.titleView = (TextView) v1.findViewById(R.id.homeCat_title);

                holder.id = (TextView) v1.findViewById(R.id.homeCat_id);
                holder.url = (TextView) v1.findViewById(R.id.homeCat_url);

                holder.home = (RelativeLayout) v1.findViewById(R.id.homecattitle);

                try {

                    // Image loading is asynchronous; a bad URL from the row model is caught here
                    // so the rest of the cell is still filled.
                    Picasso.with(AllCollections.this)
                            .load(modelsArrayList.get(position).getIcon().toString())
                            .into(holder.imgView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Titles show in capitals in the grid, while showCatData passes on the title-cased
                // form from the model.
                holder.titleView.setText(modelsArrayList.get(position).getTitle().
                        toUpperCase());
                holder.id.setText(modelsArrayList.get(position).getId());
                holder.url.setText(modelsArrayList.get(position).getUrl());

                // The row root carries the holder, while the clickable parts below carry the model
                // itself, which is what showCatData expects.
                v1.setTag(holder);


                holder.rLayout.setTag(holder.model);
                holder.imgView.setTag(holder.model);

                holder.home.setTag(holder.model);


            } catch (Exception e) {
                e.printStackTrace();
            }
            return v1;
        }

        //home category holder for setting the model items
        public class NearMeHolder_forCollectionActivity {
            HomeCategoryModelActivity model;
            ImageView imgView;
            TextView titleView;
            TextView id, url;
            RelativeLayout rLayout, home;
        }

    }

    /**
     * Base for action-bar views that need a click action plus a long-press hint; the constructor
     * attaches itself as both listeners, so a subclass only supplies onClick.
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

        public abstract void onClick(View v);

        /**
         * Shows the hint as a toast placed beside the pressed view and returns true to consume the
         * long press.
         */
        public boolean onLongClick(View v) {
            final int[] screenPos = new int[2]; // origin is device display
            Rect displayFrame = new Rect(); // includes decorations (e.g. status bar)
            view.getLocationOnScreen(screenPos);
            view.getWindowVisibleDisplayFrame(displayFrame);

            final Context context = view.getContext();
            final int width = view.getWidth();
            final int height = view.getHeight();
            // Vertical centre of the view in screen pixels; e.g. a 100-pixel view whose top is at
            // 50 has midy 100.
            final int midy = screenPos[1] + height / 2;
            final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

            Toast cheatSheet = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
            // A centre above the visible frame's height places the toast near the top; otherwise
            // it goes bottom-centre.
            if (midy < displayFrame.height()) {
                // Show along the top; follow action buttons
                cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT,
                        screenWidth - screenPos[0] - width / 2, height);
            } else {
                // Show along the bottom center
                cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
            }
            cheatSheet.show();
            return true;
        }
    }
}
