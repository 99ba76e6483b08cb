package in.findable.india;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.ui.AllShopModel;
import in.findable.india.android.ui.CartDetail;
import in.findable.india.android.ui.Shop_Activity;
import in.findable.india.android.ui.SpeedDialActivity;
import in.findable.india.android.ui.WishlistActivity;

/** Speed dial: shops added to groups from the local shop index, kept in SQLite and listed again. */
@RunWith(RobolectricTestRunner.class)
public class SpeedDialGroupsTest {

    @Test
    public void shopsAddedToGroupsAreListedOnTheSpeedDial() {
        GlobalDataStore.GET_LAT = "28.61";
        GlobalDataStore.GET_LNG = "77.23";
        RuntimeEnvironment.getApplication().getSharedPreferences("userdetails", Context.MODE_PRIVATE).edit().putString("userId", "1").commit();
        SpeedDialActivity speedDial = Robolectric.buildActivity(SpeedDialActivity.class).setup().get();
        ViewGroup page = (ViewGroup) speedDial.findViewById(R.id.groupBrandList).getParent();
        page.getChildAt(page.getChildCount() - 1).performClick(); // "Add group"
        Intent toGroups = shadowOf(speedDial).getNextStartedActivity();
        UserMainGroupActivity groups = Robolectric.buildActivity(UserMainGroupActivity.class, toGroups).setup().get();
        GridView grid = (GridView) groups.findViewById(R.id.mainGroup);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Groceries", ((GridData) grid.getAdapter().getItem(1)).getName());
        assertEquals("Sport Zone In Cyber Hub, Fresh Basket In Lajpat Nagar", nearest(groups, 0) + ", " + nearest(groups, 1));

        addToGroup(groups, "Groceries", "104", "105");
        addToGroup(groups, "Medicines", "109");

        SpeedDialActivity again = Robolectric.buildActivity(SpeedDialActivity.class).setup().get();
        ListView saved = (ListView) again.findViewById(R.id.groupStoresList);
        assertEquals(3, saved.getAdapter().getCount());
        View first = saved.getAdapter().getView(0, null, saved);
        assertEquals("Fresh Basket In Lajpat Nagar", ((TextView) first.findViewById(R.id.group_adapter_name)).getText().toString());
        assertEquals("Groceries", ((TextView) first.findViewById(R.id.group_adapter_gname)).getText().toString());
        View third = saved.getAdapter().getView(2, null, saved);
        assertEquals("Body Care Studio In Khan Market", ((TextView) third.findViewById(R.id.group_adapter_name)).getText().toString());
        assertEquals("Medicines", ((TextView) third.findViewById(R.id.group_adapter_gname)).getText().toString());

        first.performClick();
        Intent toShop = shadowOf(again).getNextStartedActivity();
        assertEquals(Shop_Activity.class.getName(), toShop.getComponent().getClassName());
        assertEquals(104, toShop.getIntExtra("shop_id", 0));

        // logged in, the menu's Wishlist and the cart icon open the wishlist and the cart
        shadowOf(again).clickMenuItem(R.id.action_wishList);
        Intent toWishlist = shadowOf(again).getNextStartedActivity();
        ((View) again.getWindow().getDecorView().findViewById(R.id.actionbar_notifcation_textview).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(WishlistActivity.class.getName() + " " + CartDetail.class.getName(), toWishlist.getComponent().getClassName()
                + " " + shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserLogsOut() {
        RuntimeEnvironment.getApplication().getSharedPreferences("userdetails", Context.MODE_PRIVATE).edit()
                .putString("userId", "1").putString("username", "Asha Verma").commit();
        SpeedDialActivity speedDial = Robolectric.buildActivity(SpeedDialActivity.class).setup().get();
        shadowOf(speedDial).clickMenuItem(R.id.action_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until("logout", () -> "".equals(speedDial.getSharedPreferences("userdetails", Context.MODE_PRIVATE).getString("userId", "?")));
    }

    /** The nearest shop that a group's cell offers for it (the shops of the group's categories). */
    private static String nearest(UserMainGroupActivity groups, int cell) {
        GridView grid = (GridView) groups.findViewById(R.id.mainGroup);
        grid.getAdapter().getView(cell, null, grid).findViewById(R.id.grid_adapter_main).performClick();
        AddGroupActivity add = Robolectric.buildActivity(AddGroupActivity.class, shadowOf(groups).getNextStartedActivity()).setup().get();
        ListView list = (ListView) add.findViewById(R.id.listViewallshops);
        Await.until("the group's shops", () -> list.getAdapter().getCount() > 1);
        return ((AllShopModel) list.getAdapter().getItem(0)).getShopName();
    }

    /** "Add group" on the groups screen, the group picked in the spinner, the shops ticked, Save. */
    private static void addToGroup(UserMainGroupActivity groups, String group, String... shopIds) {
        ViewGroup page = (ViewGroup) groups.findViewById(R.id.mainGroup).getParent();
        page.getChildAt(page.getChildCount() - 1).performClick();
        Intent toAdd = shadowOf(groups).getNextStartedActivity();
        AddGroupActivity add = Robolectric.buildActivity(AddGroupActivity.class, toAdd).setup().get();
        Await.until("the shop list", () -> {
            ListView list = (ListView) add.findViewById(R.id.listViewallshops);
            return list != null && list.getAdapter().getCount() > 1;
        });
        Spinner name = (Spinner) add.findViewById(R.id.add_group_name);
        for (int i = 0; i < name.getCount(); i++) {
            if (group.equals(name.getItemAtPosition(i))) name.setSelection(i);
        }
        ListView list = (ListView) add.findViewById(R.id.listViewallshops);
        ListAdapter rows = list.getAdapter();
        for (String id : shopIds) {
            for (int i = 0; i < rows.getCount(); i++) {
                Object shop = rows.getItem(i);
                if (shop instanceof AllShopModel && id.equals(((AllShopModel) shop).getItemDefination())) {
                    rows.getView(i, null, list).findViewById(R.id.chkBox).performClick();
                }
            }
        }
        ShadowToast.reset();
        add.findViewById(R.id.add_group_save).performClick();
        assertEquals(shopIds.length + " added to " + group, ShadowToast.getTextOfLatestToast());
    }
}
