package in.findable.india.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ToggleButton;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.function.BooleanSupplier;

import in.findable.india.Await;
import in.findable.india.LatestCart.CartTest;
import in.findable.india.LauncherTest;
import in.findable.india.R;
import in.findable.india.Rest;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.BookMarkModel;
import in.findable.india.android.utils.FilterBrandModel;
import in.findable.india.android.utils.NearByShopModel;
import in.findable.india.android.utils.SaveBookMarkSqlite;
import in.findable.india.android.utils.ShoesshopModel;
import in.findable.india.android.utils.ShopProductFragmentModel;
import in.findable.india.cart.MyCartHelper;

/** Shops near me by category, the brand filter and favourites, against the local Solr. */
@RunWith(RobolectricTestRunner.class)
public class ShopsNearMeTest {

    @Test
    public void materialTabsListShopsNearestFirstAndTheBrandFilterKeepsItsProducts() throws Exception {
        at("28.6100", "77.2300");
        LauncherTest.bindChatService();
        Activity home = Robolectric.buildActivity(LatestLandingPageWithTabs.class).setup().get();

        home.findViewById(R.id.textshopsview).performClick();
        AllShopsNearMaterial all = next(home, AllShopsNearMaterial.class);
        List<AllShopModel> near = shops(all.findViewById(R.id.listViewallshops), 10);
        assertEquals("Glow Beauty In Khan Market", near.get(0).getShopName());
        assertEquals("Gadget Hub In Connaught Place", near.get(2).getShopName());
        List<String> distances = new ArrayList<>();
        for (AllShopModel m : near) distances.add(m.getShopDistance());
        assertNearestFirst(distances);
        until("the end of the list", () -> ((ListView) all.findViewById(R.id.listViewallshops)).getFooterViewsCount() == 0);

        ((TabLayout) all.findViewById(R.id.sliding_tabs_for_new_All_shops)).getTabAt(3).select();
        List<ShoesshopModel> shoes = shops(all.findViewById(R.id.listViewshoesshops), 2);
        assertEquals(2, shoes.size());
        assertEquals("Style Street In Saket", shoes.get(0).getShopName());
        assertEquals("Sport Zone In Cyber Hub", shoes.get(1).getShopName());
        assertNearestFirst(Arrays.asList(shoes.get(0).getShopDistance(), shoes.get(1).getShopDistance()));

        String[] user = Rest.newUser("Sana"); // logged in from here: the cart button fills the user's server cart
        home.getSharedPreferences("userdetails", Context.MODE_PRIVATE).edit().putString("userId", user[1]).commit();
        GridView categories = home.findViewById(R.id.GridViewFor_Categories);
        until("the home's categories", () -> categories.getChildCount() > 1);
        categories.getChildAt(1).findViewById(R.id.MainLayoutForCategory).performClick();
        ShopNearMeSwipeableMaterial gifts = next(home, ShopNearMeSwipeableMaterial.class);
        assertEquals(Arrays.asList("Archies Photo Frame", "Ferrero Rocher Gift Box"), products(gifts, 2));
        assertEquals(Arrays.asList("Glow Beauty In Khan Market", "Gift Corner In Karol Bagh"), shopNames(gifts, 2));
        tab(gifts, ShopProductFagment.class).findViewById(R.id.ForCart_forlisting).performClick();
        Await.until("the product in the user's server cart", () -> CartTest.serverCart(user[1]).optInt("count") == 1);

        until("the brands to filter by", () -> GlobalDataStore.BRAND_FILTER_DATA.size() == 2);
        gifts.onOptionsItemSelected(new RoboMenuItem(R.id.filter));
        FilterActivity filter = next(gifts, FilterActivity.class);
        ListView brands = (ListView) filter.getFragmentManager().findFragmentById(R.id.fragment2_filter).getView();
        for (int k = 0; k < brands.getChildCount(); k++) {
            if (((FilterBrandModel) brands.getAdapter().getItem(k)).getName().equals("Archies"))
                brands.getChildAt(k).findViewById(R.id.cat_chk).performClick();
        }
        ViewGroup screen = (ViewGroup) filter.findViewById(R.id.whitelayout).getParent();
        screen.getChildAt(screen.getChildCount() - 1).performClick(); // Apply
        ShopNearMeSwipeableMaterial archies = next(filter, ShopNearMeSwipeableMaterial.class);
        assertEquals(Arrays.asList("Archies Photo Frame"), products(archies, 1));
        assertEquals(Arrays.asList("Glow Beauty In Khan Market", "Gift Corner In Karol Bagh"), shopNames(archies, 2));

        categories.getChildAt(0).findViewById(R.id.MainLayoutForCategory).performClick(); // Beauty: also what lies under it
        ShopNearMeSwipeableMaterial beauty = next(home, ShopNearMeSwipeableMaterial.class);
        assertEquals(Arrays.asList("Kama Ayurveda Kumkumadi Oil", "Kiehl's Ultra Facial Cream", "Lakme 9to5 Lipstick",
                "Maybelline Fit Me Foundation", "The Body Shop Shea Body Butter", "The Body Shop Tea Tree Face Wash"),
                products(beauty, 6));

        // two products put in the cart one right after the other: each is the one posted
        GridView grid = (GridView) tab(beauty, ShopProductFagment.class).findViewById(R.id.listView1);
        List<String> tapped = new ArrayList<>();
        for (int k = 0; tapped.size() < 2; k++) {
            if (grid.getAdapter().getItem(k) == null) continue;
            tapped.add(((ShopProductFragmentModel) grid.getAdapter().getItem(k)).getPk());
            grid.getAdapter().getView(k, null, grid).findViewById(R.id.ForCart_forlisting).performClick();
        }
        Await.until("both products in the server cart", () -> CartTest.serverCart(user[1]).optInt("count") >= 3);
        JSONArray lines = CartTest.serverCart(user[1]).getJSONArray("results");
        List<String> inCart = new ArrayList<>();
        for (int k = 0; k < lines.length(); k++) inCart.add(String.valueOf(lines.getJSONObject(k).get("item")));
        assertEquals(3, inCart.size());
        assertTrue(inCart.toString(), inCart.containsAll(tapped));
    }

    @Test
    public void olderScreensListTheirTabsNearestFirstAndAnEmptyCategoryEndsItsList() {
        at("19.0760", "72.8777");
        AllShopsNear all = Robolectric.buildActivity(AllShopsNear.class, new Intent(RuntimeEnvironment.getApplication(),
                AllShopsNear.class).putExtra("index", "0").putExtra("getPage", "normal")).setup().get();
        ShadowLooper.idleMainLooper();
        ListView groceries = all.findViewById(R.id.listViewgroceryshops); // the neighbour tab loads its first page too
        for (int k = background.size(); k > 0; k--) background.poll().run(); // off the main thread
        assertEquals(0, groceries.getAdapter().getCount() - groceries.getFooterViewsCount()); // and lists it only on it
        List<AllShopModel> mumbai = shops(all.findViewById(R.id.listViewallshops), 2);
        assertEquals("Bandra Electronics In Bandra West", mumbai.get(0).getShopName());
        assertEquals("Colaba Fashion In Colaba", mumbai.get(1).getShopName());

        all.getActionBar().setSelectedNavigationItem(1);
        List<GroceryShopModel> grocery = shops(groceries, 2);
        assertEquals("Indiranagar Mart In Indiranagar", grocery.get(0).getShopName());
        assertEquals("Fresh Basket In Lajpat Nagar", grocery.get(1).getShopName());

        all.getActionBar().setSelectedNavigationItem(2);
        ListView beauty = all.findViewById(R.id.listViewbeautyshops);
        until("the empty beauty list to stop loading", () -> beauty.getFooterViewsCount() == 0);
        assertEquals(0, beauty.getAdapter().getCount());

        // opened as ExploreByPageActivity opens it for a category
        String query = "http://search-host.example:8983/solr/collection1/select?wt=json&q=category_name:%22Smartphones%22"
                + "&sfield=lat_lng&sort=geodist()%20asc&fl=*,distance:geodist()&rows=10&group=true&group.main=true&pt=19.076,72.8777";
        ShopNearMeSwipeable phones = Robolectric.buildActivity(ShopNearMeSwipeable.class, new Intent(RuntimeEnvironment.getApplication(),
                ShopNearMeSwipeable.class).putExtra("From_Page", "maincategory").putExtra("catname", "Smartphones")
                .putExtra("myLat", "19.076").putExtra("myLng", "72.8777").putExtra("shopUrl", query + "&group.field=shop_id")
                .putExtra("url", query + "&group.field=django_id")).setup().get();
        assertEquals("Bandra Electronics In Bandra West", shopNames(phones, 3).get(0));
    }

    @Test
    public void theStarKeepsAShopInFavouritesUntilItIsTappedAgain() {
        at("28.6100", "77.2300");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AllShopsNearMaterial.class)
                .putExtra("index", "0").putExtra("getPage", "normal");
        AllShopsNearMaterial all = Robolectric.buildActivity(AllShopsNearMaterial.class, open).setup().get();
        ListView list = all.findViewById(R.id.listViewallshops);
        shops(list, 10);
        ToggleButton star = firstStar(list);
        star.performClick();
        assertEquals(R.drawable.fav_selected, shadowOf(star.getBackground()).getCreatedFromResId());
        List<BookMarkModel> saved = new SaveBookMarkSqlite(all).getAllBooks();
        assertEquals(1, saved.size());
        assertEquals("103", saved.get(0).getShopID());
        assertEquals("Glow Beauty In Khan Market", saved.get(0).getShopName());

        // a list opened later shows the saved shop starred, and its star removes it
        AllShopsNearMaterial again = Robolectric.buildActivity(AllShopsNearMaterial.class, open).setup().get();
        ListView list2 = again.findViewById(R.id.listViewallshops);
        List<AllShopModel> rows = shops(list2, 10);
        assertTrue(rows.get(0).getCheckedValue());
        assertFalse(rows.get(1).getCheckedValue());
        ToggleButton starred = firstStar(list2);
        assertTrue(starred.isChecked());
        starred.performClick();
        assertEquals(R.drawable.fav_unselected, shadowOf(starred.getBackground()).getCreatedFromResId());
        assertEquals(0, new SaveBookMarkSqlite(again).getAllBooks().size());
    }

    @Test
    public void olderScreensTabsOpenATappedShopAndItsStarTogglesItInFavourites() {
        at("28.6100", "77.2300");
        AllShopsNear all = Robolectric.buildActivity(AllShopsNear.class, new Intent(RuntimeEnvironment.getApplication(),
                AllShopsNear.class).putExtra("index", "0").putExtra("getPage", "normal")).setup().get();
        // tab, its list, its first shop, the favourites once that shop's star is tapped (a row stars a saved shop)
        Object[][] tabs = {{0, R.id.listViewallshops, 103, "[103]"}, {2, R.id.listViewbeautyshops, 103, "[]"},
                {4, R.id.listViewelectrashops, 101, "[101]"}, {5, R.id.listViewgiftshops, 103, "[101, 103]"}};
        for (Object[] tab : tabs) {
            all.getActionBar().setSelectedNavigationItem((int) tab[0]);
            ListView list = all.findViewById((int) tab[1]);
            shops(list, 1);
            View row = list.getAdapter().getView(0, null, list);
            row.findViewById(R.id.shopData).performClick();
            Intent toShop = shadowOf(all).getNextStartedActivity();
            assertEquals(Shop_Activity.class.getName(), toShop.getComponent().getClassName());
            assertEquals(tab[2], toShop.getIntExtra("shop_id", 0));
            row.findViewById(R.id.shop_BookmarkAppIcon).performClick();
            List<String> saved = new ArrayList<>();
            for (BookMarkModel b : new SaveBookMarkSqlite(all).getAllBooks()) saved.add(b.getShopID());
            assertEquals(tab[3], saved.toString());
        }
    }

    @Test
    public void olderHomesBrandAndCategoryOpenTheOlderShopsNearMeWhoseProductTapsWork() {
        at("28.6100", "77.2300");
        LatestLandingPage home = Robolectric.buildActivity(LatestLandingPage.class).setup().get();
        AdapterView<?> brands = home.findViewById(R.id.hlvforbrands);
        AdapterView<?> categories = home.findViewById(R.id.hlvforcategories);
        until("the brands", () -> brands.getAdapter() != null && brands.getAdapter().getCount() > 0);
        brands.getAdapter().getView(0, null, brands).findViewById(R.id.MainLayoutForBrand).performClick();
        Intent toBrand = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopNearMeSwipeable.class.getName(), toBrand.getComponent().getClassName());
        assertEquals("brand", toBrand.getStringExtra("from_fun"));

        categories.getAdapter().getView(3, null, categories).findViewById(R.id.MainLayoutForCategory).performClick();
        ShopNearMeSwipeable gifts = next(home, ShopNearMeSwipeable.class);
        products(gifts, 2);
        GridView grid = (GridView) tab(gifts, ShopProductFagment.class).findViewById(R.id.listView1);
        View row = grid.getAdapter().getView(0, null, grid);
        String pk = ((ShopProductFragmentModel) grid.getAdapter().getItem(0)).getPk();
        row.findViewById(R.id.ForImageAndName_forlisting).performClick();
        Intent toProduct = shadowOf(gifts).getNextStartedActivity();
        assertEquals(ProductDetailScreen.class.getName(), toProduct.getComponent().getClassName());
        assertEquals(pk, toProduct.getStringExtra("productPK"));
        row.findViewById(R.id.Wish_forlisting).performClick();
        assertEquals("  Added To WishList", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.ForCart_forlisting).performClick();
        assertEquals(pk, new MyCartHelper(gifts).getAllItems().get(0).getItemId());
    }

    @Test
    public void theProductGridLoadsItsNextPageAtItsEnd() {
        at("28.6100", "77.2300");
        String query = "http://search-host.example:8983/solr/collection1/select?wt=json&q=category_id:1039&sfield=lat_lng"
                + "&sort=geodist()%20asc&fl=*,distance:geodist()&rows=10&group=true&group.main=true&pt=28.61,77.23"
                + "&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D250%7D";
        ShopNearMeSwipeable electronics = Robolectric.buildActivity(ShopNearMeSwipeable.class, new Intent(RuntimeEnvironment
                .getApplication(), ShopNearMeSwipeable.class).putExtra("From_Page", "maincategory").putExtra("catname", "Electronics")
                .putExtra("myLat", "28.61").putExtra("myLng", "77.23").putExtra("shopUrl", query + "&group.field=shop_id")
                .putExtra("url", query + "&group.field=django_id")).setup().get();
        List<String> names = products(electronics, 15); // 15 near Delhi: a page of 10, then the grid's end asks for 5 more
        assertEquals(15, names.size());
        assertEquals(15, new HashSet<>(names).size());
    }

    private static final Queue<Runnable> background = new ArrayDeque<>();

    static void at(String lat, String lng) {
        background.clear();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        GlobalDataStore.GET_LAT = lat;
        GlobalDataStore.GET_LNG = lng;
        GlobalDataStore.BRAND_FILTER_DATA.clear();
    }

    /**
     * Runs the main looper and, between its turns, the AsyncTasks it started: the list pages add their rows to the
     * adapters' lists from doInBackground, so no layout may run while one of them parses.
     */
    private static void until(String what, BooleanSupplier done) {
        Await.until(what, () -> {
            for (int k = background.size(); k > 0; k--) background.poll().run();
            return done.getAsBoolean();
        });
        ShadowLooper.idleMainLooper();
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The models of a shop list once at least n rows have arrived (the footer row is not one). */
    @SuppressWarnings("unchecked")
    private static <T> List<T> shops(ListView list, int n) {
        until(n + " rows", () -> list.getAdapter().getCount() - list.getFooterViewsCount() >= n);
        List<T> rows = new ArrayList<>();
        for (int k = 0; k < list.getAdapter().getCount() - list.getFooterViewsCount(); k++)
            rows.add((T) list.getAdapter().getItem(k));
        return rows;
    }

    /** The star on the first shop's row, scrolled into view (the list keeps its footer in view as rows arrive). */
    private static ToggleButton firstStar(ListView list) {
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        return list.getChildAt(0).findViewById(R.id.shop_BookmarkAppIcon);
    }

    private static View tab(FragmentActivity screen, Class<? extends Fragment> page) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (page.isInstance(f)) return f.getView();
        throw new AssertionError("no " + page.getSimpleName());
    }

    static List<String> shopNames(FragmentActivity screen, int n) {
        List<String> names = new ArrayList<>();
        for (NearByShopModel m : ShopsNearMeTest.<NearByShopModel>shops(
                (ListView) tab(screen, ShopDetailFragment.class).findViewById(R.id.listView1), n)) names.add(m.getShopName());
        return names;
    }

    static List<String> products(FragmentActivity screen, int n) {
        ListAdapter items = ((GridView) tab(screen, ShopProductFagment.class).findViewById(R.id.listView1)).getAdapter();
        List<String> names = new ArrayList<>();
        until(n + " products", () -> {
            names.clear();
            for (int k = 0; k < items.getCount(); k++)
                if (items.getItem(k) != null) names.add(((ShopProductFragmentModel) items.getItem(k)).getName());
            return names.size() >= n;
        });
        names.sort(null);
        return names;
    }

    private static void assertNearestFirst(List<String> distances) {
        double last = 0;
        for (String d : distances) {
            assertTrue(d, d.endsWith(" km"));
            double km = Double.parseDouble(d.substring(0, d.length() - 3));
            assertTrue(distances.toString(), km >= last);
            last = km;
        }
    }
}
