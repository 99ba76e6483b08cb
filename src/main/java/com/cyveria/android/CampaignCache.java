package com.cyveria.android;

/** The referral id handed to CyveriaAPI.claimRewardOnInstall, kept for this process. */
final class CampaignCache {
    private static String referralId;

    static void setReferralId(String id) {
        referralId = id;
    }

    static String getReferralId() {
        return referralId;
    }
}
