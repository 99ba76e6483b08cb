package in.findable.india.UserProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import in.findable.india.LauncherTest;
import in.findable.india.Rest;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.ui.HeaderFooterGridView;
import in.findable.india.android.ui.LatestLandingPageWithTabs;
import in.findable.india.android.ui.NewProductListingModel;
import in.findable.india.android.ui.ProductDetailScreen;
import in.findable.india.android.ui.WishlistActivity;
import in.findable.india.android.utils.BookMarkModel;
import in.findable.india.android.utils.SaveBookMarkSqlite;

/** The profile with its tabs, and the wishlist the product page fills, for a fresh user of the local server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileWishlistTest {

    String userId;

    /** A fresh user, registered on the server and logged in as the login screen leaves it. */
    @Before
    public void freshUser() throws Exception {
        JSONObject user = Rest.call("POST", "https://api3.shop.example/v1/users/register/", new JSONObject()
                .put("first_name", "Meera").put("email", "meera" + System.nanoTime() + "@example.com")
                .put("password", "meera1234").put("mobile", "9810000077"));
        userId = user.getString("user");
        RuntimeEnvironment.getApplication().getSharedPreferences("userdetails", Context.MODE_PRIVATE).edit().clear()
                .putString("userId", userId).putString("username", "Meera").putString("number", "9810000077")
                .putString("token", "JWT " + user.getString("token")).commit();
        GlobalDataStore.findableID = userId;
        GlobalDataStore.token_rcvd = "JWT " + user.getString("token");
        GlobalDataStore.currentLatitude = 28.61;
        GlobalDataStore.currentLongitude = 77.23;
    }

    private static Activity home() {
        LauncherTest.bindChatService();
        return Robolectric.buildActivity(LatestLandingPageWithTabs.class, new Intent().putExtra("index", "")).setup().get();
    }

    @Test
    public void profileShowsTheUserHisFavouriteShopAndAnEmptyWishlist() {
        new SaveBookMarkSqlite(RuntimeEnvironment.getApplication())
                .addBook(new BookMarkModel("103", "Glow Beauty", "1.1 km", "01123456703", "Khan Market"));
        Activity home = home();
        shadowOf(home).clickMenuItem(R.id.action_login);
        Intent toProfile = shadowOf(home).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), toProfile.getComponent().getClassName());
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, toProfile).setup().get();

        assertEquals("Meera", ((TextView) profile.findViewById(R.id.textname)).getText().toString());
        assertEquals("9810000077", ((TextView) profile.findViewById(R.id.textnumber)).getText().toString());
        TabLayout tabs = (TabLayout) profile.findViewById(R.id.sliding_tabs_for_user_profile);
        assertEquals("Favourite Stores", tabs.getTabAt(0).getText().toString());
        assertEquals("Wishlist", tabs.getTabAt(1).getText().toString());

        ListView favourites = (ListView) profile.findViewById(R.id.myFavouriteStoresList);
        assertEquals(1, favourites.getAdapter().getCount());
        View row = favourites.getAdapter().getView(0, null, favourites);
        assertEquals("Glow Beauty", ((TextView) row.findViewById(R.id.shop_name_beauty_shops)).getText().toString());

        ((ViewPager) profile.findViewById(R.id.pager_for_user_profile)).setCurrentItem(1);
        Await.until("the wishlist", () -> profile.findViewById(R.id.nodatawishlist) != null
                && profile.findViewById(R.id.nodatawishlist).getVisibility() == View.VISIBLE);
    }

    @Test
    public void wishlistScreenListsWhatTheProductPageAddedAndOpensTheProduct() {
        addFromProductPage("5", "Product added successfully to wishlist"); // sold in one shop: fewer than the wishlist's items
        addFromProductPage("26", "Product added successfully to wishlist");

        Activity home = home();
        shadowOf(home).clickMenuItem(R.id.action_wishList);
        Intent toWishlist = shadowOf(home).getNextStartedActivity();
        assertEquals(WishlistActivity.class.getName(), toWishlist.getComponent().getClassName());
        WishlistActivity wishlist = Robolectric.buildActivity(WishlistActivity.class, toWishlist).setup().get();
        Await.until("the wishlist's rows, loaded (its progress footer gone)", () -> loaded(wishlist));
        ListAdapter rows = ((HeaderFooterGridView) wishlist.findViewById(R.id.gridViewnew)).getAdapter();
        assertEquals("Apple Iphone 13", ((NewProductListingModel) rows.getItem(0)).Name());
        assertEquals("the second row", "26", rows.getItem(1) == null ? null : ((NewProductListingModel) rows.getItem(1)).pk());

        View row = rows.getView(0, null, null);
        assertFalse("the row's hidden heart has no handler here", row.findViewById(R.id.Wish_forlisting).performClick());
        row.findViewById(R.id.ForImageAndName_forlisting).performClick();
        Intent toProduct = shadowOf(wishlist).getNextStartedActivity();
        assertEquals(ProductDetailScreen.class.getName(), toProduct.getComponent().getClassName());
        assertEquals(5, GlobalDataStore.selectedProductPK);

        GlobalDataStore.currentLatitude = 0; // no location fix yet, as at a fresh start: the rows still load
        GlobalDataStore.currentLongitude = 0;
        WishlistActivity again = Robolectric.buildActivity(WishlistActivity.class, toWishlist).setup().get();
        Await.until("the wishlist's rows without a location", () -> loaded(again));
        ListAdapter rowsAgain = ((HeaderFooterGridView) again.findViewById(R.id.gridViewnew)).getAdapter();
        assertEquals("Apple Iphone 13", rowsAgain.getCount() == 0 ? null : ((NewProductListingModel) rowsAgain.getItem(0)).Name());
    }

    private static boolean loaded(WishlistActivity wishlist) {
        for (Fragment f : wishlist.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserWishlistFragment && ((UserWishlistFragment) f).footer != null) {
                return ((UserWishlistFragment) f).footer.getParent() == null;
            }
        }
        return false;
    }

    private static void addFromProductPage(String pk, String toast) {
        ProductDetailScreen page = Robolectric.buildActivity(ProductDetailScreen.class,
                new Intent().putExtra("productPK", pk)).setup().get();
        ShadowToast.reset();
        page.AddtoWishlist(null);
        Await.until("the wishlist answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
