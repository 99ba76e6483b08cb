/*
 * Static entry point of the SDK: public methods store the caller's listener in a static field and
 * forward the request to SdkManager, CampaignState, CampaignCache or ReferralShare, and the
 * protected notify and Invoke methods later hand results to whichever listener is stored. Each
 * listener kind has a single static slot, so registering again replaces the previous listener.
 * Campaign and growth-hack results are posted to SdkManager.currentActivity's UI thread, while the
 * other notifications call their listener on the calling thread. Some calls also set
 * SdkManager.appContext, which getUserKey and hasReferrer need before they can read
 * UserPreferences.
 */
package com.cyveria.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.cyveria.wom.ReferralShare;
import com.cyveria.wom.ReferrerDetails;

import org.json.JSONObject;

public class CyveriaAPI extends AVEnums {
    public static String productID = null, productName = null;
    public static String productURL = null;
    public static String productImageURL = null;
    public static String storeName = null;
    public static Premium isPremiumUser = Premium.No;
    /**
     * The banner and popup slots are filled by setCampaignHandler and cleared by CampaignReadyTask
     * after delivery; growthHackReadyListner is filled by setGrowthhackHandler and cleared by
     * GrowthHackReadyTask.
     */
    public static CampaignReadyListner campaignListner_Banner, campaignListner_Popup,
            growthHackReadyListner;
    public static Bitmap CR_CampaignImage = null, CR_CampaignBGImage = null,
            WOM_CampaignImage = null, WOM_CampaignBGImage = null, ReferrerImage = null;
    protected static String instagramImagePath = null, shareImagePath = null;
    public static String TwitterImagePath = null;
    public static long Campaign_Launch_Delay = 100;
    private static String launchMessage = null;
    /**
     * The one shared object passed to UserInstance.onInstance; its instance methods read only
     * static state.
     */
    private static CyveriaAPI instance = new CyveriaAPI();
    private static ReferrerDetailsListner referrerDetailsListner;

    protected static ReferrerRewardListner referrerRewardListner;
    private static FriendRewardListner friendRewardListner;
    private static RewardClaimed rewardClaimedListner;

    private static RewardedDetailsListner rewardedDetailsListner;
    private static ConversionEventListner conversionEventListner;
    private static UserEarningsListner userEarningsListner;
    public static CampaignTermsListner CampaignTermsListner;
    private static UserInstance userInstanceListner;
    private static CustomLinkListner customLinkListner;
    /**
     * Set to true by claimRewardOnSignUp, and reset by notifyRewardClaimed only when a
     * RewardClaimed listener is stored.
     */
    protected static boolean rewardClaimPending;


    public interface CampaignReadyListner {
        void onCampaignReady(CampaignDetails campaignDetails);
    }

    public interface CampaignReadyListnerSDK {
        void onCampaignReady(String campaignKey);
    }

    /**
     * Stores the context and listener but sends no request; InvokeSaveConversionEvent later
     * delivers the result to this listener.
     */
    public static void onSuccessfullConversion(Context context, ConversionEventListner listner) {
        SdkManager.appContext = context;
        CyveriaAPI.conversionEventListner = listner;
    }

    /**
     * A third call overwrites the popup slot. Because CampaignReadyTask nulls both slots after
     * delivery, the next call after a delivered campaign fills the banner slot again.
     */
    public static void setCampaignHandler(Activity context, GH growthHackType,
            CampaignReadyListner listner) {
        // The first registered listener receives banner campaigns, any later one popup campaigns
        if (CyveriaAPI.campaignListner_Banner == null) {
            CyveriaAPI.campaignListner_Banner = listner;
        } else {
            CyveriaAPI.campaignListner_Popup = listner;
        }
        SdkManager.startSdk(context, growthHackType);
    }

    /**
     * CampaignUtils.initialized is set before the start, and the enum's name string is passed on;
     * the result comes back through notifyGrowthHackReady.
     */
    public static void setGrowthhackHandler(Activity context, GH growthHackType,
            CampaignReadyListner listner) {
        CyveriaAPI.growthHackReadyListner = listner;
        CampaignUtils.initialized = true;
        SdkManager.startWithCampaign(context, growthHackType.name());
    }

    /**
     * The listener is dropped after its first notifyCustomLinkSaved call.
     */
    public static void setCustomLink(String customLink, CustomLinkListner listner) {
        CyveriaAPI.customLinkListner = listner;
        SdkManager.setCustomUrl(customLink);
    }

    /**
     * This listener is not cleared after a result, so it keeps receiving every later
     * notifyCampaignTerms call until it is replaced.
     */
    public static void getCampaignTerms(String campaignId, CampaignTermsListner listner) {
        CyveriaAPI.CampaignTermsListner = listner;
        SdkManager.fetchCampaignTerms(campaignId);
    }

    /**
     * The stored listener receives referrer details once, through InvokeWelcomeScreen.
     */
    public static void setReferrerDetailsHandler(ReferrerDetailsListner listner) {
        CyveriaAPI.referrerDetailsListner = listner;
        SdkManager.showWelcomeScreen();
    }

    /**
     * Same as the four-argument overload with null channel metadata.
     */
    public static void saveConversionEvent(String conversionID, String transactionID, String eventValue) {
        CampaignState.saveConversionEvent(conversionID, transactionID, eventValue, null);
    }

    public static void saveConversionEvent(String conversionID, String transactionID, String eventValue, JSONObject channelMetaData) {
        CampaignState.saveConversionEvent(conversionID, transactionID, eventValue, channelMetaData);
    }

    public static void enableLogs(boolean status) {
        SdkUtils.loggingEnabled = status;
    }

    public static int getScreenOrientation(Activity activity) {
        return SdkUtils.getScreenOrientation(activity);
    }

    public static boolean isNetworkAvailable(Context context) {
        return SdkUtils.isNetworkAvailable(context);
    }

    public static String getEmailIdFromAccounts(Context context) {
        return SdkUtils.getEmail(context);
    }

    public static boolean hasGetAccountsPermission(final Context context) {
        return SdkUtils.hasPermission(context, "android.permission.GET_ACCOUNTS");
    }

    /**
     * Returns null in every case.
     */
    public static String getLaunchMessage() {
        return null;
    }

    public static void setLaunchBarDialog(Dialog launchBar) {
        CampaignState.setDialog(launchBar);
    }

    public static void setLaunchBarPopup(PopupWindow popupWindow) {
        CampaignState.setPopupWindow(popupWindow);
    }


    /**
     * Points arrive later as a string through notifyUserEarnings.
     */
    public static void getUserEarnings(CampaignDetails campaignDetails,
            UserEarningsListner userEarningsListner) {
        CyveriaAPI.userEarningsListner = userEarningsListner;
        SdkManager.fetchUserPoints(campaignDetails);
    }


    /**
     * appContext is set before claimReferrerReward runs; the result comes back through
     * notifyReferrerReward.
     */
    public static void checkReferrerReward(Context context, ReferrerRewardListner referrerRewardListner) {
        SdkManager.appContext = context;
        CyveriaAPI.referrerRewardListner = referrerRewardListner;
        SdkManager.claimReferrerReward();
    }

    /**
     * Only stores the listener and starts no request; notifyFriendReward delivers to it when
     * called.
     */
    public static void checkFriendReward(Context context, FriendRewardListner friendRewardListner) {
        CyveriaAPI.friendRewardListner = friendRewardListner;
    }

    /**
     * The listener is stored first and the flag is set last, so if the save throws, the exception
     * is swallowed and rewardClaimPending keeps its old value.
     */
    public static void claimRewardOnSignUp(final Context context, RewardClaimed rewardClaimedListner) {
        try {
            CyveriaAPI.rewardClaimedListner = rewardClaimedListner;
            CampaignState.saveConversionEvent(SdkUtils.EventType.Signup.toString(), null, null, null);
            rewardClaimPending = true;
        } catch (Exception ignored) {
        }
    }

    /**
     * The referral id is cached before claimInstallReward runs. Any exception is swallowed, and
     * this method then makes no callback.
     */
    public static void claimRewardOnInstall(final Context context, String referral_ID, RewardClaimed rewardClaimedListner) {
        try {
            CyveriaAPI.rewardClaimedListner = rewardClaimedListner;
            CampaignCache.setReferralId(referral_ID);
            ReferralShare.claimInstallReward(context);
        } catch (Exception ignored) {
        }
    }


    /**
     * The result is delivered through notifyUserRewardDetails; the listener stays stored for later
     * results.
     */
    public static void GetUserRewardDetails(final RewardedDetailsListner
            rewardedDetailsListner, final String userKey) {


        CyveriaAPI.rewardedDetailsListner = rewardedDetailsListner;
        SdkManager.fetchUserData(userKey);
    }

    /**
     * The redeem listener goes straight to CampaignState and is not kept in a field here.
     */
    public static void Redeem(JSONObject requestInputJSON, RedeemListner redeemListner) {
        CampaignState.redeemReward(requestInputJSON, redeemListner);
    }

    /**
     * Same as the two-argument init with a null app token.
     */
    public static void init(Context appContext) {
        SdkManager.initialize(appContext, null);
    }

    public static void init(Context appContext, String apptoken) {
        SdkManager.initialize(appContext, apptoken);
    }

    public static void onStop() {
        SdkManager.dismissPopups();
    }

    /**
     * appContext is set first so that instance.getUserKey can read preferences. The callback fires
     * at once when a referral id is cached, or a user key is stored, or CampaignResponseHandler is
     * not initialized. Otherwise it waits for a later notifyUserInstance. For example, with no
     * referral id, no key and initialized true, no callback happens here.
     */
    public static void getInstance(Context appContext, UserInstance userInstance) {
        SdkManager.appContext = appContext;
        userInstanceListner = userInstance;
        if (!TextUtils.isEmpty(CampaignCache.getReferralId()) || !TextUtils.isEmpty(instance.getUserKey()) || !CampaignResponseHandler.initialized)
            notifyUserInstance();
    }

    protected static void notifyUserInstance() {
        if (userInstanceListner != null) {
            userInstanceListner.onInstance(instance);
        }
    }

    /**
     * If there is no current activity, the result is dropped. Any exception from posting is
     * swallowed.
     */
    protected static void notifyCampaignReady(CampaignDetails campaignDetails) {
        try {
            if (SdkManager.currentActivity != null)
                SdkManager.currentActivity.runOnUiThread(new CampaignReadyTask(campaignDetails));
        } catch (Exception ignored) {
        }
    }

    protected static void notifyUserRewardDetails(UserRewardDetails userRewardDetails) {
        if (CyveriaAPI.rewardedDetailsListner != null)
            CyveriaAPI.rewardedDetailsListner
                    .setUserReawardDetails(userRewardDetails);
    }

    protected static void notifyUserEarnings(String Points) {
        if (CyveriaAPI.userEarningsListner != null)
            CyveriaAPI.userEarningsListner.showUserEarnings(Points);
    }

    protected static void notifyReferrerReward(JSONObject rewardDetails) {
        if (CyveriaAPI.referrerRewardListner != null)
            CyveriaAPI.referrerRewardListner.onReferrerReward(rewardDetails);
    }

    /**
     * One-shot: the listener is cleared after the first result.
     */
    protected static void notifyCustomLinkSaved(boolean b) {
        if (CyveriaAPI.customLinkListner != null) {
            customLinkListner.onCustomLinkSaved(b);
            customLinkListner = null;
        }
    }

    /**
     * Unlike the custom-link listener, the terms listener is kept after it is called.
     */
    protected static void notifyCampaignTerms(boolean b, String msg) {
        if (CyveriaAPI.CampaignTermsListner != null)
            CyveriaAPI.CampaignTermsListner.onSuccess(b, msg);
    }

    public static void acceptReward(JSONObject requestInputJSON) {
        SdkManager.sendRewardStatus(requestInputJSON);
    }

    public static void remindLater(CampaignDetails campaignDetails) {
        SdkManager.recordLaunchTime(campaignDetails);
    }


    /**
     * Reports a click on the campaign with this shortcode.
     */
    public static void ClickedCampaign(String shortcode) {
        SdkManager.recordClick(shortcode);
    }

    /**
     * Reports a view of the campaign with this shortcode.
     */
    public static void ViewedCampaign(String shortcode) {
        SdkManager.recordImpression(shortcode);
    }

    /**
     * Works like notifyCampaignReady but targets growthHackReadyListner through
     * GrowthHackReadyTask.
     */
    protected static void notifyGrowthHackReady(CampaignDetails campaignDetails) {
        try {
            if (SdkManager.currentActivity != null)
                SdkManager.currentActivity.runOnUiThread(new GrowthHackReadyTask(campaignDetails));
        } catch (Exception ignored) {
        }
    }

    protected static void notifyFriendReward(JSONObject rewardDetails) {
        if (CyveriaAPI.friendRewardListner != null)
            CyveriaAPI.friendRewardListner.onFriendReward(rewardDetails);
    }

    /**
     * The pending flag is reset only when a listener exists; the listener itself stays stored.
     */
    protected static void notifyRewardClaimed(boolean isSuccess, String Message) {
        if (CyveriaAPI.rewardClaimedListner != null) {
            CyveriaAPI.rewardClaimedListner.OnResponse(isSuccess, Message);
            rewardClaimPending = false;
        }
    }


    /**
     * Passes the stored Instagram and Twitter image paths, with null in the middle image argument.
     */
    public static void startActvity(String packagename, ComponentName
            componentname, Context appContext) {
        ReferralShare.shareToApp(packagename, componentname, appContext,
                CyveriaAPI.instagramImagePath, null, CyveriaAPI.TwitterImagePath);

    }

    /**
     * Passes the literal "copyclicked" in place of a package name, with no component, to the same
     * share call.
     */
    public static void copiedToClipBoard(Context appContext) {
        ReferralShare.shareToApp("copyclicked", null, appContext,
                CyveriaAPI.instagramImagePath, null, CyveriaAPI.TwitterImagePath);

    }

    /**
     * Runs on the caller's thread, and the listener is kept for later events.
     */
    public static void InvokeSaveConversionEvent(final JSONObject result) {

        if (CyveriaAPI.conversionEventListner != null) {
            CyveriaAPI.conversionEventListner.onConversionEventSuccess(result);
        }
    }

    /**
     * Delivers once, then clears both the listener and the referrer details held in CampaignState;
     * exceptions are printed, not rethrown.
     */
    public static void InvokeWelcomeScreen(ReferrerDetails referrerDetails) {
        try {
            if (CyveriaAPI.referrerDetailsListner != null) {
                CyveriaAPI.referrerDetailsListner.onReferrerDetailsReady(referrerDetails);
                CyveriaAPI.referrerDetailsListner = null;
                CampaignState.setReferrerDetails(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void setInstagramImagePath(String instagramImagePath) {
        CyveriaAPI.instagramImagePath = instagramImagePath;
    }


    public interface ReferrerRewardListner {
        void onReferrerReward(JSONObject params);
    }

    public interface FriendRewardListner {
        void onFriendReward(JSONObject params);
    }

    public interface ReferrerDetailsListner {
        void onReferrerDetailsReady(ReferrerDetails referrerDetails);
    }

    public interface RewardClaimed {
        void OnResponse(boolean success, String Message);
    }

    public interface RewardedDetailsListner {
        void setUserReawardDetails(UserRewardDetails params);
    }

    public interface UserEarningsListner {
        void showUserEarnings(String Points);
    }

    public interface CampaignTermsListner {
        void onSuccess(boolean b, String msg);
    }

    public interface UserInstance {
        void onInstance(CyveriaAPI api);
    }

    public interface CustomLinkListner {
        void onCustomLinkSaved(boolean isSuccess);
    }


    /**
     * Builds a fresh UserPreferences on each call. Returns null until appContext has been set, or
     * if reading fails.
     */
    public String getUserKey() {
        try {
            if (SdkManager.appContext != null) {
                UserPreferences preferenceStore = new UserPreferences
                        (SdkManager.appContext);
                return preferenceStore.getUserKey();
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * Returns false until appContext has been set, or if reading fails.
     */
    public boolean hasReferrer() {
        try {
            if (SdkManager.appContext != null) {
                UserPreferences preferenceStore = new UserPreferences
                        (SdkManager.appContext);
                return preferenceStore.isReferredUser();
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Builder whose setters write static fields and return one shared userDetails object, so
     * values set earlier stay in place across setInstance calls. setInstance only resets
     * isUserExistsSetByOwner, and Update sends whatever values are current.
     */
    public static class UserDetails {
        private static String email = null, name = null, storeId = null, pfImage = null,
                usercountry = null, userstate = null, usercity = null, phone = null;
        protected static boolean isUserExistsSetByOwner, userAlreadyExists;
        static UserDetails userDetails = new UserDetails();

        public static UserDetails setInstance(Context context) {
            isUserExistsSetByOwner = false;
            return userDetails;
        }

        public UserDetails setUserEmail(String mailid) {
            CyveriaAPI.UserDetails.email = mailid;
            return userDetails;
        }

        public UserDetails setUserName(String name) {
            CyveriaAPI.UserDetails.name = name;
            return userDetails;
        }

        public UserDetails setUseridInStore(String userId) {
            CyveriaAPI.UserDetails.storeId = userId;
            return userDetails;
        }

        public UserDetails setProfileImage(String imagePath) {
            CyveriaAPI.UserDetails.pfImage = imagePath;
            return userDetails;
        }

        public UserDetails setCity(String usercity) {
            CyveriaAPI.UserDetails.usercity = usercity;
            return userDetails;
        }

        public UserDetails setState(String userstate) {
            CyveriaAPI.UserDetails.userstate = userstate;
            return userDetails;
        }

        public UserDetails setCountry(String usercountry) {
            CyveriaAPI.UserDetails.usercountry = usercountry;
            return userDetails;
        }

        public UserDetails setPhoneNumber(String phone) {
            CyveriaAPI.UserDetails.phone = phone;
            return userDetails;
        }

        /**
         * Update does not pass these two flags, so they remain only in static fields for package
         * code.
         */
        public UserDetails isExistingUser(boolean value) {
            CyveriaAPI.UserDetails.userAlreadyExists = value;
            isUserExistsSetByOwner = true;
            return userDetails;
        }

        /**
         * Arguments are passed in the order city, state, country, which differs from the order the
         * fields are declared in.
         */
        public void Update() {
            SdkManager.updateUserInfo(email, name, storeId, pfImage, usercity,
                    userstate, usercountry, phone);
        }
    }
}
