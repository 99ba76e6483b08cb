/*
 * Restarts the named campaign on the current activity after clearing CampaignUtils.initialized and
 * the fallback listener, and ignores any exception.
 */
package com.cyveria.android;

final class FallbackCampaignReadyListener implements CyveriaAPI.CampaignReadyListnerSDK{
	@Override
	public void onCampaignReady(String campaignName) {
		try {
			CampaignUtils.initialized = false;
			SdkManager.fallbackCampaignListener = null;
			SdkManager.startWithCampaign(SdkManager.currentActivity, campaignName);
		} catch (Exception e) {
		}
	}
}
