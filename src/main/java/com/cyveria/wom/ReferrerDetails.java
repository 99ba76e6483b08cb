package com.cyveria.wom;

import android.graphics.Bitmap;

/** Who invited this user and what the friend gets, for the welcome screen. */
public class ReferrerDetails {
    public String ReferrerName, FriendReward, FriendRewardUnit, RewardType, WelcomeMessage,
            OfferTitleColor, OfferDescriptionColor, CampaignBGColor, FriendRewardEvent;
    public Bitmap ProfileImage;
    public boolean isEmailExists, isRewardExists;
}
