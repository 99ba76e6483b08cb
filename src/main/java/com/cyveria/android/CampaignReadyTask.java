/*
 * Runnable that CyveriaAPI.notifyCampaignReady posts to the UI thread; it hands one
 * CampaignDetails to the banner listener and the popup listener, if they are set.
 */
package com.cyveria.android;

final class CampaignReadyTask implements Runnable {
    private final CampaignDetails campaignDetails;
    CampaignReadyTask(CampaignDetails
            campaignDetails) {
        this.campaignDetails = campaignDetails;
    }

    public final void run() {
        if (CyveriaAPI.campaignListner_Banner != null) {
            CyveriaAPI.campaignListner_Banner.onCampaignReady(campaignDetails);
            // Clearing the slot makes each registration one-shot, so a later campaign needs
            // another setCampaignHandler call.
            CyveriaAPI.campaignListner_Banner = null;
        }
        if (CyveriaAPI.campaignListner_Popup != null) {
            CyveriaAPI.campaignListner_Popup.onCampaignReady(campaignDetails);
            CyveriaAPI.campaignListner_Popup = null;
        }
    }
}
