package com.cyveria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyveria.wom.ReferrerDetails;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import in.findable.india.Await;
import in.findable.india.R;
import in.findable.india.android.ui.LoginPageActivity;

/** The SDK's public calls as an app makes them, each against the referral server's store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SdkProcess.class)
public class SdkCallsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The app starts again on this device: its stored SDK state stays. */
    private String restart() {
        Await.until("the SDK's start", SdkProcess::started);
        app.onCreate();
        Await.until("the SDK's start", SdkProcess::started);
        return UserSession.getUserKey();
    }

    /** The app is installed on a new device, from the store link of a referrer (or none). */
    private String newDevice(String referrer) {
        Await.until("the SDK's start", SdkProcess::started);
        app.getSharedPreferences("cyveria_userdetails", Context.MODE_PRIVATE).edit().clear().commit();
        if (referrer != null) {
            app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
            ShadowLooper.idleMainLooper();
        }
        return restart();
    }

    /** The app starts on the device that registered as this user. */
    private void backTo(String userKey) {
        app.getSharedPreferences("cyveria_userdetails", Context.MODE_PRIVATE).edit().clear().commit();
        new UserPreferences(app).setApiKey("demo-app-key");
        new UserPreferences(app).setUserKey(userKey);
        restart();
    }

    private static CampaignDetails offer() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CampaignDetails[] offer = {null};
        CyveriaAPI.setGrowthhackHandler(caller, AVEnums.GH.Word_of_Mouth, d -> offer[0] = d);
        Await.until("the offer", () -> offer[0] != null);
        return offer[0];
    }

    @Test
    public void theProfileSentAtLoginNamesTheInviterToTheFriendTheLinkBrings() {
        String asha = restart();
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class, new Intent().putExtra("From_Page", "")).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText("asha@example.com");
        ((EditText) login.findViewById(R.id.etPass)).setText("asha1234");
        ((ViewGroup) login.findViewById(R.id.etPass).getParent()).getChildAt(2).performClick(); // "Sign in"
        Await.until("the profile sync", () -> new UserPreferences(app).getSaveUserDetails() != null);

        newDevice(asha);
        ReferrerDetails[] welcome = {null};
        CyveriaAPI.setReferrerDetailsHandler(d -> welcome[0] = d);
        assertEquals("Asha Verma", welcome[0].ReferrerName);
        assertEquals("Welcome! Sign up to get your 50 points.", welcome[0].WelcomeMessage);
        assertEquals("50 points", welcome[0].FriendReward + " " + welcome[0].FriendRewardUnit);
        boolean[] referred = {false};
        CyveriaAPI.getInstance(app, api -> referred[0] = api.hasReferrer());
        assertTrue(referred[0]);
    }

    @Test
    public void aFriendsSignupRewardsBothAndAnOfflineEventIsSentLater() throws Exception {
        String inviter = restart();
        String friend = newDevice(inviter);
        CyveriaAPI.UserDetails.setInstance(app).setUserEmail("neha@example.com").setUserName("Neha").Update();
        CampaignDetails offer = offer();
        UserRewardDetails[] rewards = {null};
        CyveriaAPI.GetUserRewardDetails(d -> rewards[0] = d, offer.CampaignId);
        Await.until("the points waiting for the signup", () -> rewards[0] != null);
        assertEquals("50", rewards[0].TotalPending);
        JSONObject[] friendReward = {null};
        String[] claim = {null};
        CyveriaAPI.checkFriendReward(app, json -> friendReward[0] = json);
        CyveriaAPI.claimRewardOnSignUp(app, (ok, message) -> claim[0] = ok + ": " + message);
        Await.until("the claim", () -> claim[0] != null);
        assertEquals("true: Your reward has been added.", claim[0]);
        assertEquals("50", friendReward[0].getString("reward"));

        rewards[0] = null;
        String[] points = {null};
        CyveriaAPI.GetUserRewardDetails(d -> rewards[0] = d, offer.CampaignId);
        CyveriaAPI.getUserEarnings(offer, p -> points[0] = p);
        Await.until("the rewards", () -> rewards[0] != null && points[0] != null);
        assertEquals("50 50 50", rewards[0].TotalRewarded + " " + rewards[0].PendingToRedeem + " " + points[0]);
        Boolean[] redeemed = {null};
        CyveriaAPI.Redeem(new JSONObject().put("rewards", new JSONArray().put("0")), ok -> redeemed[0] = ok);
        Await.until("the redeem of no reward of hers", () -> redeemed[0] != null);
        assertEquals(false, redeemed[0]);
        redeemed[0] = null;
        CyveriaAPI.Redeem(new JSONObject().put("rewards", new JSONArray().put(friendReward[0].getString("rewardid"))), ok -> redeemed[0] = ok);
        Await.until("the redeem", () -> redeemed[0] != null);
        assertTrue(redeemed[0]);

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        CyveriaAPI.saveConversionEvent("Purchase", "499", "INR");
        Await.until("the event kept offline", () -> new UserPreferences(app).getSaveConversionInfo() != null);
        shadowOf(network).setActiveNetworkInfo(online);
        restart();
        JSONObject[] sent = {null};
        CyveriaAPI.onSuccessfullConversion(app, json -> sent[0] = json);
        Await.until("the event sent after the campaign fetch", () -> sent[0] != null);
        assertEquals("Purchase", sent[0].getString("eventName"));

        backTo(inviter);
        JSONObject[] inviterReward = {null};
        CyveriaAPI.GetUserRewardDetails(d -> rewards[0] = d, offer.CampaignId);
        CyveriaAPI.checkReferrerReward(app, json -> inviterReward[0] = json);
        Await.until("the inviter's rewards", () -> inviterReward[0] != null && "100".equals(rewards[0].TotalRewarded));
        ReferredUser neha = (ReferredUser) rewards[0].ReferredUsers.get(0);
        assertEquals("Neha neha@example.com", neha.UserName + " " + neha.UserEmailID);
        assertEquals("100", inviterReward[0].getJSONArray("userpoints").getJSONObject(0).getString("total"));
    }

    @Test
    public void termsAndACustomLinkThatAnotherUserCannotTake() {
        restart();
        CampaignDetails offer = offer();
        String[] terms = {null};
        CyveriaAPI.getCampaignTerms(offer.CampaignId, (ok, text) -> terms[0] = ok + ": " + text);
        Await.until("the terms", () -> terms[0] != null);
        assertEquals("true: Points are added when your friend installs the app and signs up. One reward per friend.", terms[0]);

        String tag = "asha" + System.nanoTime();
        Boolean[] saved = {null};
        CyveriaAPI.setCustomLink(tag, ok -> saved[0] = ok);
        Await.until("the custom link", () -> saved[0] != null);
        assertTrue(saved[0]);
        assertEquals(tag, CampaignState.getCampaignDetails().UserCustomLink);

        newDevice(null);
        offer();
        saved[0] = null;
        CyveriaAPI.setCustomLink(tag, ok -> saved[0] = ok);
        Await.until("the refusal", () -> saved[0] != null);
        assertEquals(false, saved[0]);
    }

    @Test
    public void thePinterestAndTwitterImageChecksLeaveTheInstagramImageAlone() {
        // the SDK's start writes its preferences in the background: a test that ends during it leaves a write lost
        Await.until("the SDK's start", SdkProcess::started);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String dir = app.getExternalFilesDir(null).getPath();
        CampaignUtils.isInstagramImageCached(dir, app, null, "101", "instagram");
        CampaignUtils.isInstagramImageCached(dir, app, null, "101", "pinterest");
        CampaignUtils.isInstagramImageCached(dir, app, null, "101", "twitter.jpg");
        assertEquals(dir + "/101-instagram", CyveriaAPI.instagramImagePath);
    }

    @Test
    public void shakingADebugBuildRegistersTheDevice() throws Exception {
        restart();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        AppUtils.debugMode = true; // what cyveria.debug=true gives a debug build's start
        ShakeDetector.start(app);
        for (int i = 0; i < 7; i++) {
            float g = i % 2 == 0 ? 0f : 30f;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{g, 0f, 0f}).build());
            Thread.sleep(150);
        }
        Await.until("the debug registration", () -> "your device started in debug mode.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
