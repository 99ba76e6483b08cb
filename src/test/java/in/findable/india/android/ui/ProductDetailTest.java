package in.findable.india.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.findable.india.Await;
import in.findable.india.R;
import in.findable.india.Rest;
import in.findable.india.android.protocol.GlobalDataStore;

/** A product's details from a listing: shops, images and review; add to cart; add to wishlist. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    @Before
    public void inDelhi() {
        GlobalDataStore.GET_LAT = "28.6100";
        GlobalDataStore.GET_LNG = "77.2300";
        GlobalDataStore.numberOfItemInCart = 0;
    }

    static ProductDetailScreen loaded(Intent intent) {
        ProductDetailScreen detail = Robolectric.buildActivity(ProductDetailScreen.class, intent).setup().get();
        // read on a thread, shown on the main thread after: wait for the screen to show it
        Await.until("the product", () -> detail.selectedProduct != null && text(detail.findViewById(android.R.id.content),
                R.id.product_detail_name).length() > 0);
        return detail;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void guestOpensAProductFromACollectionAndAddsItToTheCart() throws Exception {
        GlobalDataStore.keyforposttocart = UUID.randomUUID().toString();
        CollectionDetailActivity listing = Robolectric.buildActivity(CollectionDetailActivity.class,
                new Intent().putExtra("id", "11").putExtra("title", "Smartphone Picks").putExtra("From_Page", "Collectionlist")).setup().get();
        GridView grid = (GridView) listing.findViewById(R.id.collection_gridView);
        Await.until("the collection's products", () -> listing.adapter1.getCount() == 3);
        listing.adapter1.getView(1, null, grid).findViewById(R.id.ForImageAndName_forlisting).performClick();
        ProductDetailScreen detail = loaded(shadowOf(listing).getNextStartedActivity());
        View page = detail.findViewById(android.R.id.content);

        assertEquals("Apple iPhone 14", text(page, R.id.product_detail_name));
        assertEquals("Apple", text(page, R.id.product_detail_brand));
        assertEquals("Rs. 69900.00", text(page, R.id.product_detail_price));
        assertEquals(2, ((GridView) detail.findViewById(R.id.product_detail_images)).getAdapter().getCount());
        LinearLayout stores = (LinearLayout) detail.findViewById(R.id.product_detail_stores);
        assertEquals(2, stores.getChildCount());
        assertEquals("Gadget Hub", text(stores.getChildAt(0), R.id.store_name));
        assertEquals("2.72 km", text(stores.getChildAt(0), R.id.store_distance));
        assertEquals("Digital World", text(stores.getChildAt(1), R.id.store_name));
        assertEquals("9.11 km", text(stores.getChildAt(1), R.id.store_distance));
        LinearLayout reviews = (LinearLayout) detail.findViewById(R.id.product_detail_reviews);
        assertEquals("Reviews (1)", text(page, R.id.product_detail_review_count));
        assertEquals("Worth the upgrade", text(reviews.getChildAt(0), R.id.review_title_textview));

        detail.findViewById(R.id.product_detail_cart).performClick();
        Await.until("the cart badge", () -> GlobalDataStore.numberOfItemInCart == 1);
        JSONObject cart = Rest.call("GET", "http://api3.shop.example/v1/cart/?key=" + GlobalDataStore.keyforposttocart, null)
                .getJSONArray("results").getJSONObject(0);
        JSONObject item = Rest.call("GET", "http://api3.shop.example/v1/cartitems/?cart=" + cart.get("id"), null)
                .getJSONArray("results").getJSONObject(0);
        assertEquals(4, item.getInt("item"));
        assertEquals(101, item.getInt("shop"));
    }

    @Test
    public void wishlistTakesAProductOnceThenSaysItIsAlreadyThere() throws Exception {
        String[] user = Rest.newUser("Meher");
        RuntimeEnvironment.getApplication().getSharedPreferences("userdetails", Context.MODE_PRIVATE).edit()
                .putString("userId", user[1]).commit();
        ProductDetailScreen detail = loaded(new Intent().putExtra("productPK", "1").putExtra("infoActivity", "infoActivity"));

        detail.findViewById(R.id.product_detail_wish).performClick();
        Await.until("the wishlist answer", () -> "Product added successfully to wishlist".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.product_detail_wish).performClick();
        Await.until("the duplicate answer", () -> "Product already added ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Rest.call("GET", "http://api3.shop.example/v1/wishlist/?user=" + user[1], null).getInt("count"));
    }
}
