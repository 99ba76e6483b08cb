/*
 * Fragment that lists delivered order items. onCreateView shows an empty state when the global
 * order count is zero. Otherwise it binds RecentOrdersAdapter to deliveredlist, and for a
 * logged-in user getdetailsdeliverd sends one authenticated Volley request per order id held in
 * GlobalDataStore. Each response's results become rows in deliveredlist. For each row with an item
 * value, a second Volley request to a Solr products index looks up the product name and rewrites
 * that row in place. Shared fields such as name, mainJson and Items_count are written by these
 * callbacks, which Volley delivers on the main thread.
 */
package in.findable.india.android.ui;

import android.content.Context;
import android.content.SharedPreferences;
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
import in.findable.india.android.adapters.RecentOrdersAdapter;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.RecentOrdersModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecentOrdersFromTabs extends Fragment {
    String findableID = "";
    String facebookID = "";
    String userName = "";
    String token_rcvd = "";
    String email = "";
    ListView Orderlistview;
    RecentOrdersAdapter adapter;
    RelativeLayout withorder;
    /**
     * Read once when the fragment instance is created, not each time its view is built, so a later
     * change in GlobalDataStore is seen only by a new instance.
     */
    int MainOrderCount = GlobalDataStore.Count_for_Orders;
    /**
     * Holds the most recent ordersitem response; each response callback overwrites it before
     * reading its results.
     */
    JSONObject mainJson;
    /**
     * This is a field, not a local, so if a response's count fails to parse, the previous
     * response's count is used instead.
     */
    int Items_count = 0;
    TextView dpText;
    RelativeLayout withoutorder;
    /**
     * Last product name set by a Solr lookup. New rows are added with whatever this holds at that
     * moment and are corrected when their own lookup returns.
     */
    String name = "";
    String ordersitemAPi = "https://api3.marketplace.example/v1/ordersitem/";
    /**
     * Rows shown by the adapter. The list is only appended to, so an index captured at insertion
     * stays valid for the later in-place update.
     */
    ArrayList<RecentOrdersModel> deliveredlist = new ArrayList<RecentOrdersModel>();

    ProgressWheel pbar;

    SharedPreferences userDetails;
    View v;
    public ArrayList<String> idlistforordersdelivered = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.layout_for_recent_orders_in_main_page,
                container, false);

        withorder = (RelativeLayout) v.findViewById(R.id.MainWith_List);

        withoutorder = (RelativeLayout) v.findViewById(R.id.Withnoorder);

        Orderlistview = (ListView) v.findViewById(R.id.listView_delivered);
        System.out.println("the count is from recent orders delivered"
                + MainOrderCount);
       // Zero orders shows the no-order view and skips all network work. pbar is assigned only in
       // the else branch, which is also the only branch that leads to code using it.
       if (MainOrderCount == 0) {
            withoutorder.setVisibility(View.VISIBLE);
            withorder.setVisibility(View.INVISIBLE);
            dpText = (TextView) v.findViewById(R.id.no_order);
            dpText.setVisibility(View.VISIBLE);
        } else {
            withoutorder.setVisibility(View.INVISIBLE);
            withorder.setVisibility(View.VISIBLE);
            pbar = (ProgressWheel) v.findViewById(R.id.progressHeader);
            adapter = new RecentOrdersAdapter(getActivity(),
                    deliveredlist);
            // The adapter is bound to the still-empty list before loading, so later
            // notifyDataSetChanged calls refresh the visible rows.
            Orderlistview.setAdapter(adapter);
            getlogindetailsIndeliveded();
        }
        return v;
    }

    /**
     * Reads the saved login from the userdetails preferences. Orders are loaded only when userId
     * is non-empty; otherwise the list stays empty.
     */
    private void getlogindetailsIndeliveded() {
        try {
            userDetails = getActivity().getSharedPreferences("userdetails",
                    Context.MODE_PRIVATE);
            System.out
                    .println("yes entered in the get login details  in delivered");
            if (userDetails != null) {
                System.out
                        .println("yes entered in the get login details not null part in delivered");
                findableID = userDetails.getString("userId", "");
                facebookID = userDetails.getString("facebookId", "");
                userName = userDetails.getString("username", "");
                token_rcvd = userDetails.getString("token", "");
                email = userDetails.getString("email", "");

                if (!findableID.equals("")) {
                    System.out
                            .println("yes entered in the get login details findable not null  part in delivered");
                    getdetailsdeliverd();

                }
            } else {
                System.out.println("User is not logged in.....");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getdetailsdeliverd() {
        try {

            // Shares the GlobalDataStore list object itself. The order number list is read at the
            // same index, so it must be at least as long; a shorter one throws into the outer
            // catch and stops sending further requests.
            idlistforordersdelivered = GlobalDataStore.idlistFromOrders;
            System.out.println("list of ids from global data store"
                    + GlobalDataStore.idlistFromOrders);

            for (int i = 0; i < idlistforordersdelivered.size(); i++) {

                String id = idlistforordersdelivered.get(i);
                final String orderNumber = GlobalDataStore.Ordernumberlistfromorders.get(i);
                System.out.println("ids are" + id);

                // Reset on each pass, so one order's query string is not appended onto the
                // previous one. For example, order 5 gives ?order=5&active=delivered.
                ordersitemAPi = "https://api3.marketplace.example/v1/ordersitem/";

                ordersitemAPi = ordersitemAPi + "?order=" + id + "&active="
                        + "delivered";

                // A new RequestQueue is created per order, and each of its callbacks stops that
                // queue once its single request completes.
                RequestQueue rq = Volley
                        .newRequestQueue(getActivity());
                JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                        Request.Method.GET, ordersitemAPi, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                rq.stop();
                                System.out
                                        .println("in the orders tab with "
                                                + response);
                                String result = response.toString();

                                try {
                                    // A body without a numeric count lands in the catch and leaves
                                    // Items_count at the previous response's value.
                                    mainJson = new JSONObject(result);

                                    Items_count = Integer
                                            .parseInt(mainJson.get("count")
                                                    .toString());

                                    System.out.println("ccccccccccccccccccount"
                                            + Items_count);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                result = "success";
                                System.out.println("count " + result
                                        + "<<<<<<<count>>>>>>>>>>>>>");
                                if (Items_count != 0) {

                                    System.out.println("entered in else part");

                                    try {
                                        JSONArray jArray = mainJson
                                                .getJSONArray("results");


                                        for (int j = 0; j < jArray.length(); j++) {

                                            JSONObject jsonValue = jArray
                                                    .getJSONObject(j);

                                            String item_name = jsonValue
                                                    .get("item").toString();
                                            // An item value of JSON null, which JSONObject prints
                                            // as null, skips the name lookup, so that row keeps
                                            // whatever name already holds.
                                            if (!item_name.equals("null")
                                                    || item_name != "null") {

                                                // The index this item's row will occupy: the list
                                                // size before the add further down in this same
                                                // pass. For example, 3 existing rows gives index 3,
                                                // and the Solr callback replaces exactly that row.
                                                final int row = deliveredlist.size();
                                                // Looks the item up by django_id and asks for a
                                                // single document sorted by distance; the geo
                                                // parameters are fixed in the URL.
                                                String item_url = "http://search.marketplace.example:8983/solr/products/select?q=django_id:"
                                                        + item_name
                                                        + "&wt=json&indent=true&fq=%7B%21geofilt+pt%3D28.6296173%2C77.2252583+sfield%3Dlat_lng+d%3D100%7D&sfield=lat_lng&fl=django_id,name,description,image,distance:geodist()&pt=28.629617,77.225258&sort=geodist()%20asc&rows=1";

                                                RequestQueue rq = Volley
                                                        .newRequestQueue(getActivity());

                                                System.out
                                                        .println("url for solr is"
                                                                + item_url);
                                                JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                                                        Request.Method.GET,
                                                        item_url,
                                                        null,
                                                        new Response.Listener<JSONObject>() {
                                                            @Override
                                                            public void onResponse(
                                                                    JSONObject response) {
                                                                rq.stop();
                                                                try {
                                                                    System.out
                                                                            .println("the response from solr query is"
                                                                                    + response);
                                                                    JSONArray Arrayofobject = (JSONArray) response
                                                                            .getJSONObject(
                                                                                    "response")
                                                                            .get("docs");
                                                                    int subobjects = Arrayofobject
                                                                            .length();
                                                                    // Reads only the first document. An empty docs array
                                                                    // throws here, and the row keeps its earlier name.
                                                                    for (int i = 0; i < 1; i++) {
                                                                        JSONObject objectInArrayForProd = Arrayofobject
                                                                                .getJSONObject(i);
                                                                        name = objectInArrayForProd
                                                                                .getString("name");
                                                                        // Rebuilds the row with every field copied from the
                                                                        // old model except the product name. This always
                                                                        // runs after the add below, because both callbacks
                                                                        // run on the main thread and this one cannot start
                                                                        // until the outer pass returns.
                                                                        RecentOrdersModel m = deliveredlist.get(row);
                                                                        deliveredlist.set(row, new RecentOrdersModel(m.IDName_Delivered(), m.getShop_name_Delivered(), m.getqty_Delivered(), name,
                                                                                m.getamount_Delivered(), m.getIcon_pending(), m.getOrder_Number_pending(), m.getstatus_Delivered(), m.getImage()));
                                                                        adapter.notifyDataSetChanged();


                                                                    }

                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        },
                                                        new Response.ErrorListener() {
                                                            @Override
                                                            public void onErrorResponse(
                                                                    VolleyError error) {
                                                                rq.stop();
                                                                System.out
                                                                        .println("Error ["
                                                                                + error
                                                                                + "]");
                                                                pbar.setVisibility(View.INVISIBLE);
                                                            }
                                                        });
                                                rq.add(jsObjRequest);

                                            }
                                            // A missing qty, price or id makes toString fail on
                                            // the null from opt, and a missing shop makes get
                                            // throw. Either way the catch below skips the rest of
                                            // this order's rows.
                                            String qty = jsonValue.opt("qty")
                                                    .toString();
                                            String price = jsonValue
                                                    .opt("price").toString();
                                            String shop = jsonValue.get("shop")
                                                    .toString();
                                            String Item_Id = jsonValue
                                                    .opt("id").toString();


                                            try {
                                                // Pauses the delivering thread 200 ms per row, so a
                                                // response with 10 rows holds it for 2 s.
                                                SystemClock.sleep(200);


                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // The name used here is the field as last set by an
                                            // earlier lookup, or empty. This row's own name
                                            // arrives later through the row-indexed replace above.
                                            deliveredlist.add(new RecentOrdersModel(Item_Id, shop, qty, name, price,
                                                    getActivity().getResources().getDrawable(R.drawable.order4), orderNumber, "delivered", ""));
                                            adapter.notifyDataSetChanged();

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
                        System.out
                                .println("in the thirdline with "
                                        + error.getMessage());
                    }
                }) {

                    // Adds Basic authentication, a fixed user and password joined by a colon and
                    // Base64-encoded without line wraps, plus a JSON content type.
                    @Override
                    public Map<String, String> getHeaders()
                            throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", String.format(
                                "Basic %s",
                                Base64.encodeToString(String.format(
                                        "%s:%s", "api-user@marketplace.example",
                                        "API_PASSWORD_PLACEHOLDER").getBytes(),
                                        Base64.NO_WRAP)));
                        return headers;
                    }
                };
                rq.add(jsObjRequest);

            }

            // Sent as soon as every request is queued, not when they finish, so the wheel is
            // usually hidden before any response arrives.
            messageHandler1.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the fragment on the main thread, so its handleMessage runs there and may touch
     * pbar and the adapter.
     */
    Handler messageHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {

                pbar.setVisibility(View.INVISIBLE);
                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
