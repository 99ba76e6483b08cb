package com.cyveria.android;

/** One share action of a campaign ("socialactions" in the campaign JSON). */
public class SocialActions {
    public String socialActionName, socialActionId, shareMessage, shareTitle, shareImageUrl, shareUrl;
    public int displayOrder;
    public boolean skipActionConfirmation;
}
