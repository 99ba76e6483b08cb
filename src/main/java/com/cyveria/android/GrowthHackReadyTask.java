/*
 * Runnable that CyveriaAPI.notifyGrowthHackReady posts; it hands the CampaignDetails to
 * growthHackReadyListner once, then clears the listener until setGrowthhackHandler registers one
 * again.
 */
package com.cyveria.android;

final class GrowthHackReadyTask implements Runnable {
    private final CampaignDetails campaignDetails;
    GrowthHackReadyTask(CampaignDetails
            campaignDetails) {
        this.campaignDetails = campaignDetails;
    }

    public final void run() {
        if (CyveriaAPI.growthHackReadyListner != null) {
            CyveriaAPI.growthHackReadyListner.onCampaignReady(campaignDetails);
            CyveriaAPI.growthHackReadyListner = null;
        }
    }
}
