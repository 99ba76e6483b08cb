/*
 * Keeps the current campaign details, referrer details, popup window, dialog and a JSON object in
 * static fields that the whole process shares. Each one is written and read through its own static
 * setter and getter. The class also builds a ServerClient on SdkManager.appContext to send a
 * conversion event or a reward-redemption request.
 */
package com.cyveria.android;

import android.app.Dialog;
import android.widget.PopupWindow;

import com.cyveria.wom.ReferrerDetails;

import org.json.JSONObject;

public class CampaignState {

	/**
	 * This field is package-visible, so classes in this package can write it directly as well as
	 * through setCampaignDetails.
	 */
	static CampaignDetails campaignDetails   = null;
	private static  ReferrerDetails referrerDetails = null;
	private static PopupWindow popupWindow;
	private static Dialog dialog;
	private static JSONObject jsonData;

	public static CampaignDetails getCampaignDetails(){
		return campaignDetails;
	}

	public static void setDialog(Dialog dialog1) {
		dialog = dialog1;
	}
	public static void setPopupWindow(PopupWindow window) {
		popupWindow = window;
	}

	public static void setCampaignDetails(CampaignDetails details){
		campaignDetails = details;
	}

	public static void setReferrerDetails(ReferrerDetails details){
		referrerDetails = details;
	}

	/**
	 * Sends a conversion event to the server.
	 * @param detailedJsonString extra event data; sent as null when null or empty.
	 */
	protected static void saveConversionEvent(String sourceApp, String eventId, String grandTotal, JSONObject detailedJsonString) {
		// A JSONObject with no keys counts as empty here, because length() returns its key count.
		String jsonString = (detailedJsonString == null || detailedJsonString.length() == 0 )  ? null : detailedJsonString.toString();
		ServerClient serverClient = new ServerClient(SdkManager.appContext);
		// The four values are passed to the request in this order, and jsonString may be null.
		serverClient.executeTask(SdkUtils.RequestType.SaveConversionEvent, new String[]{sourceApp, eventId, grandTotal, jsonString});
	}

	public static void setJsonData(JSONObject value) {
		jsonData = value;
	}

	protected static void redeemReward(JSONObject json , RedeemListner listener){
		ServerClient serverClient = new ServerClient(SdkManager.appContext);
		// json must not be null because toString is called on it; the whole object goes as a
		// single string argument, and the listener is handed to ServerClient along with the
		// request.
		serverClient.executeTaskWithListener(SdkUtils.RequestType.ReedemReward, new String[]{json.toString()},listener);
	}


	public static ReferrerDetails getReferrerDetails() {
		return referrerDetails ;
	}

	public static PopupWindow getPopupWindow() {
		return popupWindow;
	}
	public static Dialog getDialog() {
		return dialog;
	}

	public static JSONObject getJsonData() {
		return  jsonData ;
	}
}
