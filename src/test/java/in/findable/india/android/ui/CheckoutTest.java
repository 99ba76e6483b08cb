package in.findable.india.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import in.findable.india.Await;
import in.findable.india.R;
import in.findable.india.Rest;
import in.findable.india.LatestCart.CartTest;
import in.findable.india.LatestCart.LatestCartDetail;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.cart.MyCartHelper;

/** Checkout from the cart: address, order, summary, PayU (unpaid unless the test approves it), success. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    String[] user;

    /** A fresh logged-in user with one item (The Body Shop lotion, Rs. 2650) in the cart. */
    @Before
    public void loggedInWithOneItem() throws Exception {
        user = Rest.newUser("Kiran");
        RuntimeEnvironment.getApplication().getSharedPreferences("userdetails", Context.MODE_PRIVATE).edit()
                .putString("userId", user[1]).putString("username", "Kiran").putString("email", user[0])
                .putString("token", "JWT t").commit();
        GlobalDataStore.findableID = user[1];
        GlobalDataStore.token_rcvd = "JWT t";
        GlobalDataStore.objectFromCart = null;
        GlobalDataStore.numberOfItemInCart = 0;
        CartTest.addToCart("26");
        // the checkout reads the server cart: wait for the page's post to it (the badge is set last)
        Await.until("the item in the server cart", () -> GlobalDataStore.numberOfItemInCart == 1);
    }

    static Intent next(Activity a) {
        Intent[] started = new Intent[1];
        Await.until("the screen after " + a.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Cart, Next, a new address, the address chosen: the order is created and its summary opens. */
    OrderFindable toSummary() throws Exception {
        LatestCartDetail cart = Robolectric.buildActivity(LatestCartDetail.class, new Intent()).setup().get();
        cart.Next(null);
        FindableAddress addresses = Robolectric.buildActivity(FindableAddress.class, next(cart)).setup().get();
        View none = addresses.findViewById(R.id.Noresults);
        Await.until("no address yet", () -> none.getVisibility() == View.VISIBLE);

        addresses.AddAddress(null);
        Intent toForm = next(addresses);
        FindableNewAdressAdd form = Robolectric.buildActivity(FindableNewAdressAdd.class, toForm).setup().get();
        int[] ids = {R.id.Name, R.id.Email, R.id.Number, R.id.Address1, R.id.Address2, R.id.Address3, R.id.Address4, R.id.State, R.id.Pincode};
        String[] values = {"Kiran", user[0], "9810000042", "12 Lodhi Road", "Block C", "Near the park", "New Delhi", "Delhi", "110003"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
        // a bad e-mail, then the e-mail fixed but the name cleared: neither try is posted
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.Email)).setText("kiran@");
        form.Add(null);
        ((EditText) form.findViewById(R.id.Email)).setText(user[0]);
        ((EditText) form.findViewById(R.id.Name)).setText("");
        form.Add(null);
        assertSame(before, ShadowDialog.getLatestDialog());
        ((EditText) form.findViewById(R.id.Name)).setText("Kiran");
        form.Add(null);
        Await.until("the address saved", form::isFinishing);
        shadowOf(addresses).receiveResult(toForm, shadowOf(form).getResultCode(), null);
        ListView list = (ListView) addresses.findViewById(R.id.lv_address_for);
        Await.until("the address listed", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("12 Lodhi Road", ((TextView) row.findViewById(R.id.getaddress1)).getText().toString());

        row.findViewById(R.id.full_view).performClick();
        return Robolectric.buildActivity(OrderFindable.class, next(addresses)).setup().get();
    }

    /** Pay on the summary: the order's items are posted, then the PayU screen gets its hash and posts its form. */
    static WebviewActivity pay(OrderFindable summary) {
        summary.payNow(summary.findViewById(R.id.order_findable_pay));
        WebviewActivity pay = Robolectric.buildActivity(WebviewActivity.class, next(summary)).setup().get();
        Await.until("the form for PayU", () -> !pay.postData.equals(""));
        return pay;
    }

    /** The browser's part: the WebView posts the form to PayU; the page answers with its status and the link on. */
    static String[] submitToPayU(WebviewActivity pay) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://secure.payu.in/_payment").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(pay.postData.getBytes("UTF-8"));
        String page;
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            page = in.useDelimiter("\\A").next();
        }
        Matcher status = Pattern.compile("id=\"status\">([^<]*)<").matcher(page);
        Matcher link = Pattern.compile("id=\"next\" href=\"([^\"]*)\"").matcher(page);
        assertTrue(status.find() && link.find());
        return new String[] {status.group(1), link.group(1)};
    }

    static JSONObject order(String id) throws Exception {
        return Rest.call("GET", "https://api3.store.example/v1/orders/" + id + "/", null);
    }

    @Test
    public void addressOrderAndSummary() throws Exception {
        OrderFindable summary = toSummary();
        assertEquals("Order TXN-", ((TextView) summary.findViewById(R.id.order_findable_number)).getText().toString().substring(0, 10));
        assertEquals("Kiran\n12 Lodhi Road Block C Near the park\nNew Delhi, Delhi - 110003\n9810000042",
                ((TextView) summary.findViewById(R.id.order_findable_address)).getText().toString());
        assertEquals("Items: Rs. 2650\nDelivery: Rs. 0\nTotal: Rs. 2650",
                ((TextView) summary.findViewById(R.id.order_findable_amount)).getText().toString());
        assertEquals("Kiehl's Ultra Facial Cream   x1   Rs. 2650.00",
                ((ListView) summary.findViewById(R.id.order_findable_items)).getAdapter().getItem(0));
        JSONObject order = order(summary.order_id);
        assertEquals(user[1], order.get("user").toString());
        assertEquals(2650, order.getInt("amount"));
        assertEquals(summary.order_txn_num, order.getString("number"));

        WebviewActivity pay = pay(summary);
        JSONObject items = Rest.call("GET", "http://api3.shop.example/v1/ordersitem/?order=" + summary.order_id, null);
        assertEquals(1, items.getInt("count"));
        JSONObject line = items.getJSONArray("results").getJSONObject(0);
        assertEquals("26 1 2650.00", line.get("item") + " " + line.get("qty") + " " + line.get("price"));
        assertTrue(pay.postData.contains("&txnid=" + summary.order_txn_num + "&amount=2650&"));
    }

    @Test
    public void aNameWithAnAmpersandAndAnEmailWithAPlusReachPayUAsTyped() throws Exception {
        Intent form = new Intent().putExtra("user_name", "Kiran & Sons").putExtra("user_mobile", "9810000042")
                .putExtra("order", "TXN-" + System.nanoTime()).putExtra("amount", "2650").putExtra("email", "kiran+shop@example.com");
        WebviewActivity pay = Robolectric.buildActivity(WebviewActivity.class, form).setup().get();
        Await.until("the form for PayU", () -> !pay.postData.equals(""));
        assertEquals("UNPAID", submitToPayU(pay)[0]);
    }

    @Test
    public void unpaidPaymentLeadsToTheFailurePage() throws Exception {
        OrderFindable summary = toSummary();
        WebviewActivity pay = pay(summary);
        String[] answer = submitToPayU(pay);
        assertEquals("UNPAID", answer[0]);
        WebView web = (WebView) pay.findViewById(R.id.webView1);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, answer[1]);
        assertEquals("http://shop.example/payment/failure", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("false", order(summary.order_id).getString("payment_done"));
    }

    @Test
    public void approvedPaymentLeadsToSuccessAndEmptiesTheCart() throws Exception {
        OrderFindable summary = toSummary();
        WebviewActivity pay = pay(summary);
        Rest.call("POST", "http://secure.payu.in/_test/payu/approve-next", new JSONObject());
        String[] answer = submitToPayU(pay);
        assertEquals("SUCCESS", answer[0]);
        assertEquals("http://shop.example/paymentsuccess/" + summary.order_id, answer[1]);
        WebView web = (WebView) pay.findViewById(R.id.webView1);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, answer[1]);
        Intent toSuccess = shadowOf(pay).getNextStartedActivity();
        SuccessOrder success = Robolectric.buildActivity(SuccessOrder.class, toSuccess).setup().get();
        assertEquals("Delivery within 3 hrs.", ((TextView) success.findViewById(R.id.texttime)).getText().toString());
        assertEquals(toSuccess.getStringExtra("fromdate"), ((TextView) success.findViewById(R.id.textday)).getText().toString());
        assertEquals(0, new MyCartHelper(success).getAllItems().size());
        assertEquals("true", order(summary.order_id).getString("payment_done"));
        GlobalDataStore.numberOfItemInCart = 0;
        CartTest.addToCart("30"); // the next purchase: the badge counts the new item alone
        Await.until("the badge", () -> GlobalDataStore.numberOfItemInCart > 0);
        assertEquals(1, GlobalDataStore.numberOfItemInCart);
    }
}
