package in.findable.india.LatestCart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import in.findable.india.Await;
import in.findable.india.R;
import in.findable.india.Rest;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.ui.CartDetail;
import in.findable.india.android.ui.FindableAddress;
import in.findable.india.android.ui.LoginPageActivity;
import in.findable.india.android.ui.ProductDetailScreen;
import in.findable.india.cart.CartModel;
import in.findable.india.cart.MyCartHelper;

/** The cart of a guest (local, on LatestCartDetail), its move at login, and the user's server cart on the older cart screen. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Before
    public void guest() {
        GlobalDataStore.findableID = "";
        GlobalDataStore.token_rcvd = "";
        GlobalDataStore.Again_loginFrompage = "";
    }

    /** Add to cart on the product's screen. */
    public static void addToCart(String pk) {
        ProductDetailScreen p = Robolectric.buildActivity(ProductDetailScreen.class,
                new Intent().putExtra("productPK", pk)).setup().get();
        TextView name = (TextView) p.findViewById(R.id.product_detail_name);
        Await.until("product " + pk, () -> name.getText().length() > 0);
        p.AddtoCart(null);
    }

    static String row(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, list);
        return ((TextView) v.findViewById(R.id.txtView_productName)).getText() + " x"
                + ((TextView) v.findViewById(R.id.txtView_quantity)).getText() + " "
                + ((TextView) v.findViewById(R.id.txtView_Price)).getText();
    }

    /** Two products added, one raised to two, the other removed; Next asks a guest to log in. */
    @Test
    public void guestAddsChangesRemovesAndSeesTheTotal() {
        addToCart("1");
        addToCart("4");
        LatestCartDetail cart = Robolectric.buildActivity(LatestCartDetail.class, new Intent()).setup().get();
        ListView list = (ListView) cart.findViewById(R.id.cartListView);
        TextView total = (TextView) cart.findViewById(R.id.totalnumbers);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Samsung Galaxy M14 5G x1 Rs. 13490.00", row(list, 0));
        assertEquals("Apple iPhone 14 x1 Rs. 69900.00", row(list, 1));
        assertEquals("Rs. 83390", total.getText().toString());

        cart.addProduct(list.getAdapter().getView(0, null, list).findViewById(R.id.btn_increment));
        assertEquals("Samsung Galaxy M14 5G x2 Rs. 26980", row(list, 0));
        assertEquals("Rs. 96880", total.getText().toString());

        cart.removeProduct(list.getAdapter().getView(1, null, list).findViewById(R.id.btn_decrement));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Rs. 26980", total.getText().toString());

        cart.Next(null);
        Intent toLogin = shadowOf(cart).getNextStartedActivity();
        assertEquals(LoginPageActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("CartDetail", toLogin.getStringExtra("From_Page"));
        assertEquals("CartDetail", GlobalDataStore.Again_loginFrompage);

        // the last item taken down to nothing: the empty-cart layout replaces the list
        cart.removeProduct(list.getAdapter().getView(0, null, list).findViewById(R.id.btn_decrement));
        cart.removeProduct(list.getAdapter().getView(0, null, list).findViewById(R.id.btn_decrement));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.Noresults).getVisibility());
        assertEquals(View.INVISIBLE, cart.findViewById(R.id.mainlayout).getVisibility());
    }

    /** A price with paise keeps them as the quantity goes up and down. */
    @Test
    public void aPriceWithPaiseSurvivesPlusAndMinus() {
        new MyCartHelper(RuntimeEnvironment.getApplication()).addItem(new CartModel("cartid", "1",
                "Tea", "34", "", "99.50", "104", "", "email", "apiid", "false"));
        LatestCartDetail cart = Robolectric.buildActivity(LatestCartDetail.class, new Intent()).setup().get();
        ListView list = (ListView) cart.findViewById(R.id.cartListView);
        cart.addProduct(list.getAdapter().getView(0, null, list).findViewById(R.id.btn_increment));
        assertEquals("Tea x2 Rs. 199", row(list, 0));
        cart.removeProduct(list.getAdapter().getView(0, null, list).findViewById(R.id.btn_decrement));
        assertEquals("Tea x1 Rs. 99.5", row(list, 0));
    }

    /** The items of the user's server cart, with the cart's id under "cart"; count 0 while there is no cart. */
    public static JSONObject serverCart(String userId) {
        try {
            JSONObject carts = Rest.call("GET", ApiListStorage.cartAPI + "?user=" + userId, null);
            if (carts.getInt("count") == 0) return new JSONObject().put("count", 0);
            String id = carts.getJSONArray("results").getJSONObject(0).get("id").toString();
            return Rest.call("GET", ApiListStorage.cartItemsAPI + "?cart=" + id, null).put("cart", id);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String line(JSONObject items, int i) {
        JSONObject l = items.optJSONArray("results").optJSONObject(i);
        return l.opt("item") + " x" + l.opt("qty") + " " + l.opt("price");
    }

    /** Login from the cart's Next moves the guest's items into the user's server cart; the older cart screen edits that cart. */
    @Test
    public void loginMovesTheGuestItemsIntoTheUsersCart() throws Exception {
        String[] user = Rest.newUser("Cara");
        addToCart("1");
        addToCart("4");
        LatestCartDetail cart = Robolectric.buildActivity(LatestCartDetail.class, new Intent()).setup().get();
        cart.Next(null);
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class,
                shadowOf(cart).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText(user[0]);
        ((EditText) login.findViewById(R.id.etPass)).setText("secret123");
        login.signinemail(null);
        Intent[] next = new Intent[1];
        Await.until("the address step", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(FindableAddress.class.getName(), next[0].getComponent().getClassName());
        JSONObject[] items = new JSONObject[1];
        Await.until("the moved items", () -> (items[0] = serverCart(user[1])).optInt("count") == 2);
        assertEquals("1 x1 13490.00", line(items[0], 0));
        assertEquals("4 x1 69900.00", line(items[0], 1));

        GlobalDataStore.numberOfItemInCart = 0; // the guest's adds set it: wait for the screen's own count below
        CartDetail old = Robolectric.buildActivity(CartDetail.class, new Intent().putExtra("cartid", items[0].getString("cart"))).setup().get();
        ListView list = (ListView) old.findViewById(R.id.cartListView);
        Await.until("the server cart listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2
                && GlobalDataStore.numberOfItemInCart == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Samsung Galaxy M14 5G 13490.0", ((TextView) first.findViewById(R.id.itemName)).getText() + " "
                + ((TextView) first.findViewById(R.id.itemPrice)).getText());
        ((EditText) first.findViewById(R.id.itemQty)).setText("2");
        Await.until("the new quantity on the server", () -> line(serverCart(user[1]), 0).equals("1 x2 26980"));

        old.RemoveCartItem(list.getAdapter().getView(1, null, list).findViewById(R.id.cartItemDelete));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_Yes).performClick();
        Await.until("the item removed on the server", () -> serverCart(user[1]).optInt("count") == 1);
        assertEquals(1, GlobalDataStore.numberOfItemInCart);
    }

    /** Two rows of the older cart screen changed one after the other: each row's own quantity and total reach the server. */
    @Test
    public void twoRowsChangedInTurnKeepTheirOwnQuantities() throws Exception {
        String[] user = Rest.newUser("Dev");
        String id = Rest.call("POST", ApiListStorage.cartAPI, new JSONObject().put("user", user[1])).get("id").toString();
        Rest.call("POST", ApiListStorage.cartItemsAPI, new JSONObject().put("cart", id).put("item", "1").put("qty", 1).put("price", 13490));
        Rest.call("POST", ApiListStorage.cartItemsAPI, new JSONObject().put("cart", id).put("item", "4").put("qty", 1).put("price", 69900));
        CartDetail old = Robolectric.buildActivity(CartDetail.class, new Intent().putExtra("cartid", id)).setup().get();
        ListView list = (ListView) old.findViewById(R.id.cartListView);
        Await.until("the server cart listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        EditText first = list.getAdapter().getView(0, null, list).findViewById(R.id.itemQty);
        EditText second = list.getAdapter().getView(1, null, list).findViewById(R.id.itemQty);
        first.setText("2");
        second.setText("3");
        Await.until("both quantities on the server", () -> line(serverCart(user[1]), 0).equals("1 x2 26980")
                && line(serverCart(user[1]), 1).equals("4 x3 209700"));
    }
}
