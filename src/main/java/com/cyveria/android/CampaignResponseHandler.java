/*
 * Turns server JSON responses into stored SDK state: the user key, success and enabled flags,
 * stats ids, referrer details, reward totals and the active campaign set. Each parse method reads
 * one response with org.json, writes what it finds into the UserPreferences held by the instance,
 * and returns a flag or value to the caller. Campaign parsing saves each campaign's JSON and
 * downloads its images through fetchBitmap, which retries. The images are written as JPEGs under
 * imageDirectory, and campaigns and image files that dropped out of the list are then purged. The
 * static appContext set by the constructor is shared with the static helpers, so an instance must
 * be built with a non-null context before the download helpers run.
 */
package com.cyveria.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CampaignResponseHandler {
    /**
     * Shared by every instance and by the static helpers; each constructor call with a non-null
     * context replaces it.
     */
    private static Context appContext;
    protected static boolean initialized = false;
    private UserPreferences preferences;
    /**
     * Resolved once when the class loads; saveImage and parseUserKey write inside this folder, and
     * removeStaleCampaigns deletes files from it.
     */
    protected static String imageDirectory = (Environment.getExternalStorageDirectory().getAbsolutePath()) + "/androidlav";

    /**
     * With a null context nothing is set, so preferences stays null and the instance parse methods
     * have nowhere to store results.
     */
    public CampaignResponseHandler(Context applicationContext) {
        if (applicationContext != null) {
            appContext = applicationContext;
            preferences = new UserPreferences(applicationContext);
        }
    }

    /**
     * Builds one ReferredUser per array element. Name and email are copied only when non-empty and
     * not the literal text "null", while profile image and registration date are copied as given.
     * Any exception, such as a missing key, makes the whole result null rather than a partial
     * list.
     */
    private static List parseReferredUsers(JSONArray jsonArray) {
        try {
            List refList = new ArrayList();
            if (!jsonArray.equals(null)) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject element = jsonArray.getJSONObject(i);
                    ReferredUser tempRef = new ReferredUser();
                    if (!TextUtils.isEmpty(element.getString("name")) && !element.getString("name").equals("null")) {
                        tempRef.UserName = CampaignUtils.decodeUrl(element.getString("name"));
                    }
                    if (!TextUtils.isEmpty(element.getString("emailid")) && !element.getString("emailid").equals("null")) {
                        tempRef.UserEmailID = element.getString("emailid");
                    }
                    tempRef.ProfileImage = element.getString("profileimage");
                    tempRef.RegDate = element.getString("regdate");
                    refList.add(tempRef);
                }
                return refList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fires the registered listener once with the current campaign key and then clears it, so a
     * later call does nothing until a new listener is set.
     */
    public static void notifyCampaignReady() {
        if (SdkManager.campaignReadyListener != null) {
            SdkManager.campaignReadyListener.onCampaignReady(SdkManager.campaignKey);
            SdkManager.campaignReadyListener = null;
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into imageDirectory, creating the folder if
     * needed. Nothing is written when external storage is not writable, the name is null, or the
     * resolved file would land outside the folder. Every failure is printed and swallowed, so
     * callers cannot tell whether the file exists.
     */
    private static void saveImage(Bitmap finalBitmap, String fName) {
        try {
            if (AppUtils.canWriteExternalStorage(appContext)) {
                File myDir = new File(imageDirectory);
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                FileOutputStream out = null;
                if (fName != null) {
                    File file = new File(myDir, fName);
                    // A name such as "../x" resolves outside the folder and is skipped.
                    if (isInsideDirectory(myDir, file)) {
                        out = new FileOutputStream(file);
                        try {
                            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                        } finally {
                            // close runs even when compress or flush throws.
                            out.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, so ".." and similar segments are resolved first. The separator is
     * appended so that a sibling folder sharing the prefix, such as androidlav2/x, is not counted
     * as inside androidlav.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Works out which campaigns listed in lovCampaignDetails are absent from lovList, deletes
     * their cached image files and removes their stored JSON. With an empty lovList every listed
     * campaign is removed. removeAll additionally clears the stored campaign list.
     */
    private static void removeStaleCampaigns(String lovCampaignDetails, List lovList, UserPreferences preferences, boolean removeAll) {
        List toremove;
        toremove = CampaignUtils.parseGrowthHacks(lovCampaignDetails, null);
        // Relies on the entries' equality to drop campaigns that are still current.
        toremove.removeAll(lovList);

        try {
            int imageCount = 0;
            // Each campaign contributes at most two names, its foreground and background image, so
            // twice the count is enough; unused slots stay null and are skipped below.
            String[] images = new String[(toremove.size() << 1)];
            for (int i = 0; i < toremove.size(); i++) {
                CampaignDetails campaignDetails = CampaignUtils.parseCampaign(preferences.getAppCampaign(((CampaignEntry) toremove.get(i)).campaignId), null, null, null, false);
                if (campaignDetails != null) {
                    if (campaignDetails.CampaignImageUrl != null) {
                        // Same name format, id, dash, image URL, that parseCampaigns passes to the
                        // download helpers, so the cached file can be found again.
                        images[imageCount++] = campaignDetails.CampaignId + "-" + campaignDetails.CampaignImageUrl;
                    }
                    if (campaignDetails.CampaignBGImageUrl != null) {
                        images[imageCount++] = campaignDetails.CampaignId + "-" + campaignDetails.CampaignBGImageUrl;
                    }
                }
            }
            for (int i = 0; i < images.length; i++) {
                if (images[i] != null) {
                    String imgName = images[i];
                    String loc = Environment.getExternalStorageDirectory() + "/androidlav/" + imgName;
                    File file = new File(loc);
                    if (isInsideDirectory(new File(Environment.getExternalStorageDirectory() + "/androidlav"), file) && file.exists())
                        file.delete();
                }
            }
        } catch (Exception e) {

        }

        // Stored campaign JSON is removed even if image deletion failed above.
        for (int i = 0; i < toremove.size(); i++) {
            preferences.removeAppCampaign(((CampaignEntry) toremove.get(i)).campaignId);
        }

        if (removeAll == true) {
            preferences.setListOfCampaigns(null);
        }

    }

    /**
     * Fetches the URL as given and saves the image under filename. Returns true whenever a bitmap
     * was decoded, even if saving it failed.
     */
    protected static boolean downloadImage(String imageurl, String filename) {
        boolean isDownloaded = false;
        Bitmap bitmap = fetchBitmap(imageurl);
        if (bitmap != null) {
            saveImage(bitmap, filename);
            isDownloaded = true;
        }
        return isDownloaded;
    }

    /**
     * imageurl is a relative name appended to the campaign image base URL. For the Word_of_Mouth
     * growth hack the decoded bitmap is also kept in memory for direct use.
     */
    protected static boolean downloadCampaignImage(String imageurl, String filename, String growthHackName) {
        boolean isDownloaded = false;
        Bitmap bitmap = fetchBitmap(AppUtils.campaignImageBaseUrl + imageurl);
        if (bitmap != null) {
            saveImage(bitmap, filename);
            if (growthHackName.equals(AVEnums.GH.Word_of_Mouth.name())) {
                CyveriaAPI.WOM_CampaignImage = bitmap;
            }
            isDownloaded = true;
        }
        return isDownloaded;
    }

    /**
     * Same one-shot pattern as notifyCampaignReady, but for the fallback listener and passing the
     * launch campaign name.
     */
    public static void notifyCampaignBGReady() {
        if (SdkManager.fallbackCampaignListener != null) {
            SdkManager.fallbackCampaignListener.onCampaignReady(SdkManager.launchCampaignName);
            SdkManager.fallbackCampaignListener = null;
        }
    }

    /**
     * Background counterpart of downloadCampaignImage, using the background base URL and the
     * background in-memory slot.
     */
    protected static boolean downloadCampaignBGImage(String imageurl, String filename, String growthHackName) {
        boolean isDownloaded = false;
        Bitmap bitmap = fetchBitmap(AppUtils.campaignBgImageBaseUrl + imageurl);
        if (bitmap != null) {
            saveImage(bitmap, filename);
            if (growthHackName.equals(AVEnums.GH.Word_of_Mouth.name())) {
                CyveriaAPI.WOM_CampaignBGImage = bitmap;
            }
            isDownloaded = true;
        }
        return isDownloaded;
    }

    /**
     * The remind-later record is a ';'-joined list of 'id&days&timestamp' entries. An entry
     * expires when the days elapsed since its timestamp (now minus timestamp, divided by one day)
     * exceed its days value. For example, days 3 with a timestamp five days old gives 5 > 3, so
     * the entry is dropped. Survivors are rejoined and saved, and if none survive, null is saved.
     * A malformed entry throws, is printed, and leaves the record unchanged.
     */
    private void removeExpiredCampaigns() {
        try {
            String remindCampDetails = preferences.getRemindLaterCampaignDetails();
            if (remindCampDetails != null) {
                String[] all = remindCampDetails
                        .split(";");
                // Sized for the case where every entry expires; unfilled slots stay null.
                String[] expired = new String[all.length];
                int i = 0;

                for (String aAll : all) {
                    String[] splits = aAll.split("&");
                    String days = splits[1];
                    if (((AppUtils.now() - AppUtils.parseTimestamp(splits[2])) / (AppUtils.oneDay)) > Integer.parseInt(days)) {
                        expired[i++] = splits[0];
                    }
                }
                String remCampaignDetails = null;
                for (int j = 0; j < all.length; j++) {
                    String[] splits = all[j].split("&");
                    // Filtering is by id, so every entry sharing an expired id is removed.
                    if (!Arrays.asList(expired).contains(splits[0])) {
                        if (remCampaignDetails == null) {
                            remCampaignDetails = all[j];
                        } else
                            remCampaignDetails += ";" + all[j];
                    }
                }
                preferences.setRemindLaterCampaignDetails(remCampaignDetails);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the "message" field, or null when the response is not JSON or lacks the field.
     */
    protected static String extractMessage(String response) {
        String message = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            message = jsonObject.getString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Tries at most three times, and only while the network is available. A socket or connect
     * timeout leaves result true so the loop retries; success or any other exception stops it.
     * Returns null if no attempt produced a bitmap, including when the stream could not be
     * decoded.
     */
    private static Bitmap fetchBitmap(String url) {
        int count = 0;
        boolean result = true;
        Bitmap bmp = null;
        while ((AppUtils.isNetworkAvailable(appContext)) && (count < 3) && (result)) {
            try {
                URL imgurl = new URL(url);
                InputStream inputStream = imgurl.openStream();
                bmp = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                result = false;
            } catch (SocketTimeoutException e) {
                new StringBuilder().append(e.getMessage());
            } catch (ConnectTimeoutException e) {
                new StringBuilder().append(e.getMessage());
            } catch (Exception e) {
                new StringBuilder().append(e.getMessage());
                result = false;
            }
            count++;
        }
        return bmp;
    }

    /**
     * For a usable key, the method stores it, clears the stats id, stamps the location date and
     * records whether the user has a referrer. Outside debug mode it also writes the key to a file
     * named after the API key in imageDirectory. An empty key or the literal "null" yields null.
     * Because hasReferrer is read after the key is stored, a response without it throws
     * JSONException and returns null with the key already saved.
     */
    protected final String parseUserKey(String response) {
        String userkey = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            userkey = jsonObject.getString("userkey");
            if (!TextUtils.isEmpty(userkey) && !userkey.equals("null")) {
                preferences.setUserKey(userkey);
                preferences.clearStatsId();
                preferences.setLocationDate(AppUtils.formatDate(new Date()));
                preferences.setReferredUser(jsonObject.getString("hasReferrer").equalsIgnoreCase("True"));
                try {
                    if (AppUtils.canWriteExternalStorage(appContext) && !AppUtils.debugMode) {
                        File myDir = new File(imageDirectory);
                        if (!myDir.exists()) {
                            myDir.mkdirs();
                        }
                        File file = new File(imageDirectory, preferences.getApiKey());
                        FileOutputStream fout = new FileOutputStream(file);
                        OutputStreamWriter myOutWriter = new OutputStreamWriter(fout);
                        try {
                            myOutWriter.write(userkey);
                            myOutWriter.flush();
                        } finally {
                            myOutWriter.close();
                        }
                    }
                } catch (Exception e) {
                    // File write failures are printed only; the key is still returned.
                    e.printStackTrace();
                }
            } else {
                userkey = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            userkey = null;
        }
        return userkey;
    }

    /**
     * When updateDate is false, returns the parsed "success" value. When true, a successful
     * response only refreshes the location date, and the method returns false either way.
     */
    protected final boolean parseSuccess(String response, boolean updateDate) {
        boolean success = false;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                if (!updateDate)
                    success = Boolean.parseBoolean(jsonObject.getString("success"));
                else if (Boolean.parseBoolean(jsonObject.getString("success"))) {
                    preferences.setLocationDate(AppUtils.formatDate(new Date()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Returns the "statsid" field, or null on bad JSON or a missing key. Only the Word_of_Mouth
     * growth hack also persists it.
     */
    protected final String parseStatsId(String result, String growthHackName) {
        String statsid = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            statsid = jsonObject.getString("statsid");
            if (growthHackName.equals(AVEnums.GH.Word_of_Mouth.name())) {
                preferences.setCampaignStatsIdWom(statsid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statsid;
    }

    /**
     * The body is a bare boolean, for example "true\n". Newlines are removed, Boolean.parseBoolean
     * accepts "true" in any case, and anything else counts as false. The result is saved, and an
     * empty body falls back to the saved status.
     */
    protected final boolean parseEnabledFlag(String result) {
        boolean isEnabled;
        if (!TextUtils.isEmpty(result)) {
            isEnabled = Boolean.parseBoolean(result.replaceAll("\\n", "").trim());
            preferences.setRiStatus(isEnabled);
            if (!isEnabled) {
                // An empty keep-list makes every stored campaign stale, so all campaign data and
                // images are removed and the list is cleared.
                removeStaleCampaigns(preferences.getListOfCampaigns(), new ArrayList(), preferences, true);
            }
        } else
            isEnabled = preferences.isRiStatus();
        return isEnabled;
    }

    /**
     * Saves the custom share URL when present. Only when ReferrerCode is non-empty and not "null"
     * does it store the referrer's texts, reward fields, colours and existing-user flag, and fetch
     * the referrer image on the calling thread. Returns true only in that case and only when
     * isExistingUser is not "true". A missing key throws, is printed, and yields false, keeping
     * whatever was stored before the failure.
     */
    protected final boolean parseReferrerInfo(String response) {
        boolean referredUser = false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            String customUrl = jsonObject.getString("customurl");
            if (!TextUtils.isEmpty(customUrl) && !customUrl.equals("null")) {
                preferences.setAppCustomShareUrl(customUrl);
            }
            if (!TextUtils.isEmpty(jsonObject.getString("ReferrerCode")) && !jsonObject.getString("ReferrerCode").equals("null")) {
                String referrerImageUrl = jsonObject.getString("ProfileImage");
                if (!TextUtils.isEmpty(jsonObject.getString("ReferrerName")) && !jsonObject.getString("ReferrerName").equals("null")) {
                    preferences.setReferrerTitle(CampaignUtils.decodeUrl(jsonObject.getString("ReferrerName")));
                }
                preferences.setReferrerDesc(CampaignUtils.decodeUrl(jsonObject.getString("UserMessage")));
                preferences.setRewardType(jsonObject.getString("RewardType"));
                preferences.setFriendReward(jsonObject.getString("FriendReward"));
                preferences.setFriendRewardUnit(jsonObject.getString("FriendRewardUnit"));
                preferences.setFriendIncentiveDesc(CampaignUtils.decodeUrl(jsonObject.getString("FriendIncentiveDesc")));
                preferences.setReferrerCode(jsonObject.getString("ReferrerCode"));
                preferences.setFriendRewardEvent(jsonObject.getString("FriendRewardEvent"));
                preferences.setWelcomeMessage(CampaignUtils.decodeUrl(jsonObject.getString("WelcomeMessage")));
                String offerTitleColor = jsonObject.getString("OfferTitleColor");
                if (!TextUtils.isEmpty(offerTitleColor) && !offerTitleColor.equals("null")) {
                    preferences.setOfferTitleColor(offerTitleColor);
                }
                String offerDescColor = jsonObject.getString("OfferDescriptionColor");
                if (!TextUtils.isEmpty(offerDescColor) && !offerDescColor.equals("null")) {
                    preferences.setOfferDescriptionColor(offerDescColor);
                }
                String campaignBgColor = jsonObject.getString("CampaignBGColor");
                if (!TextUtils.isEmpty(campaignBgColor) && !campaignBgColor.equals("null")) {
                    preferences.setCampaignBgColor(campaignBgColor);
                }
                preferences.setExistingUser(jsonObject.getString("isExistingUser").equalsIgnoreCase("true"));
                if (!TextUtils.isEmpty(referrerImageUrl) && !referrerImageUrl.equals("null")) {
                    preferences.setReferrerImageUrl(referrerImageUrl);
                    CyveriaAPI.ReferrerImage = fetchBitmap(referrerImageUrl);
                }
                if (jsonObject.getString("isExistingUser").equalsIgnoreCase("true")) {
                    referredUser = false;
                } else {
                    referredUser = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return referredUser;
    }

    /**
     * Always returns an object, filled as far as parsing got before any exception; only the first
     * userpoints element is read. org.json gives JSONObject.NULL for a JSON null, and
     * NULL.equals(null) is true, so null sections are skipped. A missing key throws and ends
     * parsing.
     */
    protected final UserRewardDetails parseRewardDetails(String response) {
        UserRewardDetails userRewardDetails = new UserRewardDetails();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.get("userpoints").equals(null)) {
                JSONArray userPoints = jsonObject.getJSONArray("userpoints");
                if (userPoints.length() > 0) {
                    userRewardDetails.TotalRewarded = userPoints.getJSONObject(0).getString("total");
                    userRewardDetails.TotalPending = userPoints.getJSONObject(0).getString("pending");
                    userRewardDetails.TotalClaimed = userPoints.getJSONObject(0).getString("claimed");
                    userRewardDetails.PendingToRedeem = userPoints.getJSONObject(0).getString("toredeem");
                    if (!userPoints.getJSONObject(0).get("rewardtype").equals(null)) {
                        userRewardDetails.RewardType = CampaignUtils.decodeUrl(userPoints.getJSONObject(0).getString("rewardtype"));
                    }
                }
            }
            if (!jsonObject.get("referredusers").equals(null)) {
                userRewardDetails.ReferredUsers = parseReferredUsers(jsonObject.getJSONArray("referredusers"));
            }

            if (userRewardDetails.ReferredUsers != null) {
                userRewardDetails.ReferredUsers.size();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return userRewardDetails;
    }

    /**
     * Stores and prepares the campaigns in the response and returns whether the last processed
     * campaign is ready to show. With current campaigns and campaign data, each entry's JSON is
     * saved and its images downloaded. Campaigns no longer listed are then purged, the list is
     * saved and expired remind-later entries are pruned. With campaigns but no data, images for
     * the stored campaigns are downloaded instead and the result is true. Any exception is logged,
     * and the flag as reached so far is returned.
     */
    protected final boolean parseCampaigns(String response) {
        boolean isReadyLoading = false;
        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray campaigns = jsonObject.getJSONArray("currentcampaigns");
            // Previously known campaign list, used after the loop to find stale campaigns.
            String lovCampaigns = UserSession.getCurrentCampaigns();

            List growthHackList = CampaignUtils.parseGrowthHacks(null, campaigns);
            if (campaigns.length() > 0) {
                if (growthHackList.size() > 0 && !jsonObject.get("campaigndata").equals(null)) {

                    JSONArray campaignData = jsonObject.getJSONArray("campaigndata");
                    isReadyLoading = false;
                    for (int i = 0; i < growthHackList.size(); i++) {
                        // Entries with no matching data item are skipped and leave the flag
                        // unchanged.
                        int campaignIndex = CampaignUtils.indexOfCampaign(((CampaignEntry) growthHackList.get(i)).campaignId, campaignData);
                        if (campaignIndex != -1) {
                            preferences.putAppCampaign(((CampaignEntry) growthHackList.get(i)).campaignId, campaignData.getJSONObject(campaignIndex).toString());
                            CampaignDetails campaignDetails = CampaignUtils.parseCampaign(null, campaignData.getJSONObject(campaignIndex), null, null, false);
                            if (campaignDetails != null) {
                                campaignDetails.growthHackName = ((CampaignEntry) growthHackList.get(i)).growthHackType;

                                // Clears the in-memory Word_of_Mouth bitmaps so that only fresh
                                // downloads below set them again.
                                if (campaignDetails.growthHackName.equals(AVEnums.GH.Word_of_Mouth.name())) {
                                    CyveriaAPI.WOM_CampaignBGImage = null;
                                    CyveriaAPI.WOM_CampaignImage = null;
                                }

                                // Readiness is overwritten per campaign, so only the last campaign
                                // processed decides the result. Custom templates need no images
                                // and count as ready.
                                if (!campaignDetails.isCustomTemplete) {
                                    if (!TextUtils.isEmpty(campaignDetails.CampaignImageUrl) || !TextUtils.isEmpty(campaignDetails.CampaignBGImageUrl)) {
                                        isReadyLoading = false;
                                    } else {
                                        isReadyLoading = true;
                                    }

                                    boolean imageReady = true;
                                    // The name "No-Image.png", in any case, means no download. A
                                    // campaign whose only image names are that value ends with the
                                    // flag false from the check above.
                                    if (!TextUtils.isEmpty(campaignDetails.CampaignImageUrl) && !campaignDetails.CampaignImageUrl.equalsIgnoreCase("No-Image.png")) {
                                        imageReady = downloadCampaignImage(campaignDetails.CampaignImageUrl, campaignDetails.CampaignId + "-" + campaignDetails.CampaignImageUrl, campaignDetails.growthHackName);
                                        isReadyLoading = imageReady;
                                    }
                                    if (!TextUtils.isEmpty(campaignDetails.CampaignBGImageUrl) && !campaignDetails.CampaignBGImageUrl.equalsIgnoreCase("No-Image.png")) {
                                        // Both images must succeed. For example, a downloaded
                                        // foreground with a failed background gives false, and a
                                        // failed foreground keeps the flag false even if the
                                        // background succeeds.
                                        isReadyLoading = downloadCampaignBGImage(campaignDetails.CampaignBGImageUrl, campaignDetails.CampaignId + "-" + campaignDetails.CampaignBGImageUrl, campaignDetails.growthHackName) && imageReady;
                                    }
                                } else {
                                    isReadyLoading = true;
                                }
                                // Share images are fetched only when storage is writable and never
                                // affect readiness; only the last of the three names carries a
                                // .jpg suffix.
                                if (AppUtils.canWriteExternalStorage(appContext)) {
                                    if (!TextUtils.isEmpty(campaignDetails.instagramImageUrl)) {
                                        downloadImage(campaignDetails.instagramImageUrl, campaignDetails.CampaignId + "-instagram");
                                    }
                                    if (!TextUtils.isEmpty(campaignDetails.pinterestImageUrl)) {
                                        downloadImage(campaignDetails.pinterestImageUrl, campaignDetails.CampaignId + "-pinterest");
                                    }
                                    if (!TextUtils.isEmpty(campaignDetails.twitterImageUrl)) {
                                        downloadImage(campaignDetails.twitterImageUrl, campaignDetails.CampaignId + "-twitter.jpg");
                                    }
                                }
                            }
                        }
                    }
                    // Skips the purge when nothing was known before, including a stored empty JSON
                    // array.
                    if (lovCampaigns != null && !lovCampaigns.equals("[]")) {
                        removeStaleCampaigns(lovCampaigns, growthHackList, preferences, false);
                    }
                    preferences.setListOfCampaigns(campaigns.toString());
                    this.removeExpiredCampaigns();
                } else if (growthHackList.size() > 0) {
                    isReadyLoading = true;
                    CampaignUtils.downloadCampaignImages(preferences, appContext);
                    isReadyLoading = true;
                } else {
                    isReadyLoading = false;
                }
                // Runs for any non-empty campaign array, whichever branch ran. The image flag is
                // true only when whitelabel equals "False" ignoring case, and a missing whitelabel
                // key throws to the catch after the date is saved.
                preferences.setLastCampaignCheckedDate(AppUtils.formatDate(new Date()));
                preferences.setImage(jsonObject.getString("whitelabel").equalsIgnoreCase("False"));
            } else {
                if (lovCampaigns == null || lovCampaigns.equals("[]")) {
                    isReadyLoading = false;
                } else {
                    // Removes the data and images of every previously known campaign not found in
                    // growthHackList, but keeps the stored list itself.
                    removeStaleCampaigns(lovCampaigns, growthHackList, preferences, false);
                    AppUtils.log("CyveriaSDK", "you don't have any active campaigns.");
                    isReadyLoading = false;
                }
            }
        } catch (Exception e) {
            AppUtils.log("CyveriaSDK", "Sorry, problem occured while getting campaigns.");
        }
        return isReadyLoading;
    }
}
