/*
 * Shows the items of a shopping cart in a list and keeps the cart badge in the action bar up to
 * date. It can also turn zero-priced cart entries into product and order records on the server.
 * onCreate reads the stored user details and the cart id from the launching Intent, then call()
 * starts background threads that fetch the cart and its entries. Each entry goes to a worker, is
 * filled in from a product search query, and is posted to the UI thread as a CartRowItem. Most
 * state lives in fields shared by those threads and the Handlers, which are built on the main
 * thread and so handle messages there. The order chain runs handlerstart, handleraddfindablenow,
 * handlerfindablenowrequestorders, handleraddfindablenowstopdialog and handlerintent in that
 * order, each step posting the next.
 */
package in.findable.india.android.ui;

import ActionBarFunctions.AboutUsDialog;
import ActionBarFunctions.ActionBarMethods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.flurry.android.FlurryAgent;

import in.findable.india.R;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.utils.AddProduct;
import in.findable.india.android.utils.CartAdapter;
import in.findable.india.android.utils.CartRowItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation silences the lint warning raised by the many anonymous Handler subclasses below,
 * each of which keeps a reference to this Activity.
 */
@SuppressLint("HandlerLeak")
public class CartDetail extends Activity {


    /**
     * Static, so the cart id outlives this Activity instance; onCreate overwrites it from the
     * cartid extra, and the lookup threads in call() overwrite it again with the id returned by
     * the server.
     */
    static String cartID = "";
    call callTask;
    callToThread callRunnable;
    /**
     * Delivery address and phone come in through the re_address and re_number extras; the order
     * built in handlerfindablenowrequestorders sends them as address and phone.
     */
    public static String repeat_address = "";
    public static String repeat_number = "";
    /**
     * Filled only by onActivityResult, when a result with request code 200 and RESULT_OK comes
     * back.
     */
    public static String emailfromaddress = "";
    public static String phonefromaddress = "";
    public static String addressfromaddress = "";
    /**
     * Shown while the cart entries load; call(), callToThread and CallApi all close it.
     */
    ProgressDialog barProgressDialog;
    public ListView listView;
    public CartAdapter adapter;
    GlobalDataStore globalData;
    AboutUsDialog aboutUsDialog;
    String itemdesc = "";
    ProgressDialog pDialog;
    /**
     * Loop position for the worker thread in handleraddfindablenow; it is a field rather than a
     * local, so it is shared state.
     */
    int listIndex;
    int ii;
    String getdesc = "", getqty = "", getbrand = "", getprod = "", getinst = "", getadd = "", getproductId = "", getnewbrand = "", getphnu = "", getnewprod = "", getnewqty = "";

    /* Context */
    Context context = this;
    Uri myUri;
    /**
     * Item ids of the cart entries in the order they are read; call() and CallApi() each create it
     * anew, and their loops read it back by their current index.
     */
    static ArrayList<String> cartItemList;
    String brandName,description, cartItemAPI, name, qty = "", cartItem, thumbnail;
    Thread dataThread, callThread, thread;
    JSONObject jsonObject, jsonPostObject, getJsonObject, mainJson, foundJsonObject1;
    JSONObject jsonValue = null;
    JSONArray jsonArray, Arrayofobject;
    String result;
    /**
     * cartItemCount holds the badge count from CheckCartItems or RemoveItem, while itemCount holds
     * the entry count from the list fetch.
     */
    int cartItemCount, itemCount;
    ProductDetailScreen productDetailScreen = new ProductDetailScreen();
    /**
     * Resets the cart badge to zero. Background threads post here when the server reports a count
     * of 0, so the reset starts from the main thread.
     */
    private Handler UpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // hot_number is stored as well, so onCreateOptionsMenu can show it if the menu is
            // built later.
            hot_number = 0;
            updateHotCount(hot_number);
        }
    };
    String ItemName;
    ActionBarMethods actionBarMethods;
    View action_cart;
    TextView ui_hot;
    CartRowItem itemToRemove;
    /**
     * ts is the order id built in onCreate; mrp and itemid hold the values of the cart entry
     * currently being processed.
     */
    String mrp = "", itemid, ts;
    String productsAPI = "", findableID = "", price;
    JSONObject objectInArrayForProd;
    /**
     * Rows shown in the list; it only grows, and every new row rebuilds the adapter over the whole
     * list.
     */
    ArrayList<CartRowItem> items = new ArrayList<CartRowItem>();
    boolean match = false;

    /**
     * Key for a guest cart, read from GlobalDataStore when this Activity object is created; it
     * replaces the user id in requests when nobody is logged in.
     */
    String key = GlobalDataStore.keyforposttocart;

    int size = 0;

    List<String> checkData = new ArrayList<String>();

    /**
     * Cart entry ids, appended in the order the entries are read.
     */
    ArrayList<String> itemIDList = new ArrayList<String>();
    String getID;
    int requestCode;
    TextView tv;
    SharedPreferences userDetails;
    String password = "";
    String facebookID = "";
    String userName = "";
    String token_rcvd = "";
    String email = "";

    //for add_to_finadble_now itmes to be parsed for request
    int jsonIndex;
    /**
     * Zero-priced cart entries, each kept as a JSONObject with mrp, qty and desc; callToThread
     * fills it and handleraddfindablenow consumes it.
     */
    List<JSONObject> jsonList;
    Long tsLong;
    JSONObject jObject;
    /**
     * Server ids of the products created by handleraddfindablenow, sent as the products array of
     * the order.
     */
    List<String> ProductIdList;

    // for order parsing
    List<String> AddressList;
    List<String> NumberList;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Publishes the last count read from the server, so GlobalDataStore holds the badge number
        // once this screen leaves the foreground.
        GlobalDataStore.numberOfItemInCart = cartItemCount;
    }

    EditText textDetection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_detail);

        // Every user value defaults to an empty string; an empty userId is what the rest of this
        // class treats as not logged in.
        SharedPreferences userDetails = context.getSharedPreferences("userdetails", MODE_PRIVATE);
        findableID = userDetails.getString("userId", "");
        facebookID = userDetails.getString("facebookId", "");
        userName = userDetails.getString("username", "");
        token_rcvd = userDetails.getString("token", "");
        email = userDetails.getString("email", "");
        Intent intent = getIntent();
        // May be null when the extra is missing; call() checks for null and empty before using it.
        cartID = intent.getStringExtra("cartid");

        repeat_address = intent.getStringExtra("re_address");
        repeat_number = intent.getStringExtra("re_number");
        requestCode = 111;

        // code for creating unique order id
        tsLong = System.currentTimeMillis() / 100000000;
        // The timestamp counts units of 100,000,000 ms (100,000 seconds, about 27.8 hours), so the
        // id changes only that often. For example, 1,700,000,000,000 ms gives 17000, producing
        // TXN-17000 for a guest or TXN-17000-42 for user id 42.
        ts = tsLong.toString();
        if (findableID.equals("")) {
            ts = "TXN-" + ts;
        } else {
            ts = "TXN-" + ts + "-" + findableID;
        }

        ProductIdList = new ArrayList<String>();
        AddressList = new ArrayList<String>();
        NumberList = new ArrayList<String>();
        jsonList = new ArrayList<JSONObject>();
        Button Next = (Button) findViewById(R.id.button1);
        // Guests go to the login screen, with From_Page and GlobalDataStore.Again_loginFrompage
        // set to CartDetail; logged-in users go straight to the saved address screen.
        Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("Next button clicked on cart detail ");

                if (findableID.equals("")) {

                    try {
                        GlobalDataStore.Again_loginFrompage = "CartDetail";
                        Intent i = new Intent(CartDetail.this, LoginPageActivity.class);
                        i.putExtra("From_Page", "CartDetail");
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    Intent intenttosavedAddress = new Intent(CartDetail.this, FindableAddress.class);
                    startActivity(intenttosavedAddress);
                }

            }
        });
        System.out.println("Cart ID---" + cartID);
        call();
    }

    /**
     * Loads the cart in two independent background jobs. One resolves the cart id for the current
     * guest key or user and refreshes the badge; the other fetches every entry of the cart id
     * known right now and hands off to Data or AlertBox. Neither waits for the other.
     */
    private void call() {
        textDetection = (EditText) findViewById(R.id.itemQty);
        listView = (ListView) findViewById(R.id.cartListView);

        System.out.println("cartid==" + cartID + "----FURRRRRRRRRR  Cart IDDDDDD--------");
        // A missing or empty cart id skips all network work and swaps in the empty-cart layout.
        if (cartID != null && !cartID.equals("")) {

            /**** For Checking Cart Items ********/

            if (findableID.equals("")) {

                // A guest's badge starts at zero until the count arrives.
                hot_number = 0;
                updateHotCount(hot_number);

                new Thread(new Runnable() {
                    public void run() {
                        try {

                            // Guest carts are found by the guest key and read with
                            // getJSONResultnewforcart, whereas the logged-in branch queries by
                            // user id with getJSONobjnew.
                            String cartAPI = "https://api3.shop.example/v1/cart/?key=" + key;
                            GetJSONAfterAuthentication cartCount = new GetJSONAfterAuthentication(cartAPI, context);

                            JSONObject foundJsonObject = cartCount.getJSONResultnewforcart();
                            String result = foundJsonObject.toString();
                            System.out.println("My Cart API-----------" + cartAPI);
                            System.out.println("My Result--------" + result);
                            JSONObject mainJson = new JSONObject(result);

                            // The count field is parsed through its string form; a value that is
                            // not an integer throws, and the outer catch ends the thread with the
                            // badge unchanged.
                            int cartCount_number = Integer.parseInt((mainJson.get("count").toString()));
                            System.out.println("count " + cartCount_number + "<<<<<<<count>>>>>>>>>>>>>");
                            result = "success";
                            System.out.println("count " + result + "<<<<<<<count>>>>>>>>>>>>>");
                            if (cartCount_number == 0) {
                                UpdateHandler.sendEmptyMessage(0);
                            }

                            if (cartCount_number > 0) {
                                try {
                                    JSONArray jsonArray = mainJson.getJSONArray("results");
                                    // With several carts in results, cartID ends up as the last
                                    // one's id. messageHandler1 is posted once per cart, so
                                    // CheckCartItems may run more than once, each time with
                                    // whatever cartID holds when it starts.
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonValue = jsonArray.getJSONObject(j);
                                        String cartItem = jsonValue.get("id").toString();
                                        cartID = cartItem;
                                        System.out.println("Cart Already create with ID===" + cartItem);
                                        messageHandler1.sendEmptyMessage(0);
                                    }

                                } catch (JSONException e) {

                                    e.printStackTrace();

                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    public void run() {
                        try {

                            // Logged-in lookup; the response is handled the same way as in the
                            // guest branch, keyed by the stored user id.
                            String cartAPI = ApiListStorage.cartAPI + "?user=" + findableID;
                            GetJSONAfterAuthentication cartCount = new GetJSONAfterAuthentication(cartAPI, context);

                            JSONObject foundJsonObject = cartCount.getJSONobjnew();
                            String result = foundJsonObject.toString();

                            JSONObject mainJson = new JSONObject(result);
                            int cartCount_number = Integer.parseInt((mainJson.get("count").toString()));
                            System.out.println("count " + cartCount_number + "<<<<<<<count>>>>>>>>>>>>>");
                            result = "success";
                            System.out.println("count " + result + "<<<<<<<count>>>>>>>>>>>>>");

                            if (cartCount_number == 0) {
                                UpdateHandler.sendEmptyMessage(0);
                            }

                            if (cartCount_number > 0) {
                                try {
                                    JSONArray jsonArray = mainJson.getJSONArray("results");
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonValue = jsonArray.getJSONObject(j);
                                        String cartItem = jsonValue.get("id").toString();
                                        cartID = cartItem;
                                        System.out.println("Cart Already create with ID===" + cartItem);
                                        messageHandler1.sendEmptyMessage(0);
                                    }

                                } catch (JSONException e) {

                                    e.printStackTrace();

                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
            // Shown on the UI thread before the fetch begins; it is closed by the count check
            // below, by the error toast, or by callToThread after the first entry is handled.
            barProgressDialog = new ProgressDialog(context);
            barProgressDialog.setTitle("Loading  Data ...");
            barProgressDialog.setMessage("Load in progress ...");
            barProgressDialog.show();

            /******* To Retrive all Items from cart Detail Api. ***********/
            cartItemList = new ArrayList<String>();
            // Built at once from cartID as it stands now, so it uses the id from the Intent rather
            // than one the lookup thread may write later; page_size=2000 asks for the entries on a
            // single page.
            cartItemAPI = ApiListStorage.cartItemsAPI + "?cart=" + cartID + "&page_size=2000";
            new Thread(new Runnable() {
                public void run() {
                    try {
                        GetJSONAfterAuthentication cartItemData;
                        JSONObject foundJsonObject;
                        if (findableID.equals("")) {

                            cartItemData = new GetJSONAfterAuthentication(cartItemAPI, CartDetail.this);
                            foundJsonObject = cartItemData.getJSONResultnewforcart();
                        } else {
                            cartItemData = new GetJSONAfterAuthentication(cartItemAPI, CartDetail.this);
                            foundJsonObject = cartItemData.getJSONobjnew();
                        }

                        // Converting through a string gives a separate JSONObject, which is stored
                        // in mainJson, jsonObject and GlobalDataStore.objectFromCart; Data later
                        // reads it from mainJson.
                        result = foundJsonObject.toString();
                        System.out.println("DDDDDDDDDDD the result which i want from cart" + result);

                        mainJson = new JSONObject(result);
                        jsonObject = mainJson;

                        try {
                            GlobalDataStore.objectFromCart = jsonObject;
                            System.out.println("json object is" + GlobalDataStore.objectFromCart);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A count of zero or less shows the empty-cart alert; any positive count
                        // hands off to Data, which reads the results array of mainJson.
                        itemCount = Integer.parseInt(jsonObject.get("count").toString());
                        System.out.println("GOOOOOOOO" + itemCount);
                        if (itemCount <= 0) {
                            barProgressDialog.dismiss();
                            AlertBox.sendEmptyMessage(0);

                        } else {

                            Data.sendEmptyMessage(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure here (network, missing field, bad number) ends in this
                        // catch; the dismiss and the toast run through runOnUiThread because this
                        // is a worker thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                barProgressDialog.dismiss();
                                Toast.makeText(context, "Unable to load cart items", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }).start();

        } else {
            System.out.println("No item Selected..");
            setContentView(R.layout.empty_cart_information);

        }

    }

    /**
     * Asks whether to log in. Yes opens the login screen and finishes this Activity, so pressing
     * back will not return to the cart; No only closes the dialog.
     */
    public void showLoginAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You need to login. Do you wish to login ??");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(context, LoginPageActivity.class);
                startActivity(intent);
                finish();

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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Gets the action view of the cart menu item and its badge TextView; until this runs,
        // ui_hot is null and updateHotCount only records the number.
        action_cart = menu.findItem(R.id.action_cart).getActionView();
        ui_hot = (TextView) action_cart.findViewById(R.id.actionbar_notifcation_textview);

        updateHotCount(hot_number);
        // Building the listener registers it on the cart action view; clicks do nothing here,
        // while long presses show the CART hint toast.
        new MyMenuItemStuffListener(action_cart, "CART") {
            @Override
            public void onClick(View v) {
            }
        };
        return true;
    }

    /**
     * Runs on the main thread but only starts CheckCartItems on a new thread, because Android does
     * not allow network calls on the main thread.
     */
    private Handler messageHandler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            CheckCartItems checkItems = new CheckCartItems();

            Thread callThread1 = new Thread(checkItems);
            callThread1.start();

        }

    };

    /**
     * Reads the item count of the current cart and drives the badge: a count of zero or less posts
     * UpdateHandler, and anything else posts SendToCartDetail, which shows cartItemCount.
     */
    class CheckCartItems implements Runnable {
        public void run() {

            if (!findableID.equals("")) {
                try {
                    // Uses the cartID written by the lookup thread just before it posted
                    // messageHandler1.
                    String cartItemAPI = ApiListStorage.cartItemsAPI + "?cart=" + cartID;
                    System.out.println("URLLLL" + cartItemAPI);
                    GetJSONAfterAuthentication cartCount = new GetJSONAfterAuthentication(cartItemAPI, context);

                    JSONObject foundJsonObject = cartCount.getJSONobjnew();
                    String result = foundJsonObject.toString();
                    mainJson = new JSONObject(result);
                    jsonObject = mainJson;
                    cartItemCount = Integer.parseInt((jsonObject.get("count").toString()));

                    // Only this logged-in branch publishes the count to GlobalDataStore here; in
                    // the guest branch, numberOfItemInCart is updated only in onPause.
                    GlobalDataStore.numberOfItemInCart = cartItemCount;
                    if (cartItemCount <= 0) {
                        UpdateHandler.sendEmptyMessage(0);
                    } else {
                        SendToCartDetail.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
				/* Checking for Non Authenticated User */
                try {
                    // Guests query cart items by key instead of by cart id.
                    String cartItemAPI = ApiListStorage.cartItemsAPI + "?key=" + key;
                    System.out.println(">>>>>>???????" + cartItemAPI);
                    GetJSONAfterAuthentication cartCount = new GetJSONAfterAuthentication(cartItemAPI, context);

                    JSONObject foundJsonObject = cartCount.getJSONResultnewforcart();
                    System.out.println(">>>>>>>>>>>>>>" + foundJsonObject);
                    String result = foundJsonObject.toString();

                    System.out.println(">>>>>>>>>>>>>>" + result);
                    mainJson = new JSONObject(result);
                    System.out.println(">>>>>>>>>>>>>>" + mainJson);
                    jsonObject = mainJson;
                    cartItemCount = Integer.parseInt((jsonObject.get("count").toString()));

                    System.out.println(">>>>>>>>>>>>>>" + cartItemCount);
                    System.out.println("gggggggggggggg" + cartItemCount);
                    if (cartItemCount <= 0) {
                        UpdateHandler.sendEmptyMessage(0);
                    } else {
                        SendToCartDetail.sendEmptyMessage(0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /* Notifying the user that there are no items in the cart */
    private Handler AlertBox = new Handler() {
        // The alert cannot be cancelled, so the user must press OK; OK only closes the alert and
        // leaves the screen open.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle("ShopApp");
                alertDialogBuilder.setMessage("No Item In Your Cart").setCancelable(false)
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /******* Showing the cart item count on the cart badge ********/
    private Handler SendToCartDetail = new Handler() {
        // CheckCartItems writes cartItemCount before posting here, so the main thread reads the
        // value just fetched.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            System.out.println("Count Value" + cartItemCount);
            updateHotCount(cartItemCount);
        }
    };

    private int hot_number = 0;

    /**
     * Can be called from background threads: it stores the number at once and posts the text
     * change to the UI thread. With no badge view yet it returns early, and onCreateOptionsMenu
     * later shows the stored hot_number.
     */
    public void updateHotCount(final int new_hot_number) {
        hot_number = new_hot_number;
        System.out.println("Hot Numberis" + hot_number);
        if (ui_hot == null)
            return;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                System.out.println("Hot Numberis in in runnable" + hot_number);
                ui_hot.setVisibility(View.VISIBLE);
                ui_hot.setText(Integer.toString(new_hot_number));

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A new AboutUsDialog is created on every menu selection; only the About Us case uses it.
        aboutUsDialog = new AboutUsDialog();
        switch (item.getItemId()) {
            case R.id.search:
                FlurryAgent.logEvent("Search Clicked On Cart Detail on Action Bar");
                Intent search_intent = new Intent(context, productSearch.class);
                search_intent.putExtra("fromPage", "Home_Search");
                startActivity(search_intent);
                return true;
            /* Calling the login method when the login button is clicked */
            case R.id.action_login:
                FlurryAgent.logEvent("Login Clicked On Cart Detail through Action Bar");
                // Guests are sent to the sign-in screen and this Activity finishes; logged-in
                // users only get a snackbar.
                if (findableID.equals("")) {
                    Intent intent = new Intent(context, Signinscreen.class);
                    intent.putExtra("From_Page", "");
                    startActivity(intent);
                    finish();
                } else {
                    SnackbarManager.show(Snackbar.with(this).text("You are already logged in").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
                }
                return true;
            /* The user is already on the cart screen when the cart icon is clicked */
            case R.id.action_cart_icon:
                FlurryAgent.logEvent("Cart Clicked On Cart Detail through Action Bar");
                SnackbarManager.show(Snackbar.with(this).text("You are already in Cart!!").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
                return true;
            /* Calling the 'Dummy' class when order history icon is clicked */
            case R.id.action_orderhistory:
                FlurryAgent.logEvent("Order History Clicked On Cart Detail through Action Bar");
                // For guests, the case opens the login screen, finishes, and breaks to the final
                // return true; logged-in users return true right after starting Dummy.
                if (findableID.equals("")) {
                    Intent intentLogin = new Intent(context, LoginPageActivity.class);
                    startActivity(intentLogin);
                    finish();
                } else {
                    try {
                        Intent intent = new Intent(CartDetail.this, Dummy.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                break;
            /* Calling the 'WishlistActivity' class when wishlist icon is clicked */
            case R.id.action_wishList:
                FlurryAgent.logEvent("Wishlist Clicked On Cart Detail through Action Bar");
                if (findableID.equals("")) {
                    Intent intentLogin = new Intent(context, LoginPageActivity.class);
                    startActivity(intentLogin);
                    finish();
                } else {
                    Intent intent = new Intent(this, WishlistActivity.class);
                    intent.putExtra("From_Page", "Wishlist");
                    intent.putExtra("search_string", "Wishlist");
                    startActivity(intent);
                    return true;
                }
                break;

            case R.id.action_rateApp:
                FlurryAgent.logEvent("Rate App Clicked On Cart Detail through Action Bar");
                // The store URI is opened only if some installed app can handle it; otherwise the
                // selection does nothing.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                if (getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0) {
                    startActivity(rateAppIntent);
                }

                break;
            case R.id.action_shareApp: {
                FlurryAgent.logEvent("Share App Clicked On Cart Detail through Action Bar");

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.downloadMessage) + "\n"
                        + getResources().getString(R.string.appLink));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);

            }

            break;

            case R.id.action_feedBack: {
                // Only logs the event; nothing is shown.
                FlurryAgent.logEvent("Feedback Clicked On Cart Detail through Action Bar");

                break;
            }

            case R.id.action_aboutUs: {
                FlurryAgent.logEvent("About Us Clicked On Cart Detail through Action Bar");

                aboutUsDialog.showAboutUsDialog(this);

                break;
            }
            case R.id.action_logout: {
                FlurryAgent.logEvent("Logout Clicked On Cart Detail through Action Bar");

                // Confirms logout with the user's name in the message; Yes runs the logout on a
                // worker thread behind a progress dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle("ShopApp");
                alertDialogBuilder.setMessage(userName + " are you sure you want to Logout?").setCancelable(true)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                FlurryAgent.logEvent("Yes Clicked On alert dialog on Cart Detail through Action Bar");

                                pDialog = new ProgressDialog(CartDetail.this);
                                pDialog.setMessage(userName + " you are being logged out");
                                pDialog.setCancelable(true);

                                pDialog.show();
                                Thread logout = new Thread(new Runnable() {
                                    public void run() {
                                        try {

                                            SharedPreferences userDetails = context.getSharedPreferences("userdetails", MODE_PRIVATE);
                                            SharedPreferences.Editor edit1 = userDetails.edit();
                                            // clear() removes every stored key; the blank strings
                                            // written after it leave the keys present, so reads
                                            // with an empty default get the same result either
                                            // way.
                                            edit1.clear();
                                            edit1.putString("username", "");
                                            edit1.putString("facebookId", "");
                                            edit1.putString("findableId", "");
                                            edit1.putString("userId", "");
                                            edit1.putString("token", "");
                                            edit1.putString("email", "");
                                            edit1.commit();

                                            // The in-memory copies in GlobalDataStore and in this
                                            // Activity are blanked too, so later
                                            // findableID.equals("") checks treat the user as a
                                            // guest.
                                            GlobalDataStore.numberOfItemInCart = 0;

                                            GlobalDataStore.findableID = "";
                                            GlobalDataStore.token_rcvd = "";
                                            GlobalDataStore.username = "";

                                            findableID = "";
                                            token_rcvd = "";
                                            userName = "";

                                            // Closes any active Facebook session and clears its
                                            // cached token.
                                            Session facebook = Session.getActiveSession();
                                            if (facebook != null) {
                                                facebook.closeAndClearTokenInformation();
                                            }
                                            // The three-second pause keeps the progress dialog on
                                            // screen; an exception above skips it but still falls
                                            // through to rebuild the menu and dismiss the dialog.
                                            Thread.sleep(3000);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        invalidateOptionsMenu();
                                        pDialog.dismiss();

                                    }

                                });
                                logout.start();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                FlurryAgent.logEvent("No Clicked On dialog on Cart Detail through Action Bar");
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                Window window = alertDialog.getWindow();
                window.setGravity(Gravity.CENTER_VERTICAL);
                window.setGravity(Gravity.CENTER_VERTICAL);
                alertDialog.show();

            }
            break;

            default:
                return super.onOptionsItemSelected(item);

        }

        return true;
    }

    /**
     * Called with the view of the remove icon, whose tag carries the CartRowItem; a custom confirm
     * dialog decides whether to remove it.
     */
    public void RemoveCartItem(View v) {

        FlurryAgent.logEvent("Clicked on remove icon of a particular item in cart details");


        itemToRemove = (CartRowItem) v.getTag();

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);

        Button buttonYes = (Button) dialog.findViewById(R.id.button_Yes);
        buttonYes.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View vi) {
                FlurryAgent.logEvent("Clicked yes in remove dialog cart details");


                // getID is a field so that the RemoveItem thread started below can read it.
                getID = itemToRemove.getItemID();


                if (getID.equals("null")) {

                }


                // The row leaves the list at once, before the server delete runs; a failed delete
                // is only printed.
                adapter.remove(itemToRemove);

                thread = new Thread(new RemoveItem());
                thread.start();
                dialog.dismiss();
            }
        });

        Button buttonNo = (Button) dialog.findViewById(R.id.button_No);
        buttonNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View vi) {

                dialog.dismiss();
                FlurryAgent.logEvent("Clicked no in remove dialog cart details");

            }

        });

        dialog.show();


    }

    /**
     * Lowers the badge by one and asks the server to delete the entry getID. For example, with
     * GlobalDataStore.numberOfItemInCart at 3, both the badge and the global become 2, whatever
     * cartItemCount held before.
     */
    public class RemoveItem implements Runnable {


        public void run() {
            String Api;
            JSONObject jsonPostObject;

            System.out.println("number of cartitem count" + cartItemCount);
            System.out.println("number of cartitem count in global data" + GlobalDataStore.numberOfItemInCart);

            cartItemCount = GlobalDataStore.numberOfItemInCart - 1;
            updateHotCount(cartItemCount);

            // Registers the long-press hint on the cart action view again.
            new MyMenuItemStuffListener(action_cart, "CART") {
                @Override
                public void onClick(View v) {
                }
            };
            GlobalDataStore.numberOfItemInCart = cartItemCount;
            System.out.println("Global Data " + GlobalDataStore.numberOfItemInCart);


            System.out.println("MyRunnable running");

            // The request body carries a _method of DELETE for the doDelete call; if building it
            // fails, the body is null and no request is made.
            jsonPostObject = new JSONObject();
            try {
                jsonPostObject = new JSONObject();
                jsonPostObject.put("_method", "DELETE");
            } catch (JSONException e) {
                e.printStackTrace();
                jsonPostObject = null;
            }
            if (jsonPostObject != null) {
                // The entry is addressed by its id in the URL path, followed by a trailing slash.
                Api = "https://api3.shop.example/v1/cartitemview/" + getID + "/";

                System.out.print("Delete APIIIIIIIIIII " + Api);
                try {
                    GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(Api, context);
                    System.out.println("hhhhhhhhhhhhhhhhhh");
                    JSONObject jsonobj = json.doDelete(jsonPostObject);
                    if (jsonobj != null) {
                        System.out.println(jsonobj + "Resposeobbbbbbbb");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }


    }


    /******* Showing details in the form of cards in Listview ********/
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                Double singleCost = Double.parseDouble(mrp) / Integer.parseInt(qty);
                Double sum = Double.parseDouble(mrp);

                items.add(new CartRowItem(itemid, name, sum, qty, singleCost));
                System.out.println("Checkkk----QTY--" + qty + "---name--" + name + "--------price--" + price);
                adapter = new CartAdapter(CartDetail.this, items, cartItemAPI);
                listView.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /******* Refreshing the Listview with the collected items ********/
    private Handler addDataToListView = new Handler() {

        // Adds one finished row on the main thread and rebuilds the adapter over all rows, so the
        // list grows as each entry is resolved.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            items.add((CartRowItem) msg.obj);
            adapter = new CartAdapter(CartDetail.this, items, cartItemAPI);
            listView.setAdapter(adapter);
        }
    };

    /* Processing every cart item one after another */
    private Handler Data = new Handler() {

        // Walks the results array on a new thread, starting one callToThread per entry and joining
        // it before moving on, so only one entry is handled at a time.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {

                // The array is taken before the loop starts, because the call worker replaces
                // mainJson with each search response.
                jsonArray = mainJson.getJSONArray("results");
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            for (jsonIndex = 0; jsonIndex < jsonArray.length(); jsonIndex++) {

                                callRunnable = new callToThread();
                                dataThread = new Thread(callRunnable);
                                dataThread.start();

                                // callToThread reads the shared jsonIndex and writes shared fields
                                // such as qty, mrp and itemid; the join keeps the loop from moving
                                // jsonIndex while the worker is still using it.
                                dataThread.join();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles the cart entry at jsonIndex. It stores the entry's id, quantity, price and item id
     * in shared fields and saves zero-priced entries for ordering. It then builds the entry's row
     * directly or through the call worker.
     */
    class callToThread implements Runnable {
        @Override
        public void run() {
            try {

                JSONObject jsonValue = jsonArray.getJSONObject(jsonIndex);
                System.out.println("Value of J is" + jsonIndex);
                // Values are read with get(...).toString(), so a JSON null becomes the text null
                // rather than a Java null, and a missing key throws, leaving this entry without a
                // row.
                cartItem = jsonValue.get("item").toString();
                itemid = jsonValue.get("id").toString();

                System.out.println("Item ID===" + itemid);
                itemIDList.add(jsonValue.get("id").toString());

                qty = jsonValue.get("qty").toString();

                mrp = jsonValue.get("price").toString();

                String cartItem_obj = jsonValue.get("item").toString();
                cartItemList.add(jsonValue.get("item").toString());

                /**** Collecting the items whose price is 0 *****/

                itemdesc = jsonValue.get("description").toString();
                // A price of 0 marks an entry to be created as a product later, with mrp, qty and
                // desc copied as strings into jsonList; a price that is not a number throws here.
                if (Double.parseDouble(mrp) == 0) {

                    Log.d("price---", "" + mrp);

                    jObject = new JSONObject();

                    jObject.put("mrp", mrp);
                    jObject.put("qty", qty);
                    jObject.put("desc", itemdesc);
                    jsonList.add(jObject);
                    System.out.println("my Json Size-----" + jsonList.size());


                }
                System.out.println("cartttt Itemmmm yyyyyy" + cartItem_obj + "\nQTY----" + qty + "\nIdd of qty" + itemid);
                if (cartItemList.get(jsonIndex) == "null" && cartItemList.get(jsonIndex) == "null") {
                    // Row totals: sum is the price as given, and singleCost divides it by the
                    // quantity. For example, price 150.0 and qty 3 give sum 150.0 and singleCost
                    // 50.0; because this is double division, qty 0 gives Infinity rather than an
                    // exception.
                    Double singleCost = Double.parseDouble(mrp) / Integer.parseInt(qty);
                    Double sum = Double.parseDouble(mrp);
                    addDataToListView.obtainMessage(0, new CartRowItem(itemid, itemdesc, sum, qty, singleCost)).sendToTarget();
                } else {
                    // Queries the search index by the entry's item id, grouped so that each id
                    // returns one document with only name, description, thumbnail and brand_name.
                    productsAPI = "http://search.shop.example:8983/solr/shopcore/select?q=django_id:" + cartItemList.get(jsonIndex) + "&wt=json&indent=true&group=true&group.field=django_id&group.main=true&fl=name,description,thumbnail,brand_name";
                    itemid = itemIDList.get(jsonIndex);

                    System.out.println("JOOOJOOOO" + itemid);
                    callTask = new call();
                    callThread = new Thread(callTask);
                    callThread.start();

                    // Joined so the next entry cannot overwrite productsAPI, itemid, qty or mrp
                    // before this lookup has built its row.
                    callThread.join();
                }
                // Called after every entry; only the first call has a visible effect.
                barProgressDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fetches productsAPI and posts one CartRowItem that takes its name from the search result and
     * its id, price and quantity from the cart entry fields.
     */
    class call implements Runnable {
        @Override
        public void run() {
            try {
                System.out.println("cartttt Itemmmm fff" + cartItem);
                System.out.println("---URl--" + productsAPI);

                GetJSONAfterAuthentication jsonParser = new GetJSONAfterAuthentication(productsAPI, CartDetail.this);
                foundJsonObject1 = jsonParser.getJSONobjnew();
                result = foundJsonObject1.toString();
                mainJson = new JSONObject(result);
                jsonObject = mainJson;
                getJsonObject = jsonObject.getJSONObject("response");

                Arrayofobject = getJsonObject.getJSONArray("docs");

                int count = Arrayofobject.length();

                // Each document overwrites the fields, so with several documents the last one
                // wins; with none, name and thumbnail keep the previous entry's values. getString
                // throws on a missing field, and then no row is posted.
                for (int i = 0; i < count; i++) {

                    objectInArrayForProd = Arrayofobject.getJSONObject(i);

                    brandName = objectInArrayForProd.getString("brand_name");
                    thumbnail = objectInArrayForProd.getString("thumbnail");
                    description = objectInArrayForProd.getString("description");
                    name = objectInArrayForProd.getString("name");

                }

                myUri = Uri.parse(thumbnail);
                Double singleCost = Double.parseDouble(mrp) / Integer.parseInt(qty);
                Double sum = Double.parseDouble(mrp);
                addDataToListView.obtainMessage(0, new CartRowItem(itemid, name, sum, qty, singleCost)).sendToTarget();
                System.out.println("Checkkk----QTY--" + qty + "---name--" + name + "--------price--" + price);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Gives a menu action view a click handler from the subclass and a long-press hint toast; the
     * constructor registers this object on the view, replacing any earlier listeners.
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
            final int[] screenPos = new int[2];
            final Rect displayFrame = new Rect();
            view.getLocationOnScreen(screenPos);
            view.getWindowVisibleDisplayFrame(displayFrame);
            final Context context = view.getContext();
            final int width = view.getWidth();
            final int height = view.getHeight();
            final int midy = screenPos[1] + height / 2;
            final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            Toast cheatSheet = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
            // For a view whose centre lies within the visible frame height, the toast is pinned
            // top-right. For example, a 100 px wide view at x 980 on a 1080 px screen gives a
            // right offset of 1080 - 980 - 50 = 50, lining the toast up with the view's centre.
            // Otherwise the toast is bottom-centred.
            if (midy < displayFrame.height()) {
                cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT, screenWidth - screenPos[0] - width / 2,
                        height);
            } else {
                cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
            }
            cheatSheet.show();
            return true;
        }
    }

    /**
     * Starts the zero-price order chain on the main thread: shows a progress dialog, then posts
     * handleraddfindablenow.
     */
    Handler handlerstart = new Handler() {
        public void handleMessage(Message msg) {

            try {


                pDialog = new ProgressDialog(CartDetail.this);
                pDialog.setMessage("Loading...");
                pDialog.setCancelable(true);
                pDialog.show();

                handleraddfindablenow.sendEmptyMessage(0);

                System.out.println("entered,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,");
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };

    /* Method for Products*/
    Handler handleraddfindablenow = new Handler() {
        // Clears ProductIdList, then on a new thread posts one product per jsonList entry and
        // collects the returned ids. handlerfindablenowrequestorders is posted only after the
        // loop, so the order sees every collected id.
        public void handleMessage(Message msg) {
            try {
                ProductIdList.clear();
                new Thread(new Runnable() {
                    public void run() {
                        try {

                            listIndex = 0;
                            while (listIndex < jsonList.size()) {
                                System.out.println("kkkkkkkkkkkkkkk");
                                System.out.println(jsonList.get(listIndex).get("qty").toString() + jsonList.get(listIndex).get("mrp").toString() + jsonList.get(listIndex).get("desc").toString());
                                getdesc = jsonList.get(listIndex).get("desc").toString();
                                // desc is split on underscores into product and brand: prod_brand
                                // gives product prod and brand brand, and a_b_c drops c. Without
                                // an underscore, getprod and getbrand keep their previous values,
                                // initially empty.
                                if (getdesc.contains("_")) {
                                    String[] parts = getdesc.split("_");
                                    getprod = parts[0];
                                    getbrand = parts[1];
                                }
                                getqty = jsonList.get(listIndex).get("qty").toString();
                                System.out.println("product is" + getprod + " brand is " + getbrand + " quantity is" + getqty);
                                jsonPostObject = new JSONObject();

                                jsonPostObject = new JSONObject();
                                jsonPostObject.put("brand", getbrand);
                                jsonPostObject.put("product", getprod);
                                jsonPostObject.put("quantity", getqty);
                                // Instructions are sent as getinst, which starts as an empty
                                // string.
                                jsonPostObject.put("instructions", getinst);
                                System.out.println("Valure of iiii before add------" + listIndex);

                                if (jsonPostObject != null) {
                                    System.out.println("Valure of iiii in Thread------" + listIndex);
                                    String ProductApi = "http://www.shop.example/orders/products/";
                                    AddProduct obj = new AddProduct();

                                    JSONObject jsonobj = obj.AddProductData(CartDetail.this, ProductApi, jsonPostObject);

                                    System.out.println("product response -----" + jsonobj);
                                    // A response missing id, brand, product or quantity is printed
                                    // and that product is left out of ProductIdList. A null
                                    // response throws a NullPointerException, which escapes to the
                                    // outer catch and stops the loop before the order step.
                                    try {
                                        getproductId = jsonobj.get("id").toString();
                                        getnewbrand = jsonobj.get("brand").toString();
                                        getnewprod = jsonobj.get("product").toString();
                                        getqty = jsonobj.get("quantity").toString();


                                        ProductIdList.add(getproductId);

                                        System.out.println("Valure of iiii after add------" + listIndex);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }

                                }

                                listIndex++;
                            }

                            handlerfindablenowrequestorders.sendEmptyMessage(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };


    /* Method for order*/
    Handler handlerfindablenowrequestorders = new Handler() {
        // Builds the order from ts, the stored email, repeat_number, repeat_address and every
        // collected product id, and posts it on a new thread.
        public void handleMessage(Message msg) {
            try {

                new Thread(new Runnable() {
                    public void run() {
                        JSONObject jsonPostObject;
                        JSONArray jsonArray;

                        jsonPostObject = new JSONObject();
                        jsonArray = new JSONArray();

                        try {
                            jsonPostObject = new JSONObject();

                            jsonPostObject.put("order_id", ts);
                            jsonPostObject.put("email", email);
                            jsonPostObject.put("phone", repeat_number);
                            jsonPostObject.put("address", repeat_address);
                            System.out.println("order id" + ts + " email" + email + " phone" + repeat_number + " address" + repeat_address);
                            jsonArray = new JSONArray();

                            for (String ifoundable : ProductIdList) {
                                jsonArray.put(ifoundable);
                                System.out.print(ifoundable + "kkkkkkkkkkkkkkkk");
                            }

                            jsonPostObject.put("products", jsonArray);
                            System.out.print("Done-----");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            jsonPostObject = null;
                        }

                        if (jsonPostObject != null) {
                            String orderApi = "http://www.shop.example/orders/orders/";
                            AddProduct obj = new AddProduct();

                            JSONObject jsonobj = obj.AddProductData(CartDetail.this, orderApi, jsonPostObject);

                            System.out.println("now order response -----" + jsonobj);

                        }

                    }
                }).start();
                // Posted right after the thread starts, so the dialog closes and the next screen
                // opens without waiting for the order request to finish.
                handleraddfindablenowstopdialog.sendEmptyMessage(0);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private Handler handleraddfindablenowstopdialog = new Handler() {

        public void handleMessage(Message msg) {
            // Closes the dialog opened by handlerstart, then moves on to the next screen.
            pDialog.dismiss();
            handlerintent.sendEmptyMessage(0);
        }
    };

    private Handler handlerintent = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Opens the order web view with no extras.
            Intent intent = new Intent(context, WebViewOrderDetailActivity.class);
            startActivity(intent);
        }
    };

    /* When activity returns to this screen... */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 200 with RESULT_OK is handled; the three values are kept in static
        // fields and shown joined with no separators.
        if (requestCode == 200 && resultCode == RESULT_OK) {

            emailfromaddress = data.getStringExtra("email");
            phonefromaddress = data.getStringExtra("phone");
            addressfromaddress = data.getStringExtra("address");

            Toast.makeText(context, "yes" + addressfromaddress + emailfromaddress + phonefromaddress, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reloads the logged-in user's cart entries without a page size and runs the call worker for
     * each entry, one at a time. Unlike callToThread, it does not fill jsonList, and it cancels
     * the progress dialog only when the count is positive.
     */
    public void CallApi() {
        cartItemList = new ArrayList<String>();

        new Thread(new Runnable() {
            public void run() {
                try {
                    cartItemAPI = ApiListStorage.cartItemsAPI + "?cart=" + cartID;
                    GetJSONAfterAuthentication cartItemData = new GetJSONAfterAuthentication(cartItemAPI, CartDetail.this);
                    JSONObject foundJsonObject = cartItemData.getJSONobjnew();
                    result = foundJsonObject.toString();
                    System.out.println("DDDDDDDDDDDthe result which i want with login" + result);
                    mainJson = new JSONObject(result);
                    jsonObject = mainJson;
                    itemCount = Integer.parseInt(jsonObject.get("count").toString());
                    System.out.println("GOOOOOOOO" + itemCount);
                    if (itemCount > 0) {
                        jsonArray = mainJson.getJSONArray("results");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonValue = jsonArray.getJSONObject(j);
                            cartItem = jsonValue.get("item").toString();
                            itemid = jsonValue.get("id").toString();

                            itemIDList.add(jsonValue.get("id").toString());

                            qty = jsonValue.get("qty").toString();
                            mrp = jsonValue.get("price").toString();
                            String cartItem_obj = jsonValue.get("item").toString();
                            cartItemList.add(jsonValue.get("item").toString());
                            System.out.println("cartttt Itemmmm yyyyyy" + cartItem_obj + "\nQTY----" + qty + "\nIdd of qty" + itemid);
                            // Index j matches cartItemList because that list is created anew at
                            // the start of CallApi.
                            if (cartItemList.get(j) == "null" && cartItemList.get(j) == "null") {
                                System.out.println("Yeah it si null");
                            } else {
                                productsAPI = "http://search.shop.example:8983/solr/shopcore/select?q=django_id:" + cartItemList.get(j) + "&wt=json&indent=true&group=true&group.field=django_id&group.main=true&fl=name,description,thumbnail,brand_name";
                                itemid = itemIDList.get(j);

                                System.out.println("JOOOJOOOO" + itemid);
                                callTask = new call();
                                callThread = new Thread(callTask);
                                callThread.start();

                                // Joined for the same reason as in callToThread: call reads
                                // productsAPI, itemid, qty and mrp from shared fields.
                                callThread.join();
                            }
                        }
                        barProgressDialog.cancel();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }
}
