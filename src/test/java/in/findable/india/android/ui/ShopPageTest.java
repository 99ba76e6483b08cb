package in.findable.india.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import in.findable.india.Await;
import in.findable.india.NewShop.FilterActivityForShops;
import in.findable.india.NewShop.NewShop_ActivityMaterial;
import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.BrandsInfoModel;
import in.findable.india.android.utils.CategoriesInfoModel;
import in.findable.india.android.utils.FilterBrandModel;
import in.findable.india.android.utils.ProductInfoModel;

/**
 * A shop's page. Shop 109 "Body Care Studio" (Khan Market) sells three products of two brands in two
 * categories: 26 Kiehl's (Lotions), 27 The Body Shop (Lotions), 28 The Body Shop (Shower Gel); 26 and 28 are also sold
 * by shop 103.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EmbeddedTabs.Group.class, EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class,
        EmbeddedTabs.Activities.class, ShopPageTest.DeviceGeocoder.class})
public class ShopPageTest {

    static final Set<String> SHOP_109 = new HashSet<>(Arrays.asList("Kiehl's Ultra Facial Cream",
            "The Body Shop Shea Body Butter", "The Body Shop Tea Tree Face Wash"));

    /** The device's geocoder (a platform service Robolectric leaves empty) names the user's street. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Janpath, New Delhi");
            return Collections.singletonList(address);
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Product names shown by a grid or list whose rows carry ProductInfoModel. */
    static Set<String> shown(AdapterView<?> view) {
        Set<String> names = new HashSet<>();
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            Object item = view.getAdapter().getItem(i);
            if (item instanceof ProductInfoModel) names.add(((ProductInfoModel) item).Name());
            if (item instanceof NewProductListingModel) names.add(((NewProductListingModel) item).Name());
        }
        return names;
    }

    @Before
    public void guest() {
        app().getSharedPreferences("userdetails", Context.MODE_PRIVATE).edit().clear().commit();
        GlobalDataStore.findableID = "";
        GlobalDataStore.username = "";
        GlobalDataStore.catFilterData_Forshops.clear(); // the shop filter's lists, as another shop left them
        GlobalDataStore.BRAND_FILTER_DATA_For_Shops.clear();
        GlobalDataStore.activeforcate = false; // as in a fresh process: the shop page's filter threads end by setting them
        GlobalDataStore.activeforbrand = false;
    }

    /** Ticks the filter row of that name. */
    static void tick(ListView choices, String name) {
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if (name.equals(((FilterBrandModel) choices.getAdapter().getItem(i)).getName())) {
                choices.getAdapter().getView(i, null, choices).findViewById(R.id.cat_chk).performClick();
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    @Test
    public void shopPageListsItsProductsFiltersSearchesCallsAndMapsTheShop() {
        Intent open = new Intent(app(), NewShop_ActivityMaterial.class).putExtra("shop_id", 109)
                .putExtra("shop_name", "Body Care Studio").putExtra("fromPage", "normal");
        NewShop_ActivityMaterial shop = Robolectric.buildActivity(NewShop_ActivityMaterial.class, open).setup().get();
        TextView location = (TextView) shop.findViewById(R.id.Shop_location);
        Await.until("the shop's details", () -> "Khan Market".equals(location.getText().toString()));
        assertEquals("Body Care Studio", ((TextView) shop.findViewById(R.id.TextView_for_new_shops)).getText());
        AdapterView<?> grid = (AdapterView<?>) shop.findViewById(R.id.gridViewProducts);
        Await.until("the shop's products", () -> shown(grid).equals(SHOP_109));
        Await.until("the shop's brands and categories for the filter, done", () -> GlobalDataStore.activeforcate
                && GlobalDataStore.activeforbrand);
        assertEquals(2, GlobalDataStore.catFilterData_Forshops.size());
        List<String> brandNames = new ArrayList<>();
        for (FilterBrandModel brand : GlobalDataStore.BRAND_FILTER_DATA_For_Shops) brandNames.add(brand.getName());
        assertEquals(Arrays.asList("Kiehl's", "The Body Shop"), brandNames); // each brand once

        // Filter: tick the brand "The Body Shop" (the list it opens on), then the Category group's "Lotions & ...".
        shadowOf(shop).clickMenuItem(R.id.filter);
        FilterActivityForShops filter = Robolectric.buildActivity(FilterActivityForShops.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        for (int taps = 0; taps < 2; taps++) { // a tap outside restarts the filter with its choices
            filter.findViewById(R.id.whitelayoutforshops_filter).performClick();
            filter = Robolectric.buildActivity(FilterActivityForShops.class,
                    shadowOf(filter).getNextStartedActivity()).setup().get();
        }
        ListView choices = (ListView) filter.findViewById(R.id.fragment2shop_filter);
        tick(choices, "The Body Shop");
        ListView groups = (ListView) filter.findViewById(R.id.fragment1shop_filter);
        groups.performItemClick(groups.getAdapter().getView(1, null, groups), 1, 1);
        assertEquals(2, choices.getAdapter().getCount());
        tick(choices, "Lotions & Moisturizers");
        filter.setFilter(null);
        NewShop_ActivityMaterial filtered = Robolectric.buildActivity(NewShop_ActivityMaterial.class,
                shadowOf(filter).getNextStartedActivity()).setup().get();
        assertEquals("Body Care Studio", ((TextView) filtered.findViewById(R.id.TextView_for_new_shops)).getText());
        AdapterView<?> filteredGrid = (AdapterView<?>) filtered.findViewById(R.id.gridViewProducts);
        Await.until("the brand's products in the category",
                () -> shown(filteredGrid).equals(Collections.singleton("The Body Shop Shea Body Butter")));

        // Search within the shop.
        shadowOf(shop).clickMenuItem(R.id.search);
        productSearch search = Robolectric.buildActivity(productSearch.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        ((AutoCompleteTextView) search.findViewById(R.id.autoCompleteTextView12)).setText("tea");
        ListView found = (ListView) search.findViewById(R.id.List);
        Await.until("the search in the shop", () -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        assertEquals("The Body Shop Tea Tree Face Wash", found.getAdapter().getItem(0));

        // Call and map.
        shop.Call(null);
        Intent call = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:01123456709"), call.getData());
        shop.MapView(null);
        Shop_Map_Activity map = Robolectric.buildActivity(Shop_Map_Activity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        LatLng marked = ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map)).getMap()
                .getMarkers().get(0).getPosition();
        assertEquals(28.6001, marked.latitude, 1e-6);
        assertEquals(77.2275, marked.longitude, 1e-6);
    }

    static Shop_Activity openShopTabs(int shopId) {
        Intent open = new Intent(app(), Shop_Activity.class).putExtra("shop_id", shopId);
        Shop_Activity shop = Robolectric.buildActivity(Shop_Activity.class, open).setup().get();
        TextView name = (TextView) shop.findViewById(R.id.shop_name);
        Await.until("the shop's name", () -> name.getText().length() > 0);
        return shop;
    }

    @Test
    public void shopTabsListItsProductsBrandsAndCategoriesAndACategoryTapListsItsProducts() {
        Shop_Activity shop = openShopTabs(109);
        assertEquals("Body Care Studio in Khan Market", ((TextView) shop.findViewById(R.id.shop_name)).getText());
        TabHost tabs = (TabHost) shop.findViewById(android.R.id.tabhost);

        AdapterView<?> products = (AdapterView<?>) shop.getLocalActivityManager().getCurrentActivity().findViewById(R.id.gridView12);
        Await.until("the products tab", () -> shown(products).equals(SHOP_109));

        tabs.setCurrentTab(1);
        ListView brands = (ListView) shop.getLocalActivityManager().getCurrentActivity().findViewById(R.id.lvbrand);
        Await.until("the brands tab", () -> brands.getFooterViewsCount() == 0);
        assertEquals(2, brands.getAdapter().getCount());
        assertEquals("Kiehl's", ((BrandsInfoModel) brands.getAdapter().getItem(0)).BrandsName());
        assertEquals("The Body Shop", ((BrandsInfoModel) brands.getAdapter().getItem(1)).BrandsName());
        brands.getAdapter().getView(1, null, brands).findViewById(R.id.senddata).performClick();
        Intent brandListing = shadowOf(shop.getLocalActivityManager().getCurrentActivity()).getNextStartedActivity();
        assertEquals("The Body Shop", brandListing.getStringExtra("search_string"));
        assertEquals("109", brandListing.getStringExtra("shop_id"));

        tabs.setCurrentTab(2);
        ListView categories = (ListView) shop.getLocalActivityManager().getCurrentActivity().findViewById(R.id.list);
        Await.until("the categories tab", () -> categories.getFooterViewsCount() == 0);
        assertEquals(2, categories.getAdapter().getCount());
        int showers = ((CategoriesInfoModel) categories.getAdapter().getItem(0)).CategoryName().startsWith("Shower") ? 0 : 1;
        categories.getAdapter().getView(showers, null, categories).findViewById(R.id.senddata).performClick();
        Intent toListing = shadowOf(shop.getLocalActivityManager().getCurrentActivity()).getNextStartedActivity();
        NewProductListingActivity listing = Robolectric.buildActivity(NewProductListingActivity.class, toListing).setup().get();
        AdapterView<?> listed = (AdapterView<?>) listing.findViewById(R.id.gridViewnew);
        Await.until("the category's products in the shop",
                () -> shown(listed).equals(Collections.singleton("The Body Shop Tea Tree Face Wash")));
    }

    @Test
    public void uberShowsTheEstimatesToTheShopAndOpensTheSignUpPageWithPickupAndDropOff() {
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.6129);
        here.setLongitude(77.2295);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Shop_Activity shop = openShopTabs(109);
        TextView uber = (TextView) shop.findViewById(R.id.uber_text);
        Await.until("the Uber estimate", () -> uber.getText().toString().matches("Ride here with Uber in \\d+ minutes"));
        uber.performClick();
        uber.performClick(); // a second tap builds its links afresh
        AlertDialog rides = ShadowAlertDialog.getLatestAlertDialog();
        ListView choices = rides.getListView();
        assertEquals(3, choices.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            String ride = choices.getAdapter().getItem(i).toString();
            assertTrue(ride, ride.matches("uber(GO|X|XL) \\(Rs\\. \\d+ - \\d+\\) in \\d+ min"));
        }

        shadowOf(rides).clickOnItem(1);
        Intent web = shadowOf((Activity) shop).getNextStartedActivity();
        assertEquals(UberWebView.class.getName(), web.getComponent().getClassName());
        Uri signUp = Uri.parse(web.getStringExtra("url"));
        assertEquals("m.uber.com", signUp.getHost());
        assertEquals("28.6129", signUp.getQueryParameter("pickup_latitude"));
        assertEquals("77.2295", signUp.getQueryParameter("pickup_longitude"));
        assertEquals("28.6001", signUp.getQueryParameter("dropoff_latitude"));
        assertEquals("77.2275", signUp.getQueryParameter("dropoff_longitude"));
        assertEquals("Janpath, New Delhi", signUp.getQueryParameter("pickup_formatted_address"));
        UberWebView page = Robolectric.buildActivity(UberWebView.class, web).setup().get();
        assertEquals(web.getStringExtra("url"),
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webView_orderDetail)).getLastLoadedUrl());
    }
}
