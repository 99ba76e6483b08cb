package in.findable.india.NewOrderHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.findable.india.Await;
import in.findable.india.R;
import in.findable.india.Rest;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.ui.Dummy;
import in.findable.india.android.ui.OrderDetailView;
import in.findable.india.cart.MyCartHelper;

/** The orders of a user: the history list, the older order screen and one order's details, the recent/pending tabs. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    String[] user;

    @Before
    public void freshUser() throws Exception {
        user = Rest.newUser("Ravi");
        RuntimeEnvironment.getApplication().getSharedPreferences("userdetails", Context.MODE_PRIVATE).edit()
                .putString("userId", user[1]).putString("username", "Ravi").putString("email", user[0])
                .putString("token", "JWT t").commit();
        GlobalDataStore.findableID = user[1];
        GlobalDataStore.internetflag = true;
    }

    /** Order 1: jeans, delivered. Order 2: a phone and a custom item, processing. */
    void twoOrders() throws Exception {
        String api = "https://api3.store.example/v1/";
        String a = Rest.call("POST", api + "orders/", new JSONObject().put("number", "TXN-1-" + user[1]).put("amount", 2999).put("user", user[1])).get("id").toString();
        Rest.call("POST", api + "ordersitem/", new JSONObject().put("order", a).put("item", 16).put("price", "2999.00").put("shop", 102).put("active", "delivered"));
        String b = Rest.call("POST", api + "orders/", new JSONObject().put("number", "TXN-2-" + user[1]).put("amount", 13490).put("user", user[1])).get("id").toString();
        Rest.call("POST", api + "ordersitem/", new JSONObject().put("order", b).put("item", 1).put("price", "13490.00").put("shop", 101).put("active", "processing"));
        Rest.call("POST", api + "ordersitem/", new JSONObject().put("order", b).put("item", JSONObject.NULL).put("product_name", "Basmati Rice 5 kg").put("shop", 104).put("active", "processing"));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static boolean shows(View row, int id, int drawable) {
        return ((ImageView) row.findViewById(id)).getDrawable().getConstantState()
                == RuntimeEnvironment.getApplication().getResources().getDrawable(drawable).getConstantState();
    }

    @Test
    public void historyListsTheOrdersAndAnOrderOpensItsItems() throws Exception {
        twoOrders();
        OrderHistory history = Robolectric.buildActivity(OrderHistory.class, new Intent()).setup().get();
        ListView list = (ListView) history.findViewById(R.id.listMe);
        Await.until("the ordered items", () -> list.getAdapter().getCount() == 3);
        // each order's items come in their own response: the orders are listed in the order their answers arrive
        int first = text(list.getAdapter().getView(0, null, list), R.id.textOrder).startsWith("Order Number :TXN-1-") ? 0 : 2;
        View jeans = list.getAdapter().getView(first, null, list);
        assertEquals("Levi's 511 Slim J...", text(jeans, R.id.getorderitem_name_pending));
        assertEquals("Order Number :TXN-1-" + user[1], text(jeans, R.id.textOrder));
        assertEquals("Total Bill: Rs. 2999.00", text(jeans, R.id.textPending));
        assertTrue(shows(jeans, R.id.iconpending, R.drawable.order4));
        assertEquals(View.VISIBLE, jeans.findViewById(R.id.lowerrightone).getVisibility()); // delivered: order again
        jeans.findViewById(R.id.lowerrightone).performClick();
        jeans.findViewById(R.id.lowerrightone).performClick(); // ordered again twice: the cart keeps one row
        assertEquals(1, new MyCartHelper(history).getAllItems().size());
        View rice = list.getAdapter().getView(first == 0 ? 2 : 1, null, list);
        assertEquals("Basmati Rice 5 kg", text(rice, R.id.getorderitem_name_pending));
        assertEquals("Total Bill: Rs. n/a", text(rice, R.id.textPending));
        assertTrue(shows(rice, R.id.iconpending, R.drawable.order2));
        assertEquals(View.INVISIBLE, rice.findViewById(R.id.lowerrightone).getVisibility());

        // the older screen lists the orders placed by e-mail with their dates; one opens its items
        String www = "http://www.store.example/orders/";
        String atta = Rest.call("POST", www + "products/", new JSONObject().put("product", "Atta").put("brand", "Aashirvaad").put("quantity", "2").put("price", "250")).get("id").toString();
        Rest.call("POST", www + "orders/", new JSONObject().put("order_id", "TXN-3-" + user[1]).put("email", user[0]).put("phone", "9810000055")
                .put("address", "4 Park Street").put("products", new JSONArray().put(atta)).put("status", "dispatched").put("timestamp", "2024-05-06T09:30:00.000Z"));
        Dummy orders = Robolectric.buildActivity(Dummy.class, new Intent()).setup().get();
        ListView placed = (ListView) orders.findViewById(R.id.orderslist);
        Await.until("the placed order", () -> placed.getAdapter().getCount() == 1);
        View order = placed.getAdapter().getView(0, null, placed);
        assertEquals("06 May,2024", text(order, R.id.edtimestamp));
        assertTrue(shows(order, R.id.icon, R.drawable.order3));
        orders.Next(order.findViewById(R.id.Order));
        OrderDetailView detail = Robolectric.buildActivity(OrderDetailView.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        ListView items = (ListView) detail.findViewById(R.id.orderListView);
        Await.until("the order's items", () -> items.getAdapter().getCount() == 1);
        View item = items.getAdapter().getView(0, null, items);
        assertEquals("Atta Aashirvaad 2 250", text(item, R.id.itemName) + " " + text(item, R.id.itemPrice) + " "
                + text(item, R.id.itemQty) + " " + text(item, R.id.price));
        assertEquals("dispatched TXN-3-" + user[1] + " 06 May,2024 4 Park Street", text(detail.getWindow().getDecorView(), R.id.textstatus) + " "
                + text(detail.getWindow().getDecorView(), R.id.textorderid) + " " + text(detail.getWindow().getDecorView(), R.id.textorderdate)
                + " " + text(detail.getWindow().getDecorView(), R.id.textdeladd));

        // an e-mail address with a plus sign finds its orders too
        String plus = "ravi+" + user[1] + "@example.com";
        Rest.call("POST", www + "orders/", new JSONObject().put("order_id", "TXN-4-" + user[1]).put("email", plus).put("phone", "9810000055")
                .put("address", "4 Park Street").put("products", new JSONArray().put(atta)).put("status", "dispatched").put("timestamp", "2024-05-07T09:30:00.000Z"));
        orders.getSharedPreferences("userdetails", Context.MODE_PRIVATE).edit().putString("email", plus).commit();
        ListView plusOrders = (ListView) Robolectric.buildActivity(Dummy.class, new Intent()).setup().get().findViewById(R.id.orderslist);
        Await.until("the order placed with the plus address", () -> plusOrders.getAdapter().getCount() == 1);
    }

    @Test
    public void pendingTabLeavesOutTheDeliveredItems() throws Exception {
        twoOrders();
        OrderHistory history = Robolectric.buildActivity(OrderHistory.class, new Intent()).setup().get();
        ViewPager tabs = (ViewPager) history.findViewById(R.id.pagerfororder);
        Await.until("the tabs", () -> tabs.getAdapter() != null && history.findViewById(R.id.lvpendingorder) != null);
        assertEquals("RECENT ORDERS", tabs.getAdapter().getPageTitle(0));
        assertEquals("PENDING ORDERS", tabs.getAdapter().getPageTitle(1));
        ListView pending = (ListView) history.findViewById(R.id.lvpendingorder);
        Await.until("the pending items", () -> pending.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = pending.getAdapter().getView(i, null, pending);
            assertEquals("Order Number :TXN-2-" + user[1], text(row, R.id.textOrder));
            assertTrue(shows(row, R.id.iconpending, R.drawable.order2));
        }
        Await.until("the phone's name on its pending row", () -> text(pending.getAdapter().getView(0, null, pending),
                R.id.getorderitem_name_pending).equals("Samsung Galaxy M1..."));
        ListView recent = (ListView) history.findViewById(R.id.listView_delivered);
        Await.until("the delivered jeans on the recent tab", () -> recent.getAdapter().getCount() == 1
                && text(recent.getAdapter().getView(0, null, recent), R.id.getorderitem_name_pending).equals("Levi's 511 Slim J..."));
    }

    @Test
    public void noOrdersShowsTheEmptyState() {
        OrderHistory history = Robolectric.buildActivity(OrderHistory.class, new Intent()).setup().get();
        TextView message = (TextView) history.findViewById(R.id.no_login);
        Await.until("the answer", () -> message.getText().toString().equals("You have not placed any Order yet."));
        assertEquals(View.VISIBLE, history.findViewById(R.id.notlogin).getVisibility());
        assertEquals(null, ((ViewPager) history.findViewById(R.id.pagerfororder)).getAdapter());
    }
}
