/*
 * Builds the share targets for a referral campaign, launches the chosen share and records it, and
 * stores the details of the referrer who brought the user in. buildShareTargets turns the
 * campaign's social actions into allowed package names, matches them against apps that answer a
 * plain-text send, and sorts the result by display order; firstSix can then trim it. shareToApp
 * reads the campaign from CampaignState, composes the message and intent for the chosen app, and
 * sends a RecordSocialActions request. Static state is shared by all callers in the process:
 * referrerDetails, rewardClaimed and the Twitter image path written to CyveriaAPI.
 */
package com.cyveria.wom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.cyveria.android.CyveriaAPI;
import com.cyveria.android.CampaignDetails;
import com.cyveria.android.CampaignState;
import com.cyveria.android.CampaignUtils;
import com.cyveria.android.SdkManager;
import com.cyveria.android.SdkUtils;
import com.cyveria.android.ServerClient;
import com.cyveria.android.SocialActions;
import com.cyveria.android.UserPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Referrer share and referrer details
 */
public final class ReferralShare {
    /**
     * Replaced by a fresh object on each storeReferrerDetails call that gets that far; the
     * initialiser keeps the field from ever being null.
     */
    private static ReferrerDetails referrerDetails = new ReferrerDetails();
    /**
     * returns first 6 items from the array
     *
     * @param mItems mItems
     *
     * @return Items
     */
    public static ArrayList firstSix(ArrayList<Items> mItems) {
        // Copies the items at indices 0 to 5 into a new list, so a list of 4 yields all 4 and a
        // list of 10 yields the first 6; the input is left unchanged.
        ArrayList<Items> subs = new ArrayList<Items>();
        for (int i = 0; i < mItems.size(); i++) {
            if (i > 5)
                break;
            subs.add(mItems.get(i));
        }
        return subs;
    }

    /**
     * builds the Social action targets from the installed apps
     *
     * @return Items
     */
    public static ArrayList buildShareTargets(List<SocialActions> socialActions,
                                                 String FileNameTemplate,
                                                 String fileDirectory,
                                                 String InstagramImageUrl,
                                                 int labelColor,
                                                 Context mContext,
                                                 boolean ratingDialog,
                                                 String PinterestImageUrl,
                                                 String TwitterImageUrl) {
        // The outer catch falls through to the return, so anything added before an exception is
        // still returned, possibly unsorted.
        ArrayList<Items> activityList = new ArrayList<Items>();
        try {
            // check which app are installed on this device
            final PackageManager mPackageManager = mContext.getPackageManager();
            final Intent mainIntent = new Intent(Intent.ACTION_SEND);
            mainIntent.setType("text/plain");
            List<ResolveInfo> installedApps = null;
            ArrayList<String> enabledApps = new ArrayList<String>();
            // An action with no platform of its own (CustomLink) enables no app.
            try {
                for (int i = 0; i < socialActions.size(); i++) {
                    SdkUtils.SocialPlatform platform = SdkUtils.SocialPlatform.fromActionName(socialActions.get(i).socialActionName);
                    if (platform != null)
                        enabledApps.add(platform.getPackageName());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // When Twitter is enabled and its image is cached, the shared
                // CyveriaAPI.TwitterImagePath becomes fileDirectory/FileNameTemplate-twitter.jpg;
                // otherwise the field keeps whatever value it had.
                if (enabledApps.contains(SdkUtils.SocialPlatform.Twitter.getPackageName()) && CampaignUtils.isInstagramImageCached(fileDirectory, mContext, TwitterImageUrl, FileNameTemplate, "twitter.jpg")) {
                    CyveriaAPI.TwitterImagePath = fileDirectory + "/" + FileNameTemplate + "-twitter.jpg";
                }
                // Pinterest is dropped when its image is not cached; it then lands in
                // disabledApps, so it is offered neither as an enabled target nor in the rating
                // dialog.
                if (enabledApps.contains(SdkUtils.SocialPlatform.Pinterest.getPackageName()) && !CampaignUtils.isInstagramImageCached(fileDirectory, mContext, PinterestImageUrl, FileNameTemplate, "pinterest")) {
                    enabledApps.remove(SdkUtils.SocialPlatform.Pinterest.getPackageName());
                }
            } catch (Exception ex) {
            }
            // disabledApps holds every known platform package that is not enabled; apps outside
            // the platform list appear in neither set.
            ArrayList<String> disabledApps = new ArrayList<String>();
            for (SdkUtils.SocialPlatform socialPlatform : SdkUtils.SocialPlatform.values()) {
                if (!enabledApps.contains(socialPlatform.getPackageName())) {
                    disabledApps.add(socialPlatform.getPackageName());
                }
            }
            // Only activities accepting a text/plain ACTION_SEND are considered here; Instagram is
            // added separately below with an image type.
            installedApps = mPackageManager.queryIntentActivities(mainIntent, 0);

            for (ResolveInfo ri : installedApps) {
                String packageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;
                CharSequence appName = ri.loadLabel(mPackageManager);
                Drawable drawable = ri.loadIcon(mPackageManager);
                // With ratingDialog any app except a disabled platform is shown, otherwise only
                // enabled platforms. Example: a campaign enabling only Twitter shows Twitter alone
                // normally, but Twitter plus every non-platform sender in the rating dialog.
                // Enabled apps take their order from their social action via getDisplayOrder;
                // others get 1000.
                if (ratingDialog ? !disabledApps.contains(packageName) : enabledApps.contains(packageName)) {
                    activityList.add(new Items(drawable, appName.toString(), packageName, className, enabledApps.contains(packageName) ? CampaignUtils.getDisplayOrder(socialActions, packageName) : 1000, labelColor));
                }
            }
            try {
                if (enabledApps.contains(SdkUtils.SocialPlatform.Instagram.getPackageName()) && CampaignUtils.isInstagramImageCached(fileDirectory, mContext, InstagramImageUrl, FileNameTemplate, "instagram")) {
                    final Intent mainIntent2 = new Intent(Intent.ACTION_SEND);
                    mainIntent2.setType("image/*");
                    mainIntent2.setPackage(SdkUtils.SocialPlatform.Instagram.getPackageName());
                    ResolveInfo ri = mPackageManager.queryIntentActivities(mainIntent2, 0).get(0);
                    String packageName = ri.activityInfo.packageName;
                    String className = ri.activityInfo.name;
                    CharSequence appName = ri.loadLabel(mPackageManager);
                    Drawable drawable = ri.loadIcon(mPackageManager);
                    activityList.add(new Items(drawable, appName.toString(), packageName, className, CampaignUtils.getDisplayOrder(socialActions, packageName), labelColor));
                }
            } catch (Exception ex) {

            }
            // Collections.sort is stable, so items with equal display order, such as several
            // order-1000 apps, keep the order the package manager returned.
            Collections.sort(activityList, new ItemDisplayOrderComparator());
        } catch (Exception e) {
        }
        return activityList;
    }

    public static boolean rewardClaimed = false;

    public static void claimInstallReward(Context context) {

        // The flag is static and set before the request, so at most one install-reward request is
        // sent per process, even if that request fails.
        if (!rewardClaimed) {
            rewardClaimed = true;
            new ServerClient(context).executeTask(SdkUtils.RequestType.ClaimRewardOnInstall, new String[]{SdkUtils.EventType.Install.toString()});
        }
    }

    public static void storeReferrerDetails(Context context, String email) {
        try {
            UserPreferences prefrences = new UserPreferences(context);
            // A reward type that is not an integer throws here; the catch logs it, nothing is
            // stored and no welcome screen is shown.
            int RewardType = Integer.parseInt(prefrences.getRewardType());
            referrerDetails = new ReferrerDetails();
            String name = prefrences.getReferrerTitle();
            // Falls back to the referrer code when the title is empty or the literal text "null".
            referrerDetails.ReferrerName = (TextUtils.isEmpty(name) || name.equals("null")) ? prefrences.getReferrerCode() : name;
            referrerDetails.FriendReward = prefrences.getFriendReward();
            referrerDetails.FriendRewardUnit = prefrences.getFriendRewardUnit();
            referrerDetails.ProfileImage = CyveriaAPI.ReferrerImage;
            referrerDetails.RewardType = prefrences.getRewardType();
            // True only for a non-empty email that matches Patterns.EMAIL_ADDRESS.
            referrerDetails.isEmailExists = !(TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches());
            // The literal text "null" is treated like an empty value and becomes null.
            String friendRewardEvent = (TextUtils.isEmpty(prefrences.getFriendRewardEvent()) || prefrences.getFriendRewardEvent().equals("null")) ? null : prefrences.getFriendRewardEvent();
            referrerDetails.WelcomeMessage = prefrences.getWelcomeMessage();
            referrerDetails.OfferTitleColor = prefrences.getOfferTitleColor();
            referrerDetails.OfferDescriptionColor = prefrences.getOfferDescriptionColor();
            referrerDetails.CampaignBGColor = prefrences.getCampaignBgColor();
            // A reward exists only for an Install event, in any case, with reward type 2 or 3;
            // event "install" with type 3 gives true, the same event with type 1 gives false.
            if (TextUtils.isEmpty(friendRewardEvent) || !friendRewardEvent.equalsIgnoreCase(SdkUtils.EventType.Install.toString()) || (RewardType != 2 && RewardType != 3)) {
                referrerDetails.isRewardExists = false;
            } else {
                referrerDetails.isRewardExists = true;
            }
            if (TextUtils.isEmpty(friendRewardEvent))
                referrerDetails.FriendRewardEvent = "None";
            else
                referrerDetails.FriendRewardEvent = friendRewardEvent;
            if (TextUtils.isEmpty(referrerDetails.WelcomeMessage) || referrerDetails.WelcomeMessage.equals("null")) {
                // With referrer name R this reads "Your friend R has invited you to explore this
                // app!"; with a null name the space is dropped too, giving "Your friend has
                // invited you...".
                referrerDetails.WelcomeMessage = "Your friend " + (referrerDetails.ReferrerName != null ? (referrerDetails.ReferrerName + " ") : "") + "has invited you to explore this app!";
            }
            CampaignState.setReferrerDetails(referrerDetails);
            SdkManager.showWelcomeScreen();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void shareToApp(String share_type,
                                     ComponentName Cname,
                                     Context mContext,
                                     String InstagramImagePath,
                                     String PinterestImagePath,
                                     String TwitterImagePath) {

        try {
            CampaignDetails campaignDetails = CampaignState.getCampaignDetails();

            Intent intent = new Intent();
            // The explicit component sends the intent straight to the chosen activity; the text
            // type set here is replaced below for mail and image shares.
            intent.setComponent(Cname);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");

            //Get the social action based on the share_type
            SdkUtils.SocialPlatform socialPlatform = SdkUtils.SocialPlatform.fromShareType(share_type);
            SocialActions socialAction = new SocialActions();
            if (socialPlatform != null) {
                socialAction = SdkManager.findSocialAction(campaignDetails.CampaignSocialActions, socialPlatform.toString());
            }
            String share_app_name;
            String share_url;
            String social_id;
            //Find the social action from the social actions defining the generic share
            if (socialPlatform == null || socialAction == null) {
                share_app_name = SdkManager.findAppName(campaignDetails.AllSocialActions, share_type);
                socialAction = (SocialActions) campaignDetails.CampaignSocialActions.get(0);
                social_id = CampaignUtils.getCustomLinkId(campaignDetails.CampaignSocialActions);
                share_url = campaignDetails.ShareUrl;
            } else {
                share_app_name = socialPlatform.toString();
                share_url = socialAction.shareUrl;
                social_id = socialAction.socialActionId;
            }
            UserPreferences userPreferences = new UserPreferences(mContext);
            String append_share_url = userPreferences.getAppCustomShareUrl();

            // SHARE_URL is replaced by " url/suffix ". With url "U" and suffix "a1", "Try
            // SHARE_URL now" becomes "Try  U/a1  now". Without the placeholder, the URL is
            // appended after a space, and a null message yields "U/a1".
            String share_message = (socialAction.shareMessage != null && socialAction.shareMessage.contains("SHARE_URL"))
                    ? socialAction.shareMessage.replaceAll("SHARE_URL", " " + share_url + (!TextUtils.isEmpty(append_share_url) ? "/" + append_share_url : "") + " ")
                    : ((socialAction.shareMessage != null ? socialAction.shareMessage + " " : "") + share_url + (!TextUtils.isEmpty(append_share_url) ? "/" + append_share_url : ""));

            // replaceAll matches non-overlapping pairs in one pass, so "Try  U/a1  now" becomes
            // "Try U/a1 now", while a run of three spaces still leaves two.
            share_message = share_message.replaceAll("  ", " ");

            // For "copyclicked" no app is launched, but the action is still recorded below.
            if (!share_type.equals("copyclicked")) {
                intent.putExtra(Intent.EXTRA_TEXT, share_message);
                // Mail and GMail get the action title as subject and the message/rfc822 type;
                // platform checks compare enum names ignoring case.
                if (share_app_name.equalsIgnoreCase(SdkUtils.SocialPlatform.Mail.name()) || share_app_name.equalsIgnoreCase(SdkUtils.SocialPlatform.GMail.name())) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, socialAction.shareTitle);
                    intent.setType("message/rfc822");
                }
                if (share_app_name.equalsIgnoreCase(SdkUtils.SocialPlatform.Instagram.name())) {
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + InstagramImagePath));
                }

                if (share_app_name.equalsIgnoreCase(SdkUtils.SocialPlatform.Pinterest.name())) {
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + PinterestImagePath));
                }
                if (share_app_name.equalsIgnoreCase(SdkUtils.SocialPlatform.Twitter.name()) && !TextUtils.isEmpty(TwitterImagePath)) {
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + TwitterImagePath));
                }

                // If no activity can handle the intent, the exception also skips the recording
                // below.
                mContext.startActivity(intent);
            }
            // The payload is stored in CampaignState before the RecordSocialActions task starts;
            // the task itself receives no arguments.
            org.json.JSONObject actionJsonData = SdkManager.buildActionPayload(social_id, null, null, campaignDetails.CampaignId, campaignDetails.Shortcode, share_message);
            CampaignState.setJsonData(actionJsonData);
            new ServerClient(mContext).executeTask(SdkUtils.RequestType.RecordSocialActions, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
