/*
 * Shows the signed-in user's pending order items in a list inside a fragment. When the shared
 * order count is nonzero, onCreateView binds PendingOrdersAdapter to pendinginfoModel and calls
 * getlogindetails. That method reads the stored user id and, if it is present, calls getdetails.
 * getdetails sends one Volley GET per order id held in GlobalDataStore, and each reply appends a
 * row for every item whose status is not delivered. It can also fire a second Solr query keyed on
 * the item value, whose reply replaces that row's item name. pendinginfoModel is the list the
 * adapter shows, and each add or replace is followed by notifyDataSetChanged.
 */
package in.findable.india.android.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.pnikosis.materialishprogress.ProgressWheel;

import in.findable.india.R;
import in.findable.india.android.adapters.PendingOrdersAdapter;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.PendingOrdersModel;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class New_pending_orders_in_me_tab extends Fragment {
    View vfrompending;
    RelativeLayout footer;
    ListView listPendingOrder;
    PendingOrdersAdapter adapter;
    Drawable drawable;
    RelativeLayout withorder_Pending, withoutorder_pending;
    /**
     * Item count from the most recently parsed ordersitem reply. All order requests share it, so
     * each reply overwrites it before its own zero check, and a failed parse leaves the previous
     * reply's value in place.
     */
    int Items_count;
    TextView dpText_pending;
    ProgressWheel pbar;
    /**
     * Base endpoint. getdetails resets it on every iteration and appends the order query, so order
     * id 57 gives ordersitem/?order=57.
     */
    String ordersitemAPi = "https://api3.store.example/v1/ordersitem/";


    /**
     * Shared by every order reply and reassigned on each one, so it only ever holds the latest
     * parsed body.
     */
    JSONObject mainJson;
    String Order_Number;
    /**
     * Read once when the fragment object is constructed, so later changes to
     * GlobalDataStore.Count_for_Orders don't change which layout onCreateView shows.
     */
    int MainOrderCount_pending = GlobalDataStore.Count_for_Orders;
    /**
     * Shared holder for the last product name read from Solr; each Solr reply writes it just
     * before copying it into its row.
     */
    String name = "";
    Context context = getActivity();
    SharedPreferences userDetails;
    /**
     * Parallel lists: the id at index i belongs to the order number at index i. If the number list
     * is shorter, get(i) throws, and the catch in getdetails ends the loop.
     */
    public ArrayList<String> idlistforordersinpending = new ArrayList<String>();
    public ArrayList<String> OrderNumberListinpending = new ArrayList<String>();


    String findableID = "";
    String facebookID = "";
    String userName = "";
    String token_rcvd = "";
    String email = "";
    /**
     * Backing list handed to the adapter. Rows are only appended or replaced in place here, and
     * the adapter is notified after each change.
     */
    ArrayList<PendingOrdersModel> pendinginfoModel = new ArrayList<>();


    /**
     * Posted once by getdetails after all order requests are queued; it hides the progress wheel,
     * and any exception while doing so is only printed.
     */
    Handler messageHandler1 = new Handler() {
        public void handleMessage(Message msg) {
            try {
                pbar.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        vfrompending = inflater.inflate(R.layout.layout_for_pending_orders_main_fragment, container, false);
        withorder_Pending = (RelativeLayout) vfrompending.findViewById(R.id.MainLayout_pending_order);
        withoutorder_pending = (RelativeLayout) vfrompending.findViewById(R.id.Withnoorder_pending_order);
        listPendingOrder = (ListView) vfrompending.findViewById(R.id.lvpendingorder);
        System.out.println("the count is" + MainOrderCount_pending);
        // With zero orders, only the empty-state layout and text are shown and no request is made.
        // Otherwise the list layout is shown, the adapter is bound and loading starts.
        if (MainOrderCount_pending == 0) {
            withoutorder_pending.setVisibility(View.VISIBLE);
            withorder_Pending.setVisibility(View.INVISIBLE);
            dpText_pending = (TextView) vfrompending.findViewById(R.id.no_order_pending_order);
            dpText_pending.setVisibility(View.VISIBLE);
        } else {
            System.out.println("yes entered in the else part in pending orders");
            withoutorder_pending.setVisibility(View.INVISIBLE);
            withorder_Pending.setVisibility(View.VISIBLE);
            pbar = (ProgressWheel) vfrompending.findViewById(R.id.progressHeader_pending_order);
            // The adapter is bound before getlogindetails runs, because reply callbacks call
            // adapter.notifyDataSetChanged on it.
            adapter = new PendingOrdersAdapter(getActivity(), pendinginfoModel);
            listPendingOrder.setAdapter(adapter);
            getlogindetails();
        }
        return vfrompending;
    }

    /**
     * Reads the saved session from the private userdetails preferences, where missing keys become
     * empty strings. getdetails runs only when userId is nonempty, so without one the list layout
     * stays empty. Any exception is printed and loading stops.
     */
    private void getlogindetails() {
        try {
            userDetails = getActivity().getSharedPreferences("userdetails", Context.MODE_PRIVATE);
            if (userDetails != null) {
                System.out.println("yes entered in the get login details not null part");
                findableID = userDetails.getString("userId", "");
                facebookID = userDetails.getString("facebookId", "");
                userName = userDetails.getString("username", "");
                token_rcvd = userDetails.getString("token", "");
                email = userDetails.getString("email", "");
                if (!findableID.equals("")) {
                    System.out.println("yes entered in the get login details findable not null  part");
                    getdetails();
                }
            } else {
                System.out.println("User is not logged in.....");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getdetails() {
        try {
            // Plain assignment, so these fields refer to the same list objects as GlobalDataStore
            // rather than to copies.
            idlistforordersinpending = GlobalDataStore.idlistFromOrders;
            OrderNumberListinpending = GlobalDataStore.Ordernumberlistfromorders;

            System.out.println("list of ids from global data store" + GlobalDataStore.idlistFromOrders);
            for (int i = 0; i < idlistforordersinpending.size(); i++) {
                String id = idlistforordersinpending.get(i);
                Order_Number = OrderNumberListinpending.get(i);
                // each order's items keep their own order number once the response arrives
                final String orderNumber = Order_Number;
                // Reset before appending so the previous order's query string isn't carried into
                // this one.
                ordersitemAPi = "https://api3.store.example/v1/ordersitem/";
                ordersitemAPi = ordersitemAPi + "?order=" + id;
                // A new queue is made for each order, and each callback stops its own queue once
                // it has a reply or an error.
                RequestQueue rq = Volley.newRequestQueue(getActivity());
                JsonObjectRequest jsObjRequest = new JsonObjectRequest
                        (Request.Method.GET, ordersitemAPi, null, new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                rq.stop();
                                System.out.println("in the orders tab with " + response);
                                String result = response.toString();

                                try {
                                    mainJson = new JSONObject(result);

                                    // count is the number of items the server reports for this
                                    // order; a value of 0 leaves the order without rows.
                                    Items_count = Integer.parseInt(mainJson.get("count").toString());
                                    System.out.println("ccccccccccccccccccount" + Items_count);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String count="success";


                                System.out.println("count " + count + "<<<<<<<count>>>>>>>>>>>>>");

                                //if no items in order
                                if (Items_count == 0) {

                                }


                                //if items are present in orders
                                else {

                                    System.out.println("entered in else part");

                                    try {

                                        JSONArray jsonArray = mainJson.getJSONArray("results");


                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonValue = jsonArray.getJSONObject(i);
                                             // The status text comes from the active field. Items
                                             // whose status is delivered are skipped, so only
                                             // non-delivered items get rows.
                                             String status = jsonValue.get("active").toString();

                                            if (!status.equals("delivered")) {

                                                String item_name = jsonValue.get("item").toString();
                                                if (item_name.equals("null") && item_name == "null") {

                                                    item_name = "n/a";
                                                    System.out.println("not in solr");
                                                } else {
                                                    // Captured before this item's row is appended
                                                    // further down, so it equals that row's index. With
                                                    // 3 rows present, row is 3 and the append lands at
                                                    // index 3. Volley delivers the Solr reply on the
                                                    // main thread after this callback has finished, so
                                                    // the row exists when it is patched.
                                                    final int row = pendinginfoModel.size();
                                                    // Asks Solr for one catalogue document whose
                                                    // django_id equals the URL-encoded item value, with
                                                    // a geo filter and a distance sort, returning only
                                                    // name, description, image and distance.
                                                    String item_url = "http://search.store.example:8983/solr/catalog/select?q=django_id:" +
                                                            URLEncoder.encode(item_name, "UTF-8") + "&wt=json&indent=true&fq=%7B%21geofilt+pt%3D28.6296173%2C77.2252583+sfield%3Dlat_lng+d%3D100%7D&sfield=lat_lng&fl=django_id,name,description,image,distance:geodist()&pt=28.629617,77.225258&sort=geodist()%20asc&rows=1";
                                                    RequestQueue rq = Volley.newRequestQueue(getActivity());
                                                    System.out.println("url for solr is" + item_url);
                                                    JsonObjectRequest jsObjRequest = new JsonObjectRequest
                                                            (Request.Method.GET, item_url, null, new Response.Listener<JSONObject>() {

                                                                @Override
                                                                public void onResponse(JSONObject response) {
                                                                    rq.stop();


                                                                    try {

                                                                        System.out.println("the response from solr query is" + response);
                                                                        JSONObject obj = response.getJSONObject("response");


                                                                        JSONArray Arrayofobject = (JSONArray) obj.get("docs");

                                                                        int Array_Size = Arrayofobject.length();



                                                                        // Only the first doc is read. If docs is empty,
                                                                        // getJSONObject(0) throws, the exception is printed,
                                                                        // and the row keeps the raw item value as its name.
                                                                        for (int i = 0; i < 1; i++) {
                                                                            JSONObject objectInArrayForProd = Arrayofobject.getJSONObject(i);

                                                                            name = objectInArrayForProd.getString("name");
                                                                            // The model is rebuilt rather than changed: every
                                                                            // field is copied from the existing row except the
                                                                            // item name, which takes the Solr name.
                                                                            PendingOrdersModel m = pendinginfoModel.get(row);
                                                                            pendinginfoModel.set(row, new PendingOrdersModel(m.IDName_pending_order(), m.getShop_name_pending(), name,
                                                                                    m.getIcon_pending(), m.getOrder_Number_pending(), m.getstatus_pending(), m.getamount_pending(), m.getqty_pending()));
                                                                            adapter.notifyDataSetChanged();


                                                                        }

                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                }
                                                            }, new Response.ErrorListener() {

                                                                @Override
                                                                public void onErrorResponse(VolleyError error) {
                                                                    rq.stop();
                                                                    System.out.println("Error [" + error + "]");
                                                                }
                                                            });
                                                    rq.add(jsObjRequest);


                                                }
                                                // opt returns null for a missing key, so toString
                                                // throws here. Like any exception in this loop, that
                                                // is caught outside it and ends processing of the
                                                // rest of this reply, keeping rows already added. A
                                                // JSON null price becomes the text null and is shown
                                                // as n/a.
                                                String id = jsonValue.opt("id").toString();
                                                String amount = jsonValue.opt("price").toString();
                                                if (amount.equals("null")) {

                                                    amount = "n/a";
                                                }
                                                // Only checks that shop exists: get throws when the
                                                // key is missing, which ends this reply's loop.
                                                // Every row carries the fixed shop name below.
                                                jsonValue.get("shop").toString();
                                                String shop_name = "Default Shop";
                                                String qty = jsonValue.opt("qty").toString();
                                                // Maps the status text to one of five order icons. A
                                                // status matching none of them leaves drawable as it
                                                // was set for the previous row.
                                                if (status.equals("active") || status == "active") {
                                                    System.out.println("status" + status);
                                                    drawable = getActivity().getResources().getDrawable(R.drawable.order1);

                                                } else if (status.equals("processing") || status == "processing") {
                                                    System.out.println("status" + status);
                                                    drawable = getActivity().getResources().getDrawable(R.drawable.order2);

                                                } else if (status.equals("dispatched") || status == "dispatched") {
                                                    System.out.println("status" + status);
                                                    drawable = getActivity().getResources().getDrawable(R.drawable.order3);

                                                } else if (status.equals("delivered") || status == "delivered") {
                                                    System.out.println("status" + status);
                                                    drawable = getActivity().getResources().getDrawable(R.drawable.order4);

                                                } else if (status.equals("cancel") || status == "cancel") {
                                                    System.out.println("status" + status);
                                                    drawable = getActivity().getResources().getDrawable(R.drawable.order5);
                                                }



                                                try {
                                                    // Pauses the current thread for 200 ms before each
                                                    // row is added. Volley runs this callback on the
                                                    // main thread, so the pause happens there.
                                                    SystemClock.sleep(200);

                                                } catch (Exception e) {

                                                    e.printStackTrace();
                                                }


                                                // Constructor order is id, shop name, item name,
                                                // icon, order number, status, amount, quantity,
                                                // matching the getters used when the row is rebuilt.
                                                pendinginfoModel.add(
                                                        new PendingOrdersModel(id, shop_name
                                                                , item_name, drawable, orderNumber, status, amount, qty));
                                                System.out.println("Added to model" + id + shop_name + item_name + drawable + orderNumber + status + amount + qty);
                                                adapter.notifyDataSetChanged();


                                            }
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }


                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                rq.stop();
                                System.out.println("in the thirdline with " + error.getMessage());
                            }
                        }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Every ordersitem request carries a Basic Authorization header. It is
                        // built from a fixed user and password joined by a colon and
                        // Base64-encoded with NO_WRAP, so the header value has no line break.
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");

                        headers.put("Authorization", String.format("Basic %s",
                                Base64.encodeToString(String.format("%s:%s", "api-user@example.com",
                                        "YOUR_API_PASSWORD").getBytes(), Base64.NO_WRAP)));

                        return headers;
                    }
                };
                rq.add(jsObjRequest);


            }

            // Runs right after the requests are queued and before any reply arrives, so the
            // progress wheel is hidden while rows may still be coming in.
            adapter.notifyDataSetChanged();
            messageHandler1.sendEmptyMessage(0);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
