package com.cyveria.android;

import com.cyveria.wom.ReferralShare;

import java.lang.reflect.Field;

import in.findable.india.android.protocol.GlobalDataStore;

/**
 * The SDK keeps its state in static fields, which outlive a Robolectric test; a process starts with them unset.
 * Tests that use the SDK run with this application: the app's own, in a process where the SDK has not run yet.
 */
public class SdkProcess extends GlobalDataStore {

    @Override
    public void onCreate() {
        try {
            Field prefs = SdkManager.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            prefs.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        SdkManager.appContext = null;
        SdkManager.currentActivity = null;
        SdkManager.campaignReadyListener = null;
        SdkManager.fallbackCampaignListener = null;
        CampaignState.setCampaignDetails(null);
        CampaignState.setReferrerDetails(null);
        CampaignState.setDialog(null);
        CampaignState.setJsonData(null);
        CampaignResponseHandler.initialized = false;
        ServerClient.hasActiveUser = false;
        CyveriaAPI.campaignListner_Banner = null;
        CyveriaAPI.campaignListner_Popup = null;
        CyveriaAPI.growthHackReadyListner = null;
        CyveriaAPI.WOM_CampaignImage = null;
        CyveriaAPI.WOM_CampaignBGImage = null;
        CyveriaAPI.rewardClaimPending = false;
        ReferralShare.rewardClaimed = false;
        UserSession.setUserKey(null);
        UserSession.setEmail(null);
        UserSession.setUsername(null);
        super.onCreate();
    }

    /** The start has registered the device and fetched its campaigns. */
    public static boolean started() {
        return UserSession.getUserKey() != null && !CampaignResponseHandler.initialized;
    }
}
