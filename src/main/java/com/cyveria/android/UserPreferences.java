package com.cyveria.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the private preferences file "cyveria_userdetails". The key strings form
 * the stored format, so renaming one loses values already saved under it. Every setter commits
 * synchronously and blocks the calling thread until the write finishes.
 */
public final class UserPreferences {

	private SharedPreferences sharedPref;
	/**
	 * One editor is created in the constructor and shared by all setters; each commit writes every
	 * edit pending on it.
	 */
	private SharedPreferences.Editor prefsEditor;

	public UserPreferences(Context context) {
		sharedPref = context.getSharedPreferences("cyveria_userdetails",
				Context.MODE_PRIVATE);
		prefsEditor = sharedPref.edit();
	}

	private String getString (String key) {
		// A missing key yields null.
		return sharedPref.getString(key, null);
	}
	
	private boolean getBoolean(String key) {
		// A missing key yields false.
		return sharedPref.getBoolean(key, false);
	}
	
	private void removeKey(String key) {
		prefsEditor.remove(key);
		prefsEditor.commit();
	}
	
	private void putBoolean (String key, boolean value) {
		prefsEditor.putBoolean(key, value);
		prefsEditor.commit();
	}

	private void putString (String key, String value) {
		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}
	
	public String getCampaignBgColor() {
		return getString("campaignbgcolor");
	}

	protected void setCampaignBgColor(String value) {
		putString("campaignbgcolor", value);
	}

	public String getOfferDescriptionColor() {
		return getString("offerdescriptioncolor");
	}

	protected void setOfferDescriptionColor(String value) {
		putString("offerdescriptioncolor", value);
	}

	protected void setClaimOnInstall(String value) {
		putString("claimoninstall", value);
	}

	public boolean isImage() {
		return getBoolean("image");
	}

	protected String getClaimOnInstall() {
		return getString("claimoninstall");
	}

	protected void setSaveConversionInfo(String value) {
		// setSaveConversionInfo and getSaveConversionInfo must keep the identical key spelling, or
		// stored values become unreachable.
		putString("saveconversininfo", value);
	}

	protected String getSaveConversionInfo() {
		return getString("saveconversininfo");
	}

	protected void setSaveUserDetails(String value) {
		putString("saveuserdetails", value);
	}

	protected String getSaveUserDetails() {
		return getString("saveuserdetails");
	}

	protected void setOldSocialActions(String value) {
		putString("oldsocialactions", value);
	}

	public String getOldSocialActions() {
		return getString("oldsocialactions");
	}

	protected void setAdverId(String value) {
		putString("adverid", value);
	}

	public boolean isReferredUser() {
		// This key is shared with setReferredUser and must stay spelled identically in both.
		return getBoolean("isreferrereduser");
	}

	public String getAdverId() {
		return getString("adverid");
	}

	protected String getUserKey() { return getString("userkey");}

	protected void setLaunchesCount(final int count) {
		prefsEditor.putInt("launchescount", count);
		prefsEditor.commit();
	}

	protected void setUserKey(String userKey) {
		putString("userkey", userKey);
	}

	protected void putAppCampaign(final String campaignId, final String campaignJson) {
		// Each campaign gets its own key; id "42" is stored under "appcampaign_42". getAppCampaign
		// and removeAppCampaign rely on the same prefix.
		putString("appcampaign_" + campaignId, campaignJson);
	}

	protected void setExistingUser(final boolean existingUser) {
		putBoolean("isexistinguser", existingUser);
	}

	protected String getTempUserKey() {
		return getString("tempuserkey");
	}

	protected void setTempUserKey(final String tempUserKey) {
		putString("tempuserkey", tempUserKey);
	}

	protected void setCampaignDetailsReady(final boolean campignDetailsReady) {
		putBoolean("iscampaigndetailsready", campignDetailsReady);
	}

	protected String getApiKey() {
		return getString("apikey");
	}

	protected void setApiKey(final String apiKey) {
		putString("apikey", apiKey);
	}

	protected void setRiStatus(final boolean riStatus) {
		putBoolean("ristatus", riStatus);
	}

	protected String getStatsId() {
		return getString("statsid");
	}

	protected void setStatsId(final String statsId) {
		putString("statsid", statsId);
	}

	public void setImage(final boolean isImage) {
		putBoolean("image", isImage);
	}

	protected void clearStatsId() {
		// Removing the key makes getStatsId return null again, as it did before any write.
		removeKey("statsid");
	}

	protected void setListOfCampaigns(final String growthHackCampaignsList) {
		putString("listofcampaigns", growthHackCampaignsList);
	}

	public void setReferredUser(final boolean referredUser) {
		putBoolean("isreferrereduser", referredUser);
	}

	protected String getListOfCampaigns() {
		return getString("listofcampaigns");
	}

	protected String getAppCampaign(final String campaignId) {
		return getString("appcampaign_" + campaignId);
	}

	protected void removeAppCampaign(final String campaignId) {
		removeKey("appcampaign_" + campaignId);
	}

	protected boolean isCampaignDetailsReady() {
		// Unlike the other flags, this defaults to true, so details count as ready until set
		// otherwise.
		return sharedPref.getBoolean("iscampaigndetailsready", true);
	}

	protected void setCampaignStatsIdWom(final String clkStatsId) {
		putString("campaignstatsidwom", clkStatsId);
	}

	protected boolean isRiStatus() {
		return getBoolean("ristatus");
	}

	protected String getCampaignStatsIdWom() {
		return getString("campaignstatsidwom");
	}

	protected void setFirstLaunchDate(final String firstLaunchDate) {
		// Dates are stored as strings in whatever format the caller supplies, for example
		// AppUtils.formatDate output.
		putString("firstlaunchdate", firstLaunchDate);
	}

	protected String getFirstLaunchDate() {
		return getString("firstlaunchdate");
	}

	protected void setLastCampaignCheckedDate(final String lastCampCheckedTime) {
		putString("lastcampaigncheckeddate", lastCampCheckedTime);
	}

	protected int getLaunchesCount() {
		// A missing count reads as 0, before any launch has been recorded.
		return sharedPref.getInt("launchescount", 0);
	}

	protected void setLastLaunchDate(final String lastLaunchDate) {
		putString("lastlaunchdate", lastLaunchDate);
	}

	protected String getLastCampaignCheckedDate() {
		return getString("lastcampaigncheckeddate");
	}

	protected void setLocationDate(final String date) {
		putString("locationdate", date);
	}

	protected String getCouponsDistributed() {
		return getString("couponsdistributed");
	}

	protected void setCampaignsPrevious(final String campaignsPrev) {
		putString("campaignsprevious", campaignsPrev);
	}

	protected String getLastLaunchDate() {
		return getString("lastlaunchdate");
	}

	protected void setRemindLaterCampaignDetails(final String campaignjson) {
		putString("remindlatercampaigndetails", campaignjson);
	}

	protected String getLocationDate() {
		return getString("locationdate");
	}

	protected void setReferrerTitle(final String title) {
		putString("referrertitle", title);
	}

	protected String getCampaignsPrevious() {
		return getString("campaignsprevious");
	}

	protected void setReferrerDesc(final String title) {
		putString("referrerdesc", title);
	}

	protected String getRemindLaterCampaignDetails() {
		return getString("remindlatercampaigndetails");
	}

	protected void setReferrerImageUrl(final String imageUrl) {
		putString("referrerimageurl", imageUrl);
	}

	public String getReferrerTitle() {
		return getString("referrertitle");
	}

	public void setRewardType(final String rewardType) {
		putString("rewardtype", rewardType);
	}

	public String getRewardType() {
		return getString("rewardtype");
	}

	protected void setFriendReward(final String friendReward) {
		putString("friendreward", friendReward);
	}

	public String getFriendReward() {
		return getString("friendreward");
	}

	protected void setFriendRewardUnit(final String friendRewardUnit) {
		putString("friendrewardunit", friendRewardUnit);
	}

	public String getFriendRewardUnit() {
		return getString("friendrewardunit");
	}

	protected void setFriendIncentiveDesc(final String friendIncentiveDesc) {
		putString("friendincentivedesc", friendIncentiveDesc);
	}

	public String getFriendRewardEvent() {
		return getString("friendrewardevent");
	}

	protected void setFriendRewardEvent(final String friendRewardEvent) {
		putString("friendrewardevent", friendRewardEvent);
	}

	public String getReferrerCode() {
		return getString("referrercode");
	}

	protected void setReferrerCode(final String referrerCode) {
		putString("referrercode", referrerCode);
	}

	public String getAppCustomShareUrl() {
		return getString("appcustomshareurl");
	}

	protected void setAppCustomShareUrl(final String appCustomShareUrl) {
		putString("appcustomshareurl", appCustomShareUrl);
	}

	public String getWelcomeMessage() {
		return getString("welcomemessage");
	}

	protected void setWelcomeMessage(final String welcomeMessage) {
		putString("welcomemessage", welcomeMessage);
	}

	public String getOfferTitleColor() {
		return getString("offertitlecolor");
	}

	protected void setOfferTitleColor(final String value) {
		putString("offertitlecolor", value);
	}

}
