package in.findable.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import in.findable.india.Chat.ChatService;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.ui.LatestLandingPageWithTabs;
import in.findable.india.android.ui.LoginPageActivity;

/** The app starts as a phone starts it: the launcher intent, the slider, the login screen's skip, the home. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** Starts the launcher activity named by the manifest, follows each screen's button to the home screen. */
    public static Activity startToHome() throws Exception {
        GlobalDataStore.GET_CITY = "New Delhi";
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        assertNotNull("the manifest names a launcher", main);
        Class<? extends Activity> launcherClass =
                Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
        Activity slider = Robolectric.buildActivity(launcherClass, main).setup().get();

        slider.findViewById(R.id.button).performClick();
        Intent toLogin = shadowOf(slider).getNextStartedActivity();
        assertEquals(LoginPageActivity.class.getName(), toLogin.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginPageActivity.class, toLogin).setup().get();

        login.findViewById(R.id.skip_for_now).performClick();
        Intent toHome = shadowOf(login).getNextStartedActivity();
        assertEquals(LatestLandingPageWithTabs.class.getName(), toHome.getComponent().getClassName());
        bindChatService();
        Activity home = Robolectric.buildActivity(LatestLandingPageWithTabs.class, toHome).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /**
     * The system's part in binding: the real ChatService answers the screens' bindService. The phone has an IMEI
     * (Robolectric's has none; the chat account is named after it): a fresh one, so each test is a device of its own.
     */
    public static ChatService bindChatService() {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId(String.format("35%013d", Math.floorMod(System.nanoTime(), 10_000_000_000_000L)));
        ChatService service = Robolectric.setupService(ChatService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ChatService.class), service.onBind(null));
        return service;
    }

    @Test
    public void launcherLeadsThroughLoginToHomeWithItsTabsAndCity() throws Exception {
        Activity home = startToHome();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.sliding_tabs_for_new_landing);
        assertEquals(2, tabs.getTabCount());
        assertEquals("EXPLORE", tabs.getTabAt(0).getText().toString().toUpperCase());
        assertEquals("ORDER VIA CHAT", tabs.getTabAt(1).getText().toString().toUpperCase());
        assertEquals("New Delhi", ((TextView) home.findViewById(R.id.TextView_For_Location)).getText().toString());
    }

    @Test
    public void offlineTheExploreTabShowsItsNoInternetView() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity home = startToHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.No_internet).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.Internet_connection).getVisibility());
    }

    @Test
    public void appStartsBeforeThePhonePermissionIsGranted() {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        RuntimeEnvironment.getApplication().onCreate();
        assertNull(GlobalDataStore.devicenumber);
    }
}
