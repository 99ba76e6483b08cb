package in.findable.india.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.findable.india.Await;
import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;

/** The product search screen in its modes: global, within one shop, and the order-now pick. */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchTest {

    @Before
    public void inDelhi() {
        GlobalDataStore.GET_LAT = "28.6100";
        GlobalDataStore.GET_LNG = "77.2300";
    }

    /** Types the letters and waits for the suggestions list to show the expected first name. */
    static ListView type(Activity search, String letters, String first) {
        ((AutoCompleteTextView) search.findViewById(R.id.autoCompleteTextView12)).setText(letters);
        ListView list = (ListView) search.findViewById(R.id.List);
        Await.until("suggestions for " + letters, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && first.equals(list.getAdapter().getItem(0)));
        return list;
    }

    static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void globalSearchOpensTheResultsNearTheUserAndAnEmptySearchSaysSo() {
        productSearch search = Robolectric.buildActivity(productSearch.class,
                new Intent().putExtra("fromPage", "Home_Search")).setup().get();
        ListView list = type(search, "onep", "OnePlus 11R");
        assertEquals(2, list.getAdapter().getCount());
        pick(list, 0);
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(ShopNearMeSwipeableMaterial.class.getName(), results.getComponent().getClassName());
        ShopNearMeSwipeableMaterial shown = Robolectric.buildActivity(ShopNearMeSwipeableMaterial.class, results).setup().get();
        Await.until("the product results", () -> {
            for (Fragment f : shown.getSupportFragmentManager().getFragments()) {
                if (f instanceof ShopProductFagment && ((ShopProductFagment) f).modelsArrayList.size() == 1) return true;
            }
            return false;
        });

        // Suggested from the results' area: Delhi's Galaxy phones, not Bengaluru's A14.
        assertEquals(-1, ((ArrayAdapter<String>) type(search, "samsung ga", "Samsung Galaxy S23").getAdapter()).getPosition("Samsung Galaxy A14"));
        ((AutoCompleteTextView) search.findViewById(R.id.autoCompleteTextView12)).setText("zzq");
        View none = search.findViewById(R.id.nodata);
        Await.until("the empty result", () -> none.getVisibility() == View.VISIBLE);
        assertEquals("Sorry! No products ", ((TextView) search.findViewById(R.id.no_login)).getText().toString());
    }

    @Test
    public void shopSearchSuggestsOnlyThatShopsProductsAndOpensThemThere() {
        productSearch search = Robolectric.buildActivity(productSearch.class,
                new Intent().putExtra("shop_id", "101").putExtra("fromPage", "shop")).setup().get();
        ListView list = type(search, "sams", "Samsung Galaxy S23");
        assertEquals(4, list.getAdapter().getCount());
        pick(list, 0);
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(ShopNearMeSwipeableMaterial.class.getName(), results.getComponent().getClassName());
        assertTrue(results.getStringExtra("url").contains("%20AND%20shop_id:101&"));
    }

    @Test
    public void orderNowPickIsStoredAndReturnedToTheCaller() {
        productSearch search = Robolectric.buildActivity(productSearch.class,
                new Intent().putExtra("fromPage", "OrderNow")).setup().get();
        pick(type(search, "lak", "Lakme 9to5 Lipstick"), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertTrue(search.isFinishing());
        SharedPreferences picked = search.getSharedPreferences("prodDetailsforOrderNow", Context.MODE_PRIVATE);
        assertEquals("Lakme 9to5 Lipstick", picked.getString("prod_name", ""));
        assertEquals("30", picked.getString("prod_id", ""));
        assertEquals("Lakme", picked.getString("prod_brand", ""));
    }
}
