/*
 * Hands a ready campaign key straight to SdkManager.startCampaign.
 */
package com.cyveria.android;

final class DefaultCampaignReadyListener implements CyveriaAPI.CampaignReadyListnerSDK{
	@Override
	public void onCampaignReady(String campaignKey) {
		SdkManager.startCampaign(campaignKey);
	}
}
