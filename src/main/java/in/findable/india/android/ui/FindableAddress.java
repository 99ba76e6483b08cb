/*
 * Lets a user pick a delivery address for the current cart, creates an order for it, and then
 * opens the order screen. On create it reads the signed-in user id from shared preferences, shows
 * a loading dialog and runs MyTask to fetch saved addresses into modelsArrayList, which MyAdapter
 * renders; an empty findableID switches the address, cart and order requests to the guest key
 * instead. Alongside that it loads cart items, either from the object cached in GlobalDataStore or
 * by looking up the cart id and then its items, and the Data handler flattens them into parallel
 * lists and a truncated price total. Tapping a row view runs Proceed, which copies that row's
 * address, builds an order number and date, and goes through startdialog to post the order on a
 * worker thread; stopdialog then forwards everything gathered or shows a failure snackbar.
 * Handlers bring each worker result back to the UI thread, and the steps share state through
 * fields.
 */
package in.findable.india.android.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import in.findable.india.R;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindableAddress extends AppCompatActivity {

    Context context = this;
    SharedPreferences userDetails;
    /**
     * findableID stays empty for a guest, and the branches below check it; key comes from
     * GlobalDataStore when the instance is built and identifies a guest's addresses, cart and
     * order.
     */
    String facebookID = "", userName = "", token_rcvd = "", findableID = "", result = "", key = GlobalDataStore.keyforposttocart;
    Toolbar toolbar;
    /**
     * Set once a new address is saved, so that later onpreexcute calls empty the list before
     * reloading; it is never reset.
     */
    boolean refreshRequested = false;
    /**
     * Address count from the last fetch that parsed fully; a failed fetch leaves the old value,
     * which is 0 on the first load.
     */
    int Count = 0;
    JSONArray itemsinaddress;
    String user_address, user_address1, user_address2, user_address3, user_city, user_state, user_pcode, user_key, user_userid, user_email, user_contact, user_name;
    String address_id;
    /**
     * The fields ending in tosend hold the address chosen in Proceed until intetnttocall forwards
     * them.
     */
    String order_number, order_id, order_date, emailtosend, contacttosend, nametosend, addresstosend, citytosend, pintosend, statetosend, shop, desc, price;
    String delivery_amount;
    String request = "", cart_id;
    /**
     * Must match the literal 123 checked in onActivityResult.
     */
    int requestCode = 123;
    int items_cart_count = 0;
    String result1 = "";
    /**
     * objfromcart is read from GlobalDataStore once, when the activity is built; a non-null value
     * lets getcartdata skip the network, and messageHandler1 replaces it after a fetch.
     */
    JSONObject objfromcart = GlobalDataStore.objectFromCart, mainJson;
    JSONObject objectInArray;
    /**
     * Backing list for MyAdapter; it is changed only on the UI thread, by onPostExecute and
     * onpreexcute.
     */
    ArrayList<AddressInfoModel> modelsArrayList = new ArrayList<AddressInfoModel>();
    MaterialDialog pDialog;
    private MyAdapter adapter;
    /**
     * Sum of the cart's prices, each truncated to a whole number before adding, built by the Data
     * handler and sent as the order amount.
     */
    int amount = 0;
    RelativeLayout noresults, listlayout;
    ListView mListView;
    private MyTask task;
    String item;
    String qty;
    /**
     * itemlist, qtylist, pricelist, shoplist and desclist are filled together, one entry per cart
     * row, so the same index refers to the same row.
     */
    public ArrayList<String> itemlist = new ArrayList<String>();
    public ArrayList<String> qtylist = new ArrayList<String>();
    public ArrayList<String> shoplist = new ArrayList<String>();
    public ArrayList<String> desclist = new ArrayList<String>();
    String ordersAPI = "https://api3.store.example/v1/orders/";
    public ArrayList<String> pricelist = new ArrayList<String>();
    /**
     * Written by the order thread and read by stopdialog once its message arrives.
     */
    boolean orderCreated = false;

    //Button to add new address
    public void AddAddress(View v) {
        // The result comes back to onActivityResult under requestCode, where RESULT_OK reloads the
        // address list.
        try {
            Intent intent = new Intent(this, FindableNewAdressAdd.class);
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Proceed Button
    public void Proceed(View v) {
        // Both branches do the same work; findableID only matters later, in createnumber and
        // postOrder.
        if (!findableID.equals("")) {

            try {
                // The tag is the row's AddressInfoModel set in MyAdapter.getView, so v must be one
                // of that row's child views; the row root carries an AdapterHolder instead, and
                // the cast would throw into the catch.
                AddressInfoModel address = (AddressInfoModel) v.getTag();
                nametosend = address.getName();
                emailtosend = address.getemail();
                contacttosend = address.getcontact();
                String add1 = address.getAddress1();
                String add2 = address.getAddress2();
                String add3 = address.getAddress3();
                // Parts are joined by single spaces, so "12 Main", "Block B" and an empty third
                // part give "12 Main Block B " with a trailing space.
                addresstosend = add1 + " " + add2 + " " + add3;
                citytosend = address.getCity();
                pintosend = address.getpinCode();
                statetosend = address.getState();
                // Number and date must be set before the message is sent, because postOrder reads
                // them from fields on its worker thread.
                createnumber();
                createdate();
                // Hands off to the startdialog handler, which shows the progress dialog and then
                // calls postOrder.
                startdialog.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                AddressInfoModel address = (AddressInfoModel) v.getTag();
                nametosend = address.getName();
                emailtosend = address.getemail();
                contacttosend = address.getcontact();
                String add1 = address.getAddress1();
                String add2 = address.getAddress2();
                String add3 = address.getAddress3();
                addresstosend = add1 + " " + add2 + " " + add3;
                citytosend = address.getCity();
                pintosend = address.getpinCode();
                statetosend = address.getState();
                createnumber();
                createdate();
                startdialog.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    //Get the order Date
    private void createdate() {
        // Both branches produce the same value: today's date as year-month-day in the device's
        // default time zone.
        if (!findableID.equals("")) {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            order_date = dateFormat.format(date);
        } else {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            order_date = dateFormat.format(date);
        }
    }

    //create order Number
    private void createnumber() {
        if (!findableID.equals("")) {
            try {
                // Dividing milliseconds by 100 gives tenths of a second; 1500000000123 ms becomes
                // 15000000001, so a user with id 42 gets "TXN-15000000001-42".
                Long tsLong = System.currentTimeMillis() / 100;
                String ts = tsLong.toString();
                order_number = "TXN-" + ts + "-" + findableID;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Long tsLong = System.currentTimeMillis() / 100;
                String ts = tsLong.toString();
                // Guests get the same timestamp with no id suffix, for example "TXN-15000000001".
                order_number = "TXN-" + ts;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //Post the order
    private void postOrder() {
        // The two branches differ only in how the buyer is identified: the user id under "user" or
        // the guest key under "key".
        if (!findableID.equals("")) {
            //Spawn a new thread to avoid blocking the current UI
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //Create a new Order
                    JSONObject jsonPostObject = new JSONObject();
                    try {
                        // payment_done and is_closed are sent as the strings "false", not as JSON
                        // booleans; amount is the int total from the Data handler.
                        jsonPostObject.put("number", order_number);
                        jsonPostObject.put("create_date", order_date);
                        jsonPostObject.put("payment_done", "false");
                        jsonPostObject.put("email", emailtosend);
                        jsonPostObject.put("mobile", contacttosend);
                        jsonPostObject.put("amount", amount);
                        jsonPostObject.put("user", findableID);
                        jsonPostObject.put("is_closed", "false");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A null body routes to the else branch, which still dismisses the dialog;
                        // orderCreated keeps its earlier value there, false at first.
                        jsonPostObject = null;
                    }

                    if (jsonPostObject != null) {
                        System.out.print("Got the values to be posted");

                        OrderManager orderManager = new OrderManager();

                        // InsertOrder runs on this worker thread; a null response makes the next
                        // get throw, and the catch reports that as a failed order.
                        JSONObject response = orderManager.InsertOrder(FindableAddress.this, ordersAPI, jsonPostObject);

                        System.out.println("Response from Post Order====" + response);
                        try {
                            order_id = response.get("id").toString();
                            // A response without a delivery_amount key throws here, so the order
                            // counts as failed even if an id came back.
                            delivery_amount = response.get("delivery_amount").toString();
                            // A JSON null turns into the string "null", which isNull catches
                            // before parsing; deliveryAmount then keeps its earlier value, 0 at
                            // first.
                            if(!delivery_amount.equals("") && !response.isNull("delivery_amount")){
                                System.out.println("price is :"+FindableAddress.this.price);
                                Double b= Double.parseDouble(delivery_amount);
                                // The cast truncates: "49.90" parses to 49.9 and is sent on as 49.
                                deliveryAmount=b.intValue();
                            }
                            System.out.println(order_id);
                            orderCreated = true;
                            // stopdialog was created on the UI thread, so dismissing the dialog
                            // and starting the next screen happen there rather than on this
                            // thread.
                            stopdialog.sendEmptyMessage(0);

                        } catch (Exception e) {
                            e.printStackTrace();
                            orderCreated = false;
                            stopdialog.sendEmptyMessage(0);
                        }
                    } else {
                        stopdialog.sendEmptyMessage(0);
                    }


                }

            }).start();
        } else {
            //Spawn a new thread to avoid blocking the current UI
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //Create a new Order
                    JSONObject jsonPostObject = new JSONObject();
                    try {
                        jsonPostObject.put("number", order_number);
                        jsonPostObject.put("create_date", order_date);
                        jsonPostObject.put("payment_done", "false");
                        jsonPostObject.put("email", emailtosend);
                        jsonPostObject.put("mobile", contacttosend);
                        jsonPostObject.put("amount", amount);
                        // Guest orders carry the key in place of a user id.
                        jsonPostObject.put("key", key);
                        jsonPostObject.put("is_closed", "false");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonPostObject = null;
                    }

                    if (jsonPostObject != null) {
                        System.out.print("Got the values to be posted");

                        OrderManager orderManager = new OrderManager();

                        JSONObject response = orderManager.InsertOrder(FindableAddress.this, ordersAPI, jsonPostObject);

                        System.out.println("Response from Post Order====" + response);
                        try {
                            order_id = response.get("id").toString();
                            delivery_amount = response.get("delivery_amount").toString();
                            if(!delivery_amount.equals("") && !response.isNull("delivery_amount")){
                                System.out.println("price is :"+FindableAddress.this.price);
                                Double b= Double.parseDouble(delivery_amount);
                                deliveryAmount=b.intValue();
                            }
                            System.out.println(order_id);
                            orderCreated = true;
                            stopdialog.sendEmptyMessage(0);

                        } catch (Exception e) {
                            e.printStackTrace();
                            orderCreated = false;
                            stopdialog.sendEmptyMessage(0);
                        }
                    } else {
                        stopdialog.sendEmptyMessage(0);
                    }


                }

            }).start();
        }
    }

    //Dialog Handler
    private Handler startdialog = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // This runs on the UI thread, so the dialog can be shown here before postOrder
                // moves the network call onto its own thread.
                pDialog = new MaterialDialog.Builder(context)
                        .cancelable(false)
                        .content("Processing Your order...")
                        .progress(true, 0)
                        .widgetColorRes(R.color.orange)
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called even if the dialog failed to show; the later dismiss in stopdialog then
            // throws and is caught.
            postOrder();
        }
    };
    /**
     * Delivery charge from the order response in whole units, 0 until a parsed value arrives; it
     * is forwarded with the order.
     */
    int deliveryAmount=0;

    //Stop Dialog
    private Handler stopdialog = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // pDialog is shared with the loading dialog, so this dismisses whichever dialog was
                // shown last.
                pDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On success a snackbar is shown and the order screen starts at once; on failure the
            // user stays here and can pick an address again.
            if (orderCreated == true) {
                intent();
            }
            if (orderCreated == false) {
                sorry();
            }
        }
    };

    //if order is not created
    private void sorry() {
        // The activity stays open, and each new tap on Proceed makes a fresh order number.
        SnackbarManager.show(
                Snackbar.with(this) // context
                        .text("There was a Problem in creating your order.") // text to display
                        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT) // make it shorter
        );

    }

    //If order is created
    private void intent() {
        SnackbarManager.show(
                Snackbar.with(this) // context
                        .text("Order has been created successfully") // text to display
                        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT) // make it shorter
        );
        // This activity is not finished, so going back from the order screen returns to the
        // address list.
        intetnttocall();
    }

    //Intent to call the order page
    private void intetnttocall() {
        // The order screen reads these keys; amount and delivery_amount go as ints, and the
        // contact number is sent twice, under mobile and user_mobile.
        Intent intent = new Intent(this, OrderFindable.class);

        intent.putExtra("order_txn_num", order_number);
        intent.putExtra("order_id", order_id);
        intent.putExtra("email", emailtosend);
        intent.putExtra("delivery_amount",deliveryAmount);
        intent.putExtra("mobile", contacttosend);
        intent.putExtra("amount", amount);
        intent.putExtra("user_name", nametosend);
        intent.putExtra("user_address", addresstosend);
        intent.putExtra("user_city", citytosend);
        intent.putExtra("user_state", statetosend);
        intent.putExtra("user_pin", pintosend);
        intent.putExtra("user_mobile", contacttosend);
        // The five lists are sent as they stand; they line up by index only if the Data handler
        // finished every row.
        intent.putStringArrayListExtra("item_list", itemlist);
        intent.putStringArrayListExtra("qty_list", qtylist);
        intent.putStringArrayListExtra("price_list", pricelist);
        intent.putStringArrayListExtra("desc_list", desclist);
        intent.putStringArrayListExtra("shop_list", shoplist);
        startActivity(intent);
        System.out.println("order txn=" + order_number + " order id=" + order_id + " email=" + emailtosend + " mobile=" + contacttosend + " amount=" + amount + " user name=" + nametosend + " user address=" + addresstosend + " user city=" + citytosend + " user state" + statetosend + " user pin=" + pintosend + " user mobile=" + contacttosend + " item list=" + itemlist + " qty list=" + qtylist + " price list=" + pricelist+" desc list"+desclist+" shop list"+shoplist);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matches the request code used in AddAddress; a cancelled add leaves the list as it is.
        if (requestCode == 123 && resultCode == RESULT_OK) {

            try {
                // Setting the flag first makes onpreexcute clear the old rows, so the reload does
                // not duplicate them.
                refreshRequested = true;

                onpreexcute();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //Get the added address
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_for_findable_address);
        // init runs after setContentView because it looks up views in that layout.
        init();
        userDetails = context.getSharedPreferences("userdetails",
                Context.MODE_PRIVATE);
        if (userDetails != null) {
            // A missing userId yields an empty findableID, which later branches treat as a guest.
            findableID = userDetails.getString("userId", "");
            facebookID = userDetails.getString("facebookId", "");
            userName = userDetails.getString("username", "");
            token_rcvd = userDetails.getString("token", "");
        } else {
            // key already holds this value from its initializer.
            key = GlobalDataStore.keyforposttocart;
        }
        // These must be found before the AsyncTask result arrives, since onPostExecute toggles
        // their visibility.
        noresults = (RelativeLayout) findViewById(R.id.Noresults);
        listlayout = (RelativeLayout) findViewById(R.id.addressresults);
        // The address fetch starts before the adapter exists; this works because refreshRequested
        // is false on this first call, and onPostExecute only runs on the UI thread after onCreate
        // returns.
        onpreexcute();

        mListView = (ListView) findViewById(R.id.lv_address_for);
        adapter = new MyAdapter(this, R.layout.row_address_layout);
        mListView.setAdapter(adapter);
        // Both branches call getcartdata the same way; it chooses the user or guest lookup itself.
        if (!findableID.equals("")) {
            try {
                getcartdata();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                getcartdata();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //All Tool bars
    public void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_findaddress);
        setSupportActionBar(toolbar);
        ImageView imageback = (ImageView) findViewById(R.id.imageviewforfindaddress);
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String fontPath700 = GlobalDataStore.fontPath700;
        TextView a = (TextView) findViewById(R.id.textaddress);
        // The font is loaded from assets by the path in GlobalDataStore; a path that cannot be
        // loaded throws out of init and onCreate.
        Typeface tf = Typeface.createFromAsset(getAssets(), fontPath700);
        a.setTypeface(tf);

    }

    //check if new cart is formed or not
    private void getcartdata() throws JSONException {
        // A cached cart object from an earlier visit skips the network; length counts the object's
        // keys, not its rows, so any non-empty object leads to parsing.
        if (objfromcart != null) {
            System.out.println("the items saved from cart as:::::: " + objfromcart);

            try {
                items_cart_count = objfromcart.length();

                if (items_cart_count > 0) {
                    //getting data from cart
                    Data.sendEmptyMessage(0);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        } else {
            // With no cache, the cart id is looked up first, and messageHandler1 then fetches its
            // items.
            getcartid();
        }
    }

    //get cart id
    private void getcartid() {
        // Cleared first; the thread below sets it to the last cart id it sees.
        cart_id = "";
        if (!findableID.equals("")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Signed-in users are looked up by user id.
                        String cartAPI = ApiListStorage.cartAPI + "?user=" + findableID;
                        JSONObject foundJsonObject = new GetJSONAfterAuthentication(cartAPI, context)
                                .getJSONobjnew();
                        String result = foundJsonObject.toString();

                        JSONObject mainJson = new JSONObject(result);
                        // A count whose string form is not an integer makes parseInt throw, and
                        // the outer catch then leaves no cart items loaded.
                        int cartCount = Integer.parseInt(mainJson.get("count").toString());
                        result = "success";
                        System.out.println("count " + result + "<<<<<<<count>>>>>>>>>>>>>");

                        if (cartCount > 0) {
                            try {

                                JSONArray jsonArray = mainJson.getJSONArray("results");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonValue = jsonArray.getJSONObject(i);
                                    cart_id = jsonValue.get("id").toString();
                                    System.out.println("Cart Already create with ID===" + cart_id);
                                    // One message is sent per cart, so two carts lead to two item
                                    // fetches and up to two runs of the Data handler.
                                    messageHandler1.sendMessage(messageHandler1.obtainMessage(0, cart_id));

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
                @Override
                public void run() {
                    try {
                        // Guests are looked up by key, through a different fetch method of
                        // GetJSONAfterAuthentication.
                        String cartAPI = ApiListStorage.cartAPI + "?key=" + key;
                        JSONObject foundJsonObject = new GetJSONAfterAuthentication(cartAPI, context)
                                .getJSONResultnewforcart();
                        String result = foundJsonObject.toString();

                        JSONObject mainJson = new JSONObject(result);
                        int cartCount = Integer.parseInt(mainJson.get("count").toString());
                        result = "success";
                        System.out.println("count " + result + "<<<<<<<count>>>>>>>>>>>>>");

                        if (cartCount > 0) {
                            try {

                                JSONArray jsonArray = mainJson.getJSONArray("results");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonValue = jsonArray.getJSONObject(i);
                                    cart_id = jsonValue.get("id").toString();
                                    System.out.println("Cart Already create with ID===" + cart_id);
                                    messageHandler1.sendMessage(messageHandler1.obtainMessage(0, cart_id));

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
    }

    //getting the cart object from cart
    private Handler messageHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj carries the cart id as a String, placed there by getcartid.
            final String msgCartId = (String) msg.obj;
            // handleMessage runs on the UI thread, so the network fetch is moved to a new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String cartItemAPI = ApiListStorage.cartItemsAPI + "?cart="
                                + msgCartId + "&page_size=2000";
                        JSONObject foundJsonObject = new GetJSONAfterAuthentication(cartItemAPI, FindableAddress.this)
                                .getJSONResultnewforcart();
                        result1 = foundJsonObject.toString();
                        System.out.println("DDDDDDDDDDD the result which i want from cart" + result);

                        mainJson = new JSONObject(result1);

                        objfromcart = mainJson;

                        //putting result into storage
                        try {
                            // Caching the object lets a later visit to this screen read it in
                            // getcartdata without fetching again.
                            GlobalDataStore.objectFromCart = objfromcart;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Unlike getcartdata's cached path, this checks the server's count field,
                        // so an empty cart never reaches Data.
                        items_cart_count = Integer.parseInt(objfromcart.get("count").toString());
                        System.out.println("GOOOOOOOO" + items_cart_count);

                        if (items_cart_count > 0) {

                            // Parsing is sent back to the UI thread through Data.
                            Data.sendEmptyMessage(0);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        }
    };

    //getting the data from cart in a array
    private Handler Data = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {

                // Reads whatever object objfromcart holds when the message is handled.
                JSONArray object = objfromcart.getJSONArray("results");

                int size = object.length();

                // A missing key or an unparsable price throws to the outer catch and ends the loop
                // at that row, which can leave the earlier lists one entry longer than the later
                // ones.
                for (int i = 0; i < size; i++) {

                    JSONObject objectInArray = object.getJSONObject(i);


                    item = objectInArray.get("item").toString();
                    System.out.println("item is :" + item);
                    itemlist.add(objectInArray.get("item").toString());
                    qty = objectInArray.get("qty").toString();
                    System.out.println("qty is :" + qty);
                    qtylist.add(objectInArray.get("qty").toString());
                    price = objectInArray.get("price").toString();
                    // Each price is truncated before summing, so "199.50" and "100.75" add up to
                    // 299, not 300; an empty price adds nothing but is still listed, and qty is
                    // not applied to the total.
                    if (!price.equals("")) {
                        System.out.println("price is :" + price);
                        Double b = Double.parseDouble(price);
                        int a = b.intValue();
                        amount = amount + a;
                    }
                    System.out.println("total amount is" + amount);
                    pricelist.add(objectInArray.get("price").toString());
                    shop = objectInArray.get("shop").toString();
                    System.out.println("shop is :" + shop);
                    shoplist.add(objectInArray.get("shop").toString());

                    desc=objectInArray.getString("description");
                    System.out.println("description is :" + desc);
                    desclist.add(objectInArray.getString("description"));

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };


    //url call
    private void onpreexcute() {
        // Show the loading dialog before the addresses are fetched
        try {

            // pDialog refers to this loading dialog until onPostExecute dismisses it or
            // startdialog replaces it.
            pDialog = new MaterialDialog.Builder(context)
                    .cancelable(false)
                    .content("Loading...")
                    .progress(true, 0)
                    .widgetColorRes(R.color.orange)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a refresh the old rows are removed first so the reload does not append duplicates; on
        // the first call adapter is still null and this branch is skipped.
        if (refreshRequested) {

            modelsArrayList.clear();
            adapter.notifyDataSetChanged();
        }
        // An AsyncTask instance can execute only once, so each load needs a new MyTask.
        task = new MyTask();
        task.execute();

    }

    //displaing the data
    private void calllayout() {
        // Posts to the UI thread, so it may be called from a worker thread; only the empty case is
        // handled.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (request.equals("false")) {
                    noresults.setVisibility(View.VISIBLE);
                    listlayout.setVisibility(View.INVISIBLE);
                }
            }
        });


    }

    /**
     * ArrayAdapter's own list stays empty; getCount and getItem read modelsArrayList, so changes
     * there show after notifyDataSetChanged.
     */
    class MyAdapter extends ArrayAdapter<AddressInfoModel> {
        LayoutInflater inflater;


        public MyAdapter(Context context, int textViewResourceId) {

            super(context, textViewResourceId);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return modelsArrayList.size();
        }

        @Override
        public AddressInfoModel getItem(int position) {
            return modelsArrayList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // A new row is inflated for every position, and convertView is not reused.
            View itemView = inflater.inflate(R.layout.row_address_layout, null);

            AdapterHolder holder = new AdapterHolder();

            holder.model = modelsArrayList.get(position);


            try {
                holder.brandname = (TextView) (itemView).findViewById(R.id.getName);
                holder.address1 = (TextView) (itemView).findViewById(R.id.getaddress1);
                holder.address2 = (TextView) (itemView).findViewById(R.id.getaddress2);
                holder.address3 = (TextView) (itemView).findViewById(R.id.getaddress3);
                holder.city = (TextView) (itemView).findViewById(R.id.getaddress4);
                holder.fullview = (RelativeLayout) (itemView).findViewById(R.id.full_view);
                holder.state = (TextView) (itemView).findViewById(R.id.getstate);
                holder.pincode = (TextView) (itemView).findViewById(R.id.getpcode);
                holder.email = (TextView) (itemView).findViewById(R.id.getemail);
                holder.contact = (TextView) (itemView).findViewById(R.id.getcontact);
                holder.key = (TextView) (itemView).findViewById(R.id.getkey);
                holder.userid = (TextView) (itemView).findViewById(R.id.getuserid);
                holder.addressid = (TextView) (itemView).findViewById(R.id.getaddid);


                // A null field in the model throws on toString, and the catch leaves that row
                // partly filled.
                holder.brandname.setText(modelsArrayList.get(position).getName().toString());
                holder.address1.setText(modelsArrayList.get(position).getAddress1().toString());
                holder.address2.setText(modelsArrayList.get(position).getAddress2().toString());
                holder.address3.setText(modelsArrayList.get(position).getAddress3().toString());
                holder.city.setText(modelsArrayList.get(position).getCity().toString());
                holder.state.setText(modelsArrayList.get(position).getState().toString());
                holder.pincode.setText(modelsArrayList.get(position).getpinCode().toString());
                holder.email.setText(modelsArrayList.get(position).getemail().toString());
                holder.contact.setText(modelsArrayList.get(position).getcontact().toString());
                holder.key.setText(modelsArrayList.get(position).getKey().toString());
                holder.userid.setText(modelsArrayList.get(position).getuserid().toString());
                holder.addressid.setText(modelsArrayList.get(position).getId().toString());

                // Each child view carries the model, so Proceed can read this row's address from
                // whichever of these views it is given.
                holder.brandname.setTag(holder.model);
                holder.address1.setTag(holder.model);
                holder.address2.setTag(holder.model);
                holder.address3.setTag(holder.model);
                holder.city.setTag(holder.model);
                holder.fullview.setTag(holder.model);
                holder.state.setTag(holder.model);
                holder.pincode.setTag(holder.model);
                holder.email.setTag(holder.model);
                holder.contact.setTag(holder.model);
                holder.key.setTag(holder.model);
                holder.userid.setTag(holder.model);
                holder.addressid.setTag(holder.model);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The row root carries the holder, not the model.
            itemView.setTag(holder);
            return itemView;


        }

    }


    /**
     * Per-row references to the inflated views and the model they show.
     */
    public class AdapterHolder {

        AddressInfoModel model;
        TextView brandname, address1, address2, address3, city, state, pincode, email, contact, key, userid, addressid;
        RelativeLayout fullview;
    }

    class MyTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Runs on a background thread and only sets fields; the UI work waits for
            // onPostExecute.
            if (!findableID.equals("")) {

                try {
                    String cartAPI = "https://api3.store.example/v1/useraddress/?user=" + findableID;
                    JSONObject foundJsonObject = new GetJSONAfterAuthentication(cartAPI, FindableAddress.this)
                            .getJSONResultnewforcart();
                    result = foundJsonObject.toString();
                    System.out.println("resultttttttttttt" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // Count and itemsinaddress are set only when the whole parse succeeds;
                    // otherwise both keep their previous values.
                    Count = Integer.parseInt(jsonObject.get("count").toString());
                    itemsinaddress = jsonObject.getJSONArray("results");
                    result = "success";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    String cartAPI = "https://api3.store.example/v1/useraddress/?key=" + key;
                    JSONObject foundJsonObject = new GetJSONAfterAuthentication(cartAPI, FindableAddress.this)
                            .getJSONResultnewforcart();
                    result = foundJsonObject.toString();
                    System.out.println("MY address RESULT---" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    Count = Integer.parseInt(jsonObject.get("count").toString());
                    itemsinaddress = jsonObject.getJSONArray("results");
                    result = "success";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 0 shows the empty panel; a negative count sets neither value, and with request still
            // empty onPostExecute only dismisses the dialog.
            if (Count == 0) {
                request = "false";
                System.out.println("the request is false");
            }
            if (Count > 0) {

                request = "true";
                System.out.println("the request is true");
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground, so it may touch views and the adapter.
         */
        protected void onPostExecute(Void result) {

            try {
                if (request.equals("false")) {
                    noresults.setVisibility(View.VISIBLE);
                    listlayout.setVisibility(View.INVISIBLE);
                }
                if (request.equals("true")) {
                    noresults.setVisibility(View.INVISIBLE);
                    listlayout.setVisibility(View.VISIBLE);
                    if (itemsinaddress != null) {
                        try {

                            for (int a = 0; a < itemsinaddress.length(); a++) {

                                try {

                                    objectInArray = itemsinaddress.getJSONObject(a);

                                    user_address = objectInArray.getString("address");
                                    // The address is stored as three parts joined by "---", so "12
                                    // Main---Block B---Near Park" splits into three; with fewer
                                    // parts, or trailing empty ones such as in "12 Main---Block
                                    // B---", which split drops, parts[2] throws and that address
                                    // is skipped.
                                    String[] parts = user_address.split("---");
                                    user_address1 = parts[0];
                                    user_address2 = parts[1];
                                    user_address3 = parts[2];
                                    user_city = objectInArray.getString("city");
                                    user_state = objectInArray.getString("state");
                                    user_pcode = objectInArray.getString("pincode");
                                    user_key = objectInArray.getString("key");
                                    user_userid = objectInArray.getString("user");
                                    user_email = objectInArray.getString("email");
                                    user_contact = objectInArray.getString("usermobile");
                                    user_name = objectInArray.getString("username");
                                    address_id = objectInArray.getString("id");

                                    modelsArrayList.add(new AddressInfoModel(user_name, user_address1, user_address2, user_address3, user_city, user_state, user_pcode, user_key, user_userid, address_id, user_email, user_contact));

                                    // Notifying once per row redraws the list as each address is
                                    // added.
                                    adapter.notifyDataSetChanged();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                try {
                    // The loading dialog is dismissed on every path, including failed fetches.
                    pDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
