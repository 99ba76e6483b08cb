/*
 * Holds a campaign id and growth-hack type; equality compares the ids while ignoring case.
 */
package com.cyveria.android;

final class CampaignEntry {
	protected String growthHackType;
	protected String campaignId;

	@Override
	public final boolean equals(Object obj) {
		return campaignId.equalsIgnoreCase(((CampaignEntry) obj).campaignId);
	}
}
