package com.cyveria;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyveria.android.CampaignState;
import com.cyveria.android.CyveriaAPI;
import com.cyveria.android.SdkProcess;
import com.cyveria.wom.WhilteLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import in.findable.india.Await;
import in.findable.india.LauncherTest;
import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.ui.LatestLandingPageWithTabs;

/** "Points" on the home screen of a logged-in user opens the referral offer; its share apps and link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SdkProcess.class)
public class ReferralScreenTest {

    private static Activity homeOfAsha() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("userdetails", Context.MODE_PRIVATE).edit().putString("userId", "1").putString("username", "Asha Verma")
                .putString("token", "JWT asha-jwt-token").commit();
        GlobalDataStore.findableID = "1";
        LauncherTest.bindChatService();
        return Robolectric.buildActivity(LatestLandingPageWithTabs.class, new Intent().putExtra("index", "")).setup().get();
    }

    /** An app that takes shared text, as the phone's package manager lists it. */
    private static void install(String packageName, String label) throws Exception {
        ComponentName share = new ComponentName(packageName, packageName + ".Share");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(share).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    private static View pointsScreen(Activity home) {
        shadowOf(home).clickMenuItem(R.id.action_points);
        Await.until("the referral screen", () -> referralScreen() != null); // the home's launch popup may show before or after it
        return referralScreen();
    }

    private static View referralScreen() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains("Close")) return d.getWindow().getDecorView();
        return null;
    }

    public static void texts(View v, List<TextView> into) {
        if (v instanceof TextView) into.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
    }

    private static List<String> texts(View screen) {
        List<TextView> views = new ArrayList<>();
        texts(screen, views);
        List<String> texts = new ArrayList<>();
        for (TextView t : views) texts.add(t.getText().toString());
        return texts;
    }

    private static View view(View screen, String text) {
        List<TextView> views = new ArrayList<>();
        texts(screen, views);
        for (TextView t : views) if (t.getText().toString().equals(text)) return t;
        throw new AssertionError("no " + text);
    }

    @Test
    public void offerListsTheShareAppsAndATapSharesTheLink() throws Exception {
        install("com.whatsapp", "WhatsApp");
        install("com.google.android.gm", "Gmail");
        Activity home = homeOfAsha();
        View screen = pointsScreen(home);
        String link = "http://share.referral.example/fnd101/3";
        assertEquals(asList("Invite friends, earn 100 points",
                "Your friend gets 50 points when they install the app with your link, and you get 100 points.",
                "Gmail", "WhatsApp", "Findable", link, "Copy link", "Close"), texts(screen)); // the app's order-now screen takes shared text too

        ((View) view(screen, "Gmail").getParent()).performClick();
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.google.android.gm", sent.getComponent().getPackageName());
        assertEquals("Shop near you with Findable: http://share.referral.example/fnd101/1 ", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Try Findable", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        Await.until("the server records the share", () -> CampaignState.getJsonData() == null);

        view(screen, "Copy link").performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Await.until("the server records the copy", () -> CampaignState.getJsonData() == null);

        View badge = badge(screen);
        badge.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("http://www.referral.example/app?id=in.findable.india", shadowOf(home).getNextStartedActivity().getDataString());
    }

    private static View badge(View v) {
        View found = v instanceof WhilteLabel ? v : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            found = badge(((ViewGroup) v).getChildAt(i));
        return found;
    }

    @Test
    public void withoutACampaignTheScreenSaysSo() {
        Activity home = homeOfAsha();
        Await.until("the SDK's start", SdkProcess::started);
        CyveriaAPI.init(RuntimeEnvironment.getApplication(), "no-campaign-app-key");
        assertEquals(asList("No referral offer is available right now.", "Close"), texts(pointsScreen(home)));
    }
}
