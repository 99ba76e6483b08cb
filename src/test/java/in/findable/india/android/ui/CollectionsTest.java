package in.findable.india.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import in.findable.india.Await;
import in.findable.india.LauncherTest;
import in.findable.india.R;
import in.findable.india.android.data.BrandDAO;
import in.findable.india.android.data.CategoryDao;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.BrandListManager;
import in.findable.india.android.utils.CategoryListManager;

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

    @Test
    public void anEmptyCollectionLeadsToTheBrandsAndCategoriesToExplore() throws Exception {
        GlobalDataStore.GET_LAT = "28.6100";
        GlobalDataStore.GET_LNG = "77.2300";
        CollectionDetailActivity empty = Robolectric.buildActivity(CollectionDetailActivity.class,
                new Intent().putExtra("id", "12").putExtra("From_Page", "Collectionlist")).setup().get();
        Await.until("the no-results screen", () -> empty.findViewById(R.id.btnCall) != null);

        ExploreByPageActivity brands = explore(tap(empty, "Explore by brand"));
        ListView list = (ListView) brands.findViewById(R.id.explore_brand_listview);
        Await.until("the brands", () -> list.getAdapter().getCount() == 32);
        BrandDAO ferrero = (BrandDAO) list.getAdapter().getItem(9);
        assertEquals("Ferrero", ferrero.getBrandName());
        list.performItemClick(list.getAdapter().getView(9, null, list), 9, 9);
        brands.findViewById(R.id.explore_search_button).performClick();
        Intent toListing = shadowOf(brands).getNextStartedActivity();
        assertEquals(ProductListingActivity.class.getName(), toListing.getComponent().getClassName());
        assertEquals("BRAND", toListing.getStringExtra("From_Page"));
        assertEquals(Collections.singletonList("ferrero"), GlobalDataStore.exploredSelected);
        ProductListingActivity ferreroProducts = Robolectric.buildActivity(ProductListingActivity.class, toListing).setup().get();
        Await.until("the Ferrero products", () -> ferreroProducts.arrayOfList.size() == 1 && "Ferrero".equals(ferreroProducts.arrayOfList.get(0).getBrand()));

        ((TextView) empty.findViewById(R.id.productnosearch_searchbar_edittext)).setText("nike");
        empty.findViewById(R.id.productnosearch_searchbar_edittext).performClick();
        empty.findViewById(R.id.productnosearch_searchIcon).performClick();
        ProductListingActivity nike = ShopsNearMeTest.next(empty, ProductListingActivity.class);
        Await.until("the Nike search", () -> nike.arrayOfList.size() == 1 && "Nike Revolution 6".equals(nike.arrayOfList.get(0).getMain_Item_Name()));

        ExploreByPageActivity categories = explore(tap(empty, "Explore by category"));
        GridView grid = (GridView) categories.findViewById(R.id.explore_category_grid_view);
        Await.until("the categories", () -> grid.getAdapter().getCount() == 25);
        CategoryDao gifts = (CategoryDao) grid.getAdapter().getItem(17);
        assertEquals("Gifts", gifts.getCategoryName());
        grid.performItemClick(null, 17, 0);
        Intent toShops = shadowOf(categories).getNextStartedActivity();
        assertEquals(ShopNearMeSwipeable.class.getName(), toShops.getComponent().getClassName());
        assertEquals("gifts", toShops.getStringExtra("search_string"));
        assertTrue(toShops.getStringExtra("shopUrl").contains("q=category_name:%22Gifts%22"));

        // a name with a space: both tabs fill
        int sportsShoes = 0;
        while (!"Sports Shoes".equals(((CategoryDao) grid.getAdapter().getItem(sportsShoes)).getCategoryName())) sportsShoes++;
        grid.performItemClick(null, sportsShoes, 0);
        ShopsNearMeTest.at("28.6100", "77.2300");
        ShopNearMeSwipeable shoes = ShopsNearMeTest.next(categories, ShopNearMeSwipeable.class);
        assertEquals(Arrays.asList("Adidas Ultraboost Light", "Puma Softride Running Shoes"), ShopsNearMeTest.products(shoes, 2));
        assertEquals(Arrays.asList("Style Street In Saket", "Sport Zone In Cyber Hub"), ShopsNearMeTest.shopNames(shoes, 2));
    }

    /**
     * Opens the explore screen once its list's fetch has ended and written its file, so that onResume reads the
     * whole list and no "success" broadcast appends it again (against the local server the fetch can end before onResume).
     */
    private static ExploreByPageActivity explore(Intent open) {
        ActivityController<ExploreByPageActivity> screen = Robolectric.buildActivity(ExploreByPageActivity.class, open).create();
        Await.until("the list's fetch", () -> !BrandListManager.flag && !CategoryListManager.flag);
        return screen.start().resume().visible().get();
    }

    /** Taps the no-results screen's button with this word and gives the screen it opens. */
    private static Intent tap(Activity screen, String word) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }
}
