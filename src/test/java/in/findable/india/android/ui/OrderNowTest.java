package in.findable.india.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.findable.india.Await;
import in.findable.india.Chat.Channel;
import in.findable.india.Chat.ChatActivity;
import in.findable.india.LauncherTest;
import in.findable.india.R;
import in.findable.india.Rest;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.AddressModel;

/** A request for any product (order now), listed with its status; the ORDER VIA CHAT tab's channels. */
@RunWith(RobolectricTestRunner.class)
public class OrderNowTest {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** One request on the order-now screen that a share opens, resolved as the system would: a product picked
     *  through search, quantity 02, instructions; submit with a wrong e-mail, then with the user's own. */
    private static View request(Intent share, String typed, String product, String instructions) {
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(share, 0);
        assertEquals(OrderNowActivity.class.getName(), target.activityInfo.name);
        FragmentActivity host = Robolectric.buildActivity(OrderNowActivity.class, share).setup().get();
        View form = host.findViewById(android.R.id.content);
        form.findViewById(R.id.home_search_bar).performClick();
        Intent toSearch = shadowOf(host).getNextStartedActivityForResult().intent;
        productSearch search = Robolectric.buildActivity(productSearch.class, toSearch).setup().get();
        ProductSearchTest.pick(ProductSearchTest.type(search, typed, product), 0);
        shadowOf(host).receiveResult(toSearch, shadowOf(search).getResultCode(), null);
        ((Spinner) form.findViewById(R.id.qty)).setSelection(1);
        ((TextView) form.findViewById(R.id.editTxt_instruction)).setText(instructions);
        form.findViewById(R.id.btn_addMore).performClick();

        ListView added = (ListView) form.findViewById(R.id.producrList);
        Await.until("the added product", () -> added.getAdapter() != null && added.getAdapter().getCount() == 1);
        View row = added.getAdapter().getView(0, null, added);
        assertTrue(text(row, R.id.rowproduct), text(row, R.id.rowproduct).startsWith(product + "-"));
        assertEquals("02", text(row, R.id.rowQty));

        form.findViewById(R.id.btn_moveToNext).performClick();
        form.findViewById(R.id.btn_savedAddresses).performClick();
        ((TextView) form.findViewById(R.id.editTxt_phone)).setText("9810000077");
        ((TextView) form.findViewById(R.id.editTxt_address)).setText("7 Lodhi Road");
        TextView email = (TextView) form.findViewById(R.id.editTxt_email);
        String own = email.getText().toString();
        email.setText("kiran@");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("please enter valid email", ShadowToast.getTextOfLatestToast());
        email.setText(own);
        form.findViewById(R.id.btn_submit).performClick();
        Await.until("the request's confirmation",
                () -> form.findViewById(R.id.RL_instantOrder_sucessDetail).getVisibility() == View.VISIBLE);
        return form;
    }

    @Test
    public void submittedRequestsAreListedWithTheirStatusEachWithItsOwnProduct() throws Exception {
        String[] user = Rest.newUser("Kiran");
        RuntimeEnvironment.getApplication().getSharedPreferences("userdetails", Context.MODE_PRIVATE).edit().putString("userId", user[1])
                .putString("username", "Kiran").putString("email", user[0]).putString("token", "JWT t").commit();
        GlobalDataStore.findableID = user[1];
        GlobalDataStore.GET_LAT = "28.6100";
        GlobalDataStore.GET_LNG = "77.2300";

        Uri picture = Uri.parse("android.resource://in.findable.india/" + R.drawable.order1);
        View form = request(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, picture),
                "lak", "Lakme 9to5 Lipstick", "Red shade");
        assertTrue(((ImageView) form.findViewById(R.id.cameraImage)).getDrawable() != null);
        View second = request(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "OnePlus 11R, black"),
                "onep", "OnePlus 11R", "Black, 128 GB");
        ListView saved = (ListView) second.findViewById(R.id.showAddressList); // the first request's address
        assertEquals("7 Lodhi Road", saved.getVisibility() == View.VISIBLE ? ((AddressModel) saved.getAdapter().getItem(0)).getAddress() : "hidden");

        Dummy requests = Robolectric.buildActivity(Dummy.class, new Intent()).setup().get();
        ListView list = (ListView) requests.findViewById(R.id.orderslist);
        Await.until("the user's requests", () -> list.getAdapter().getCount() == 2);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            DummyModel request = (DummyModel) list.getAdapter().getItem(i);
            assertTrue(((ImageView) row.findViewById(R.id.icon)).getDrawable().getConstantState()
                    == requests.getResources().getDrawable(R.drawable.order1).getConstantState());
            assertTrue(text(row, R.id.phonetext), text(row, R.id.phonetext).matches("TXN-\\d+-" + user[1]));
            JSONObject product = Rest.call("GET", "http://www.quickorder.example/orders/products/"
                    + request.Jsonarray().get(0) + "/", null);
            shown.add(request.Status() + " " + request.Jsonarray().length() + " " + product.getString("product")
                    + " " + product.getString("quantity") + " " + product.getString("instructions"));
        }
        assertEquals("[active 1 OnePlus 11R-7 02 Black, 128 GB, active 1 Lakme 9to5 Lipstick-30 02 Red shade]", shown.toString());
    }

    @Test
    public void chatTabListsTheAdvisorsChannelsAndATapOpensThatChannelsChat() throws Exception {
        AppCompatActivity home = (AppCompatActivity) LauncherTest.startToHome();
        ((TabLayout) home.findViewById(R.id.sliding_tabs_for_new_landing)).getTabAt(1).select();
        ListView channels = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof OrderNowNewFromLandingActivity) channels = (ListView) f.getView().findViewById(R.id.channelsList);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < channels.getAdapter().getCount(); i++)
            names.add(text(channels.getAdapter().getView(i, null, channels), R.id.channel_name));
        assertEquals("[Food & Grocery, Electronics, Health & Nutrition, Beauty/ Personal Care, Fashion/ Lifestyle, "
                + "Findable - Personal Shopping]", names.toString());

        channels.performItemClick(channels.getAdapter().getView(4, null, channels), 4, channels.getAdapter().getItemId(4));
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        Channel fashion = chat.getParcelableExtra("CHANNEL_SELECTED");
        assertEquals("Fashion/ Lifestyle Kavya kavya@chat.example",
                fashion.getChannelName() + " " + fashion.getFullName() + " " + fashion.getJabberID());
    }
}
