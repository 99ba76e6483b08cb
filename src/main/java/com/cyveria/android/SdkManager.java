/*
 * Holds the SDK's static state and drives its campaign flow. initialize loads the app key, clears
 * stored user data when the key changes, counts launches and asks ServerClient for the user or
 * their campaigns. startSdk and startWithCampaign record the activity and route into
 * processCampaign. That method either reports a result to the CyveriaAPI listeners, reuses cached
 * Word_of_Mouth details, requests campaigns, or starts a CampaignFetchThread. Before a campaign is
 * shown, checkLaunchConditions tests it against launch counts, dates, coupons and per-campaign
 * impression and remind-later counters, which are kept as delimited strings in UserPreferences.
 * appContext must be set before the first getStorage call, because that call binds the shared
 * UserPreferences to it.
 */
package com.cyveria.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.cyveria.wom.Items;
import com.cyveria.wom.ReferrerDetails;
import com.cyveria.wom.ReferralShare;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

import org.json.JSONObject;

public final class SdkManager{

	/**
	 * Set by startSdk and startWithCampaign; while it is null, processCampaign reports null to the
	 * listener of the path taken and stops.
	 */
	public static Activity currentActivity;
	/**
	 * Context used by every ServerClient request and by the lazily created UserPreferences;
	 * initialize, startSdk and startWithCampaign each overwrite it.
	 */
	public static Context appContext;
	/**
	 * Calls startCampaign with the key it is given.
	 */
	protected static CyveriaAPI.CampaignReadyListnerSDK defaultListener = new DefaultCampaignReadyListener();
	/**
	 * Restarts through startWithCampaign on the current activity.
	 */
	protected static CyveriaAPI.CampaignReadyListnerSDK fallbackListener = new FallbackCampaignReadyListener();
	/**
	 * Cleared by processCampaign whenever it reports a null growth-hack result, and by
	 * FallbackCampaignReadyListener before it restarts.
	 */
	protected static CyveriaAPI.CampaignReadyListnerSDK fallbackCampaignListener;
	/**
	 * Reset to null by startCampaign before each campaign lookup.
	 */
	protected static CyveriaAPI.CampaignReadyListnerSDK campaignReadyListener;
	static {
		new ReferrerDetailsHandler();
	}
	protected static String launchCampaignName;
	protected static String campaignKey;
	/**
	 * Trimmed key from initialize; it is set only when the passed or loaded key is non-empty.
	 */
	private static String appKey;

	/**
	 * Created on demand by getStorage; checkImpressionLimits, recordLaunchTime and
	 * incrementCounter read it directly, so they rely on getStorage having run first.
	 */
	private static UserPreferences prefs;

	/**
	 * Linear search that returns the first action whose name matches ignoring case, or null when
	 * none does; a null name throws NullPointerException unless the list is empty.
	 */
	public static SocialActions findSocialAction(List<SocialActions> socialactions, String socialactionname) {
		SocialActions socialaction = null;
		for(int i=0;i<socialactions.size();i++){
			if (socialactionname.equalsIgnoreCase(socialactions.get(i).socialActionName)) {
				socialaction = socialactions.get(i);				
				break;
			}
		}
		return socialaction;
	}


	/**
	 * Reads the cyveria.properties asset and, as a side effect, stores the Twitter and Facebook
	 * keys and the debug flag in AppUtils. Returns the trimmed cyveria.appkey value, or null when
	 * the asset or that key is missing.
	 */
	private static String loadAppKey(Context ctx){
		String appkey = null;

		try{
			AssetManager assetManager = ctx.getResources().getAssets();
			InputStream inputStream = assetManager.open("cyveria.properties");
			Properties properties = new Properties();
			// The stream is closed in finally so a malformed file does not leak it; the load error
			// still reaches the outer catch.
			try {
				properties.load(inputStream);
			} finally {
				inputStream.close();
			}
			Set<Entry<Object, Object>> entries =  properties.entrySet();
			Iterator<Entry<Object, Object>> iterator = entries.iterator();
			while(iterator.hasNext()){
				Entry<Object, Object> entry = iterator.next();
				// Properties loaded from a stream hold only String keys and values, so these casts
				// succeed.
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();

				// Keys are matched exactly and case-sensitively, and unknown keys are ignored; a
				// key repeated in the file keeps the value Properties loaded last.
				if (key.equals("twitter.com.consumer_key")) {
					AppUtils.twitterConsumerKey = value.trim();
				}
				if (key.equals("twitter.com.consumer_secret")) {
					AppUtils.twitterConsumerSecret = value.trim();
				}
				if (key.equals("graph.facebook.com.consumer_key")) {
					AppUtils.facebookConsumerKey = value.trim();
				}
				if (key.equals("cyveria.appkey")) {
					appkey = value.trim();
				}
				if (key.equals("cyveria.debug")) {
					// Boolean.parseBoolean gives true only for "true" ignoring case, so any other
					// value turns debug mode off.
					AppUtils.debugMode = Boolean.parseBoolean(value.trim());
				}
			}
		}
		catch(Exception e){
			if(appKey == null)
				AppUtils.log("CyveriaSDK", "problem in getting details from cyveria.properties.");		}

		return appkey;
	}

	/**
	 * With invokeforappvirality true, an entry whose growthHackType matches the identifier yields
	 * its campaignId. With either flag, an entry whose campaignId matches yields its
	 * growthHackType. The first match in list order wins: identifier "Word_of_Mouth" with entry
	 * {id "c7", type "Word_of_Mouth"} gives "c7". Returns null when nothing is stored, parsing
	 * gives null, or no entry matches.
	 */
	protected static String resolveCampaignAlias(String Campaignidentifier, boolean invokeforappvirality){
		String listOfCampaigns = getStorage().getListOfCampaigns();
		if(!TextUtils.isEmpty(listOfCampaigns)){
			List<CampaignEntry> activeCampaigns = CampaignUtils.parseGrowthHacks(listOfCampaigns,null);
			if(activeCampaigns!=null){
				for(int i=0;i<activeCampaigns.size();i++){
					if(invokeforappvirality && Campaignidentifier.equalsIgnoreCase(activeCampaigns.get(i).growthHackType))
						return activeCampaigns.get(i).campaignId;
					if(Campaignidentifier.equalsIgnoreCase(activeCampaigns.get(i).campaignId)){
						return activeCampaigns.get(i).growthHackType;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the app name of the first package name that matches ignoring case, or null when none
	 * matches.
	 */
	public static String findAppName(ArrayList<Items> items, String packagename) {
		String appname = null;
		for(int i=0;i< items.size();i++){
			if(packagename.equalsIgnoreCase(items.get(i).packagename)){
				appname = items.get(i).appname;
				break;
			}
		}
		return appname;
	}

	/**
	 * Only socialactionId, campaingnId, URL_appId and userName are forwarded; socialActionName and
	 * appId are unused, and the remaining payload fields get null.
	 */
	public static JSONObject buildActionPayload(String socialactionId, String socialActionName, String appId, String campaingnId, String URL_appId, String userName){
		return createActionPayload(socialactionId,null,null, campaingnId, URL_appId, userName,null,null,null,null,null,null,null,null);		
	}
	/**
	 * Builds the request body with the session's API and user keys, and passes free-text fields
	 * through CampaignUtils.encodeUrl. On Android's org.json, put with a null value removes the
	 * key, so plain fields passed as null are left out. A put failure is printed, and the partly
	 * filled object is still returned.
	 */
	private static JSONObject createActionPayload(String socialactionId, String emailid, String userName, String campaingnId, String URL_appId, String shareMessage, String fbaccesstoken,
			String twitterhandle,String twitteraccesstoken, String twittersecret, String twitterfriends,String twitterfollowers,String twitterprofilepicture, String productdetails){
		JSONObject payload = new JSONObject();
		try {
			payload.put("apikey", UserSession.getApiKey());
			payload.put("userkey", UserSession.getUserKey());
			payload.put("campaignid", campaingnId);
			payload.put("shortcode", URL_appId);
			payload.put("socialActionId", socialactionId);
			payload.put("FBAccessToken", fbaccesstoken);

			payload.put("emailid", emailid);
			payload.put("username", CampaignUtils.encodeUrl(userName));

			payload.put("TwitterHandle", twitterhandle);
			payload.put("TwitterAccessToken", twitteraccesstoken);
			payload.put("TwitterSecret", twittersecret);
			payload.put("TwitterFriends", twitterfriends);
			payload.put("TwitterFollowers", twitterfollowers);
			payload.put("TwitterProfilePicture", twitterprofilepicture);

			payload.put("shareMessage", CampaignUtils.encodeUrl(shareMessage));
			payload.put("productdetails", CampaignUtils.encodeUrl(productdetails));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return payload;
	}
	/**
	 * With either location permission, LocationTracker2 is asked for a location; without both, the
	 * user stats request is sent at once with no arguments.
	 */
	protected static void sendUserStats(){
		boolean fineLocationPermission = AppUtils.hasPermission(appContext, android.Manifest.permission.ACCESS_FINE_LOCATION);
		boolean corseLocationPermission = AppUtils.hasPermission(appContext, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		if(corseLocationPermission || fineLocationPermission){
			LocationTracker2 locationTracker = new LocationTracker2(appContext);
			locationTracker.requestLocation();
		}else
		{
			new ServerClient(appContext).executeTask(AppUtils.RequestType.RecordAppUserStats, null);
		}
	}

	/**
	 * Acts only for non-premium users. Word_of_Mouth always goes to startCampaign; other growth
	 * hacks go there only when isCooldownElapsed(false) returns true, and otherwise a known user
	 * just gets a campaign refresh. Errors are logged, not thrown.
	 */
	protected static void startSdk(Activity activity,AVEnums.GH gh){
		try {
			if(activity==null){
				AppUtils.log("CyveriaSDK", "activity should not be null");
				return;
			}
			currentActivity = activity;
			appContext = activity;
			if(CyveriaAPI.isPremiumUser.equals(AVEnums.Premium.No))
			{
				// Called for its side effects on the AppUtils keys and debug mode; the returned
				// key is not kept here.
				loadAppKey(appContext);

				if(gh.equals(AVEnums.GH.Word_of_Mouth) || isCooldownElapsed(false)){
					startCampaign(gh.name());
				}else{
					if(!TextUtils.isEmpty(UserSession.getUserKey())){
						new ServerClient(appContext).executeTask(AppUtils.RequestType.GetUserCampaigns, null);
					}
				}
			}
		} catch (Exception e) {
			AppUtils.log("CyveriaSDK", "Error in displaying lauch bar deatils "+e.getMessage());
		}
	}

	/**
	 * Growth-hack entry point. processCampaign runs with camapignAvailable true, so results go to
	 * notifyGrowthHackReady, and with activityIsAvailable false, so a missing alias can trigger a
	 * campaign request.
	 */
	protected static void startWithCampaign(Activity activity, String campaignName){
		currentActivity = activity;
		appContext = activity;
		processCampaign(campaignName, true, false);
	}

	// Initializes the SDK with the given app key, or with the one from cyveria.properties
	public static void initialize(Context context,String appKeyValue){
		try{
			if(context==null){
				AppUtils.log("CyveriaSDK", "context should not be null");
				return;
			}
			appContext = context;
			// Details are marked not ready before any early return. Until they are set again,
			// processCampaign's campaign path proceeds only for Word_of_Mouth or growth hacks.
			getStorage().setCampaignDetailsReady(false);

			// Without network nothing else runs: the key is not loaded, the launch is not counted,
			// and no reward is claimed.
			boolean networkAvailable = AppUtils.isNetworkAvailable(context);
			if(!networkAvailable)
				return;

			// A null key falls back to the properties asset; an empty string does not fall back,
			// and the isEmpty check then skips it.
			if(appKeyValue == null){
				appKeyValue = loadAppKey(context);
			}
			if(!TextUtils.isEmpty(appKeyValue)){
				appKey = appKeyValue.trim();
				String storedApikey = getStorage().getApiKey();
				// A different app key than the stored one wipes "cyveria_userdetails", so user
				// data from the old key is not reused.
				if(storedApikey!=null && appKey!=null && !appKey.equals(storedApikey)){
					getStorage();
					SharedPreferences.Editor edit = appContext.getSharedPreferences("cyveria_userdetails", Context.MODE_PRIVATE).edit();
					edit.clear();
					edit.commit();
				}
				getStorage().setApiKey(appKey);
				UserSession.load(appContext);//loading apikey and userkey

				// With no user key in the session, a key cached in a file on external storage is
				// adopted and saved to preferences. With a key, the cache is read only in debug
				// mode, where loadCachedData deletes the file.
				if(UserSession.getUserKey()== null){
					String cachedUserKey = loadCachedData();
					if(!TextUtils.isEmpty(cachedUserKey)){
						UserSession.setUserKey(cachedUserKey);
						getStorage().setUserKey(cachedUserKey);
					}
				}else{
					if(AppUtils.debugMode){
						loadCachedData();
					}
				}

				ServerClient cyveriaServerClient = new ServerClient(appContext);
				try {
					// At most one request is sent: GetUser when only the API key is known, and
					// GetUserCampaigns when both keys are. Either one sets
					// CampaignResponseHandler.initialized first, and processCampaign reads that
					// flag before it sends a request of its own.
					if(TextUtils.isEmpty(UserSession.getUserKey()) && !TextUtils.isEmpty(UserSession.getApiKey())){
						CampaignResponseHandler.initialized = true;
						cyveriaServerClient.executeTask(AppUtils.RequestType.GetUser, null);

					}else if(!TextUtils.isEmpty(UserSession.getApiKey()) && !TextUtils.isEmpty(UserSession.getUserKey())){
						CampaignResponseHandler.initialized = true;
						cyveriaServerClient.executeTask(AppUtils.RequestType.GetUserCampaigns, null);

					}
					// The launch is counted only on the network path with a non-empty key, after
					// the request call; checkNumberOfLaunches reads this count.
					incrementLaunchCount();
				}
				catch (Exception e) {
				}
			}
			// Claims the referrer reward only when CyveriaAPI has a listener for it.
			if(CyveriaAPI.referrerRewardListner!=null){
				claimReferrerReward();
			}
			// In debug mode a ShakeDetector is started; the isActive check keeps repeated
			// initialize calls from starting a second one.
			if(AppUtils.debugMode){
				if (!ShakeDetector.isActive()) {
					ShakeDetector.start(appContext);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Campaign entry point. activityIsAvailable true means a missing alias is reported as null
	 * (when CampaignResponseHandler.initialized is false) instead of triggering a new campaign
	 * request.
	 */
	protected static void startCampaign(String campaignName){
		try {
			campaignReadyListener = null;;
			processCampaign(campaignName,false,true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the profile in UserSession, with the first and last address arguments null, then sends
	 * the phone number as the only argument of the update request.
	 */
	protected static void updateUserInfo(String email,String name, String storeId, String profileImage,String city,String state,String country, String phone){
		UserSession.setUsername(name);
		UserSession.setEmail(email);
		UserSession.setUserIdInStore(storeId);
		UserSession.setProfileImage(profileImage);
		UserSession.saveAddress(null, city, state, country,null);
		new ServerClient(appContext).executeTask(AppUtils.RequestType.UpdateAppUserInfo, new String[]{phone});
	}

	/**
	 * camapignAvailable selects the growth-hack path, reported through notifyGrowthHackReady,
	 * instead of the campaign path, reported through notifyCampaignReady. activityIsAvailable,
	 * which is true only from startCampaign, stops a missing alias from triggering a new campaign
	 * request.
	 */
	private static void processCampaign(String campaignName, boolean camapignAvailable,boolean activityIsAvailable) {
		try {
			// Without an activity, a null result is still sent to the listener of the path taken,
			// so the caller gets an answer.
			if(currentActivity == null){
				AppUtils.log("CyveriaSDK", "activity should not be null");
				if(camapignAvailable){
					fallbackCampaignListener = null;;
					CyveriaAPI.notifyGrowthHackReady(null);
				}else
					CyveriaAPI.notifyCampaignReady(null);
				return;
			}

			CampaignUtils.storeReferrerValue(campaignName,camapignAvailable);					
			// Proceeds for any growth hack, for Word_of_Mouth, or once campaign details are marked
			// ready; otherwise a null campaign result is sent unless
			// CampaignResponseHandler.initialized is set.
			if(camapignAvailable || campaignName.equalsIgnoreCase(AVEnums.GH.Word_of_Mouth.toString()) || getStorage().isCampaignDetailsReady()){		

				String campaignIdByCampaignType = resolveCampaignAlias(campaignName, true);                                    
				if(campaignIdByCampaignType==null || campaignIdByCampaignType.equals("null")){
					// No new request is made when the call came from startCampaign, when
					// CampaignResponseHandler.initialized is already set, or when either key is
					// missing; in those cases null is reported and logged only if the flag is
					// unset. In every other case the flag is set and campaigns are requested.
					if(activityIsAvailable || CampaignResponseHandler.initialized || TextUtils.isEmpty(UserSession.getApiKey()) || TextUtils.isEmpty(UserSession.getUserKey())){
						if(!CampaignResponseHandler.initialized){
							if(camapignAvailable){
								fallbackCampaignListener = null;;
								CyveriaAPI.notifyGrowthHackReady(null);
							}else
								CyveriaAPI.notifyCampaignReady(null);

							AppUtils.log("CyveriaSDK", "you don't have any active campaigns for "+campaignName);
						}
					}else{
						CampaignResponseHandler.initialized = true;
						// Stored again now that a request is pending, so the growth hack restarts when it answers.
						CampaignUtils.storeReferrerValue(campaignName,camapignAvailable);
						new ServerClient(appContext).executeTask(AppUtils.RequestType.GetUserCampaigns, null);
					}
					return;
				}

				// Word_of_Mouth reuses the details already held in CampaignState without a fetch;
				// on the campaign path they must still pass checkLaunchConditions, or null is
				// sent.
				if(campaignName.equalsIgnoreCase(AVEnums.GH.Word_of_Mouth.toString()) && CampaignState.campaignDetails!=null){
					if(camapignAvailable){
						CyveriaAPI.notifyGrowthHackReady(CampaignState.campaignDetails);
					}else{
						if(checkLaunchConditions(CampaignState.campaignDetails)){
							CyveriaAPI.notifyCampaignReady(CampaignState.campaignDetails);
						}else{
							CyveriaAPI.notifyCampaignReady(null);
						}
					}
				}else{
					// Any other campaign, or Word_of_Mouth with no cached details, is fetched on a
					// separate thread that receives a fresh SdkManager instance, the resolved id
					// and the original name.
					SdkManager sdkManager = new SdkManager();
					CampaignFetchThread campaignFetchThread = new CampaignFetchThread(sdkManager,campaignIdByCampaignType,campaignName,camapignAvailable);
					campaignFetchThread.start();
				}
			}else{
				if(!CampaignResponseHandler.initialized){
					CyveriaAPI.notifyCampaignReady(null);
				}
			}
		} catch (Exception e) {
			// Any failure reports null to the listener of the path taken.
			if(camapignAvailable)
				CyveriaAPI.notifyGrowthHackReady(null);
			else
				CyveriaAPI.notifyCampaignReady(null);
		}
	}

	/**
	 * Sends only when a user key is known and the object has at least one field; a null object is
	 * skipped.
	 */
	protected static void sendRewardStatus(JSONObject jsonObject){
		try{
			if(!TextUtils.isEmpty(UserSession.getUserKey()) && jsonObject!=null && jsonObject.length()>0){
				new ServerClient(appContext).executeTask(AppUtils.RequestType.UpdateRewardStatus,new String[]{jsonObject.toString()});
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Checks each rule present on the campaign in order: days after first launch, launch count,
	 * every-N-days, remind-later, coupons per user, then impression limits. The first rule that
	 * fails logs and returns false, and rules left null are skipped. After the remind-later stage
	 * the result is set to true, so only coupons or impression limits can still reject. An
	 * exception returns the value reached so far, which is false if no rule had passed yet.
	 */
	public static boolean checkLaunchConditions(CampaignDetails campaignDetails) {
		boolean isLaunch = false;
		try {
			if(campaignDetails.daysAfterLaunch!=null){
				if(!checkDaysAfterLaunch(campaignDetails.daysAfterLaunch)){
					AppUtils.log("CyveriaSDK", "DaysAfterlaunch condition failed");
					isLaunch = false;
					return isLaunch;
				}
				isLaunch = true;
			}
			if(campaignDetails.numberOfLaunches!=null){
				if(!checkNumberOfLaunches(campaignDetails.numberOfLaunches)){
					AppUtils.log("CyveriaSDK", "NumberofLaunches condition failed");
					isLaunch = false;
					return isLaunch;
				}
				isLaunch = true;
			}
			if(campaignDetails.forEveryNDays!=null){
				if(!checkEveryNDays(campaignDetails.forEveryNDays)){
					AppUtils.log("CyveriaSDK", "ForEveryNDays condition failed");
					isLaunch = false;
					return isLaunch;
				}
				isLaunch = true;
			}
			if(campaignDetails.onRemindMeLater!=null){
				if(!checkRemindMeLater(campaignDetails.onRemindMeLater,campaignDetails.CampaignId)){
					AppUtils.log("CyveriaSDK", "OnRemindMeLater condition failed");
					isLaunch = false;
					return isLaunch; 
				}
			}
			isLaunch = true;
			
			if(campaignDetails.couponsPerUser!=null){
				if(!checkCouponsPerUser(campaignDetails.couponsPerUser,campaignDetails.CampaignId)){
					AppUtils.log("CyveriaSDK", "CouponsperUser condition failed");
					isLaunch = false;
					return isLaunch;
				}
			}
			if(!checkImpressionLimits(campaignDetails.showCampaignFor,campaignDetails.limitForRemindMeLater,campaignDetails.CampaignId)){
				AppUtils.log("CyveriaSDK", "Failed max impressions or max remind later clicks");
				isLaunch = false;
				return isLaunch;
			}

		} catch (Exception e) {
			new StringBuilder("Error in launchdetails setting method ").append(e.getMessage());
		}
		return isLaunch;
	}

	/**
	 * daysAfterUnsubscribe is "count-code", for example "5-2". For the entry whose first '&' field
	 * is campaignkey, the date in its third field (written by recordLaunchTime) is compared in
	 * days with 5 under comparison code 2. No stored list, no matching entry, or any parse error
	 * allows the launch.
	 */
	private static boolean	checkRemindMeLater(String daysAfterUnsubscribe,String campaignkey){
		boolean status=true;
		try {
			if(daysAfterUnsubscribe!=null){
				String campaignDetails = getStorage().getRemindLaterCampaignDetails();
				if(campaignDetails!=null){
					String[] campaigns = campaignDetails.split(";");
					for(String campaign:campaigns){
						if(campaign.split("&")[0].equals(campaignkey)){
							String daysCount=daysAfterUnsubscribe.split("-")[0];
							String condition=daysAfterUnsubscribe.split("-")[1];
							return checkNumericCondition(campaign.split("&")[2], false, daysCount, -1, Integer.parseInt(condition));
						}
					}

				}else{
					status=true;
				}
			}	
		} catch (Exception e) {
		}
		return status;
	}

	/**
	 * Each limit contributes its leading number, and 0 or empty means no limit. Counts come from
	 * the ':'-separated "id-impressions-remindLater" list kept by incrementCounter. Example: an
	 * impression limit "3-0", an empty remind-later limit and entry "c7-2-1" give 2 < 3, so true;
	 * at "c7-3-1" the result is false. With both limits set, reaching either one rejects. A
	 * campaign with no entry, or any exception, is allowed.
	 */
	private static boolean checkImpressionLimits(String maxImpressions,String maxRemindLaterClicks,String Campaignkey){
		boolean status = true;
		int maxImpressionsCount=0;
		int maxRemindlaterCount=0;
		try {
			String campaignsDetails = prefs.getCampaignsPrevious();
			if(TextUtils.isEmpty(maxImpressions)){
				maxImpressionsCount = 0;
			}else{
				maxImpressionsCount = Integer.parseInt(maxImpressions.split("-")[0]);
			}
			if(TextUtils.isEmpty(maxRemindLaterClicks)){
				maxRemindlaterCount = 0;
			}else{
				maxRemindlaterCount = Integer.parseInt(maxRemindLaterClicks.split("-")[0]);
			}
			if(campaignsDetails!=null){
				String[] campaigns = campaignsDetails.split(":");
				for(String campaign:campaigns){
					String [] split = campaign.split("-");
					if(split[0]!=null && split[0].equals(Campaignkey)){
						if(maxImpressionsCount==0 && maxRemindlaterCount==0){
							status=true;
							break;
						}else if(maxImpressionsCount==0 && maxRemindlaterCount!=0){
							status = Integer.parseInt(split[2]) < maxRemindlaterCount;
							break;
						}else if(maxImpressionsCount!=0 && maxRemindlaterCount==0){
							status = Integer.parseInt(split[1]) < maxImpressionsCount;
							break;
						}else{
							if(Integer.parseInt(split[1]) >= maxImpressionsCount || Integer.parseInt(split[2]) >= maxRemindlaterCount){
								status=false;
								break;
							}
						}
					}
				}		
			}
		} catch (Exception e) {
			e.printStackTrace();	
		}
		return status;
	}

	/**
	 * daysValue is either one number or "a,b", which supplies both bounds for the in-between
	 * comparison. For a single number, dynamicValue becomes the second bound;
	 * checkNumberOfLaunches uses that slot for the launch count. Unparseable input passes.
	 */
	private static boolean	checkNumericCondition(String timeSource, boolean checkLaunches, String daysValue, int dynamicValue, int comparisonCode){
		boolean status=true;
		try {
			if(daysValue.contains(",")){
				String[] values = daysValue.split(",");
				status = compareTimeCondition(timeSource, checkLaunches, Integer.parseInt(values[0]), Integer.parseInt(values[1]), comparisonCode);
			}else{
				status = compareTimeCondition(timeSource, checkLaunches, Integer.parseInt(daysValue), dynamicValue, comparisonCode);
			}

		} catch (Exception e) {
			status = true;
		}
		return status;
	}

	/**
	 * For dates, the measured value is whole days since timeSource; integer division counts 47
	 * hours as 1 day. The codes map to less than, greater than, at least (for equalto), or
	 * strictly between refA and refB. For launch counts, equalto passes when refB, the launch
	 * count, is at least refA. Unknown codes and errors pass.
	 */
	private static boolean compareTimeCondition(String timeSource, boolean checkLaunches, int refA,int refB,int conditionType){
		boolean result = true;
		long measuredValue = 0;
		try {
			AppUtils.Comparison condition = AppUtils.Comparison.fromCode(conditionType);
			if(checkLaunches){
				if(condition == AppUtils.Comparison.equalto){
					if(refB < refA){
						result = false;
					}
					return result;
				}
			}else{
				long diff = AppUtils.now() - AppUtils.parseTimestamp(timeSource);
				measuredValue = diff / AppUtils.oneDay;
			}         
			if(condition == AppUtils.Comparison.lessthan){
				if(measuredValue < refA){
					result = true;
				}else{
					result = false;
				}
			}
			else if(condition == AppUtils.Comparison.greaterthan){
				if(measuredValue > refA){
					result = true;
				}else{
					result = false;
				}
			}
			else if(condition == AppUtils.Comparison.equalto){
				if(measuredValue >= refA){
					result = true;
				}else{
					result = false;
				}
			}
			else if(condition == AppUtils.Comparison.inbetween){
				if((measuredValue > refA) && (measuredValue < refB)){
					result = true;
				}else{
					result = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The previous time is the location date when isLocationrecord is true, and otherwise the last
	 * campaign check date; with none stored, the result is true. The gap is counted in whole units
	 * of one week or of AppUtils.checkInterval, and a parse error gives false.
	 */
	public static boolean isCooldownElapsed(boolean isLocationrecord) {
		boolean isTimeGapGreaterThanOneDay = false;
		try {
			String prevTime;
			if(isLocationrecord){
				prevTime = getStorage().getLocationDate();
			}else{
				prevTime = getStorage().getLastCampaignCheckedDate();
			}
			if(TextUtils.isEmpty(prevTime)){
				isTimeGapGreaterThanOneDay = true;
				return isTimeGapGreaterThanOneDay;
			}
			long oneUnit = isLocationrecord ? AppUtils.oneWeek : AppUtils.checkInterval;
			long diff = AppUtils.now() - AppUtils.parseTimestamp(prevTime);
			long units = diff / oneUnit;
			if(units<=0L)
				isTimeGapGreaterThanOneDay = true;
		} catch (Exception e) {
			e.printStackTrace();                        
		}
		return isTimeGapGreaterThanOneDay;
	}

	/**
	 * Lazily builds one shared UserPreferences from whatever appContext holds at the first call.
	 * Later context changes do not rebuild it, and a call made before any context is set passes
	 * null to the constructor.
	 */
	static UserPreferences getStorage()
	{
		if(prefs == null)
		{
			prefs = new UserPreferences(appContext);
			return prefs;
		}
		else
		{
			return prefs;
		}
	}


	/**
	 * Accepts two forms. In "n,unit" the word after the comma picks the unit, so "3,hours" needs
	 * at least one hour since the last launch. Otherwise a non-zero leading number, as in "3-1",
	 * needs at least one day. A leading "0" or any error passes.
	 */
	private static boolean 	checkEveryNDays(String days){
		boolean status = true;
		try {
			if(days.contains(",")){
				status = checkTimeSinceLast(days.split(",")[1]);
			}else{
				int launchesCount = Integer.parseInt(days.split("-")[0]);
				if(launchesCount!=0){
					status = checkTimeSinceLast("days");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Returns the text of a file named after the API key in
	 * CampaignResponseHandler.imageDirectory, with lines joined with no separator. Returns null
	 * when external storage is not writable, the file is missing, or reading fails. In debug mode
	 * the file is deleted and null is returned.
	 */
	private static String 	loadCachedData() {
		String userDetails=null;
		boolean isSdCardPresent = AppUtils.canWriteExternalStorage(appContext);
		try {
			if(isSdCardPresent){
				File imageFile = new File(CampaignResponseHandler.imageDirectory,UserSession.getApiKey());
				if(imageFile.exists()){
					if (AppUtils.debugMode) {
						imageFile.delete();
						return userDetails;
					}
					BufferedReader br = new BufferedReader(new FileReader(imageFile));  
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					br.close();
					userDetails = sb.toString();
				}
			}

		} catch (Exception e) {
		}
		return userDetails;
	}
	/**
	 * Counts whole units since the last launch date, using "hours", "days", "weeks" or "months"
	 * ignoring case; any other word counts days. Fewer than one unit gives false, for example 20
	 * hours with "days". No stored date, a null unit or an error gives true.
	 */
	private static boolean checkTimeSinceLast(String timeint) {
		boolean status=true;
		try {
			String timeSinceLaunch = getStorage().getLastLaunchDate();
			if(TextUtils.isEmpty(timeSinceLaunch) || timeint==null)
				return status;
			long oneUnit = AppUtils.oneDay;
			if(timeint.equalsIgnoreCase("hours"))
				oneUnit = AppUtils.oneHour;
			if(timeint.equalsIgnoreCase("days"))
				oneUnit = AppUtils.oneDay;
			if(timeint.equalsIgnoreCase("weeks")){
				oneUnit = AppUtils.oneWeek;
			}
			if(timeint.equalsIgnoreCase("months"))
				oneUnit = AppUtils.oneMonth;

			long diff = AppUtils.now() - AppUtils.parseTimestamp(timeSinceLaunch);
			long units = diff / oneUnit;
			if(units<=0L)
				status = false;

		} catch (Exception e) {
			e.printStackTrace();
			status = true;
		}
		return status;
	}
	/**
	 * Sets the first launch date once, then adds one to the stored launch count; errors are
	 * ignored.
	 */
	private static void incrementLaunchCount() {
		try {                     
			if(getStorage().getFirstLaunchDate()==null){
				getStorage().setFirstLaunchDate(AppUtils.formatDate(new Date()));
			}
			int launchCount = getStorage().getLaunchesCount();
			getStorage().setLaunchesCount(++launchCount);
		} catch (Exception e) {
		}
	}
	/**
	 * daysafterlaunch is "days-code", for example "7-1": the days since the first launch are
	 * compared with 7 under code 1. A day count of zero or less, no first launch date, or a parse
	 * error passes.
	 */
	private static boolean	checkDaysAfterLaunch(String daysafterlaunch) {
		boolean isLaunch=true;
		try {
			String firstLaunch = getStorage().getFirstLaunchDate();
			String lauchValue = daysafterlaunch.split("-")[0];
			if(firstLaunch!=null && Integer.parseInt(lauchValue) > 0){
				int condition = Integer.parseInt(daysafterlaunch.split("-")[1]);
				isLaunch = checkNumericCondition(firstLaunch, false, lauchValue, -1, condition);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isLaunch;
	}
	/**
	 * numberoflaunches is "count-code", and counts below 2 are not checked. Otherwise the stored
	 * launch count is compared against the count; for example "5-n", where n is the equalto code,
	 * passes from the fifth recorded launch. A missing code or a parse error passes.
	 */
	private static boolean checkNumberOfLaunches(String numberoflaunches) {
		boolean isLaunch=true;
		try {
			String[] launchValue = numberoflaunches.split("-");
			int condition = Integer.parseInt(launchValue[1]);
			if( Integer.parseInt(launchValue[0])>= 2){
				isLaunch = checkNumericCondition(null, true, launchValue[0], getStorage().getLaunchesCount(), condition);
			}
		} catch (Exception e) {
		}

		return isLaunch;
	}

	/**
	 * Nothing is sent without a user key.
	 */
	protected static void claimReferrerReward() {
		if(!TextUtils.isEmpty(UserSession.getUserKey()))
			new ServerClient(appContext).executeTask(AppUtils.RequestType.ClaimReferrerReward, null);
	}

	/**
	 * Increments the remind-later counter, then rewrites this campaign's entry as
	 * "key&count&date", or adds it to the ';'-separated list when the list has none.
	 */
	public static void recordLaunchTime(CampaignDetails campaign){
		try{
			if (campaign!= null){
				String campaignKey = campaign.CampaignId;
				String showCount;
				try {
					showCount = campaign.onRemindMeLater;
					// Only the part of onRemindMeLater before the first '-' is kept, so "3-2"
					// stores 3; a null value throws and skips the whole update.
					showCount = showCount.split("-")[0];
					incrementCounter(campaignKey,true);
					String campaignsDetails = prefs.getRemindLaterCampaignDetails();
					// Prefixing ';' makes the search match only a whole key at the start of an
					// entry, so key "c1" does not match inside "xc1&...".
					if(campaignsDetails!=null && (";"+campaignsDetails).contains(";"+campaignKey+"&")){					
						String[] split = campaignsDetails.split(";");
						for(String s: split){
							String[] splitCmp = s.split("&");
							if(splitCmp[0]!=null && splitCmp[0].equals(campaignKey)){
								campaignsDetails = campaignsDetails.replaceAll(s, campaignKey+"&"+showCount +"&"+AppUtils.formatDate(new Date()));                                        
								prefs.setRemindLaterCampaignDetails(campaignsDetails);
								break;
							}
						}	
					}else{
						// The date written here is the third field that checkRemindMeLater later
						// compares.
						prefs.setRemindLaterCampaignDetails((campaignsDetails==null?"":campaignsDetails+";")+campaignKey+"&"+showCount +"&"+AppUtils.formatDate(new Date()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}

		}catch(Exception e){
			e.printStackTrace();	
		}
	}


	/**
	 * Raises the local impression count used by checkImpressionLimits, records the campaign as the
	 * last one seen with no click, and reports it to the server with impression true and click
	 * false.
	 */
	protected static void recordImpression(String campaignId) {
		incrementCounter(campaignId,false);
		UserSession.lastCampaignKey = campaignId;
		UserSession.lastIsClick = false;
		new ServerClient(appContext).executeTask(AppUtils.RequestType.RecordImpressionsClicks, new String[]{campaignId, "true", "false"});

	}
	/**
	 * Entries are ':'-separated "id-impressions-remindLater"; example: an impression on "c7-2-0"
	 * gives "c7-3-0". An id missing from the list is added with a count of 1 for the flag given.
	 * replaceAll treats s as a regular expression.
	 */
	private static void incrementCounter(String campaignId,boolean reminderlater) {
		try {

			String campaignsDetails = prefs.getCampaignsPrevious();
			// Prefixing ':' makes only whole ids match at an entry start, so id "c1" does not
			// match "xc1-2-0".
			if(campaignsDetails!=null && (":"+campaignsDetails).contains(":"+campaignId+"-")){					
				String[] split = campaignsDetails.split(":");
				for(String s: split){
					String[] splitCmp = s.split("-");
					if(splitCmp[0]!=null && splitCmp[0].equals(campaignId)){
						if(!reminderlater)
							splitCmp[1] = String.valueOf(Integer.parseInt(splitCmp[1])+1);                         
						else
							splitCmp[2] = String.valueOf(Integer.parseInt(splitCmp[2])+1);
						campaignsDetails = campaignsDetails.replaceAll(s, splitCmp[0]+"-"+splitCmp[1]+"-"+splitCmp[2]);                       
						prefs.setCampaignsPrevious(campaignsDetails);
						break;
					}
				}	
			}else{
				prefs.setCampaignsPrevious((campaignsDetails==null?"":campaignsDetails+":")+campaignId+(reminderlater?"-0-1":"-1-0"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * numberofdays is a day count, and 0 disables the check. Stored coupons are ';'-separated
	 * "key%date" entries. Example: with a limit of 30 and this campaign's coupon dated 10 days
	 * ago, 10 < 30 gives false; 30 or more days allows it. No stored list, no entry for the key,
	 * or any parse error allows the launch.
	 */
	private static boolean	checkCouponsPerUser(String numberofdays,String campaignkey ){
		boolean status = true;
		try {
			int maxCoupons = Integer.parseInt(numberofdays);
			if(maxCoupons!=0){
				String coupons = getStorage().getCouponsDistributed();
				if(coupons!=null){
					if(!TextUtils.isEmpty(numberofdays)){
						String[] split = coupons.split(";");
						for(String s: split){
							String[] splitCmp = s.split("%");
							if(splitCmp[0]!=null && splitCmp[0].equals(campaignkey) && !TextUtils.isEmpty(splitCmp[1])){
								long diff = AppUtils.now() - AppUtils.parseTimestamp(splitCmp[1]);
								long units = diff / AppUtils.oneDay;
								if(units<Integer.parseInt(numberofdays))
									status=false;
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return status;
	}

	protected static void registerDebug(){
		new ServerClient(appContext).executeTask(AppUtils.RequestType.debugregister, null);
	}


	/**
	 * cf must be non-null; its CampaignId is the only request argument.
	 */
	protected static void fetchUserPoints(CampaignDetails cf){
		new ServerClient(appContext).executeTask(AppUtils.RequestType.GetUserPoints, new String[]{cf.CampaignId});
	}

	/**
	 * Unlike recordImpression, no local counter changes; it only marks the campaign as last
	 * clicked and reports click true and impression false.
	 */
	protected static void recordClick(String campaignId) {
		UserSession.lastCampaignKey = campaignId;
		UserSession.lastIsClick = true;
		new ServerClient(appContext).executeTask(AppUtils.RequestType.RecordImpressionsClicks, new String[]{campaignId, "false", "true"});
	}

	// Collects the names of the campaign's social actions
	static CampaignDetails setSocialActionNames(CampaignDetails campaignDetails){
		ArrayList<String> socialActionNames = new ArrayList<String>();
		// Each entry is cast to SocialActions, so another type in the list throws
		// ClassCastException; names keep the list order.
		for(int i=0;i<campaignDetails.CampaignSocialActions.size();i++){
			socialActionNames.add(((SocialActions) campaignDetails.CampaignSocialActions.get(i)).socialActionName);
		}
		campaignDetails.CR_SocialActions = socialActionNames;
		return campaignDetails;
	}

	// Builds the campaign's social actions and stores the campaign as the current one
	static CampaignDetails loadSocialActions(CampaignDetails campaignDetails){
		// Color.parseColor throws IllegalArgumentException for an unparseable
		// OfferDescriptionColor, which ends the method before the campaign is stored in
		// CampaignState.
		campaignDetails.AllSocialActions = ReferralShare.buildShareTargets(campaignDetails.CampaignSocialActions, campaignDetails.CampaignId, CampaignResponseHandler.imageDirectory,
				CyveriaAPI.instagramImagePath, Color.parseColor(campaignDetails.OfferDescriptionColor), appContext, campaignDetails.showCustomLink, null,
				CyveriaAPI.TwitterImagePath);
		campaignDetails.TopSocialActions = ReferralShare.firstSix(campaignDetails.AllSocialActions);
		CampaignState.setCampaignDetails(campaignDetails);
		// An empty share target list marks the campaign with AppUtils.noSocialActionsMessage
		// instead of failing.
		if(campaignDetails.AllSocialActions.size()==0){
			campaignDetails.NoSocialActionsFound = true;
			campaignDetails.NoSocialActionsMessage = AppUtils.noSocialActionsMessage;
		}
		campaignDetails.UserCustomLink = getStorage().getAppCustomShareUrl();
		return campaignDetails;
	}

	/**
	 * Does nothing when CampaignState holds no referrer details.
	 */
	public static void showWelcomeScreen(){
		if(CampaignState.getReferrerDetails()!=null){
			CyveriaAPI.InvokeWelcomeScreen(CampaignState.getReferrerDetails());
		}
	}
	protected static void setCustomUrl(String customurl) {
		new ServerClient(appContext).executeTask(AppUtils.RequestType.SetCustomurl, new String[]{customurl});
	}

	/**
	 * Each window is dismissed only if it is present and showing, and any exception during
	 * dismissal is ignored.
	 */
	protected static void dismissPopups(){

		try {
			PopupWindow popupWindow = CampaignState.getPopupWindow();                
			if (popupWindow!=null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			Dialog dialog = CampaignState.getDialog(); 
			if(dialog!=null && dialog.isShowing()){
				dialog.dismiss();
			}
		} catch (Exception e) {
		}   
	}

	protected static void fetchCampaignTerms(String campaignkey){
		new ServerClient(appContext).executeTask(AppUtils.RequestType.GetCampaignTerms, new String[]{campaignkey});
	}

	protected static void fetchUserData(String userkey){
		new ServerClient(appContext).executeTask(AppUtils.RequestType.GetUserData, new String[]{userkey});
	}

}
