package in.findable.india.android.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.cyveria.ReferralScreenTest;
import com.cyveria.android.CyveriaAPI;
import com.cyveria.android.SdkProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import in.findable.india.Await;
import in.findable.india.LauncherTest;
import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;

/** The referral SDK's launch popup on the home screen, with remind-later, and its launch bar after an order-now request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SdkProcess.class)
public class LaunchPopupAndBarTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedIn() {
        app.getSharedPreferences("userdetails", Context.MODE_PRIVATE).edit().putString("userId", "1").putString("username", "Asha Verma")
                .putString("token", "JWT asha-jwt-token").commit();
        GlobalDataStore.findableID = "1";
    }

    /** The classic home screen as OrderDetailView opens it, in a process that has not shown the popup; null if none shows. */
    private Dialog launch() {
        return launch(LatestLandingPage.class);
    }

    private Dialog launch(Class<? extends Activity> home) {
        GlobalDataStore.appviral = false;
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(home).setup();
        Await.until("the campaign's launch rules", () -> CyveriaAPI.campaignListner_Banner == null);
        Dialog popup = ShadowDialog.getLatestDialog();
        return popup != before && popup.isShowing() ? popup : null;
    }

    private void restart() {
        Await.until("the SDK's start", SdkProcess::started);
        app.onCreate();
    }

    private static List<TextView> texts(Dialog d) {
        List<TextView> views = new ArrayList<>();
        ReferralScreenTest.texts(d.getWindow().getDecorView(), views);
        return views;
    }

    private static List<String> strings(Dialog d) {
        List<String> s = new ArrayList<>();
        for (TextView t : texts(d)) s.add(t.getText().toString());
        return s;
    }

    private static void click(Dialog d, String label) {
        for (TextView t : texts(d)) if (t.getText().toString().equals(label)) t.performClick();
    }

    @Test
    public void thePopupInvitesAndRemindLaterKeepsItAwayForThreeDays() {
        Dialog popup = launch();
        assertEquals(asList("Invite your friends and earn points", "Invite", "Later"), strings(popup));
        click(popup, "Invite");
        assertFalse(popup.isShowing());
        Await.until("the referral screen", () -> ShadowDialog.getLatestDialog() != popup);
        assertEquals("Invite friends, earn 100 points", strings(ShadowDialog.getLatestDialog()).get(0));

        restart();
        LauncherTest.bindChatService();
        Dialog tabs = launch(LatestLandingPageWithTabs.class); // the home the login screen's skip opens
        assertNotNull(tabs);
        click(tabs, "Later");
        restart();
        assertEquals(null, launch());

        SharedPreferences sdk = app.getSharedPreferences("cyveria_userdetails", Context.MODE_PRIVATE);
        String[] later = sdk.getString("remindlatercampaigndetails", "").split("&");
        sdk.edit().putString("remindlatercampaigndetails", later[0] + "&" + later[1] + "&" + (Long.parseLong(later[2]) - 84 * 3600_000L)).commit();
        restart();
        click(launch(), "Later");
        restart();
        assertEquals(null, launch());
    }

    @Test
    public void theBarFollowsAnOrderNowRequestReplacesTheLastAndGoesWhenTheScreenStops() {
        ActivityController<OrderNowActivity> host = Robolectric.buildActivity(OrderNowActivity.class).setup();
        host.get().findViewById(R.id.btn_submit).performClick();
        Await.until("the launch bar", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog bar = ShadowDialog.getLatestDialog();
        assertEquals(asList("Invite your friends and earn points", "Invite"), strings(bar));
        host.get().findViewById(R.id.btn_submit).performClick(); // submitted again, say with the e-mail put right
        Await.until("the second bar", () -> ShadowDialog.getLatestDialog() != bar && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(bar.isShowing());

        host.pause().stop();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
