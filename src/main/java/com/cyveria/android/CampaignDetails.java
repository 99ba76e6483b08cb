/*
 * Plain data holder for one campaign: public strings, flags, bitmaps and raw lists that other code
 * fills in, and that CampaignReadyTask and GrowthHackReadyTask hand to CampaignReadyListner
 * callbacks unchanged.
 */
package com.cyveria.android;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class CampaignDetails {
    public String ShareUrl, ShareMessage, CampaignBGColor, CampaignId, CampaignName,
            LaunchBGColor, LaunchMsgColor, LaunchButtonText, LaunchButtonBGColor, CampaignTerms,
            LaunchButtonTextColor, RemindButtonText, CampaignBGImageUrl, CampaignImageUrl,
            NoSocialActionsMessage, Shortcode, UserCustomLink, CustomDomin,
            LaunchMessage, OfferTitle, OfferDescription, OfferDescriptionColor, OfferTitleColor;
    public boolean NoSocialActionsFound, EnablePopup, isCustomTemplete,
            EnableLaunchBar, isLaunchBarEnabled;
    public int LaunchIconId;
    public Bitmap CampaignBGImage, CampaignImage;
    /**
     * Raw, untyped lists, so their element type is not fixed here and readers must cast each
     * element.
     */
    public ArrayList CR_SocialActions, AllSocialActions, TopSocialActions;
    public List CampaignSocialActions;
    public AVEnums.GH growthHackType;
    public boolean showCustomLink, isRewardExists;
    /**
     * These protected fields are visible only inside the com.cyveria.android package and
     * subclasses, so app code elsewhere cannot read them.
     */
    protected boolean traceClicks;
    protected String couponsPerUser, showCampaignAfter, lastModifiedDate, daysAfterLaunch,
            numberOfLaunches, forEveryNDays, onRemindMeLater, showCampaignFor,
            limitForRemindMeLater, growthHackName, instagramImageUrl, pinterestImageUrl
            , twitterImageUrl;


}
