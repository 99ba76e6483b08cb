package in.findable.india.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.findable.india.Await;
import in.findable.india.LauncherTest;
import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;

/** Collections: the grid of all collections, a tap opens one collection's products. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    @Test
    public void gridOpensACollectionWithItsProducts() {
        GlobalDataStore.GET_LAT = "28.6100";
        GlobalDataStore.GET_LNG = "77.2300";
        AllCollections all = Robolectric.buildActivity(AllCollections.class).setup().get();
        final GridView grid = (GridView) all.findViewById(R.id.homeGrid_activity);
        Await.until("the collections", () -> all.adapter1.getCount() == 6);
        View cell = all.adapter1.getView(0, null, grid);
        assertEquals("SMARTPHONE PICKS", ((TextView) cell.findViewById(R.id.homeCat_title)).getText().toString());

        cell.findViewById(R.id.homeCat_Rlayout).performClick();
        Intent open = shadowOf(all).getNextStartedActivity();
        assertEquals(CollectionDetailActivity.class.getName(), open.getComponent().getClassName());
        CollectionDetailActivity detail = Robolectric.buildActivity(CollectionDetailActivity.class, open).setup().get();
        final GridView products = (GridView) detail.findViewById(R.id.collection_gridView);
        Await.until("the collection's products", () -> detail.adapter1.getCount() == 3);
        assertEquals("Smartphone Picks", ((TextView) detail.findViewById(R.id.TextView_For_collectiondetails)).getText().toString());
        View row = detail.adapter1.getView(0, null, products);
        assertEquals("Samsung Galaxy M14 5g", ((TextView) row.findViewById(R.id.prod_name_forlisting)).getText().toString());
        assertEquals("Rs. 13490", ((TextView) row.findViewById(R.id.prod_price_forlisting)).getText().toString());
    }

    @Test
    public void homeTileOpensItsCollection() {
        GlobalDataStore.GET_LAT = "28.6100";
        GlobalDataStore.GET_LNG = "77.2300";
        LauncherTest.bindChatService();
        Activity home = Robolectric.buildActivity(LatestLandingPageWithTabs.class).setup().get();
        Await.until("the collection tile", () -> home.findViewById(R.id.forgridcollections).performClick());
        CollectionDetailActivity detail = Robolectric.buildActivity(CollectionDetailActivity.class, CheckoutTest.next(home)).setup().get();
        Await.until("the Biker Jackets", () -> detail.adapter1.getCount() == 2);
    }
}
