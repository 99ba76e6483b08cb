/*
 * Turns stored or fetched campaign JSON into CampaignDetails, CampaignEntry and SocialActions
 * objects, and manages campaign images cached under external storage. parseGrowthHacks reads the
 * campaign list. parseCampaign reads one campaign in one of two modes: the full mode decodes
 * texts, fills placeholders, normalizes the share domain, parses social actions and targeting, and
 * loads cached images; the light mode reads only the share image URLs. downloadCampaignImages uses
 * the light mode to fetch each image whose cached file is missing, under the same
 * campaignId-imageUrl name that loadCachedImage reads. Most methods catch exceptions and return
 * null, an empty list, a default or a partial result.
 */
package com.cyveria.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CampaignUtils {

	protected static boolean initialized;



	/**
	 * Returns the displayOrder of the first action whose name matches, ignoring case, the enum
	 * name that socialActionType maps to. It returns 1000 when no action matches, when the list is
	 * empty, or when any exception is thrown during the search.
	 */
	public static int getDisplayOrder(List socialActionList, String socialActionType) {

		try {
			for (int index = 0; index < socialActionList.size(); index++) {
				// The conversion runs inside the loop, so an empty list returns 1000 without
				// converting the type at all.
				SdkUtils.SocialActionType actionType = SdkUtils.SocialActionType.fromString(socialActionType);
				if (((SocialActions) socialActionList.get(index)).socialActionName.equalsIgnoreCase(actionType.name())) {
					return ((SocialActions) socialActionList.get(index)).displayOrder;
				}
			}
		} catch (Exception e) {
		}
		return 1000;
	}

	/**
	 * Reads <external storage>/androidlav/<campaignId>-<imageUrl>. For example, id "42" and url
	 * "banner.png" give ".../androidlav/42-banner.png", the same name that downloadCampaignImages
	 * passes to the downloader. If storage can't be used or the file is absent, the in-memory
	 * CyveriaAPI bitmap for the type is used instead. Unknown types and failed decodes give
	 * null.
	 */
	private static Bitmap loadCachedImage(String imageType, String imageUrl, String campaignId, Context context) {

		Bitmap campaignImage = null;

		String imageFullPath = Environment.getExternalStorageDirectory() + "/androidlav/" + campaignId + "-" + imageUrl;
		File file = new File(imageFullPath);

		// Both conditions are needed to read the file: a file that exists while storage can't be
		// written falls through to the in-memory bitmap instead.
		if (SdkUtils.canWriteExternalStorage(context) && file.exists()) {
			try {
				campaignImage = BitmapFactory.decodeFile(file.getAbsolutePath());
			} catch (Exception e) {
			}
		} else {
			if (imageType.equals("CampaignImage")) {
				if (CyveriaAPI.WOM_CampaignImage != null) {
					campaignImage = CyveriaAPI.WOM_CampaignImage;
				}
			} else if (imageType.equals("CampaignBGImage")) {
				if (CyveriaAPI.WOM_CampaignBGImage != null) {
					campaignImage = CyveriaAPI.WOM_CampaignBGImage;
				}
			}
		}
		return campaignImage;
	}

	/**
	 * Parses one campaign from the response text, or from responseJson when response is null. It
	 * returns null when there is no object, on any JSON error, or in full mode when a non-empty
	 * campaign or background image URL has no loadable bitmap. growtHackType and context are used
	 * only in full mode, which is why downloadCampaignImages can pass null for them.
	 */
	protected static CampaignDetails parseCampaign(String response, JSONObject responseJson, String growtHackType, Context context, boolean loadFullDetails) {
		try {
			JSONObject responseObject;

			if (response != null)
				responseObject = new JSONObject(response);
			else
				responseObject = responseJson;

			// getString throws JSONException when a key is absent, so a missing CampaignId or
			// campaignsocialactions key lands in the catch and the method returns null.
			if (responseObject != null && responseObject.getString("CampaignId") != null && responseObject.getString("campaignsocialactions") != null) {

				CampaignDetails campaignDetails = new CampaignDetails();
				campaignDetails.CampaignId = responseObject.getString("CampaignId");

				String CampaignImageUrl = responseObject.getString("CampaignImage");
				String CampaignBGImageUrl = responseObject.getString("CampaignBGImage");

				// "No-Image.png" marks a campaign without that image; mapping it to null makes the
				// TextUtils.isEmpty checks below skip loading the image.
				if (CampaignImageUrl != null && CampaignImageUrl.equals("No-Image.png")) {
					CampaignImageUrl = null;
				}
				if (CampaignBGImageUrl != null && CampaignBGImageUrl.equals("No-Image.png")) {
					CampaignBGImageUrl = null;
				}
				campaignDetails.CampaignImageUrl = CampaignImageUrl;
				campaignDetails.CampaignBGImageUrl = CampaignBGImageUrl;
				// isCustomTemplete keeps its default unless the iscustom key exists, and only the
				// string "1" sets it to true.
				if (responseObject.has("iscustom"))
					campaignDetails.isCustomTemplete = (responseObject.getString("iscustom").equals("1"));

				// This is the full mode; the else branch below only collects share image URLs for
				// downloading.
				if (loadFullDetails) {

					String campaignName = responseObject.getString("CampaignName");
					// Decoding runs before placeholder replacement, so #...# markers that arrive
					// URL-encoded are matched once they are decoded.
					campaignName = decodeUrl(campaignName);

					campaignDetails.CampaignName = campaignName;
					String offerTitle = responseObject.getString("OfferTitle");
					offerTitle = decodeUrl(offerTitle);

					offerTitle = replacePlaceholders(offerTitle, context);

					campaignDetails.OfferTitle = offerTitle;

					String offerDescription = responseObject.getString("OfferDescription");

					offerDescription = decodeUrl(offerDescription);

					offerDescription = replacePlaceholders(offerDescription, context);
					campaignDetails.OfferDescription = offerDescription;

					campaignDetails.OfferDescriptionColor = responseObject.getString("OfferDescriptionColor");

					campaignDetails.OfferTitleColor = responseObject.getString("OfferTitleColor");

					String LaunchMessage = responseObject.getString("LaunchMessage");

					LaunchMessage = decodeUrl(LaunchMessage);
					LaunchMessage = replacePlaceholders(LaunchMessage, context);

					campaignDetails.LaunchMessage = LaunchMessage;

					String launchIconId = responseObject.getString("LaunchIconId");
					// parseTemplateId keeps the values "2" through "5" and turns every other value
					// into 1.
					campaignDetails.LaunchIconId = parseTemplateId(launchIconId);

					campaignDetails.LaunchBGColor = responseObject.getString("LaunchBGColor");

					campaignDetails.LaunchMsgColor = responseObject.getString("LaunchMsgColor");

					campaignDetails.LaunchButtonBGColor = responseObject.getString("LaunchButtonBGColor");

					String LaunchButtonText = responseObject.getString("LaunchButtonText");

					LaunchButtonText = decodeUrl(LaunchButtonText);
					// A JSON null reads back through getString as the text "null", so that text is
					// handled the same as an empty string.
					LaunchButtonText = (TextUtils.isEmpty(LaunchButtonText) || LaunchButtonText.equals("null")) ? null : LaunchButtonText;

					campaignDetails.LaunchButtonText = LaunchButtonText;

					campaignDetails.LaunchButtonTextColor = responseObject.getString("LaunchButtonTextColor");

					campaignDetails.CampaignBGColor = responseObject.getString("CampaignBGColor");

					String CampaignTerms = responseObject.getString("CampaignTerms");
					CampaignTerms = decodeUrl(CampaignTerms);

					campaignDetails.CampaignTerms = CampaignTerms;

					// Only "1" enables this flag. Note that isLaunchBarEnabled comes from
					// anonymoussharing, while EnableLaunchBar below comes from EnableMini.
					campaignDetails.isLaunchBarEnabled = responseObject.getString("anonymoussharing") == null ? false : responseObject.getString("anonymoussharing").equals("1");
					campaignDetails.CustomDomin = responseObject.getString("customdomain");

					String ButtonText = responseObject.getString("RemindButtonText");
					ButtonText = decodeUrl(ButtonText);
					campaignDetails.RemindButtonText = (TextUtils.isEmpty(ButtonText) || ButtonText.equals("null")) ? null : ButtonText;
					// CustomDomain stays null when customdomain is empty or "null", and a null
					// value selects SdkUtils.defaultShareDomain below.
					String CustomDomain = (!TextUtils.isEmpty(campaignDetails.CustomDomin) && !campaignDetails.CustomDomin.equals("null")) ? campaignDetails.CustomDomin : null;

					// Both flags compare without regard to case, so any value other than some
					// casing of "true" gives false.
					campaignDetails.EnableLaunchBar = responseObject.getString("EnableMini").equalsIgnoreCase("True");
					campaignDetails.EnablePopup = responseObject.getString("EnablePopup").equalsIgnoreCase("True");

					if (CustomDomain == null) {
						CustomDomain = SdkUtils.defaultShareDomain;
					} else {
						CustomDomain = CustomDomain.trim();

						if (!CustomDomain.startsWith("http")) {
							CustomDomain = "http://" + CustomDomain;
						}

						// keep only the scheme and host, ending with a slash
						if (CustomDomain.length() > 9 && CustomDomain.indexOf("/", 8) != -1) {
							CustomDomain = CustomDomain.substring(0, CustomDomain.indexOf("/", 8));
							CustomDomain += "/";
						} else if (!CustomDomain.endsWith("/")) {
							CustomDomain += "/";
						}
					}

					// Each action's shareUrl is built from the normalized domain, so the
					// normalization above must come first.
					campaignDetails.CampaignSocialActions = parseSocialActions(responseObject.getJSONArray("socialactions"), responseObject.getString("shortcode"), context, CustomDomain);

					campaignDetails.lastModifiedDate = responseObject.getString("lastmodifieddate");

					campaignDetails.couponsPerUser = responseObject.getString("couponsperuser");
					campaignDetails.showCampaignAfter = responseObject.getString("showcampaignafter");

					campaignDetails.Shortcode = responseObject.getString("shortcode");

					// growtHackType must not be null at this point because equals is called on it.
					// Targeting is read only for Word_of_Mouth campaigns, and get throws when the
					// key is absent, which ends the whole parse with null.
					if (growtHackType.equals(AVEnums.GH.Word_of_Mouth.toString()) && responseObject.get("campaignusertargettingdetails") != null) {
						campaignDetails = parseTargetingDetails(responseObject.getJSONArray("campaignusertargettingdetails"), campaignDetails);
					}

					String customUrl = getCustomLinkId(campaignDetails.CampaignSocialActions);
					if (customUrl != null) {
						campaignDetails.ShareUrl = CustomDomain + campaignDetails.Shortcode + "/" + customUrl;
						campaignDetails.showCustomLink = true;
					} else {
						campaignDetails.ShareUrl = CustomDomain + campaignDetails.Shortcode + "/x";
					}

					Bitmap campaignImage = null;
					Bitmap campaignBGImage = null;

					if (!TextUtils.isEmpty(CampaignImageUrl)) {
						campaignImage = loadCachedImage("CampaignImage", CampaignImageUrl, campaignDetails.CampaignId, context);
					}

					if (!TextUtils.isEmpty(CampaignBGImageUrl)) {
						campaignBGImage = loadCachedImage("CampaignBGImage", CampaignBGImageUrl, campaignDetails.CampaignId, context);
					}

					// A campaign that has an image URL but no bitmap is dropped as null, so a
					// full-mode result carries a bitmap for each non-empty image URL.
					if ((!TextUtils.isEmpty(CampaignImageUrl) && campaignImage == null)) {
						SdkUtils.log("CyveriaSDK", "Sorry, campaign images are not available.");
						return null;
					} else {
						campaignDetails.CampaignImage = campaignImage;
					}
					if ((!TextUtils.isEmpty(CampaignBGImageUrl) && campaignBGImage == null)) {
						SdkUtils.log("CyveriaSDK", "Sorry, campaign images are not available.");
						return null;
					} else {
						campaignDetails.CampaignBGImage = campaignBGImage;
					}

					String RewardType = responseObject.getString("RewardType");
					// A reward counts as existing unless RewardType is empty, "null" or "0".
					campaignDetails.isRewardExists = TextUtils.isEmpty(RewardType) || RewardType.equals("null") || RewardType.equals("0") ? false : true;
				} else {
					// Each call scans socialactions once and returns the first matching
					// shareImageUrl that isn't "No-Image.png", or null if none matches.
					campaignDetails.instagramImageUrl = getShareImageUrl(responseObject.getJSONArray("socialactions"), SdkUtils.SocialActionType.Instagram.toString());
					campaignDetails.pinterestImageUrl = getShareImageUrl(responseObject.getJSONArray("socialactions"), SdkUtils.SocialActionType.Pinterest.toString());
					campaignDetails.twitterImageUrl = getShareImageUrl(responseObject.getJSONArray("socialactions"), SdkUtils.SocialActionType.Twitter.toString());
				}

				return campaignDetails;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Stores each known rule as "TargetValue-TargetvalueCondition", so value "3" with condition
	 * "2" gives "3-2". Unknown targetName values are ignored, and a repeated name keeps its last
	 * entry. An exception stops the loop but keeps the fields already set, and the object passed
	 * in is returned.
	 */
	private static CampaignDetails parseTargetingDetails(JSONArray targetDetailsArray, CampaignDetails campaignDetails) {
		try {
			for (int i = 0; i < targetDetailsArray.length(); i++) {
				JSONObject targetObj = targetDetailsArray.getJSONObject(i);
				String key = targetObj.getString("targetName");
				String value = targetObj.getString("TargetValue");
				value += "-";
				value += targetObj.getString("TargetvalueCondition");
				if (key.equalsIgnoreCase("Days_After_launch")) {
					campaignDetails.daysAfterLaunch = value;
				}
				if (key.equalsIgnoreCase("Number_of_Launches")) {
					campaignDetails.numberOfLaunches = value;
				}
				if (key.equalsIgnoreCase("For_Every_NDays")) {
					campaignDetails.forEveryNDays = value;
				}
				if (key.equalsIgnoreCase("On_RemindMeLater")) {
					campaignDetails.onRemindMeLater = value;
				}
				if (key.equalsIgnoreCase("Show_Campaign_For")) {
					campaignDetails.showCampaignFor = value;
				}
				if (key.equalsIgnoreCase("Limit_for_RemindMeLater")) {
					campaignDetails.limitForRemindMeLater = value;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return campaignDetails;
	}

	/**
	 * Decoding turns "+" into a space and %XX into bytes, so "a%20b+c" becomes "a b c". On any
	 * failure, including null input or a malformed % sequence, the input is returned unchanged.
	 */
	protected static String decodeUrl(String value) {
		try {
			value = URLDecoder.decode(value, "UTF-8");
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Replaces #token# markers, where each token is the string form of a SdkUtils.ProductInfo
	 * constant. The replacements are CyveriaAPI.productName, CyveriaAPI.storeName (an empty string
	 * when either is null) and the app name from SdkUtils.getAppName. replaceAll uses each marker
	 * as a regular-expression pattern, and on an exception the text as replaced so far is
	 * returned.
	 */
	private static String replacePlaceholders(String inputString, Context context) {

		try {
			// Empty and "null" strings are returned untouched.
			if (TextUtils.isEmpty(inputString) || inputString.equals("null")) {
				return inputString;
			}

			String productName = "" + SdkUtils.ProductInfo.ProductName;
			if (inputString.contains("#" + productName + "#")) {
				inputString = inputString.replaceAll("#" + productName + "#", CyveriaAPI.productName != null ? CyveriaAPI.productName : "");
			}

			String storeName = "" + SdkUtils.ProductInfo.StoreName;
			if (inputString.contains("#" + storeName + "#")) {
				inputString = inputString.replaceAll("#" + storeName + "#", CyveriaAPI.storeName != null ? CyveriaAPI.storeName : "");
			}

			try {
				String appName = "" + SdkUtils.ProductInfo.AppName;
				if (inputString.contains("#" + appName + "#")) {
					String applicationName = SdkUtils.getAppName(context);
					inputString = inputString.replaceAll("#" + appName + "#", applicationName);
				}
			} catch (Exception e1) {
			}
		} catch (Exception e) {
		}
		return inputString;
	}

	/**
	 * Returns the socialActionId of the first action named CustomLink, ignoring case, or null if
	 * there is none. Nothing is caught here, so a null list or a null action name throws to the
	 * caller.
	 */
	public static String getCustomLinkId(List socialActions) {

		for (int i = 0; i < socialActions.size(); i++) {
			if (((SocialActions) socialActions.get(i)).socialActionName.equalsIgnoreCase(SdkUtils.SocialActionType.CustomLink.name())) {
				return ((SocialActions) socialActions.get(i)).socialActionId;
			}
		}
		return null;
	}

	private static String getShareImageUrl(JSONArray socialShareData, String actionName) {
		try {
			for (int i = 0; i < socialShareData.length(); i++) {
				if (socialShareData.getJSONObject(i).getString("socialActionName").equalsIgnoreCase(actionName) && !socialShareData.getJSONObject(i).getString("shareImageUrl").equalsIgnoreCase("No-Image.png")) {
					return socialShareData.getJSONObject(i).getString("shareImageUrl");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds one CampaignEntry per element of responseArray, or of ghDetailsString parsed as a
	 * JSON array when responseArray is null; when both are null the list is empty. An element that
	 * lacks campaignid or growthhacktype stops the loop but keeps the entries already added.
	 */
	protected static List parseGrowthHacks(String ghDetailsString, JSONArray responseArray) {

		List campaignList = new ArrayList();
		CampaignEntry campaignEntry = null;
		try {
			if (responseArray == null) {

				if (ghDetailsString == null) {
					return campaignList;
				} else {
					responseArray = new JSONArray(ghDetailsString);
				}
			}

			for (int i = 0; i < responseArray.length(); i++) {

				campaignEntry = new CampaignEntry();
				campaignEntry.campaignId = responseArray.getJSONObject(i).getString("campaignid");
				campaignEntry.growthHackType = responseArray.getJSONObject(i).getString("growthhacktype");

				campaignList.add(campaignEntry);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return campaignList;
	}

	private static List parseSocialActions(JSONArray socialActions, String campaignShortCode, Context context, String shareDomain) {
		List socialActionList = new ArrayList();
		SocialActions socialAction = null;
		try {
			for (int i = 0; i < socialActions.length(); i++) {
				JSONObject socialActionObj = socialActions.getJSONObject(i);
				socialAction = new SocialActions();
				socialAction.socialActionId = socialActionObj.getString("socialActionId");
				String sm = socialActionObj.getString("shareMessage");

				sm = decodeUrl(sm);

				sm = replacePlaceholders(sm, context);

				socialAction.shareMessage = sm;
				socialAction.socialActionName = socialActionObj.getString("socialActionName");

				String shareTitle = socialActionObj.getString("shareTitle");

				shareTitle = decodeUrl(shareTitle);

				shareTitle = replacePlaceholders(shareTitle, context);

				socialAction.shareTitle = shareTitle;
				socialAction.shareImageUrl = socialActionObj.getString("shareImageUrl");
				// A non-numeric displayOrder throws NumberFormatException. That ends the loop and
				// skips the GMail copy, but the actions parsed so far are still returned.
				socialAction.displayOrder = Integer.parseInt(socialActionObj.getString("displayOrder"));

				socialAction.shareUrl = shareDomain + campaignShortCode + "/" + socialAction.socialActionId;
				socialAction.skipActionConfirmation = socialActionObj.getString("isActionConfirmedReqired").equalsIgnoreCase("false");

				// The strings "null" and "No-Image.png" both mean the action has no share image.
				if (socialAction.shareImageUrl == null || socialAction.shareImageUrl.equals("null") || socialAction.shareImageUrl.equals("No-Image.png")) {
					socialAction.shareImageUrl = null;
				}
				socialActionList.add(socialAction);
			}

			// a GMail action mirrors the Mail action
			SocialActions mailAction = SdkManager.findSocialAction(socialActionList, SdkUtils.SocialActionType.Mail.toString());
			if (mailAction != null) {
				// The copy takes the Mail action's id, texts, order and URL under the GMail name,
				// and is appended after all parsed actions.
				socialAction = new SocialActions();
				socialAction.socialActionName = SdkUtils.SocialActionType.GMail.toString();
				socialAction.socialActionId = mailAction.socialActionId;
				socialAction.shareMessage = mailAction.shareMessage;
				socialAction.shareTitle = mailAction.shareTitle;
				socialAction.shareImageUrl = mailAction.shareImageUrl;
				socialAction.displayOrder = mailAction.displayOrder;
				socialAction.shareUrl = mailAction.shareUrl;
				socialAction.skipActionConfirmation = mailAction.skipActionConfirmation;
				socialActionList.add(socialAction);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return socialActionList;
	}

	/**
	 * Re-parses each stored campaign in light mode and requests any campaign or background image
	 * whose file under external storage's androidlav folder is missing, using the name that
	 * loadCachedImage reads. Instagram, Pinterest and Twitter share images are requested only when
	 * storage is writable and isInstagramImageCached finds no file. An exception silently stops
	 * the remaining campaigns.
	 */
	protected static void downloadCampaignImages(UserPreferences prefsManager, Context context) {
		try {
			String growthHacks = prefsManager.getListOfCampaigns();

			List campaignList = parseGrowthHacks(growthHacks, null);

			for (int i = 0; i < campaignList.size(); i++) {
				CampaignDetails campaignDetails = parseCampaign(prefsManager.getAppCampaign(((CampaignEntry) campaignList.get(i)).campaignId), null, null, null, false);

				if (campaignDetails != null) {
					// The growth-hack name comes from the list entry rather than the campaign
					// JSON, and is passed to the image downloads.
					campaignDetails.growthHackName = ((CampaignEntry) campaignList.get(i)).growthHackType;

					if (!TextUtils.isEmpty(campaignDetails.CampaignImageUrl))
						if (!new File(Environment.getExternalStorageDirectory() + "/androidlav/" + campaignDetails.CampaignId + "-" + campaignDetails.CampaignImageUrl).exists())
							CampaignResponseHandler.downloadCampaignImage(campaignDetails.CampaignImageUrl, campaignDetails.CampaignId + "-" + campaignDetails.CampaignImageUrl, campaignDetails.growthHackName);

					if (!TextUtils.isEmpty(campaignDetails.CampaignBGImageUrl))
						if (!new File(Environment.getExternalStorageDirectory() + "/androidlav/" + campaignDetails.CampaignId + "-" + campaignDetails.CampaignBGImageUrl).exists())
							CampaignResponseHandler.downloadCampaignBGImage(campaignDetails.CampaignBGImageUrl, campaignDetails.CampaignId + "-" + campaignDetails.CampaignBGImageUrl, campaignDetails.growthHackName);

					if (SdkUtils.canWriteExternalStorage(context)) {
						// A non-empty CyveriaAPI.instagramImagePath (or TwitterImagePath for
						// Twitter) replaces the computed path, while Pinterest always checks the
						// computed one.
						if (!TextUtils.isEmpty(campaignDetails.instagramImageUrl) && !isInstagramImageCached(CampaignResponseHandler.imageDirectory, context, CyveriaAPI.instagramImagePath, campaignDetails.CampaignId, "instagram"))
							CampaignResponseHandler.downloadImage(campaignDetails.instagramImageUrl, campaignDetails.CampaignId + "-" + "instagram");
						if (!TextUtils.isEmpty(campaignDetails.pinterestImageUrl) && !isInstagramImageCached(CampaignResponseHandler.imageDirectory, context, null, campaignDetails.CampaignId, "pinterest"))
							CampaignResponseHandler.downloadImage(campaignDetails.pinterestImageUrl, campaignDetails.CampaignId + "-" + "pinterest");
						if (!TextUtils.isEmpty(campaignDetails.twitterImageUrl) && !isInstagramImageCached(CampaignResponseHandler.imageDirectory, context, CyveriaAPI.TwitterImagePath, campaignDetails.CampaignId, "twitter"))
							CampaignResponseHandler.downloadImage(campaignDetails.twitterImageUrl, campaignDetails.CampaignId + "-" + "twitter.jpg");
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * If the referrer has not been sent, it becomes SdkManager.campaignKey with the default ready
	 * listener. If it has been sent, it becomes launchCampaignName with the fallback listener, but
	 * only when CampaignResponseHandler.initialized is true; otherwise nothing is stored.
	 */
	protected static void storeReferrerValue(String referrerValue, boolean wasSent) {
		if (!wasSent) {
			SdkManager.campaignReadyListener = SdkManager.defaultListener;
			SdkManager.campaignKey = referrerValue;
		} else {
			if (CampaignResponseHandler.initialized) {
				SdkManager.fallbackCampaignListener = SdkManager.fallbackListener;
				SdkManager.launchCampaignName = referrerValue;
			}
		}
	}

	/**
	 * Appends json to the stored old-social-actions array and tags it with an id: "" when nothing
	 * is stored yet, otherwise the array's length, so the ids run "", 1, 2 and so on. json.put
	 * changes the caller's object.
	 */
	protected static void appendCampaignJson(JSONObject json, Context context) {

		try {
			UserPreferences preferencesManager = new UserPreferences(context);
			String previousJsonString = preferencesManager.getOldSocialActions();
			if (previousJsonString == null) {
				JSONArray jsonArray = new JSONArray();
				String jsonString = jsonArray.put(json.put("id", "")).toString();
				preferencesManager.setOldSocialActions(jsonString);
			} else {
				JSONArray jsonArray = new JSONArray(previousJsonString);
				// The argument is evaluated before the array's put runs, so the id equals the
				// count of earlier entries; a list of 2 gives id 2.
				String jsonString = jsonArray.put(json.put("id", jsonArray.length())).toString();
				preferencesManager.setOldSocialActions(jsonString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses instagramImagePath when it is non-empty, otherwise
	 * <imageDirectory>/<campaignId>-<socialActionName>. An "instagram" call with usable storage
	 * passes the checked path to CyveriaAPI.setInstagramImagePath.
	 */
	public static boolean isInstagramImageCached(String imageDirectory, Context context, String instagramImagePath, String campaignId, String socialActionName) {
		try {
			// Without writable storage, or on any exception, the method returns false.
			if (SdkUtils.canWriteExternalStorage(context)) {
				String imagePath = !TextUtils.isEmpty(instagramImagePath) ? instagramImagePath : imageDirectory + "/" + campaignId + "-" + socialActionName;
				File file = new File(imagePath);
				// The path is recorded before the existence check, so it is set whether or not the
				// file exists.
				if (socialActionName.equals("instagram"))
					CyveriaAPI.setInstagramImagePath(imagePath);
				return file.exists();
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Returns the index of the first element whose CampaignId equals campaignId exactly, with case
	 * counting, unlike CampaignEntry.equals. It returns -1 for a null array or no match, and also
	 * when an element lacks CampaignId, which ends the search.
	 */
	protected static int indexOfCampaign(String campaignId, JSONArray campaignsArray) {
		try {
			if (campaignsArray != null) {
				for (int i = 0; i < campaignsArray.length(); i++) {
					if (campaignId.equals(campaignsArray.getJSONObject(i).getString("CampaignId")))
						return i;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Null passes through unchanged. Spaces become "+", so "a b&c" becomes "a+b%26c", and on
	 * failure the input is returned as it was.
	 */
	protected static String encodeUrl(String inputString) {
		if (inputString != null) {
			try {
				inputString = URLEncoder.encode(inputString, "UTF-8");
			} catch (Exception e) {
			}
		}
		return inputString;
	}

	/**
	 * Uses the same append-with-id scheme as appendCampaignJson, but on the stored save-conversion
	 * info array.
	 */
	protected static void appendSavedJson(JSONObject json, Context context) {

		try {
			UserPreferences preferencesManager = new UserPreferences(context);
			String previousJsonString = preferencesManager.getSaveConversionInfo();
			if (previousJsonString == null) {
				JSONArray jsonArray = new JSONArray();
				String jsonString = jsonArray.put(json.put("id", "")).toString();
				preferencesManager.setSaveConversionInfo(jsonString);
			} else {
				JSONArray jsonArray = new JSONArray(previousJsonString);
				String jsonString = jsonArray.put(json.put("id", jsonArray.length())).toString();
				preferencesManager.setSaveConversionInfo(jsonString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps "2" through "5" as the same number and maps everything else to 1. That includes "0",
	 * negative and larger numbers, and non-numeric or null strings, since parseInt throws on
	 * those.
	 */
	private static int parseTemplateId(String str) {
		int id = 1;
		try {
			switch (Integer.parseInt(str)) {
			case 2:
				id = 2;
				break;
			case 3:
				id = 3;
				break;
			case 4:
				id = 4;
				break;
			case 5:
				id = 5;
				break;
			case 0:
			default:
				id = 1;
				break;
			}
		} catch (Exception e) {
		}
		return id;
	}
}
