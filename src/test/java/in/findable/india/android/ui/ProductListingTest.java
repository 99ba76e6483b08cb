package in.findable.india.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import in.findable.india.Await;
import in.findable.india.R;
import in.findable.india.android.data.SearchedListRowItems;
import in.findable.india.android.protocol.GlobalDataStore;

/** Product listing: a category's products with a brand filter, paging at the end of the list, no results. */
@RunWith(RobolectricTestRunner.class)
public class ProductListingTest {

    /** The older screen, as its own search box opens it, for a user in New Delhi. */
    private static ProductListingActivity olderScreen(String search) throws Exception {
        return olderScreen(search, "Home_Screen");
    }

    private static ProductListingActivity olderScreen(String search, String fromPage) throws Exception {
        GlobalDataStore.CURRENT_CITY_SLUG = "new delhi";
        GlobalDataStore.currentLatitude = 28.6139;
        GlobalDataStore.currentLongitude = 77.2090;
        RuntimeEnvironment.getApplication().getSharedPreferences("selectedcity", Context.MODE_PRIVATE).edit()
                .putString("city", "new delhi").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListingActivity.class);
        intent.putExtra("search_string", search);
        intent.putExtra("From_Page", fromPage);
        return Robolectric.buildActivity(ProductListingActivity.class, intent).setup().get();
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add((String) list.getAdapter().getItem(i));
        return rows;
    }

    private static void tap(ListView list, String row) {
        ShadowLooper.idleMainLooper();
        int position = rows(list).indexOf(row);
        assertTrue(row + " in " + rows(list), position >= 0);
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    private static List<String> brands(ProductListingActivity screen) {
        List<String> brands = new ArrayList<String>();
        for (SearchedListRowItems item : screen.arrayOfList) brands.add(item.getBrand());
        return brands;
    }

    @Test
    public void categoryListingNarrowedToOneBrandInTheSideMenu() throws Exception {
        ProductListingActivity screen = olderScreen("smartphones");
        Await.until("the smartphones near New Delhi", () -> screen.arrayOfList.size() == 9);
        for (SearchedListRowItems item : screen.arrayOfList) assertEquals("Smartphones", item.getCategory());

        screen.findViewById(R.id.filterbutton).performClick();
        ListView menu = screen.findViewById(R.id.filterlistview);
        tap(menu, "Brand");
        assertEquals(4, rows(menu).size());
        EditText search = screen.findViewById(R.id.filter_search);
        ShadowLooper.idleMainLooper();
        assertTrue(search.requestFocus());
        shadowOf(screen).setCurrentFocus(search); // the window's part: Robolectric's activity reports focus only when told
        search.setText("sa");
        Await.until("the brand search narrows the menu", () -> rows(menu).size() == 1);
        tap(menu, "Samsung");

        Await.until("the Samsung smartphones", () -> screen.arrayOfList.size() == 3);
        for (String brand : brands(screen)) assertEquals("Samsung", brand);
        tap(menu, "Brand");
        assertEquals("[Samsung]", rows(menu).toString());
    }

    @Test
    public void brandListingNarrowedInTheSideMenu() throws Exception {
        GlobalDataStore.exploredSelected.clear();
        GlobalDataStore.exploredSelected.add("samsung");
        ProductListingActivity screen = olderScreen("", "BRAND");
        Await.until("the Samsung products near New Delhi", () -> !screen.arrayOfList.isEmpty());
        narrowTo(screen, "Samsung");
    }

    @Test
    public void searchWithAdidasFirstNarrowedToAnotherBrand() throws Exception {
        ProductListingActivity screen = olderScreen("shoes");
        Await.until("the shoes with Adidas first", () -> !screen.arrayOfList.isEmpty() && "Adidas".equals(brands(screen).get(0)));
        narrowTo(screen, "Puma");
    }

    /** Picks the brand in the side menu; the listing then shows that brand's products only. */
    private static void narrowTo(ProductListingActivity screen, String brand) {
        screen.findViewById(R.id.filterbutton).performClick();
        ListView menu = screen.findViewById(R.id.filterlistview);
        tap(menu, "Brand");
        shadowOf(screen).setCurrentFocus(screen.findViewById(R.id.filter_search));
        tap(menu, brand);
        Await.until("the " + brand + " products, filtered", () -> !screen.arrayOfList.isEmpty());
        for (String listed : brands(screen)) assertEquals(brand, listed);
    }

    @Test
    public void theEndOfTheListLoadsTheNextPageOnce() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("userdetails", Context.MODE_PRIVATE).edit().putString("userId", "1").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewProductListingActivity.class);
        intent.putExtra("search_string", "Smartphones");
        intent.putExtra("shop_id", "302");
        intent.putExtra("shop_name", "Whitefield Mobiles");
        intent.putExtra("From_Page", "Categoriesinfo");
        NewProductListingActivity screen = Robolectric.buildActivity(NewProductListingActivity.class, intent).setup().get();
        GridView grid = screen.findViewById(R.id.gridViewnew);
        // the grid shows a page once its onPostExecute has added it; a grid that the page doesn't fill may
        // already have fetched the next one (the 11th row) by the time the looper is idle
        Await.until("the first page", () -> products(grid).size() >= 10 && grid.getChildAt(0) != null
                && grid.getChildAt(0).findViewById(R.id.image_toplist_Item) != null);
        assertEquals("Smartphones in Whitefield Mobiles",
                ((TextView) screen.findViewById(R.id.productListingscreen_searchString)).getText().toString());
        View row = grid.getChildAt(0);
        NewProductListingModel first = (NewProductListingModel) row.findViewById(R.id.image_toplist_Item).getTag();
        assertEquals(first.Name(), ((TextView) row.findViewById(R.id.top25_Item_name)).getText().toString());
        assertEquals(first.Price(), ((TextView) row.findViewById(R.id.top25_item_cost)).getText().toString());
        assertTrue(first.image(), first.image().startsWith("http://media.shop.example/media/product/"));

        for (int scroll = 0; scroll < 3; scroll++) {
            grid.setSelection(grid.getAdapter().getCount() - 1);
            ShadowLooper.idleMainLooper();
            Await.until("the page to load", () -> products(grid).size() == 11);
        }
        List<String> names = new ArrayList<String>();
        for (NewProductListingModel product : products(grid)) {
            assertTrue(product.Name(), product.Name().matches("(Samsung|Xiaomi) .*") && !names.contains(product.Name()));
            names.add(product.Name());
        }

        // logged in, the menu's Orders opens the orders
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_orderhistory));
        Intent orders = shadowOf(screen).getNextStartedActivity();
        assertEquals(Dummy.class.getName(), orders == null ? null : orders.getComponent().getClassName());
    }

    @Test
    public void aBrandTappedInAShopListsItsProductsThere() {
        Intent inShop = new Intent(RuntimeEnvironment.getApplication(), NewProductListingActivity.class);
        inShop.putExtra("search_string", "Levi's");
        inShop.putExtra("shop_id", "102");
        inShop.putExtra("shop_name", "Style Street");
        inShop.putExtra("From_Page", "Brandsinfo");
        assertEquals("[Levi's 511 Slim Jeans in 102]", listed(inShop).toString());
    }

    private static List<String> listed(Intent intent) {
        NewProductListingActivity screen = Robolectric.buildActivity(NewProductListingActivity.class, intent).setup().get();
        GridView grid = screen.findViewById(R.id.gridViewnew);
        Await.until("the products of " + intent.getStringExtra("search_string"), () -> !products(grid).isEmpty());
        List<String> listed = new ArrayList<String>();
        for (NewProductListingModel product : products(grid)) listed.add(product.Name() + " in " + product.shop_pk());
        return listed;
    }

    private static List<NewProductListingModel> products(GridView grid) {
        List<NewProductListingModel> products = new ArrayList<NewProductListingModel>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) instanceof NewProductListingModel) {
                products.add((NewProductListingModel) grid.getAdapter().getItem(i));
            }
        }
        return products;
    }

    @Test
    public void noMatchShowsTheNoResultsScreenWhoseSearchBoxSearchesAgain() throws Exception {
        ProductListingActivity screen = olderScreen("zzzz");
        Await.until("the no-results screen", () -> screen.findViewById(R.id.productnosearch_searchbar_edittext) != null);
        assertTrue(screen.arrayOfList.isEmpty());
        EditText box = screen.findViewById(R.id.productnosearch_searchbar_edittext);
        box.performClick();
        box.setText("shoes");
        screen.findViewById(R.id.productnosearch_searchIcon).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ProductListingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("shoes", next.getStringExtra("search_string"));
        assertEquals("Home_Screen", next.getStringExtra("From_Page"));

        // a second search with no match from here shows the no-results screen again
        box.setText("yyyy");
        screen.findViewById(R.id.productnosearch_searchIcon).performClick();
        ProductListingActivity again = Robolectric.buildActivity(ProductListingActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        Await.until("the no-results screen again", () -> again.findViewById(R.id.productnosearch_searchbar_edittext) != null);
    }
}
