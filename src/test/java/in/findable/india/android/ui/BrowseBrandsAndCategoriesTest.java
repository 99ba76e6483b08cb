package in.findable.india.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import in.findable.india.Await;
import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;

/** Browsing brands (popular and all, with the search box) and the category tree down to a leaf. */
@RunWith(RobolectricTestRunner.class)
public class BrowseBrandsAndCategoriesTest {

    /** A fresh install: no brand or category list written yet, the city the app starts in. */
    @Before
    public void firstLaunch() {
        GlobalDataStore.GET_LAT = "28.6100";
        GlobalDataStore.GET_LNG = "77.2300";
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    private static View clickableRow(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.hasOnClickListeners()) view = (View) view.getParent();
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = clickableRow(((ViewGroup) view).getChildAt(i), text);
                if (row != null) return row;
            }
        }
        return null;
    }

    @Test
    public void popularAndAllBrandsTheSearchBoxNarrowsABrandTapListsItsProducts() {
        BrandsSwipeableActivityMaterial brands = Robolectric.buildActivity(BrandsSwipeableActivityMaterial.class,
                new Intent(RuntimeEnvironment.getApplication(), BrandsSwipeableActivityMaterial.class)).setup().get();
        ListView popular = brands.findViewById(R.id.popularListView);
        assertEquals("[Nike, Adidas, Puma, Samsung, Levis]", texts(popular, new ArrayList<String>()).toString());

        ((ViewPager) brands.findViewById(R.id.pager_for_new_brands)).setCurrentItem(1);
        ListView all = brands.findViewById(R.id.listView_allBrands);
        Await.until("all brands", () -> all.getAdapter() != null && all.getAdapter().getCount() == 32);
        assertEquals("Aashirvaad", texts(all.getChildAt(0), new ArrayList<String>()).get(0));

        ((EditText) brands.findViewById(R.id.explore_search_brand)).setText("sa");
        Await.until("the search box to narrow the list", () -> all.getAdapter().getCount() == 1);
        ShadowLooper.idleMainLooper();
        assertEquals("[Samsung]", texts(all, new ArrayList<String>()).toString());
        clickableRow(all, "Samsung").performClick();
        Intent products = shadowOf(brands).getNextStartedActivity();
        assertEquals(ShopNearMeSwipeableMaterial.class.getName(), products.getComponent().getClassName());
        assertEquals("Samsung", products.getStringExtra("title"));
        assertTrue(products.getStringExtra("url"), products.getStringExtra("url").contains("?q=brand_name:Samsung&"));
    }

    @Test
    public void theTreeExpandsToSubCategoriesAndALeafListsItsProducts() {
        CatTreeActivity tree = Robolectric.buildActivity(CatTreeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CatTreeActivity.class)).setup().get();
        View screen = tree.getWindow().getDecorView();
        Await.until("the categories behind the loading dialog", () -> !ShadowDialog.getLatestDialog().isShowing());

        clickableRow(screen, "Click To Explore Categories").performClick();
        ShadowLooper.idleMainLooper();
        List<String> shown = texts(screen, new ArrayList<String>());
        assertTrue(shown.toString(), shown.containsAll(List.of("Electronics & Appliances", "Apparel", "Food & Grocery", "Baby & Kids")));
        assertTrue(shown.toString(), !shown.contains("Televisions"));

        clickableRow(screen, "Electronics & Appliances").performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(tree).getNextStartedActivity());
        assertTrue(texts(screen, new ArrayList<String>()).containsAll(List.of("Mobile Phones", "Televisions")));
        clickableRow(screen, "Mobile Phones").performClick();
        ShadowLooper.idleMainLooper();
        clickableRow(screen, "Smartphones").performClick();

        Intent products = shadowOf(tree).getNextStartedActivity();
        assertEquals(ShopNearMeSwipeableMaterial.class.getName(), products.getComponent().getClassName());
        assertEquals("Smartphones", products.getStringExtra("title"));
        assertEquals("1047", products.getStringExtra("category_id"));
        String url = products.getStringExtra("url");
        assertTrue(url, url.contains("q=category_id%3A+1047&") && url.endsWith("&pt=28.61,77.23"));
    }
}
