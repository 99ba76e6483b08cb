package com.cyveria.android;

import java.util.Date;

/**
 * Loads the stored campaign for one growth hack off the main thread and reports the result, or
 * null, through CyveriaAPI. When parsing yields nothing and
 * CampaignResponseHandler.initialized is set, nothing is reported.
 */
final class CampaignFetchThread extends Thread {
	private final String campaignKey;
	private final String growthHackName;
	private final boolean isRetry;

	CampaignFetchThread(final SdkManager apvSyncMan,
			final String campaignKey, final String growthHackName,
			final boolean isRetry) {
		this.campaignKey = campaignKey;
		this.growthHackName = growthHackName;
		this.isRetry = isRetry;
	}

	@Override
	public final void run() {
		try {
			// parse all campaigns first
			CampaignUtils.parseGrowthHacks(SdkManager.getStorage()
					.getListOfCampaigns(), null);
			final String campaignJson = SdkManager.getStorage()
					.getAppCampaign(campaignKey);
			CampaignDetails tmpCampaignDetails;
			boolean wroteCampaignToCache = true;

			tmpCampaignDetails = CampaignUtils.parseCampaign(
					campaignJson, null, growthHackName, SdkManager.appContext, wroteCampaignToCache);
			if (tmpCampaignDetails != null) {
				tmpCampaignDetails.growthHackName = growthHackName;
				// Enum.valueOf is case-sensitive and throws for a name that is not an exact
				// AVEnums.GH constant; the catch below then reports null. The Word_of_Mouth checks
				// further down ignore case.
				tmpCampaignDetails.growthHackType = Enum.valueOf(
						AVEnums.GH.class, growthHackName);
				if (!isRetry) {
					// if not a retry, launch conditions must be checked
					if (SdkManager.checkLaunchConditions(tmpCampaignDetails)) {
						if (!growthHackName.equalsIgnoreCase(AVEnums.GH.Word_of_Mouth
								.name())) {
							// process campaign details further if not WOM
							tmpCampaignDetails = SdkManager
									.setSocialActionNames(tmpCampaignDetails);
						} else if (growthHackName
								.equalsIgnoreCase(AVEnums.GH.Word_of_Mouth.name())) {
							tmpCampaignDetails = SdkManager
									.loadSocialActions(tmpCampaignDetails);
							CampaignState
									.setCampaignDetails(tmpCampaignDetails);
						}
						CyveriaAPI
								.notifyCampaignReady(tmpCampaignDetails);
						// The last launch date is written only after launch conditions passed and
						// the campaign was delivered.
						SdkManager
								.getStorage()
								.setLastLaunchDate(
										AppUtils.formatDate(new Date()));
					} else {
						CyveriaAPI
								.notifyCampaignReady(null);
					}
				} else {
					// for retry, return whatever is the campaign gotten
					final CampaignDetails finalCampDets = SdkManager
							.loadSocialActions(tmpCampaignDetails);
					CyveriaAPI.notifyGrowthHackReady(finalCampDets);
				}
			} else {
				if (!CampaignResponseHandler.initialized) {
					if (isRetry) {
						// On the retry path the fallback listener is cleared before null is
						// reported.
						SdkManager.fallbackCampaignListener = null;
						CyveriaAPI
								.notifyGrowthHackReady(null);
					} else {
						CyveriaAPI
								.notifyCampaignReady(null);
					}
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
			// A failure is reported to the listener that asked: on the retry path, the growth hack's.
			if (isRetry)
				CyveriaAPI.notifyGrowthHackReady(null);
			else
				CyveriaAPI.notifyCampaignReady(null);
		}
	}
}
