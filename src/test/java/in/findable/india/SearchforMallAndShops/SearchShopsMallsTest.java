package in.findable.india.SearchforMallAndShops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.findable.india.Await;
import in.findable.india.R;
import in.findable.india.NewMall.NewMallActivityMaterial;
import in.findable.india.NewShop.NewShop_ActivityMaterial;
import in.findable.india.android.protocol.GlobalDataStore;

/** Searching shops and malls by name as the user types; a pick opens the shop or the mall. */
@RunWith(RobolectricTestRunner.class)
public class SearchShopsMallsTest {

    static SearchforShopsMalls typed(String fromPage, String letters) {
        SearchforShopsMalls search = Robolectric.buildActivity(SearchforShopsMalls.class,
                new Intent().putExtra("fromPage", fromPage)).setup().get();
        ((AutoCompleteTextView) search.findViewById(R.id.autoCompleteTextView12)).setText(letters);
        return search;
    }

    static View firstRow(SearchforShopsMalls search) {
        ListView list = (ListView) search.findViewById(R.id.List);
        Await.until("the suggestions", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list.getAdapter().getView(0, null, list);
    }

    /** Types again on the same screen and returns the first row of the new suggestions. */
    static View retyped(SearchforShopsMalls search, String letters) {
        ListView list = (ListView) search.findViewById(R.id.List);
        Object before = list.getAdapter();
        ((AutoCompleteTextView) search.findViewById(R.id.autoCompleteTextView12)).setText(letters);
        Await.until("the new suggestions", () -> list.getAdapter() != before && list.getAdapter().getCount() > 0);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void aShopOrAMallPickedFromTheSuggestionsOpens() {
        GlobalDataStore.GET_LAT = "28.6100";
        GlobalDataStore.GET_LNG = "77.2300";
        SearchforShopsMalls shops = typed("AllShops", "glo");
        View row = firstRow(shops);
        assertEquals("Glow Beauty In Khan Market", ((TextView) row.findViewById(R.id.shop_name_apparel_shops)).getText().toString());
        row.findViewById(R.id.shopData_apparel_shops).performClick();
        Intent shop = shadowOf(shops).getNextStartedActivity();
        assertEquals(NewShop_ActivityMaterial.class.getName(), shop.getComponent().getClassName());
        assertEquals(103, shop.getIntExtra("shop_id", 0));

        // Bookmarked, the shop shows so on the next search; unbookmarked, no longer.
        ((ToggleButton) row.findViewById(R.id.shop_BookmarkAppIcon)).performClick();
        row = retyped(shops, "glow");
        assertTrue(((ToggleButton) row.findViewById(R.id.shop_BookmarkAppIcon)).isChecked());
        ((ToggleButton) row.findViewById(R.id.shop_BookmarkAppIcon)).performClick();
        row = retyped(shops, "glo");
        assertFalse(((ToggleButton) row.findViewById(R.id.shop_BookmarkAppIcon)).isChecked());

        SearchforShopsMalls malls = typed("AllMalls", "sel");
        row = firstRow(malls);
        assertEquals("Select Citywalk", ((TextView) row.findViewById(R.id.shop_name_apparel_shops)).getText().toString());
        row.findViewById(R.id.shopData_apparel_shops).performClick();
        Intent mall = shadowOf(malls).getNextStartedActivity();
        assertEquals(NewMallActivityMaterial.class.getName(), mall.getComponent().getClassName());
        assertEquals("1", mall.getStringExtra("Mall_id"));
        assertEquals(1, GlobalDataStore.mall_id);

        SearchforShopsMalls none = typed("AllShops", "zzq");
        View empty = none.findViewById(R.id.nodata);
        Await.until("the empty result", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("Sorry! No shops ", ((TextView) none.findViewById(R.id.no_login)).getText().toString());
    }
}
