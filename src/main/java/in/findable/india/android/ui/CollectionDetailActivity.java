/*
 * Shows the products of one collection in a grid and lets the user open, wishlist or cart each
 * one. onCreate builds the collection URL from intent extras and fetches it on a background thread
 * with basic auth. A second thread then queries a geo-sorted search endpoint once per product and
 * adds a CollectionDetailModel to modelsArrayList on the UI thread; CollectionAdapter reads that
 * list directly. Each row view carries its model as a tag, which the public View-taking handlers
 * read to navigate, post to the wishlist or store in the local cart database. Handler fields carry
 * results from worker threads back to the main thread for dialogs and the cart badge, and the
 * options menu covers navigation, login and logout.
 */
package in.findable.india.android.ui;

import ActionBarFunctions.AboutUsDialog;
import ActionBarFunctions.ActionBarMethods;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.squareup.picasso.Picasso;

import in.findable.india.LatestCart.LatestCartDetail;
import in.findable.india.NewOrderHistory.OrderHistory;
import in.findable.india.OnClickFile;
import in.findable.india.R;
import in.findable.india.ReusableAddToCart;
import in.findable.india.ReusableFunction;
import in.findable.india.UserProfile.UserProfileActivity;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.utils.CartManager;
import in.findable.india.android.utils.CollectionDetailModel;
import in.findable.india.android.utils.TotalCartItem;
import in.findable.india.cart.CartModel;
import in.findable.india.cart.MyCartHelper;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Grid bound to adapter1 in onCreate; it is dropped from the screen if the no-results layout
     * replaces the content view.
     */
    HeaderFooterGridView gridView;
    TextView tv;
    TextView ui_hot;
    /**
     * Title shown in the toolbar; it must be set from the extras before initUI runs, because
     * initUI copies it into the TextView once.
     */
    String titletext = "";
    /**
     * Running total of search documents found across all products of the collection, written by
     * the loader thread; zero at the end switches the screen to the no-results layout.
     */
    int count = 0;
    int i = 0;
    /**
     * Collection id from the intent; onCreate appends it to url.
     */
    String id;

    CollectionAdapter adapter1;
    String productId, image, name, price, brand, shop_count;
    String findableID = "", facebookID = "", userName = "", token_rcvd = "";
    SharedPreferences userDetails;
    Boolean isloading;
    MyTask task;
    /**
     * The activity itself, so anonymous classes and worker threads can reach it without qualifying
     * this.
     */
    public final Context context = this;
    /**
     * Single shared progress dialog; the loading, add-to-cart, wishlist and logout paths each
     * replace it, so the last one created is the one later hidden, cancelled or dismissed.
     */
    MaterialDialog pDialog;
    Typeface tfname;
    View action_cart;
    /**
     * Logout clears its default account only when this is non-null and connected.
     */
    GoogleApiClient mglogin;
    /**
     * Result of the wishlist POST, written on the posting thread and read by handler111 on the
     * main thread after that thread signals it.
     */
    JSONObject response;

    Toolbar toolbar;
    /**
     * jsonObject is reused to hold the parsed cart responses whose "count" is read.
     */
    JSONObject jobj, jsonObject;
    /**
     * Products array of the collection response, kept in a field so the nested loader thread can
     * iterate it after the outer thread returns.
     */
    JSONArray jarray;
    public boolean fi = true;
    /**
     * Handlers built with the no-argument constructor during field initialization bind to the
     * looper of the thread creating the activity, the main thread, so their handleMessage bodies
     * may touch views.
     */
    Handler handler1 = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            pDialog.hide();
        }
    };
    /**
     * Opens a new add-to-cart progress dialog and stores it in pDialog, replacing any earlier
     * reference.
     */
    Handler handler = new Handler() {


        @Override
        public void handleMessage(android.os.Message msg) {
            pDialog = new MaterialDialog.Builder(context)
                    .title("shopmate")
                    .content("Adding product to Cart")
                    .progress(true, 0).widgetColorRes(R.color.orange)
                    .show();

        }
    };
    /**
     * Shows a toast and opens the login screen when any message arrives; the message content is
     * not read.
     */
    public Handler LoginMessage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(CollectionDetailActivity.this, "Please Login First", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(CollectionDetailActivity.this, LoginPageActivity.class);
            startActivity(intent);
        }
    };
    /**
     * Base collection endpoint; onCreate appends the id and a slash, so id "12" yields the base
     * followed by "12/".
     */
    String url = "https://api.shop.example/collections/api/", imageUrl = "";
    GlobalDataStore global;
    GlobalDataStore globalData = (GlobalDataStore) getApplication();
    String shop_id = "", prod_image = "";
    /**
     * Solr select query returning JSON: sort=geodist() asc over lat_lng orders offers by distance
     * from pt, rows=1 keeps only the nearest, and group.main=true flattens the group on django_id
     * into a plain docs list. Callers must append q and pt before use.
     */
    String productUrl = "http://search.shop.example:8983/solr/products/select?wt=json&indent=true&spatial=true&sfield=lat_lng&sort=geodist()%20asc&fl=thumbnail,price,name,shop_id,django_id,distance:geodist()&d=5&rows=1&group=true&group.field=django_id&group.main=true";
    /**
     * Device coordinates copied from GlobalDataStore once in onCreate and used as the pt parameter
     * of every search request.
     */
    String getLng = "", getLat;
    ReusableAddToCart reusableAddToCart;
    ReusableFunction reusableFunction;
    String cartSize;
    /**
     * Local cart database; AddtoCart_forlisting creates it, and AddtoCartifloggedin calls
     * updateItem on it, so that method depends on the former having run first.
     */
    MyCartHelper db;

    ActionBarMethods actionBarMethods;
    AboutUsDialog aboutUsDialog;
    /**
     * Only logs the current product count; the exception guard wraps the super call as well.
     */
    @Override
    public void onPause() {
        try {
            super.onPause();
            System.out.println("MyCount------" + count);
            Log.v("pause MyCount------", count + "");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets the cart badge to zero when CheckCartItems finds an empty or negative count.
     */
    private Handler updateMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hot_number = 0;
            updateHotCount(hot_number);
        }
    };
    /**
     * Starts CheckCartItems on a fresh thread, since its network call cannot run on the main
     * thread that delivers this message.
     */
    private Handler checkCartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CheckCartItems checkCartItems = new CheckCartItems();
            Thread thread = new Thread(checkCartItems);
            thread.start();
        }
    };

    /**
     * Shows cartItemCount on the badge and mirrors it into GlobalDataStore.numberOfItemInCart,
     * which onResume reads back later.
     */
    private Handler updateHotCount = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateHotCount(cartItemCount);
            GlobalDataStore.numberOfItemInCart = cartItemCount;
            System.out.println("donenennenen" + cartItemCount);
            System.out.print(cartItemCount);
            int sd = GlobalDataStore.numberOfItemInCart;
            System.out.println("from global data" + sd);
        }
    };
    /**
     * Cart item count written by the CheckCartItems thread before it signals one of the badge
     * handlers.
     */
    int cartItemCount;

    /**
     * Fetches the items of the cart named by the static cartID, reads the "count" field and
     * signals updateHotCount for a positive count or updateMessageHandler otherwise. For example a
     * count of "3" puts 3 on the badge, while "0" clears it. A null response, missing field or
     * non-numeric count is caught and leaves the badge untouched.
     */
    class CheckCartItems implements Runnable {

        @Override
        public void run() {
            try {
                // While cartID is still empty the query becomes "?cart=" with no value.
                String cartItemAPI = ApiListStorage.cartItemsAPI + "?cart=" + cartID;
                System.out.println(">>>>>>???????" + cartItemAPI);
                GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(cartItemAPI, context);

                JSONObject foundJsonObject = json.getJSONobjnew();
                System.out.println(">>>>>>>>>>>>>>" + foundJsonObject);
                // The response is round-tripped through its string form so mainJson holds a
                // separate JSONObject rather than the parser's instance.
                String result = foundJsonObject.toString();
                System.out.println(">>>>>>>>>>>>>>" + result);
                mainJson = new JSONObject(result);
                System.out.println(">>>>>>>>>>>>>>" + mainJson);

                jsonObject = mainJson;

                cartItemCount = Integer.parseInt(jsonObject.get("count").toString());
                System.out.println(">>>>>>>>>>>>>>" + cartItemCount);
                System.out.println("gggggggggggggg" + cartItemCount);
                if (cartItemCount <= 0) {
                    updateMessageHandler.sendEmptyMessage(0);
                } else {
                    updateHotCount.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Asset path of the font loaded into tfname for the row name and price labels.
     */
    String fontPath500 = GlobalDataStore.fontPath500;
    int responseCode = 0;
    /**
     * Parsed response shared between CheckCartItems and AddtoCartifloggedin; the positive-count
     * branch of the latter reads "results" from it after the parent thread stored it.
     */
    JSONObject mainJson = null;
    /**
     * idList and imageList are filled only by MyTask; modelsArrayList is the adapter's real
     * backing list.
     */
    ArrayList<String> idList = new ArrayList<String>();
    ArrayList<String> imageList = new ArrayList<String>();
    ArrayList<CollectionDetailModel> modelsArrayList = new ArrayList<CollectionDetailModel>();
    CollectionDetailModel model;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_detail);

        // Session values read at creation; an empty findableID is what the menu and handlers treat
        // as logged out.
        userDetails = context.getSharedPreferences("userdetails",
                Context.MODE_PRIVATE);
        findableID = userDetails.getString("userId", "");
        facebookID = userDetails.getString("facebookId", "");
        userName = userDetails.getString("username", "");
        token_rcvd = userDetails.getString("token", "");

        gridView = (HeaderFooterGridView) findViewById(R.id.collection_gridView);
        Intent intent = getIntent();
        Bundle extras = getIntent().getExtras();
        System.out.println("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbundle" + extras);
        // Two extra layouts are accepted: "collection_id" with "collection_name", or "id" with
        // "title". When neither is present id is null and url ends in "null/".
        if (extras != null && getIntent().getExtras().containsKey("collection_id") && getIntent().getExtras().containsKey("collection_name")) {
            try {
                titletext = intent.getStringExtra("collection_name");
                id = intent.getStringExtra("collection_id");

            } catch (Exception e) {

                e.printStackTrace();
            }
        } else {
            titletext = intent.getStringExtra("title");
            id = intent.getStringExtra("id");

        }

        // Must follow the title lookup so the toolbar label gets the collection name.
        initUI();
        // Appending in onCreate only works once per instance because url starts at the base value
        // with each new activity.
        url = url + id + "/";

        // The layout id only satisfies the ArrayAdapter constructor; rows are inflated in getView
        // and counted from modelsArrayList.
        adapter1 = new CollectionAdapter(this, R.layout.row_shop_product_fragment);
        gridView.setAdapter(adapter1);

        // Coordinates are sampled once, so a location change after this point does not affect the
        // searches.
        getLat = GlobalDataStore.GET_LAT;
        getLng = GlobalDataStore.GET_LNG;

        // Loaded before any row exists, since getView applies tfname to every name and price
        // label.
        tfname = Typeface.createFromAsset(context.getAssets(), fontPath500);
        // Non-cancelable so the user waits for the loader; it is cancelled at the end of the
        // nested loader thread or when the first request fails.
        pDialog = new MaterialDialog.Builder(context)
                .content("Loading...")
                .progress(true, 0).cancelable(false).widgetColorRes(R.color.orange)
                .show();
        // Outer thread fetches the collection itself; network work is kept off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                DefaultHttpClient client = new DefaultHttpClient();
                // A null host with ANY_PORT makes these credentials apply to whatever host the
                // request reaches.
                AuthScope as = new AuthScope(null, AuthScope.ANY_PORT);
                UsernamePasswordCredentials upc = new UsernamePasswordCredentials("user@shop.example", "YOUR_PASSWORD");
                client.getCredentialsProvider().setCredentials(as, upc);
                HttpGet get = new HttpGet(url);
                Log.v("My URL", url);
                System.out.println("--HTTP GET------" + get);
                // BasicScheme.authenticate builds the Authorization header up front, so the
                // request is authenticated without waiting for a 401 challenge.
                get.addHeader(BasicScheme.authenticate(upc, "UTF-8", false));
                try {
                    HttpResponse response = client.execute(get);
                    Log.v("Response", String.valueOf(response));

                    try {
                        // The status code is only logged; a non-200 body is still parsed, and if
                        // it is not the expected JSON the exception reaches the outer catch.
                        responseCode = response
                                .getStatusLine().getStatusCode();
                        Log.v("Response Code", String.valueOf(responseCode));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println("--responseCode-----" + responseCode);
                    Log.d("Res code", "response code is " + responseCode);
                    String response_str = EntityUtils.toString(response.getEntity());
                    Log.d("res str", "response code is " + response_str);
                    jobj = new JSONObject(response_str);

                    // Only "id" and "brand" are read from each entry of the "products" array.
                    jarray = jobj.getJSONArray("products");
                    System.out.println("after array" + jarray.length());
                    Log.v("jarray", "" + jarray.length());
                    // A second thread walks the products so each search request runs sequentially,
                    // while the outer thread ends here.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                for (int i = 0; i < jarray.length(); i++) {
                                    System.out.println("inside array");

                                    JSONObject obj = jarray.getJSONObject(i);
                                    productId = obj.getString("id");
                                    brand = obj.getString("brand");

                                    // For productId "45" at 12.9,77.6 this is productUrl plus
                                    // "&q=django_id:45&pt=12.9,77.6".
                                    imageUrl = productUrl + "&q=django_id:" + productId + "&pt=" + getLat + "," + getLng;
                                    // getString yields the text "null" for a JSON null, so both
                                    // that and an empty id skip the search.
                                    if (!productId.equals("null") && !productId.equals("")) {
                                        System.out.print("url for image" + imageUrl);

                                        GetJSONAfterAuthentication getJsonObj = new GetJSONAfterAuthentication(imageUrl, CollectionDetailActivity.this);
                                        JSONObject foundJsonObject = getJsonObj.getJSONobj();
                                        String result = foundJsonObject.toString();
                                        JSONObject mainJson = new JSONObject(result);
                                        // numFound becomes the shop count shown for the product;
                                        // docs holds the nearest offer.
                                        JSONObject mainJsonObject = mainJson.getJSONObject("response");
                                        String numberofshop = mainJsonObject.getString("numFound");
                                        JSONArray mainJsonArray = mainJsonObject.getJSONArray("docs");
                                        Log.v("Main Json length", "" + mainJsonArray.length());
                                        // With rows=1 in productUrl each product adds at most one
                                        // document to count.
                                        count = count + mainJsonArray.length();
                                        Log.v("Count", "" + count);
                                        String productName;
                                        for (int j = 0; j < mainJsonArray.length(); j++) {
                                            JSONObject getArrayValue = (JSONObject) mainJsonArray.get(j);
                                            prod_image = getArrayValue.get("thumbnail").toString();
                                            prod_image = prod_image.replaceAll("\\[", "").replaceAll("\\]", "");
                                            prod_image = prod_image.replace("\\/", "/");
                                            prod_image = prod_image.replace("\"", "");
                                            System.out.println("Prod image is" + prod_image);

                                            // A document without "price" throws here, and the only
                                            // catch is outside the product loop, so every
                                            // remaining product is skipped.
                                            price = getArrayValue.getString("price");
                                            if (price == null || price.equals("") || price.equals(null)) {
                                                price = "n/a";
                                            }
                                            productName = getArrayValue.get("name").toString();
                                            // Lowercases the whole name first, so "SAMSUNG galaxy"
                                            // becomes "samsung galaxy" and the loop below yields
                                            // "Samsung Galaxy".
                                            if (!productName.equals("")) {
                                                productName = String.valueOf(productName.charAt(0)).toLowerCase() +
                                                        productName.substring(1, productName.length()).toLowerCase();
                                            }
                                            // Capitalise the first letter of every word
                                            name = "";
                                            if (!productName.equals("")) {
                                                char firstChar = productName.charAt(0);
                                                name = name + Character.toUpperCase(firstChar);
                                                for (int i1 = 1; i1 < productName.length(); i1++) {
                                                    char currentChar = productName.charAt(i1);
                                                    char previousChar = productName.charAt(i1 - 1);
                                                    // Only a space marks a word start, so "t-shirt"
                                                    // stays "T-shirt" and a second space in a row
                                                    // uppercases nothing visible.
                                                    if (previousChar == ' ') {
                                                        name = name + Character.toUpperCase(currentChar);
                                                    } else {
                                                        name = name + currentChar;
                                                    }
                                                }
                                            }
                                            // shop_count and shop_id are shared fields reused for
                                            // every document, which is why the model below is
                                            // built from them immediately.
                                            shop_count = numberofshop;
                                            shop_id = getArrayValue.getString("shop_id");
                                            // Final local copy so the UI runnable adds this exact
                                            // model even after the loop overwrites the shared
                                            // fields.
                                            final CollectionDetailModel detailModel = new CollectionDetailModel(prod_image, productId, name, price, shop_count, shop_id);
                                            // The list is mutated on the UI thread because the
                                            // adapter reads it during layout there; notifying
                                            // after each add shows rows as they arrive.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    modelsArrayList.add(detailModel);
                                                    adapter1.notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Runs after the loop whether it finished or was cut short by an
                            // exception.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Zero means no product matched any search, not that the
                                    // collection is empty; the content view is replaced and the
                                    // call button then places a call through OnClickFile.
                                    if (count == 0) {
                                        setContentView(R.layout.product_no_search);
                                        callButton = (Button) findViewById(R.id.btnCall);
                                        callButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                buttonclick = new OnClickFile();
                                                buttonclick.CallToFindable(context);
                                            }
                                        });
                                    }
                                    adapter1.notifyDataSetChanged();
                                    // Cancel is guarded since the dialog may already be gone when
                                    // this runs.
                                    try {
                                        pDialog.cancel();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });


                        }
                    }).start();
                } catch (Exception e) {
                    // Failure of the collection request itself leaves the grid empty and does not
                    // show the no-results layout; only the dialog is cancelled.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                pDialog.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }).start();


    }

    Button callButton;

    @Override
    public void onClick(View v) {

    }

    /**
     * Makes the toolbar the action bar, wires the back image to finish, and puts the title in the
     * toolbar label; setSelected(true) is what lets a marquee-ellipsized TextView scroll.
     */
    private void initUI() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar_for_collectiondetails);
        setSupportActionBar(toolbar);
        ImageView imageback = (ImageView) findViewById(R.id.imageviewforalldetails);
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        TextView name = (TextView) findViewById(R.id.TextView_For_collectiondetails);
        name.setSelected(true);
        name.setText(titletext);
    }

    /**
     * Last value pushed to the cart badge.
     */
    private int hot_number = 0;

    /**
     * Shows the user name on the login item when a user id is stored and hides the filter item;
     * supportInvalidateOptionsMenu after logout reruns this so the title reverts to "Login".
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_login);
        if (!findableID.equals("")) {
            item.setTitle(userName);
        } else {
            item.setTitle("Login");
        }
        menu.findItem(R.id.filter).setVisible(false);

        return true;
    }


    /**
     * Records the count and, only when the badge view exists, updates it through runOnUiThread so
     * worker threads may call this directly.
     */
    public void updateHotCount(final int new_hot_number) {
        hot_number = new_hot_number;
        if (ui_hot != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ui_hot.setVisibility(View.VISIBLE);
                    System.out.println("reached from below activity" + new_hot_number);
                    ui_hot.setText(Integer.toString(new_hot_number));
                }
            });
        }
    }

    /**
     * Variant that also writes the count into GlobalDataStore before updating the badge.
     */
    public void updateHotCount1(int new_hot_number) {
        hot_number = new_hot_number;
        GlobalDataStore.numberOfItemInCart = hot_number;
        System.out.println("reached" + new_hot_number);
        updateHotCount(hot_number);
        System.out.println("reached from below activity" + new_hot_number);
    }

    /**
     * Refreshes the badge from the shared global count, which logout and the badge handler both
     * write.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateHotCount(GlobalDataStore.numberOfItemInCart);
    }
    /**
     * Each case logs an analytics event before acting; handled items return true and unknown ids
     * go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        aboutUsDialog = new AboutUsDialog();
        switch (item.getItemId()) {
            case R.id.search:
                FlurryAgent.logEvent("Search Clicked On  Collection Detail Activity on Action Bar");
                Intent intent1 = new Intent(this, productSearch.class);
                intent1.putExtra("fromPage", "Home_Search");
                startActivity(intent1);
                break;



            case R.id.action_login:
                FlurryAgent.logEvent("Login Clicked On Collection Detail Activity through Action Bar");
                // Opens the profile when either a user name or a user id is stored, otherwise asks
                // the user to log in.
                if (userName.equals("") && findableID.equals("")) {
                    showLoginAlertDialog();
                } else {
                    Intent intent = new Intent(context,UserProfileActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.action_cart_icon:
                FlurryAgent.logEvent("Cart Clicked On Collection Detail Activity through Action Bar");
                Intent intent = new Intent(context,LatestCartDetail.class);
                startActivity(intent);
                break;
            case R.id.action_speedDial:
                FlurryAgent.logEvent("Speed Dial Clicked On Collection Detail Activity through Action Bar");
                Intent i = new Intent(context,SpeedDialActivity.class);
                startActivity(i);
                break;
            case R.id.action_orderhistory:
                FlurryAgent.logEvent("Order History Clicked On Collection Detail Activity through Action Bar");
                // Order history, wishlist and points check only findableID, unlike the login item
                // above.
                if(findableID.equals("")){
                    showLoginAlertDialog();
                } else {
                    try {
                        Intent orderHistoryIntent = new Intent(context, OrderHistory.class);
                        startActivity(orderHistoryIntent);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.action_points:
                FlurryAgent.logEvent("Points Clicked On Collection Detail Activity through Action Bar");
                if(!findableID.equals("")){
                    try{
                        CyveriaUI.showGrowthHack(this, AVEnums.GH.Word_of_Mouth);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.action_wishList:
                FlurryAgent.logEvent("Wishlist Clicked On Collection Detail Activity through Action Bar");
                if(findableID.equals("")){
                    showLoginAlertDialog();
                }else{
                    Intent intent2 = new Intent(context,WishlistActivity.class);
                    intent2.putExtra("From_Page", "Wishlist");
                    intent2.putExtra("search_string", "Wishlist");
                    startActivity(intent2);
                }
                break;
            case R.id.action_rateApp:
                FlurryAgent.logEvent("Rate App Clicked On Collection Detail Activity through Action Bar");
                // Market URI for this package; it is started only when some activity can resolve
                // it, which avoids ActivityNotFoundException on devices without a store app.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent rateAppIntent = new Intent (Intent.ACTION_VIEW, uri);
                if (getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0) {
                    startActivity(rateAppIntent);
                }
                break;
            case R.id.action_shareApp:
                FlurryAgent.logEvent("Share App Clicked On Collection Detail Activity through Action Bar");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Share text joins two string resources on separate lines.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.downloadMessage)+"\n"+getResources().getString(R.string.appLink));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case R.id.action_feedBack:
                FlurryAgent.logEvent("Feedback Clicked On Collection Detail Activity through Action Bar");
                break;
            case R.id.action_aboutUs:
                FlurryAgent.logEvent("About Us Clicked On Collection Detail Activity through Action Bar");
                aboutUsDialog.showAboutUsDialog(context);
                break;
            case R.id.action_logout:
                FlurryAgent.logEvent("Logout Clicked On Collection Detail Activity through Action Bar");
                // Logout is offered only when a user name is stored; otherwise a snackbar reports
                // that nobody is logged in.
                if (!userName.equals("")) {
                    new MaterialDialog.Builder(context)
                            .title("Shopmate")
                            .content(userName + " are you sure you want to Logout?")
                            .positiveText("YES")
                            .positiveColorRes(R.color.orange)
                            .negativeText("NO")
                            .negativeColorRes(R.color.orange)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    FlurryAgent.logEvent("Yes Clicked On alert dialog on Collection Detail Activity through Action Bar");
                                    pDialog = new MaterialDialog.Builder(context)
                                            .title("shopmate")
                                            .content(userName + " you are being logged out")
                                            .progress(true, 0)
                                            .widgetColorRes(R.color.orange)
                                            .show();
                                    // Clears stored and in-memory session state on a worker
                                    // thread, signs out of Google and Facebook, then waits three
                                    // seconds so the progress dialog stays visible before the menu
                                    // is rebuilt.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                SharedPreferences userDetails = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor edit = userDetails.edit();

                                                // clear() followed by empty strings leaves every key
                                                // present with "", which every login check in this
                                                // class reads as logged out.
                                                edit.clear();
                                                edit.putString("username", "");
                                                edit.putString("facebookId", "");
                                                edit.putString("findableId", "");
                                                edit.putString("userId", "");
                                                edit.putString("token", "");
                                                edit.putString("email", "");
                                                edit.commit();

                                                // Static GlobalDataStore values are reset too, so
                                                // other screens also see a logged-out user and an
                                                // empty cart.
                                                GlobalDataStore.numberOfItemInCart = 0;
                                                GlobalDataStore.findableID ="";
                                                GlobalDataStore.token_rcvd = "";
                                                GlobalDataStore.username = "";
                                                findableID = "";
                                                token_rcvd = "";
                                                userName = "";

                                                if (mglogin != null && mglogin.isConnected()) {
                                                    Plus.AccountApi.clearDefaultAccount(mglogin);
                                                    mglogin.disconnect();
                                                    mglogin.connect();
                                                }

                                                // Closing with token clearing, wiping the cookies
                                                // and unsetting the active session means the next
                                                // Facebook login starts fresh.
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
                                            try {
                                                // Rebuilds the options menu so onCreateOptionsMenu
                                                // runs again with the cleared user fields.
                                                supportInvalidateOptionsMenu();
                                                System.out.println("yes it has gone through shopmate id" + findableID);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                supportInvalidateOptionsMenu();
                                                System.out.println("yes it has gone through shopmate id" + findableID);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            pDialog.dismiss();
                                            SnackbarManager.show(
                                                    Snackbar.with(CollectionDetailActivity.this)
                                                            .text("You have logged out !!")
                                                            .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                                            );
                                        }
                                    }).start();

                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    FlurryAgent.logEvent("No Clicked On dialog on Collection Detail Activity through Action Bar");
                                    dialog.cancel();
                                }
                            })
                            .show();
                } else {
                    SnackbarManager.show(
                            Snackbar.with(CollectionDetailActivity.this)
                                    .text("You are not logged in !!")
                                    .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                    );
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Reads the model that getView tagged onto the tapped view and opens the product detail
     * screen. The id must parse as an int to be stored as selectedProductPK; a non-numeric id
     * throws, is caught, and no screen opens.
     */
    public void showCatData(View v) {

        CollectionDetailModel getItem = (CollectionDetailModel) v.getTag();
        GlobalDataStore globalDataStore = new GlobalDataStore();
        try {
            int productPk = Integer.parseInt(getItem.getId());
            globalDataStore.selectedProductPK = productPk;
            Intent intent = new Intent(context, ProductDetailScreen.class);
            intent.putExtra("productPK", getItem.getId());
            intent.putExtra("infoActivity", "infoActivity");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same navigation as showCatData, with the product id logged first.
     */
    public void SendData_forlisting(View v) {
        CollectionDetailModel getItem = (CollectionDetailModel) v.getTag();
        GlobalDataStore globalDataStore = new GlobalDataStore();
        Log.i("IDDDD", getItem.getId());
        try {
            int productPk = Integer.parseInt(getItem.getId());
            globalDataStore.selectedProductPK = productPk;
            Intent infoScreenIntent = new Intent(context, ProductDetailScreen.class);
            infoScreenIntent.putExtra("productPK", getItem.getId());
            infoScreenIntent.putExtra("infoActivity", "infoActivity");
            startActivity(infoScreenIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Yes opens the login screen and finishes this activity, so the user returns to a fresh one;
     * No just closes the dialog.
     */
    public void showLoginAlertDialog(){
        new MaterialDialog.Builder(this)
                .title("Shopmate")
                .content("You need to login. Do you wish to login ??")
                .positiveText("YES")
                .positiveColorRes(R.color.orange)
                .negativeText("NO")
                .negativeColorRes(R.color.orange)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        try{
                            Intent intent = new Intent(context, LoginPageActivity.class);
                            intent.putExtra("From_Page", "");
                            startActivity(intent);
                            CollectionDetailActivity.this.finish();
                        }catch(Exception e){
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
     * Requires a stored user name or id; the heart icon is switched to selected before the server
     * answers. v.findViewById searches only inside v, so the tapped view must contain the wish
     * image.
     */
    public void AddtoWishlist_forlisting(View v) {
        CollectionDetailModel getItem = (CollectionDetailModel) v.getTag();
        if (userName.equals("") && findableID.equals("")) {
            showLoginAlertDialog();
        }else{
            ImageView imageView = (ImageView) v.findViewById(R.id.wish);
            imageView.setImageResource(R.drawable.fav_selected);
            // Stored in a field because postdata reads it on its own thread.
            getpk = getItem.getId();

            pDialog = new MaterialDialog.Builder(context)
                    .cancelable(false)
                    .content("Adding product to Wishlist")
                    .progress(true, 0).widgetColorRes(R.color.orange)
                    .show();

            postdata();

        }
    }

    String getpk = "";
    public String wishAPI = "https://api.shop.example/v1/wishlist/";

    /**
     * Builds {"item": getpk, "user": findableID}, posts it through WishManager on a worker thread
     * and then signals handler111 to report the result on the main thread.
     */
    private void postdata() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonPostObject = new JSONObject();
                try {

                    jsonPostObject.put("item",

                            getpk);
                    jsonPostObject.put("user",

                            findableID);

                } catch (JSONException e) {
                    jsonPostObject = null;
                    e.printStackTrace();
                }
                // When the body could not be built nothing signals handler111, so the wishlist
                // progress dialog is not dismissed by this path.
                if(jsonPostObject != null){
                    WishManager wishManager = new WishManager();
                    response = wishManager.Insertdata(
                            CollectionDetailActivity.this,
                            wishAPI,
                            jsonPostObject);
                    System.out.println("Response from Post Order===="
                            + response);
                    handler111.sendEmptyMessage(1);
                }else{
                    System.out.println("This one is creating problem");
                }


            }
        }).start();
    }

    /**
     * Dismisses the dialog via handler11, then picks the message: a response containing the key
     * "__all__" is reported as already wishlisted, any other response as added, and a null
     * response as a failure.
     */
    Handler handler111 = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            if (response != null) {

                handler11.sendEmptyMessage(1);


                if (response.has("__all__")) {
                    Alreadywishlistsnackbar();
                } else {
                    Addedwishlistsnackbar();


                }
            } else {


                handler11.sendEmptyMessage(1);
                Nowishlistsnackbar();
            }
        }
    };
    /**
     * Dismisses whichever dialog pDialog currently refers to.
     */
    Handler handler11 = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            pDialog.dismiss();
        }
    };


    private void Addedwishlistsnackbar() {
        SnackbarManager.show(
                Snackbar.with(this)
                        .text("Product added successfully to wishlist")
                        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
        );


    }

    private void Nowishlistsnackbar() {
        SnackbarManager.show(
                Snackbar.with(this)
                        .text("There was a problem in adding product to wishlist")
                        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
        );


    }


    private void Alreadywishlistsnackbar() {
        SnackbarManager.show(
                Snackbar.with(this)
                        .text("Already added in wishlist")
                        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
        );




    }


    /**
     * Copies the tapped model into the myProd fields that AddtoCartifloggedin also reads, then
     * adds it to the local cart unless an item with the same id is already stored.
     */
    public void AddtoCart_forlisting(View v) {
        CollectionDetailModel getItem = (CollectionDetailModel) v.getTag();
        try {
            myProdId = getItem.getId();
            myProdPrice = getItem.getPrice();
            myProdShopId = getItem.getShopId();
            myProdname = getItem.getName();
            myprodimage = getItem.getImage();
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Account[] accounts = AccountManager.get(context).getAccounts();

            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    String possibleEmail = account.name;

                }
            }
            // A new helper is opened on each tap and kept in db for later use.
            db = new MyCartHelper(context);
            boolean isMatch = false;
            // getAllItems is queried again on every pass; the first id match shows the duplicate
            // snackbar and stops the scan.
            for (int i = 0; i < db.getAllItems().size(); i++) {

                CartModel cartModel = db.getAllItems().get(i);
                if (cartModel.getItemId().equals(myProdId)) {
                    isMatch = true;
                    System.out.println("Match");
                    Already();
                    break;
                } else {
                    isMatch = false;
                }


            }
            if (isMatch == false) {
                System.out.println("Not Match");
                // Stored with quantity "1" and the current findableID, which is "" when logged
                // out, so local cart adds work without login.
                db.addItem(new CartModel("cartid", "1", myProdname, myProdId, myprodimage, myProdPrice, myProdShopId, findableID, "email", "apiid", "false"));
                succees();
                findableID.equals("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Details of the last product added, shared with the worker threads of AddtoCartifloggedin.
     */
    String myProdId, myProdPrice, myProdShopId, myProdname = "", myprodimage = "";
    /**
     * Static, so the server cart id survives across instances for the life of the process;
     * CheckCartItems reads it and AddtoCartifloggedin sets it.
     */
    static String cartID = "";
    String result = "";
    /**
     * Number of carts the server reported for the user, read by the branch threads below.
     */
    int cartCount = 0;

    /**
     * Confirms a new local cart entry.
     */
    private void succees() {

        SnackbarManager.show(
                Snackbar.with(this)
                        .text("Product Added to cart")
                        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
        );

    }

    /**
     * Reports that the product id is already in the local cart.
     */
    private void Already() {
        SnackbarManager.show(
                Snackbar.with(this)
                        .text("Product has been already added in the cart")
                        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
        );
    }

    /**
     * Reports a failed server cart update.
     */
    private void NoSuccess() {


        SnackbarManager.show(
                Snackbar.with(this)
                        .text("Product was not added to cart.Contact us for price of the Product")
                        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
        );


    }

    /**
     * Syncs the last chosen product to the server cart: with no cart it creates one and posts the
     * item; with carts it takes the last cart id and posts the item only if that cart lacks it.
     * Each branch runs on its own thread, reading the myProd fields, so AddtoCart_forlisting must
     * have run first.
     */
    public void AddtoCartifloggedin() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // For user "7" this requests the cart list ending "?user=7".
                    String cartAPI = "https://api.shop.example/v1/cart/?user=" + findableID;

                    GetJSONAfterAuthentication getJsonObj = new GetJSONAfterAuthentication(cartAPI, CollectionDetailActivity.this);
                    JSONObject foundJsonObject = getJsonObj.getJSONobjnew();
                    result = foundJsonObject.toString();
                    System.out.println("MY CART RESULT---" + result);
                    mainJson = new JSONObject(result);
                    jsonObject = mainJson;
                    // Any failure while fetching or parsing reaches the outer catch and no branch
                    // runs.
                    cartCount = Integer.parseInt(jsonObject.get("count").toString());
                    System.out.println("count " + cartCount + "<<<<<<<count>>>>>>>>>>>>>");
                    result = "success";
                    // Zero carts: create one, read its "id" into cartID, then post the item into
                    // it.
                    if (cartCount == 0) {
                        new Thread(new Runnable() {
                            @Override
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
                                    JSONObject data = cartManager.CreateCart(
                                            CollectionDetailActivity.this,
                                            ApiListStorage.cartAPI,
                                            jsonPostObject);
                                    System.out.println("cartManager -----" + data);
                                    try {
                                        cartID = data.get("id").toString();
                                        System.out.println("cartIDDddddd -----" + cartID);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Cart item body: active flag, cart id, product id, quantity
                                    // "1", price and shop id.
                                    JSONObject jsonPostObject1 = new JSONObject();
                                    try {
                                        jsonPostObject1.put("is_active", true);
                                        jsonPostObject1.put("cart", cartID);
                                        System.out.print(" CartIID--- " + cartID);
                                        jsonPostObject1.put("item", myProdId);
                                        System.out.print(" itemID--- " + myProdId);
                                        jsonPostObject1.put("qty", "1");
                                        jsonPostObject1.put("price", myProdPrice);
                                        System.out.print(" price--- " + myProdPrice);
                                        jsonPostObject1.put("shop", myProdShopId);
                                        System.out.print(" shopID--- " + myProdShopId);
                                        System.out.println("Data gona");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        jsonPostObject1 = null;
                                    }
                                    if (jsonPostObject1 != null) {
                                        GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(ApiListStorage.cartItemsAPI, CollectionDetailActivity.this);
                                        JSONObject responseObject = json.getJSONResultAfterPostnew(jsonPostObject1);
                                        if (responseObject != null) {
                                            System.out.println(responseObject + "Resposeobbbbbbbb---CONGGOOOOOO");
                                            String item = null;
                                            try {
                                                item = responseObject.getString("item");
                                                // The item id echoed back by the server keys the
                                                // local cart update.
                                                db.updateItem(item, model);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            System.out.println("--------haha-----------");
                                            db.getAllItems();
                                            System.out.println("---------jaja----------");
                                            new TotalCartItem();
                                            System.out.println("=---Cart Size-----" + cartSize);
                                        } else {
                                            if (responseObject == null) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {



                                                    }
                                                });
                                            }
                                            System.out.println(responseObject + "null");
                                        }
                                    }


                                }
                            }
                        }).start();


                    }
                    // Existing carts: the loop keeps the id of the last entry, so results
                    // [{"id":3},{"id":9}] leave cartID as "9".
                    if (cartCount > 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println(cartCount + "Greater than 0");

                                try {
                                    JSONArray jsonArray = mainJson.getJSONArray("results");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        cartID = jsonArray.getJSONObject(i).get("id").toString();
                                        System.out.println("MY CART ID" + cartID);
                                        System.out.println("cartttt IDDD" + cartID);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Only a positive numeric cart id proceeds to the item check.
                                if (Integer.parseInt(cartID) > 0) {

                                    // For cart 9 and product 45 this asks for items matching
                                    // "?cart=9&item=45".
                                    String cartItemsAPI = ApiListStorage.cartItemsAPI + "?cart=" + cartID + "&item=" + myProdId;
                                    System.out.println(cartItemsAPI + "URLLLL");
                                    try {


                                        GetJSONAfterAuthentication getJsonObj = new GetJSONAfterAuthentication(cartItemsAPI, context);
                                        JSONObject foundJsonObject = getJsonObj.getJSONobjnew();
                                        result = foundJsonObject.toString();
                                        mainJson = new JSONObject(result);
                                        int countCart = Integer.parseInt(mainJson.get("count").toString());
                                        // A zero count means the product is not yet in that cart,
                                        // so it is posted; otherwise nothing is sent.
                                        if (countCart == 0) {
                                            System.out.println("Count Cart 0--" + countCart);
                                            JSONObject jsonPostObject1 = new JSONObject();
                                            try {
                                                jsonPostObject1.put("is_active", true);
                                                jsonPostObject1.put("cart", cartID);
                                                System.out.print(" CartIID--- " + cartID);
                                                jsonPostObject1.put("item", myProdId);
                                                System.out.print(" itemID--- " + myProdId);
                                                jsonPostObject1.put("qty", "1");
                                                jsonPostObject1.put("price", myProdPrice);
                                                System.out.print(" price--- " + myProdPrice);
                                                jsonPostObject1.put("shop", myProdShopId);
                                                System.out.print(" shopID--- " + myProdShopId);
                                                System.out.println("Data gona");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                jsonPostObject1 = null;
                                            }
                                            if (jsonPostObject1 != null) {
                                                GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(ApiListStorage.cartItemsAPI, CollectionDetailActivity.this);
                                                JSONObject responseObject = json.getJSONResultAfterPostnew(jsonPostObject1);
                                                System.out.println("MY REsponse OBJECT" + responseObject);
                                                if (responseObject != null) {
                                                    System.out.println(responseObject + "Resposeobbbbbbbb---CONGGOOOOOO");
                                                    String item = responseObject.getString("item");
                                                    db.updateItem(item, model);
                                                    System.out.println("--------haha-----------");
                                                    db.getAllItems();
                                                    System.out.println("---------jaja----------");
                                                    System.out.println("=---Cart Size-----" + cartSize);
                                                } else {
                                                    // A null POST result is reported to the user with a
                                                    // toast on the main thread.
                                                    if (responseObject == null) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {

                                                                Toast.makeText(context, "Product was not added to cart.Contact us for price of the Product", Toast.LENGTH_LONG).show();

                                                            }
                                                        });
                                                    }
                                                    System.out.println(responseObject + "null");
                                                }
                                            }

                                        } else {
                                            System.out.println("Already in Cart --" + countCart);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                }
                                            });

                                        }
                                    } catch (Exception e) {
                                        // Any exception in the lookup or post shows the failure
                                        // snackbar on the main thread.
                                        e.printStackTrace();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                NoSuccess();
                                            }
                                        });
                                    }


                                }

                            }
                        }).start();


                    }
                    // A negative count is only logged.
                    if (cartCount < 0) {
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

    OnClickFile buttonclick;

    /**
     * Delegates category browsing to OnClickFile, created afresh for each tap.
     */
    public void CallCategory(View v) {
        buttonclick = new OnClickFile();
        buttonclick.ExploreByCategory(this);

    }

    /**
     * Delegates brand browsing to OnClickFile.
     */
    public void CallBrand(View v) {
        buttonclick = new OnClickFile();
        buttonclick.ExploreByBrand(this);

    }

    /**
     * Delegates chat to OnClickFile, with any exception caught so the screen stays open.
     */
    public void ChatToFindable(View v) {
        try {
            buttonclick = new OnClickFile();
            buttonclick.ChatToFindable(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a plain-text message to a fixed recipient through the chooser. setType clears the
     * mailto data set just before, so the chooser lists every text/plain handler, and this
     * activity finishes once the chooser starts.
     */
    public void EmailToFindable(View v) {
        String[] TO = {"info@shop.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your subject");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Email message goes here");
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            finish();

        } catch (Exception ex) {
            Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    EditText search_string_box;

    /**
     * Only wires the search icon of the no-results layout; the search itself happens on a later
     * tap of that icon, which passes the typed text to ProductListingActivity.
     */
    public void onClickSearch(View v) {
        search_string_box = (EditText) findViewById(R.id.productnosearch_searchbar_edittext);
        ImageView searchImage = (ImageView) findViewById(R.id.productnosearch_searchIcon);
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    String search_string = search_string_box.getText().toString();
                    Intent intent = new Intent(context, ProductListingActivity.class);
                    intent.putExtra("search_string", search_string);
                    intent.putExtra("From_Page", "Home_Screen");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Consuming the hardware menu key stops it from opening the overflow menu; every other key
     * goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Alternative loader for the same collection URL: it adds one model per product with the brand
     * as its name and fetches each product's thumbnail into imageList on a separate thread. A
     * one-second pause per product spaces the requests, so ten products take about eleven seconds
     * with the initial sleep.
     */
    class MyTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

            pDialog = new MaterialDialog.Builder(context)
                    .title("shopmate")
                    .content("Loading...")
                    .progress(true, 0).widgetColorRes(R.color.orange)
                    .show();

        }

        @Override
        protected Void doInBackground(Void... urls) {

            SystemClock.sleep(1000);
            isloading = true;
            System.out.println("Hello from a thread!");

            DefaultHttpClient client = new DefaultHttpClient();
            AuthScope as = new AuthScope(null, AuthScope.ANY_PORT);
            UsernamePasswordCredentials upc = new UsernamePasswordCredentials("user@shop.example", "YOUR_PASSWORD");
            client.getCredentialsProvider().setCredentials(as, upc);
            HttpGet get = new HttpGet(url);
            Log.v("My URL", url);
            System.out.println("--HTTP GET------" + get);
            get.addHeader(BasicScheme.authenticate(upc, "UTF-8", false));
            try {
                HttpResponse response = client.execute(get);
                Log.v("Response", String.valueOf(response));

                try {
                    responseCode = response
                            .getStatusLine().getStatusCode();
                    Log.v("Response Code", String.valueOf(responseCode));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("--responseCode-----" + responseCode);
                Log.d("Res code", "response code is " + responseCode);
                String response_str = EntityUtils.toString(response.getEntity());
                Log.d("res str", "response code is " + response_str);

                JSONArray jarray = new JSONObject(response_str).getJSONArray("products");
                System.out.println("after array" + jarray.length());
                for (int i = 0; i < jarray.length(); i++) {
                    System.out.println("inside array");

                    JSONObject obj = jarray.getJSONObject(i);
                    System.out.println("idddd----" + obj.get("id"));
                    productId = obj.getString("id");
                    brand = obj.getString("brand");
                    price = obj.getString("price");

                    System.out.println(">>>>>iddddd" + id + price + brand);
                    idList.add(productId);
                    imageUrl = "http://api.shop.example/v1/products/" + productId + "/";
                    // Takes whatever prod_image currently holds; the thumbnail fetched below goes
                    // into imageList, not into this model.
                    modelsArrayList.add(new CollectionDetailModel(prod_image, productId, brand, price, "", ""));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                GetJSONAfterAuthentication getJsonObj = new GetJSONAfterAuthentication(imageUrl, CollectionDetailActivity.this);

                                JSONObject foundJsonObject = getJsonObj.getJSONobj();
                                String result = foundJsonObject.toString();

                                JSONObject jsonObject = new JSONObject(result);


                                jsonObject = (JSONObject) jsonObject.get("item_data");

                                prod_image = jsonObject.get("thumbnail").toString();
                                prod_image = prod_image.replaceAll("\\[", "").replaceAll("\\]", "");
                                prod_image = prod_image.replace("\\/", "/");
                                prod_image = prod_image.replace("\"", "");
                                System.out.println("Prod image is" + prod_image);


                                imageList.add(prod_image);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    try {

                        Thread.sleep(1000);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }


        @Override
        protected void onPostExecute(Void result) {

            adapter1.notifyDataSetChanged();
            isloading = false;
            pDialog.cancel();


        }

    }

    /**
     * Bypasses ArrayAdapter's own storage: count, items and views all come from modelsArrayList,
     * so rows appear only through that list plus notifyDataSetChanged, not through add().
     */
    public class CollectionAdapter extends ArrayAdapter<CollectionDetailModel> {
        Context context;
        LayoutInflater inflater;


        public CollectionAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);

            this.context = context;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return modelsArrayList.size();

        }

        @Override
        public CollectionDetailModel getItem(int position) {
            return modelsArrayList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each call inflates a new row and ignores convertView; the holder field is
            // overwritten per row, which is why the model travels as a view tag rather than
            // through the holder.
            holder = new NearMeHolder();
            View rowView = inflater.inflate(R.layout.row_shop_product_fragment, parent, false);
            holder.model = modelsArrayList.get(position);

            try {
                holder.name = (TextView) rowView.findViewById(R.id.prod_name_forlisting);
                holder.name.setTypeface(tfname);

                holder.price = (TextView) rowView.findViewById(R.id.prod_price_forlisting);
                holder.price.setTypeface(tfname);
                holder.imgView = (ImageView) rowView.findViewById(R.id.prod_image_forlisting);
                holder.Addtocart = (RelativeLayout) rowView.findViewById(R.id.ForCart_forlisting);
                holder.Addtowish = (RelativeLayout) rowView.findViewById(R.id.Wish_forlisting);
                holder.rLayout = (RelativeLayout) rowView.findViewById(R.id.ForImageAndName_forlisting);

                // Picasso fetches the image asynchronously and fills the view when it arrives.
                Picasso.with(context)
                        .load(modelsArrayList.get(position).getImage().toString())
                        .into(holder.imgView);

                String productName = modelsArrayList.get(position).getName();
                // Names over 23 characters are cut to 21 plus "..", so a 30-character name is
                // shown as 23 characters.
                if (productName.length() > 23) {
                    productName = productName.substring(0, 21);
                    productName = productName + "..";
                }
                holder.name.setText(productName);


                // Price is shown unless it is null, the text "null" or "0.0"; the "n/a" set in
                // onCreate passes these checks and appears as "Rs. n/a".
                if (modelsArrayList.get(position).getPrice() != null && !modelsArrayList.get(position).getPrice().equals("null") && modelsArrayList.get(position).getPrice() != "0.0" && !modelsArrayList.get(position).getPrice().equals("0.0")) {
                    holder.price.setText("Rs. " + modelsArrayList.get(position).getPrice());
                } else {
                    holder.price.setText("N/A");
                }
                // The same model is tagged on every tappable view so any click handler can recover
                // it with getTag, whichever part of the row was tapped.
                holder.imgView.setTag(holder.model);
                holder.Addtocart.setTag(holder.model);
                holder.Addtowish.setTag(holder.model);
                holder.price.setTag(holder.model);
                holder.name.setTag(holder.model);
                holder.rLayout.setTag(holder.model);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return rowView;
        }


        NearMeHolder holder;

        /**
         * View references for one row; only the name, price, image, cart, wish and image-area
         * layouts and the model are assigned in getView.
         */
        public class NearMeHolder {
            ImageView imgView;
            ImageView addtocartImage;
            ImageView wishlistImage;
            TextView url, name, price, shopCount;
            TextView itemCost;
            ProgressBar itemProgressBar;
            TextView id, titleView;

            RelativeLayout Addtocart;
            RelativeLayout Addtowish, rLayout;

            CollectionDetailModel model;
        }

    }

    /**
     * Registers itself for click and long click on the given view in its constructor; subclasses
     * supply onClick, and a long press shows the hint as a toast placed next to the view.
     */
    abstract static class MyMenuItemStuffListener implements View.OnClickListener, View.OnLongClickListener {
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
            final Rect displayFrame = new Rect();
            view.getLocationOnScreen(screenPos);
            view.getWindowVisibleDisplayFrame(displayFrame);

            final Context context = view.getContext();
            final int width = view.getWidth();
            final int height = view.getHeight();
            final int midy = screenPos[1] + height / 2; //takes midy pos of the view
            final int screenWidth = context.getResources().getDisplayMetrics().widthPixels; // width of device

            Toast cheatSheet = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
            // For the upper part of the frame the toast is anchored top-right with an x offset
            // measured from the right edge: on a 1080-pixel screen a view at x 900 and 100 wide
            // gives 1080 - 900 - 50 = 130, putting the toast's right edge at 950, the view's
            // centre.
            if (midy < displayFrame.height()) {
                // show below the view, centered horizontally
                cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT,
                        screenWidth - screenPos[0] - width / 2, height);
            } else {
                // show above the view, centered horizontally
                cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
            }
            cheatSheet.show();
            // Returning true consumes the long press, so no click is delivered after the hint.
            return true;
        }
    }


}
