/*
 * Shows a logged-in user's order history as a list of ordered items, with a two-tab pager for
 * recent and pending orders. onCreate reads the saved user details and then, when the global
 * internet flag is set and a user id is stored, shows a loading dialog and requests the user's
 * orders with Volley. The order ids and numbers from that reply go into two parallel lists, which
 * are also published through GlobalDataStore, and the pager is built. One item request per order
 * follows, and each item becomes a RecentOrdersModel row in the list behind the adapter; for items
 * with an item id, a worker thread fetches the name and thumbnail first. Handlers move each stage
 * forward on the main thread, and the action-bar menu opens other screens, share and rate intents,
 * an about dialog, and logout.
 */
package in.findable.india.NewOrderHistory;

import ActionBarFunctions.AboutUsDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.cyveria.CyveriaUI;
import com.cyveria.android.AVEnums;
import com.facebook.Session;
import com.facebook.internal.Utility;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.pnikosis.materialishprogress.ProgressWheel;

import in.findable.india.LatestCart.LatestCartDetail;
import in.findable.india.R;
import in.findable.india.UserProfile.UserProfileActivity;
import in.findable.india.android.adapters.NewOrdersPagersAdapter;
import in.findable.india.android.adapters.RecentOrdersAdapter;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.ui.LoginPageActivity;
import in.findable.india.android.ui.SpeedDialActivity;
import in.findable.india.android.ui.WishlistActivity;
import in.findable.india.android.ui.productSearch;
import in.findable.india.android.utils.RecentOrdersModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity for the order history screen. Most of its state lives in instance fields that the
 * request callbacks, the lookup threads and the handlers all read and overwrite, so the order in
 * which these run decides what each list row receives.
 */
public class OrderHistory extends AppCompatActivity {

    Toolbar toolbar; // Declaring the Toolbar Object
    /**
     * Number of orders, taken from the count field of the orders reply. Zero routes to the
     * no-orders message and any other value to the item stage. If parsing fails on the first load
     * the field stays 0, which also takes the no-orders branch.
     */
    int orderCount;
    /**
     * Parsed body of the latest reply. The orders callback and every item callback assign it, and
     * each callback reads the results right after its own assignment on the same main thread, so
     * one callback's read is never split by another's write.
     */
    JSONObject mainJson;
    JSONObject jsonObject;
    /**
     * Set to true once getlogininfo finds a stored user id.
     */
    Boolean b = false;
    /**
     * Progress dialog shown by open and by the logout flow; close dismisses whichever dialog is
     * stored here at the time.
     */
    MaterialDialog pDialog;
    ProgressWheel pbar;
    /**
     * Pager for the recent and pending order tabs. It is looked up and given its adapter only
     * after the order id lists are filled.
     */
    ViewPager pagerfororder;
    /**
     * Count field of the most recent item reply. A reply whose count is zero adds no rows and
     * sends no message to messageHandler2.
     */
    int Items_count = 0;

    /**
     * Base address of the order-item endpoint. callanotherfordata resets the field to this base
     * before appending each order's id, so query strings don't pile up across loop passes.
     */
    String ordersitemAPi = "https://api3.shop.example/v1/ordersitem/";
    /**
     * Number of the order whose item request is being built. It is copied into a final local so
     * that each callback keeps its own order's number.
     */
    String Order_Number = "";

    // store data
    String item_name = "";
    /**
     * item_name, item_image, item_id and shop_name are reset for each result row, then filled by
     * the row parsing and by the lookup thread before the row is added. Because they are fields,
     * both threads see the same values.
     */
    String item_image = "";
    String item_id = "";
    String item_url = "";
    String name = "";
    TextView nameActionBar;
    String shop_name = "";

    /**
     * Orders endpoint taken from ApiListStorage. getorderids appends the user and page-size query
     * to this field itself, so after the first call the field holds the full address.
     */
    String OrdersAPI = ApiListStorage.OrderAPI;
    /**
     * Status icon chosen for the row being built. It starts as null, and a status that matches
     * none of the five known values keeps the icon left by the previous row.
     */
    Drawable drawable;
    /**
     * Values read from the userdetails preferences in initToolbar; an empty findableID means no
     * user is logged in. Logout blanks findableID, token_rcvd and userName here as well as in
     * GlobalDataStore.
     */
    String findableID = "", facebookID = "", userName = "", token_rcvd = "", email = "";
    ListView listview;
    /**
     * The docs array from the search reply, written by the lookup thread for the row currently
     * being built.
     */
    JSONArray shopDATA = null;
    /**
     * Order ids and order numbers, both in the order of the results array, so index i in one list
     * matches index i in the other. Both are cleared at the start of getorderids and then handed
     * to GlobalDataStore.
     */
    public ArrayList<String> idlistfororders = new ArrayList<>();
    public ArrayList<String> ordernumberlistfororders = new ArrayList<>();
    /**
     * Tab titles and their count, both passed to NewOrdersPagersAdapter; Numboftabs matches the
     * two titles given.
     */
    CharSequence[] Titles = {"RECENT ORDERS", "PENDING ORDERS"};
    int Numboftabs = 2;
    /**
     * Heavy and bold typefaces, loaded from the font asset paths held in GlobalDataStore.
     */
    Typeface tf, tf1;
    // no internet
    RelativeLayout nointernet, withinternet, withlogin, withoutlogin;
    ImageView no_internet;
    TextView no_internet_text;
    Button login;

    RecentOrdersAdapter adapter;
    /**
     * The activity itself, used as the Context for dialogs, preferences, resources and request
     * queues.
     */
    Context context = this;
    String fontPath900 = GlobalDataStore.fontPath900;
    String fontPath700 = GlobalDataStore.fontPath700;
    /**
     * The userdetails preferences file. It holds the userId, facebookId, username and token that
     * are read at start and blanked on logout.
     */
    SharedPreferences userDetails;

    /**
     * Rows shown by the list. The adapter holds this same list object, so rows appended by the
     * item callbacks appear once notifyDataSetChanged is called.
     */
    ArrayList<RecentOrdersModel> deliveredlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or the platform throws; without
        // the title bar, the toolbar from the layout serves as the action bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_order_history);

        // initToolbar runs first because it loads findableID and userName from preferences.
        // initInstances then uses these to choose between the login prompt and the order requests.
        initToolbar();
        initInstances();

    }

    /**
     * initialize toolbar
     */
    private void initToolbar() {
        // Setting toolbar as the ActionBar with setSupportActionBar() call

        toolbar = (Toolbar) findViewById(R.id.tool_bar_for_OrderHistory);


        setSupportActionBar(toolbar);

        // The back image finishes the activity directly instead of going through the action bar's
        // home button.
        ImageView imageback = (ImageView) findViewById(R.id.imageviewfor_OrderHistory);
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getSharedPreferences returns a preferences object even for a new file, so missing keys
        // fall back to empty strings, and an empty userId marks a logged-out user.
        userDetails = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
        if (userDetails != null) {

            findableID = userDetails.getString("userId", "");
            facebookID = userDetails.getString("facebookId", "");
            userName = userDetails.getString("username", "");
            token_rcvd = userDetails.getString("token", "");

        } else {
            System.out.println("User is not logged in.....");
        }

        nameActionBar = (TextView)findViewById(R.id.TextView_For_OrderHistory);

        // This local typeface shadows the tf field; the field itself is set later, in
        // initInstances.
        Typeface tf = Typeface.createFromAsset(getAssets(), fontPath700);
        nameActionBar.setTypeface(tf);
        // On a TextView, setSelected is what starts a marquee ellipsize, if the layout sets one,
        // so a long name can scroll.
        nameActionBar.setSelected(true);

        // With an empty userName the title reads only 's Order History.
        nameActionBar.setText(userName+"'s Order History");

    }

    /**
     * Initializing the data of the activity
     */
    private void initInstances() {

        tf = Typeface.createFromAsset(context.getAssets(), fontPath900);
        tf1 = Typeface.createFromAsset(context.getAssets(), fontPath700);

        withinternet = (RelativeLayout) findViewById(R.id.Top_realtive);
        nointernet = (RelativeLayout) findViewById(R.id.No_internet);
        listview = (ListView) findViewById(R.id.listMe);

        // GlobalDataStore.internetflag is read once here. With no connection, only the offline
        // image and text are shown: no request is made and open is never called, so no loading
        // dialog appears.
        if (GlobalDataStore.internetflag) {
            withinternet.setVisibility(View.VISIBLE);
            nointernet.setVisibility(View.INVISIBLE);


            withlogin = (RelativeLayout) findViewById(R.id.login);
            withoutlogin = (RelativeLayout) findViewById(R.id.notlogin);

            // The loading dialog opens before getlogininfo queues any request. Later stages call
            // close to hide it, and the no-orders path closes it as well.
            open();
            // The adapter is bound to deliveredlist while the list is still empty; later stages
            // only append to that list and notify the adapter.
            adapter = new RecentOrdersAdapter(OrderHistory.this, deliveredlist);
            listview.setAdapter(adapter);


            //check whether user has logged in before

            getlogininfo();
        } else {
            withinternet.setVisibility(View.INVISIBLE);
            nointernet.setVisibility(View.VISIBLE);
            no_internet = (ImageView) findViewById(R.id.ConnectionError);
            no_internet.setVisibility(View.VISIBLE);
            no_internet_text = (TextView) findViewById(R.id.no_internet_text);
            no_internet_text.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows an indeterminate, non-cancelable progress dialog and stores it in pDialog so that
     * close can dismiss it later.
     */
    private void open() {
        pDialog = new MaterialDialog.Builder(context)
                .content("Loading Orders...")
                .progress(true, 0)
                .cancelable(false)
                .widgetColorRes(R.color.orange)
                .show();
    }

    /**
     * Branches on findableID. A non-empty id shows the logged-in layout and starts the order
     * requests. An empty one shows the logged-out layout with a button that opens
     * LoginPageActivity and finishes this screen.
     */
    private void getlogininfo() {
        // checking whether the user is logged in to the application

        if (!findableID.equals("")) {
            withlogin.setVisibility(View.VISIBLE);
            withoutlogin.setVisibility(View.INVISIBLE);
            b = true;

            getorderids();
        } else {
            withlogin.setVisibility(View.INVISIBLE);
            withoutlogin.setVisibility(View.VISIBLE);

            login = (Button) findViewById(R.id.loginbutton);
            login.setVisibility(View.VISIBLE);
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderHistory.this, LoginPageActivity.class);
                    // An empty From_Page extra is passed to the login screen.
                    intent.putExtra("From_Page", "");
                    startActivity(intent);
                    // finish removes this screen from the back stack, so pressing back from the
                    // login screen doesn't return to the logged-out view.
                    finish();
                }
            });
        }
    }

    /**
     * Fetches the ids and numbers of the user's orders
     */
    private void getorderids() {
        // Both lists are cleared first, so the ids and numbers they hold come from a single reply.
        try {
            idlistfororders.clear();
            ordernumberlistfororders.clear();

            // Example: with findableID 42, the address becomes the orders endpoint followed by
            // ?user=42&page_size=2000. Only the first page of the reply is read, and the page size
            // asks for up to 2000 orders on it.
            OrdersAPI = OrdersAPI + "?user="+findableID+"&page_size=2000";

            // A new request queue is created for this single request, and both callbacks stop it
            // once the request finishes.
            RequestQueue rq = Volley.newRequestQueue(context);

            // Creating the request
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                    Request.Method.GET, OrdersAPI, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Volley delivers responses on the main thread, so the fields, handlers and
                    // views touched below are all used from the UI thread.
                    rq.stop();
                    System.out.println("in the orders tab with " + response);
                    String result = response.toString();

                    try {

                        // The response is turned into text and parsed again into mainJson, which
                        // the branch below reads for the results array.
                        mainJson = new JSONObject(result);
                        // variable used to store the number of entries in the
                        // results
                        orderCount = Integer.parseInt((mainJson.get("count")
                                .toString()));


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // result is overwritten with a fixed word before logging, so the log line
                    // below shows that word rather than the body.
                    result = "success";
                    System.out.println("count " + result
                            + "<<<<<<<count>>>>>>>>>>>>>");
                    // Zero orders goes to the no-orders handler, which hides the dialog; otherwise
                    // the ids are collected. On the first load, a count that failed to parse also
                    // counts as zero.
                    if (orderCount == 0) {
                        messageHandleruserwithnodata.sendEmptyMessage(0);
                    } else {
                        // if the count is nonzero then add th content to the
                        // respective objects for rendering

                        try {
                            // The order count is published in GlobalDataStore before the results
                            // are parsed.
                            GlobalDataStore.Count_for_Orders = orderCount;
                            JSONArray jsonArray = mainJson
                                    .getJSONArray("results");

                            // Each result adds its id and its number at the same index. A result
                            // missing either key throws a JSONException, which the catch below
                            // handles; the lists then keep only the earlier entries and
                            // messageHandler1 is never sent.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // retreiving each object from the json array
                                JSONObject jsonValue = jsonArray
                                        .getJSONObject(i);
                                // id of the object
                                String id = jsonValue.get("id").toString();

                                String Order_number = jsonValue.get("number").toString();


                                // add the order id and number to the lists

                                idlistfororders.add(id);
                                ordernumberlistfororders.add(Order_number);
                            }
                            System.out.println("the count is" + orderCount);
                            System.out
                                    .println("the list is" + idlistfororders);
                            // handed on to the recent and pending order tabs
                            GlobalDataStore.idlistFromOrders = idlistfororders;
                            // The GlobalDataStore fields now point to the same list objects as
                            // this activity, so the next clear in getorderids also empties what
                            // they hold.
                            GlobalDataStore.Ordernumberlistfromorders = ordernumberlistfororders;

                            // messageHandler1 handles this message on the main thread: it builds
                            // the tabs and then starts the item requests, so the pager exists only
                            // once the id lists are filled.
                            messageHandler1.sendEmptyMessage(0);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the queue is stopped and the dialog closed, leaving the logged-in
                    // layout with an empty list.
                    rq.stop();
                    System.out.println("in the thirdline with "
                            + error.getMessage());
                    close();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Every request sends a JSON content type and HTTP Basic credentials. The user
                    // and password are joined as user:password, Base64-encoded with NO_WRAP so no
                    // line break ends up in the header, and prefixed with Basic.
                    HashMap<String, String> headers = new HashMap<String, String>();

                    headers.put("Content-Type", "application/json");
                    headers.put(
                            "Authorization",
                            String.format(
                                    "Basic %s",
                                    Base64.encodeToString(
                                            String.format("%s:%s",
                                                    "api-user@shop.example",
                                                    "YOUR_API_PASSWORD").getBytes(), Base64.NO_WRAP)));
                    return headers;
                }
            };
            // Adding the request to the queue starts it. getorderids returns at once and
            // everything else happens in the callbacks.
            rq.add(jsObjRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("Yes it reading mode");
    }

    /**
     * Shows a message when the user has no orders
     */
    Handler messageHandleruserwithnodata = new Handler() {
        // receive message from the other threads in the thread queue
        @Override
        public void handleMessage(Message msg) {
            // A Handler created with no looper argument binds to the thread that constructs the
            // activity, the main thread, so setdata runs on the UI thread where views may be
            // changed.
            try {

                setdata();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Reuses the logged-out layout for an empty history: its text is replaced with a no-orders
     * message and the login button is hidden, then the loading dialog closes.
     */
    private void setdata() {

        try {

            withlogin.setVisibility(View.INVISIBLE);
            withoutlogin.setVisibility(View.VISIBLE);
            TextView textadded = (TextView) findViewById(R.id.no_login);
            textadded.setText("You have not placed any Order yet.");
            login = (Button) findViewById(R.id.loginbutton);
            // The login button is hidden because the user is already logged in; only the message
            // stays.
            login.setVisibility(View.INVISIBLE);

            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This handler starts loading the items of the fetched orders
     */
    Handler messageHandler1 = new Handler() {
        // receive message from the other threads in the thread queue
        @Override
        public void handleMessage(Message msg) {
            try {
                // the tabs read the order count when they are made, so they are made once it is known
                pagerfororder = (ViewPager) findViewById(R.id.pagerfororder);
                // getSupportFragmentManager gives the tab fragments to this activity's fragment
                // manager; the titles and tab count come from the fields above.
                pagerfororder.setAdapter(new NewOrdersPagersAdapter(getSupportFragmentManager(), Titles, Numboftabs));

                // Item requests start only after the pager exists. They read the same id and
                // number lists that getorderids filled.
                callanotherfordata();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * here main work of this method is to call another api which
     * gets delivered items of orders
     */
    private void callanotherfordata() {
        System.out.println("Yes it in init func");
        try {
            String id = "";

            // Loops over the orders by index. ordernumberlistfororders.get(i) relies on both lists
            // having the same length, which getorderids keeps by adding to both in the same step.
            for (int i = 0; i < idlistfororders.size(); i++) {
                id = idlistfororders.get(i);
                Order_Number = ordernumberlistfororders.get(i);
                // An anonymous listener can capture only effectively final locals, so the current
                // number is copied here; by the time a reply arrives, Order_Number holds the last
                // order's number.
                final String orderNumber = Order_Number;


                System.out.println("ids are" + id);

                // Example: for order id 7, the address becomes the item endpoint followed by
                // ?order=7.
                ordersitemAPi = "https://api3.shop.example/v1/ordersitem/";
                /**
                 * attaching the Ids
                 */
                ordersitemAPi = ordersitemAPi + "?order=" + id ;

                // Each order gets its own queue and request, so replies can arrive in any order.
                // Each reply adds all of its rows in one callback, so rows of one order stay
                // together and the order groups follow the order in which replies arrive.
                RequestQueue rq = Volley.newRequestQueue(context);

                // Creating the request
                JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                        Request.Method.GET, ordersitemAPi, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                rq.stop();
                                System.out.println("in the orders tab with "
                                        + response);
                                String result = response.toString();
                                try {

                                    mainJson = new JSONObject(result);

                                    // Items_count is a field, so a reply whose count fails to
                                    // parse keeps the value left by the previous reply.
                                    Items_count = Integer.parseInt((mainJson
                                            .get("count").toString()));

                                    System.out.println("ccccccccccccccccccount"
                                            + Items_count);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                result = "success";

                                System.out.println("count " + result
                                        + "<<<<<<<count>>>>>>>>>>>>>");

                                // A zero count skips the reply entirely: it adds no rows and sends
                                // no message to messageHandler2.
                                if (Items_count != 0) {
                                    try {
                                        System.out.println("entered in else part");

                                        JSONArray jsonArray = mainJson
                                                .getJSONArray("results");

                                        // id, qty, amount and status are per-row values reused
                                        // across iterations; this id shadows the order id of the
                                        // outer loop.
                                        String id = "";
                                        String qty = "";
                                        String amount = "";
                                        String status = "";


                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            // initializing the null String
                                            item_name = "";
                                            // The shared fields are reset for each row, so a row
                                            // with no lookup doesn't inherit the previous row's
                                            // name or image.
                                            shop_name = "";
                                            item_image = "";
                                            item_id = "";
                                            // lookup stays null when the row has no item id, and
                                            // it is joined only in the branch that started it.
                                            Thread lookup = null;

                                            // retreiving each object from the
                                            // json array
                                            JSONObject jsonValue = jsonArray
                                                    .getJSONObject(i);
                                            // item id of the object
                                            item_id = jsonValue.get("item").toString();

                                            // JSONObject.get returns JSONObject.NULL for a JSON
                                            // null, and its toString is the text null, so this
                                            // test catches rows with no linked item. The name then
                                            // comes from product_name, or from item_description
                                            // when that is also null.
                                            if (item_id.equals("null") || item_id == "null") {
                                                item_name = jsonValue.get("product_name").toString();
                                                if (item_name.equals("null") || item_name == "null") {
                                                    // gives the details of the product
                                                    item_name = jsonValue.opt("item_description").toString();
                                                }
                                            } else {
                                                try {
                                                    /**
                                                     * Calling a thread which fetches the name and
                                                     * thumbnail of the item from the search index
                                                     */
                                                    lookup = new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The lookup runs on its own thread through
                                                            // GetJSONAfterAuthentication, outside the request
                                                            // queue. The row loop joins this thread further down
                                                            // before it reads item_name and item_image.
                                                            try {

                                                                // Queries the search index for the document whose
                                                                // django_id equals item_id, asking for one row and
                                                                // only the name and thumbnail fields.
                                                                String shopUrl = "http://search.shop.example:8983/solr/products/select?q=django_id:"+item_id+"&rows=1&wt=json&indent=true&fl=name,thumbnail";

                                                                JSONObject jobj2 = new GetJSONAfterAuthentication(
                                                                        shopUrl, OrderHistory.this)
                                                                        .getJSONobj();

                                                                // The reply nests its matches under response.docs. A
                                                                // missing key throws, the catch below logs it, and
                                                                // the row keeps the empty name and image set when it
                                                                // was reset.
                                                                JSONObject dataresult = (JSONObject) jobj2.get("response");

                                                                shopDATA = (JSONArray) dataresult.get("docs");

                                                                if (shopDATA != null) {

                                                                    // With rows=1 there is at most one doc; if more came
                                                                    // back, the loop would leave the last one's name and
                                                                    // image in the fields.
                                                                    for (int i = 0, size = shopDATA
                                                                            .length(); i < size; i++) {

                                                                        JSONObject obj = shopDATA
                                                                                .getJSONObject(i);

                                                                        String s2 = obj.get("name").toString();

                                                                        // Example: a name of BLUE cotton SHIRT becomes blue
                                                                        // cotton shirt here, then Blue Cotton Shirt below.
                                                                        // An empty name makes charAt(0) throw, and the row
                                                                        // keeps its empty name.
                                                                        s2 = String.valueOf(s2.charAt(0)).toLowerCase() + s2.substring(1,
                                                                                s2.length()).toLowerCase();

                                                                        item_name = "";

                                                                        // capitalize the first letter of every word
                                                                        if (!s2.equals("")) {
                                                                            char c = s2.charAt(0);
                                                                            item_name = item_name + Character.toUpperCase(c);

                                                                            // A character is upper-cased only when the character
                                                                            // before it is a space; hyphens are not word breaks,
                                                                            // so t-shirt becomes T-shirt.
                                                                            for (int j = 1; j < s2.length(); j++) {
                                                                                char current_char = s2.charAt(j);
                                                                                if (s2.charAt(j - 1) == ' ') {
                                                                                    item_name = item_name + Character.toUpperCase(current_char);
                                                                                } else {
                                                                                    item_name = item_name + current_char;
                                                                                }
                                                                            }
                                                                        }

                                                                        // The thumbnail arrives as a JSON array, and
                                                                        // org.json writes slashes as \/ in its text form.
                                                                        // Example: ["img\/a.jpg"] loses its brackets, its
                                                                        // escaped slashes become plain slashes, and its
                                                                        // quotes are removed, leaving img/a.jpg.
                                                                        item_image = obj.get("thumbnail").toString();

                                                                        item_image = item_image.replaceAll("\\[", "").replaceAll("\\]", "");
                                                                        item_image = item_image.replace("\\/", "/");
                                                                        item_image = item_image.replace("\"", "");

                                                                    }

                                                                } else {
                                                                    System.out.println("shop not found");

                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                    // start returns at once. The row loop goes on to
                                                    // read the price, shop and status while the lookup
                                                    // runs, and waits for it only at join.
                                                    lookup.start();

                                                } catch (Exception e) {
                                                    // handle exception occurred
                                                    // during excuting the request
                                                    e.printStackTrace();
                                                }
                                            }

                                            // gives the quantity
                                            qty = "1";
                                            // gives the order item id
                                            id = jsonValue.opt("id").toString();
                                            // gives the price of the product
                                            amount = jsonValue.opt("price").toString();
                                            // Quantity is always 1 for each row. A missing id or
                                            // price key makes opt return null and toString throw,
                                            // which ends this reply's rows in the catch below; a
                                            // JSON null price is shown as n/a.
                                            if (amount.equals("null")) {
                                                amount = "n/a";
                                            }
                                            // gives the shop to which the product
                                            // belongs
                                            shop_name = jsonValue.get("shop").toString();
                                            // gives the status of the object
                                            status = jsonValue.get("active").toString();
                                            // The status text comes from the active key and picks
                                            // one of five icons; for example, processing selects
                                            // order2. The equals half of each test decides the
                                            // match on its own, since any string equal by
                                            // reference is also equal by value.
                                            if (status.equals("active")
                                                    || status == "active") {
                                                System.out.println("status" + status);
                                                drawable = context
                                                        .getResources()
                                                        .getDrawable(
                                                                R.drawable.order1);

                                            } else if (status.equals("processing")
                                                    || status == "processing") {
                                                System.out.println("status" + status);
                                                drawable = context
                                                        .getResources()
                                                        .getDrawable(
                                                                R.drawable.order2);
                                            } else if (status.equals("dispatched")
                                                    || status == "dispatched") {

                                                System.out.println("status" + status);
                                                drawable = context
                                                        .getResources()
                                                        .getDrawable(
                                                                R.drawable.order3);
                                            } else if (status.equals("delivered")
                                                    || status == "delivered") {
                                                System.out.println("status" + status);
                                                drawable = context
                                                        .getResources()
                                                        .getDrawable(
                                                                R.drawable.order4);
                                            } else if (status.equals("cancel")
                                                    || status == "cancel") {
                                                System.out.println("status" + status);
                                                drawable = context
                                                        .getResources()
                                                        .getDrawable(
                                                                R.drawable.order5);
                                            }


                                            // The shop read from the row above is replaced by this
                                            // fixed label before the row is built, so every row
                                            // shows the same shop name.
                                            shop_name = "Acme Shop";


                                            // Rows without an item id get a fixed placeholder
                                            // image address. Rows with one wait for their lookup
                                            // thread, so item_name and item_image are read only
                                            // after it has finished writing them.
                                            if (item_id.equals("null") || item_id == "null") {
                                                // image of the product
                                                item_image = "http://www.shop.example/"
                                                        + "static/img/product/no-image-found.jpeg";

                                            } else {
                                                // wait until the lookup thread has filled in name and image
                                                try {
                                                    // join also makes the lookup thread's writes to the
                                                    // shared fields visible here. Without it, the row
                                                    // could be built with the empty values set when the
                                                    // row was reset.
                                                    lookup.join();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // The row is appended to the list behind the adapter
                                            // on the main thread. The list view redraws only when
                                            // messageHandler2 calls notifyDataSetChanged after the
                                            // whole reply has been read.
                                            System.out.println("adding data" + id
                                                    + shop_name + qty + item_name
                                                    + amount + drawable
                                                    + orderNumber + status + "image" + item_image);
                                            // add the object and its item count to
                                            // array adapter
                                            deliveredlist.add(new RecentOrdersModel(
                                                    id, shop_name, qty, item_name,
                                                    amount, drawable,
                                                    orderNumber, status, item_image));
                                        }

                                        // Sent once for each reply that has rows. With several
                                        // orders, the adapter is notified and close is called
                                        // several times, and the first call hides the dialog.
                                        messageHandler2.sendEmptyMessage(0);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed item request stops its own queue and closes the dialog; the
                        // other orders' requests keep running and may still add rows.
                        rq.stop();
                        System.out.println("in the thirdline with "
                                + error.getMessage());
                        close();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders()
                            throws AuthFailureError {
                        // Same JSON content type and Basic credentials as the orders request.
                        HashMap<String, String> headers = new HashMap<String, String>();

                        headers.put("Content-Type", "application/json");
                        headers.put(
                                "Authorization",
                                String.format(
                                        "Basic %s",
                                        Base64.encodeToString(
                                                String.format("%s:%s",
                                                        "api-user@shop.example",
                                                        "YOUR_API_PASSWORD").getBytes(),
                                                Base64.NO_WRAP)));
                        return headers;
                    }
                };
                // The requests for all orders are queued one after another without waiting for
                // each other's replies.
                rq.add(jsObjRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    //last handler which changes the adapter data and attaches it to the ListView
    Handler messageHandler2 = new Handler() {
        // receive message from the other threads in the thread queue
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread. Notifying the adapter makes the list redraw with every row
            // appended so far, across all replies received.
            try {
                adapter.notifyDataSetChanged();
                close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };


    /**
     * Dismisses the dialog held in pDialog. If pDialog was never created, the exception is caught
     * and logged, so a close before open has no visible effect.
     */
    private void close() {
        try {

            pDialog.dismiss();


        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    AboutUsDialog aboutUsDialog;
    /**
     * mglogin is checked for null and for a connection before logout uses it.
     */
    GoogleApiClient mglogin;


    /**
     * Inflates the shared main menu, titles the login item with the user name when an id is stored
     * and with Login otherwise, and hides the filter item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem login = menu.findItem(R.id.action_login);

        if (!findableID.equals("")) {
            login.setTitle(userName);
        } else {
            login.setTitle("Login");
        }

        // Because filter is hidden, this menu doesn't offer its case in onOptionsItemSelected.
        menu.findItem(R.id.filter).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Each handled case breaks and returns true to mark the tap as consumed; unknown ids go to
        // the superclass.
        switch (id) {
            case R.id.filter:

                try {
                    SnackbarManager.show(
                            Snackbar.with(OrderHistory.this)
                                    .text("You are already logged in !!")
                                    .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.search:

                FlurryAgent.logEvent("Search Clicked On Latest Landing Page with Tabs on Action Bar");

                Intent intent3 = new Intent(context, productSearch.class);
                intent3.putExtra("fromPage", "Home_Search");
                startActivity(intent3);
                break;
            case R.id.action_login:

                FlurryAgent.logEvent("Login Clicked On Latest Landing Page with Tabs through Action Bar");

                // The login item opens the profile only when a name or an id is stored; otherwise
                // the tap does nothing here.
                if (!userName.equals("") || !findableID.equals("")) {
                    Intent intentUsr = new Intent(context, UserProfileActivity.class);
                    startActivity(intentUsr);
                }


                break;
            case R.id.action_cart_icon:

                FlurryAgent.logEvent("Cart Clicked On shop near me through Action Bar");

                Intent cartintent = new Intent(context, LatestCartDetail.class);
                startActivity(cartintent);

                break;

            case R.id.action_speedDial:

                FlurryAgent.logEvent("Speed dial Clicked On shop near me through Action Bar");

                Intent i = new Intent(context, SpeedDialActivity.class);
                startActivity(i);


                break;
            case R.id.action_orderhistory:

                FlurryAgent.logEvent("Order History Clicked On shop near me through Action Bar");

                // Inside this screen, the order history item only shows a snackbar, and only when
                // a name or an id is stored.
                if (!userName.equals("") || !findableID.equals("")) {
                    try {
                        SnackbarManager.show(
                                Snackbar.with(OrderHistory.this)
                                        .text("You are already in Order History !!")
                                        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                break;
            case R.id.action_points:

                FlurryAgent.logEvent("Points Clicked On shop near me through Action Bar");

                // Points requires both a name and an id, unlike the other items, which accept
                // either one.
                if (!userName.equals("") && !findableID.equals("")) {
                    try {
                        CyveriaUI.showGrowthHack(OrderHistory.this, AVEnums.GH.Word_of_Mouth);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                break;



            case R.id.action_wishList:

                FlurryAgent.logEvent("Wishlist Clicked On shop near me through Action Bar");

                if (!userName.equals("") || !findableID.equals("")) {
                    Intent intent_wishlist = new Intent(context, WishlistActivity.class);
                    intent_wishlist.putExtra("From_Page", "Wishlist");
                    intent_wishlist.putExtra("search_string", "Wishlist");
                    startActivity(intent_wishlist);
                }

                break;
            case R.id.action_rateApp:

                FlurryAgent.logEvent("Rate App Clicked On shop near me through Action Bar");

                // A market URI opens the store app. The intent starts only if some installed
                // activity can handle it, so without a store app the tap is ignored.
                Uri uri = Uri.parse("market://details?id="
                        + this.getApplicationContext().getPackageName());
                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

                if (this.getPackageManager().queryIntentActivities(
                        rateAppIntent, 0).size() > 0) {
                    startActivity(rateAppIntent);
                }

                break;
            case R.id.action_shareApp:

                FlurryAgent.logEvent("Share App Clicked On shop near me through Action Bar");

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The share text is the download message and the app link from string resources,
                // joined by a newline.
                sendIntent.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.downloadMessage)+"\n"+getResources().getString(R.string.appLink));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);

                break;
            case R.id.action_feedBack:

                FlurryAgent.logEvent("Feedback Clicked On shop near me through Action Bar");

                // Feedback only logs its analytics event; no screen opens.
                break;
            case R.id.action_aboutUs:

                FlurryAgent.logEvent("About Us Clicked On shop near me through Action Bar");

                try {
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);

                    alert.setTitle("About US");

                    // The about page is a bundled asset loaded into a WebView inside the dialog.
                    // Links tapped in it load in that same WebView, because
                    // shouldOverrideUrlLoading loads them itself and returns true.
                    WebView wv = new WebView(context);
                    wv.loadUrl("file:///android_asset/about_us.html");

                    wv.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);

                            return true;
                        }
                    });

                    alert.setView(wv);
                    alert.setNegativeButton("Close",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                }
                            });
                    alert.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.action_logout:

                FlurryAgent.logEvent("Logout Clicked On shop near me through Action Bar");

                // Logout asks for confirmation only when a user name is stored; otherwise a
                // snackbar says no one is logged in.
                if (!userName.equals("")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            context);

                    // set dialog message

                    alertDialogBuilder.setTitle("Acme");
                    alertDialogBuilder.setMessage(userName
                            + " are you sure you want to Logout?")
                            .setCancelable(true)
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            FlurryAgent.logEvent("Yes Clicked On alert dialog on shop near me through Action Bar");
                                            pDialog = new MaterialDialog.Builder(context)
                                                    .cancelable(false)
                                                    .content(userName + " you are being logged out")
                                                    .progress(true, 0)
                                                    .widgetColorRes(R.color.orange)
                                                    .show();
                                            // The clearing runs on a new thread behind a
                                            // non-cancelable dialog. After the sleep, that same
                                            // thread dismisses the dialog and shows the snackbar.
                                            new Thread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    try {

                                                        //code for logout
                                                        SharedPreferences prefs = context.getSharedPreferences(
                                                                "userdetails", Context.MODE_PRIVATE);
                                                        // clear removes every key, and the empty strings
                                                        // written next make each key read back as empty
                                                        // rather than absent. commit writes synchronously,
                                                        // which blocks only this worker thread.
                                                        SharedPreferences.Editor editor = prefs.edit();
                                                        editor.clear();

                                                        editor.putString("username", "");
                                                        editor.putString("facebookId", "");
                                                        editor.putString("findableId", "");
                                                        editor.putString("userId", "");
                                                        editor.putString("token", "");
                                                        editor.putString("email", "");
                                                        editor.commit();

                                                        // The global copies and this activity's fields are
                                                        // blanked too, so the later menu checks in
                                                        // onOptionsItemSelected treat the user as logged
                                                        // out.
                                                        GlobalDataStore.numberOfItemInCart = 0;

                                                        GlobalDataStore.findableID = "";
                                                        GlobalDataStore.token_rcvd = "";
                                                        GlobalDataStore.username = "";

                                                        findableID ="";
                                                        token_rcvd = "";
                                                        userName = "";

                                                        // clearDefaultAccount makes the Google client forget
                                                        // the chosen account, and the client is then
                                                        // disconnected and connected again.
                                                        if (mglogin != null && mglogin.isConnected()) {
                                                            Plus.AccountApi.clearDefaultAccount(mglogin);
                                                            mglogin.disconnect();
                                                            mglogin.connect();
                                                        }

                                                        // facebook logout
                                                        Session session = Session.getActiveSession();
                                                        // An open Facebook session is closed with its token
                                                        // cleared, its cookies are removed, and the active
                                                        // session is unset.
                                                        if (session != null && session.isOpened()) {

                                                            session.closeAndClearTokenInformation();
                                                            session.close();
                                                            Utility.clearFacebookCookies(context);
                                                            Session.setActiveSession(null);

                                                        }

                                                        // Keeps the logout dialog on screen for three
                                                        // seconds after the clearing finishes.
                                                        Thread.sleep(3000);

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Reached even when a step above throws, since the
                                                    // catch only logs the exception.
                                                    pDialog.dismiss();
                                                    SnackbarManager.show(
                                                            Snackbar.with(OrderHistory.this)
                                                                    .text("You have logged out !!")
                                                                    .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
                                                }
                                            }).start();

                                        }
                                    })
                            .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            // just close the dialog box
                                            FlurryAgent.logEvent("No Clicked On dialog on shop near me through Action Bar");
                                            dialog.cancel();
                                        }
                                    });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // The confirmation dialog's window is centred vertically before it is shown.
                    Window window = alertDialog.getWindow();
                    window.setGravity(Gravity.CENTER_VERTICAL);
                    window.setGravity(Gravity.CENTER_VERTICAL);

                    // show it
                    alertDialog.show();
                } else {
                    SnackbarManager.show(
                            Snackbar.with(OrderHistory.this)
                                    .text("You are not logged in !!")
                                    .duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Consuming KEYCODE_MENU stops the hardware menu key from opening the options menu; every
     * other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // consume the hardware menu key
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
