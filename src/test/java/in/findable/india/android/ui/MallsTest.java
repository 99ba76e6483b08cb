package in.findable.india.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import in.findable.india.Await;
import in.findable.india.NewMall.NewMallActivityMaterial;
import in.findable.india.NewShop.NewShop_ActivityMaterial;
import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;

/**
 * Malls near the user. Seed: mall 1 Select Citywalk (shops 102 Style Street: apparel, shoes, bags;
 * 106 Little Steps: baby; 110 Digital World: electronics), mall 2 Khan Market (103 Glow Beauty, 109 Body Care Studio).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EmbeddedTabs.Group.class, EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class,
        EmbeddedTabs.Activities.class})
public class MallsTest {

    @Before
    public void guestInDelhi() {
        ShopPageTest.app().getSharedPreferences("userdetails", Context.MODE_PRIVATE).edit().clear().commit();
        GlobalDataStore.GET_LAT = "28.6100";
        GlobalDataStore.GET_LNG = "77.2300";
    }

    /** What a list shows, by its items' toString (the shop id for the mall tabs' rows). */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null) rows.add(item.toString());
        }
        return rows;
    }

    /** Shows the mall's tab and returns the shop ids it lists once loaded. */
    static List<String> tab(NewMallActivityMaterial mall, int tab, int listId) {
        ((ViewPager) mall.findViewById(R.id.pager_for_new_All_shops)).setCurrentItem(tab);
        Await.until("tab " + tab, () -> mall.findViewById(listId) != null
                && ((ListView) mall.findViewById(listId)).getFooterViewsCount() == 0);
        return rows((ListView) mall.findViewById(listId));
    }

    @Test
    public void nearbyMallsNearestFirstThenAMallsShopsByCategory() {
        // The tabs fill their lists from background tasks. On a phone the main thread keeps pace with them; here it
        // runs only when the test idles it, and would lay out a neighbour tab's list half filled. So each task runs
        // where it is started, and its result reaches the list through onPostExecute as before.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // as the home's "view all" sends it (LatestLandingPageWithTabs.AllMalls)
        Intent open = new Intent(ShopPageTest.app(), NearbyMalls.class)
                .putExtra("mylat", GlobalDataStore.GET_LAT).putExtra("mylong", GlobalDataStore.GET_LNG);
        NearbyMalls nearby = Robolectric.buildActivity(NearbyMalls.class, open).setup().get();
        ListView malls = (ListView) nearby.findViewById(R.id.listViewmalls);
        Await.until("the malls", () -> malls.getAdapter().getCount() == 2);
        assertEquals("Khan Market", ((AllMallsModel) malls.getAdapter().getItem(0)).getShopName());
        assertEquals("Select Citywalk", ((AllMallsModel) malls.getAdapter().getItem(1)).getShopName());

        malls.getAdapter().getView(1, null, malls).findViewById(R.id.shopData).performClick();
        Intent toMall = shadowOf(nearby).getNextStartedActivity();
        assertEquals("1", toMall.getStringExtra("Mall_id"));
        NewMallActivityMaterial citywalk = Robolectric.buildActivity(NewMallActivityMaterial.class, toMall).setup().get();
        assertEquals("Select Citywalk", ((TextView) citywalk.findViewById(R.id.TextView_For_All_shops)).getText());
        assertEquals(Arrays.asList("110", "106", "102"), tab(citywalk, 0, R.id.listViewallshopsMalls));
        assertEquals(Collections.singletonList("102"), tab(citywalk, 1, R.id.listViewappshopsMalls));
        assertEquals(Collections.singletonList("102"), tab(citywalk, 3, R.id.listViewshoesshopsMalls));
        assertEquals(Collections.emptyList(), tab(citywalk, 4, R.id.listViewBeautyshopsMalls));
        assertEquals(Collections.singletonList("110"), tab(citywalk, 6, R.id.listViewelecshopsMalls));

        ListView electronics = (ListView) citywalk.findViewById(R.id.listViewelecshopsMalls);
        electronics.getAdapter().getView(0, null, electronics).findViewById(R.id.shopData_elect_shops).performClick();
        Intent toShop = shadowOf(citywalk).getNextStartedActivity();
        assertEquals(NewShop_ActivityMaterial.class.getName(), toShop.getComponent().getClassName());
        assertEquals(110, toShop.getIntExtra("shop_id", 0));

        // the explore tab sends the id as an int
        Intent fromExplore = new Intent(ShopPageTest.app(), NewMallActivityMaterial.class)
                .putExtra("Mall_id", 2).putExtra("Mall_name", "Khan Market");
        NewMallActivityMaterial khan = Robolectric.buildActivity(NewMallActivityMaterial.class, fromExplore).setup().get();
        assertEquals(Arrays.asList("109", "103"), tab(khan, 4, R.id.listViewBeautyshopsMalls));
    }

    @Test
    public void mallPageFromAShopListsTheMallsStoresAndBrandsAndABrandsProductsThere() {
        LocationManager locations = (LocationManager) ShopPageTest.app().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.6129);
        here.setLongitude(77.2295);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Shop_Activity shop = ShopPageTest.openShopTabs(109);
        shop.findViewById(R.id.timing).performClick();
        Intent toMall = shadowOf((Activity) shop).getNextStartedActivity();
        assertEquals("2", toMall.getStringExtra("Mall_id"));
        Mall_Activity mall = Robolectric.buildActivity(Mall_Activity.class, toMall).setup().get();
        TextView name = (TextView) mall.findViewById(R.id.shop_name);
        Await.until("the mall's name", () -> name.getText().toString().startsWith("Khan Market in "));
        TextView uber = (TextView) mall.findViewById(R.id.uber_text_mall);
        Await.until("the Uber estimate", () -> uber.getText().toString().matches("Ride here with Uber in \\d+ minutes"));
        uber.performClick(); // no street address is known for the user's position
        assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());

        ListView stores = (ListView) mall.getLocalActivityManager().getCurrentActivity().findViewById(R.id.gridView1);
        Await.until("the mall's stores", () -> stores.getAdapter().getCount() == 2);
        assertEquals("Body Care Studio", ((MallProdInfoModel) stores.getAdapter().getItem(0)).shopName());
        assertEquals("Glow Beauty", ((MallProdInfoModel) stores.getAdapter().getItem(1)).shopName());

        ((TabHost) mall.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        ListView brands = (ListView) mall.getLocalActivityManager().getCurrentActivity().findViewById(R.id.list_brand_mall);
        Await.until("the mall's brands", () -> brands.getAdapter().getCount() == 7);
        List<String> names = new ArrayList<>();
        int ferrero = -1;
        for (int i = 0; i < 7; i++) {
            names.add(((MallBrandInfoModel) brands.getAdapter().getItem(i)).BrandName());
            if (names.get(i).equals("Ferrero")) ferrero = i;
        }
        assertEquals(Arrays.asList("Archies", "Ferrero", "Kama Ayurveda", "Kiehl's", "Lakme", "Maybelline",
                "The Body Shop"), names);

        brands.getAdapter().getView(ferrero, null, brands).findViewById(R.id.senddata).performClick();
        Intent toListing = shadowOf(mall.getLocalActivityManager().getCurrentActivity()).getNextStartedActivity();
        assertEquals("Khan Market", toListing.getStringExtra("mall_name"));
        NewProductListingActivity listing = Robolectric.buildActivity(NewProductListingActivity.class, toListing).setup().get();
        Await.until("the brand's products in the mall", () -> ShopPageTest.shown(
                (android.widget.AdapterView<?>) listing.findViewById(R.id.gridViewnew))
                .equals(Collections.singleton("Ferrero Rocher Gift Box")));
    }

    @Test
    public void olderHomesMallAndCollectionRowsOpenTheirPages() {
        LatestLandingPage home = Robolectric.buildActivity(LatestLandingPage.class).setup().get();
        AdapterView<?> malls = (AdapterView<?>) home.findViewById(R.id.hlvformalls);
        AdapterView<?> collections = (AdapterView<?>) home.findViewById(R.id.hlvforcollections);
        Await.until("the malls and collections", () -> malls.getAdapter() != null && malls.getAdapter().getCount() > 0
                && collections.getAdapter() != null && collections.getAdapter().getCount() > 0);
        malls.getAdapter().getView(0, null, malls).findViewById(R.id.homecattitle_mall).performClick();
        Intent toMall = shadowOf(home).getNextStartedActivity();
        assertEquals(Mall_Activity.class.getName(), toMall.getComponent().getClassName());
        assertEquals("2", toMall.getStringExtra("Mall_id"));

        collections.getAdapter().getView(0, null, collections).findViewById(R.id.homeCat_Rlayout).performClick();
        Intent toCollection = shadowOf(home).getNextStartedActivity();
        assertEquals(CollectionDetailActivity.class.getName(), toCollection.getComponent().getClassName());
        assertEquals("20", toCollection.getStringExtra("id"));
        CollectionDetailActivity bags = Robolectric.buildActivity(CollectionDetailActivity.class, toCollection).setup().get();
        Await.until("the Bag Brigade's tote", () -> bags.adapter1.getCount() == 1);
    }
}
