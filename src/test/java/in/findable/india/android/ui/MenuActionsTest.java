package in.findable.india.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ActionBarFunctions.ActionBarMethods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import in.findable.india.Await;
import in.findable.india.LauncherTest;
import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;

/** The options menu's app actions on the home, and the update check it makes on start. */
@RunWith(RobolectricTestRunner.class)
public class MenuActionsTest {

    private static String latestDialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void updatePromptShareRateAboutAndCall() {
        GlobalDataStore.GET_CITY = "New Delhi";
        GlobalDataStore.GET_LAT = "28.6100";
        GlobalDataStore.GET_LNG = "77.2300";
        android.app.Application app = RuntimeEnvironment.getApplication();
        // installed: older than the version the store's page shows; a store app that opens market: links
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=in.findable.india"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        LauncherTest.bindChatService();

        Activity home = Robolectric.buildActivity(LatestLandingPageWithTabs.class,
                new Intent(app, LatestLandingPageWithTabs.class).putExtra("index", "")).setup().get();
        Await.until("the update prompt", () -> latestDialogTitle().equals("Update available"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(store.getData(), shadowOf(home).getNextStartedActivity().getData());

        Menu menu = ((Toolbar) home.findViewById(R.id.tool_bar_for_new_landing)).getMenu();
        menu.performIdentifierAction(R.id.action_shareApp, 0);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(home.getString(R.string.downloadMessage) + "\n" + home.getString(R.string.appLink),
                share.getStringExtra(Intent.EXTRA_TEXT));

        menu.performIdentifierAction(R.id.action_rateApp, 0);
        assertEquals(store.getData(), shadowOf(home).getNextStartedActivity().getData());

        menu.performIdentifierAction(R.id.action_aboutUs, 0);
        assertEquals("About US", latestDialogTitle());
        WebView page = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("file:///android_asset/about_us.html", shadowOf(page).getLastLoadedUrl());

        // the call: the older home's button dials the number ActionBarMethods gives
        Activity older = Robolectric.buildActivity(LatestLandingPage.class).setup().get();
        older.findViewById(R.id.call_us).performClick();
        Intent call = shadowOf(older).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + new ActionBarMethods().CallToFindable(), call.getDataString());
    }

    @Test
    public void storeVersionIsNewerOnlyWhenAPartIsGreater() {
        assertTrue(CheckUpdate.isNewer("1.10", "1.9"));
        assertFalse(CheckUpdate.isNewer("1.0", "1.0"));
        assertFalse(CheckUpdate.isNewer("1.2", "1.2.0"));
        assertFalse(CheckUpdate.isNewer("1.9", "1.10"));
    }
}
