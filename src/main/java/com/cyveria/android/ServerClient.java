package com.cyveria.android;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cyveria.android.AppUtils.EventType;
import com.cyveria.android.AppUtils.RequestType;
import com.cyveria.wom.ReferralShare;

/* 
 * Initiates request to networks and send requests to Cyveria backend.
 * 
 */

public final class ServerClient {

	/**
	 * Set only by checkUserRegistered and read as the gate for user-related background requests.
	 */
	protected static boolean hasActiveUser = false;
	/**
	 * Static and shared by every ServerClient, so a token obtained by one request is reused by all
	 * later POSTs until an RI reply without the header sets it back to null.
	 */
	private static String sessionToken;
	private Context context;
	
	public ServerClient (Context context) {
		this.context = context;
	}
	
	/*
	 * Create request
	 * url : request url
	 * p : raw data
	 */
	protected static String sendRequest(String url, JSONObject p) {
		int requestTries = 0;
		boolean requestCompleted = false;
		boolean log = false;
		// Logging is limited to the RI, getuser and getcampaign calls; other endpoints fail
		// silently.
		if(url.indexOf("RI")!=-1 || url.indexOf("getuser")!=-1 || url.indexOf("getcampaign")!=-1)
			log = true;
		
		// Only an EOFException while executing the request leads to another try, up to three in
		// all. Timeouts, other IO errors and rejected status codes end the call with null at once.
		while (requestTries < 3 && !requestCompleted) {
			try {
				requestTries += 1;
				HttpClient httpClient = new DefaultHttpClient();
				// 40000 ms for both connecting and reading, so one stalled call can hold the
				// background thread for a long time.
				HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 40000);
			    HttpConnectionParams.setSoTimeout(httpClient.getParams(), 40000);
				HttpResponse r = null;

				StringEntity se = null;
				int statusCode = 0;
				
				try {
					
					// Requests to the RI endpoint are plain GETs whose job here is to refresh the
					// shared session token. statusCode stays 0 for them, so their body is returned
					// whenever it can be read.
					if(url.contains(AppUtils.riUrl)){
						
						HttpGet get = new HttpGet(url);
						r = httpClient.execute(get);
						try{
						   if(r.containsHeader(AppUtils.sessionHeader)){
							  Header header = r.getFirstHeader(AppUtils.sessionHeader);
						      sessionToken = header.getValue();
						   }else sessionToken = null;
						}catch(Exception ex){}
						
					}else{
						// p must be non-null here; only RI URLs may be sent with a null body.
						se = new StringEntity(p.toString(), "utf-8");
						
						// Every POST needs the session header, so the first POST without a token
						// fetches one from the RI endpoint using the same client. If that reply
						// lacks the header, the token stays null and the POST is sent anyway.
						if (sessionToken == null) {
							HttpGet gt = new HttpGet(AppUtils.riUrl + "/RI/" + UserSession.getApiKey());

							HttpResponse resp = httpClient.execute(gt);
							if (resp.containsHeader(AppUtils.sessionHeader)) {
								Header header = resp.getFirstHeader(AppUtils.sessionHeader);
								sessionToken = header.getValue();
							} else {
								sessionToken = null;
							}
						}

						HttpPost request = new HttpPost(url);
						request.addHeader(AppUtils.sessionHeader, sessionToken);
						
						se.setContentType(new BasicHeader("Content-Type","application/json"));
						request.setEntity(se);
						r = httpClient.execute(request);
						statusCode = r.getStatusLine().getStatusCode();
					}
					
				} catch (ConnectTimeoutException e) {
					if(log)
					AppUtils.log("CyveriaSDK", "Network connection Timedout");
					return null;
				} catch (SocketTimeoutException e) {
					if(log)
					AppUtils.log("CyveriaSDK", "Socket connection Timedout");
					return null;
				} catch(EOFException e){continue;
			}
				
				if(r == null){requestCompleted = true;continue;}
				
				try{
					
				InputStream st = r.getEntity().getContent();

				// The body is decoded as ISO-8859-1 and every line gets a trailing newline, so a
				// one-line reply "{}" comes back as "{}\n".
				BufferedReader streamReader = new BufferedReader(new InputStreamReader(st, "iso-8859-1"), 8);

				StringBuilder responseStrBuilder = new StringBuilder();
				String inputStr;
				
				while ((inputStr = streamReader.readLine()) != null)responseStrBuilder.append(inputStr + "\n");
				st.close();
				
				String postresponseStrBuilderData =  responseStrBuilder.toString();
				
				// getcampaign replies count only with status 200. Every other endpoint counts
				// unless the status is 401. A reply that does not count ends the loop and yields
				// null, with no further try.
				if(url.indexOf("getcampaign")!=-1){
					if (statusCode == 200)	return postresponseStrBuilderData;
					else break;
				} else {	
					if (statusCode == 401)break;
					else return postresponseStrBuilderData;
				}
				
				}catch(ConnectTimeoutException e){
					if(log)
					AppUtils.log("CyveriaSDK", "Network connection Timedout");
					return null;
				} catch (SocketTimeoutException e) {
					if(log)
					AppUtils.log("CyveriaSDK", "Socket connection Timedout");
					return null;
				} catch(EOFException e){requestCompleted = true;}

			} catch (MalformedURLException e) {
				return null;
			} catch (IOException e) {
				if(log)AppUtils.log("CyveriaSDK", "Connection Timedout");
				return null;
			}catch(OutOfMemoryError err){return null;
			}catch (Exception ex){
				ex.printStackTrace();
				return null;
				
			}

			if (!(requestTries < 3))return null;
	
		}

		return null;
	}
	
	/*
	 * Set base parameters of request.
	 */
	private static JSONObject buildBaseParams(){
		JSONObject params = new JSONObject();
		try {
			params.put("apikey", UserSession.getApiKey());
			params.put("userkey", UserSession.getUserKey());
		} catch (Exception ex) {ex.printStackTrace();}
		// Errors while adding keys are swallowed, so callers may get an object without apikey or
		// userkey.
		return params;
	};

	private JSONArray getRemindLaterCampaigns(){
		JSONArray remindlatercampaigns = new JSONArray();
		try{
			UserPreferences config = new UserPreferences(context);
			String remLatCam=config.getRemindLaterCampaignDetails();
			if(remLatCam!=null){
				String[] remLaterCampaigns=remLatCam.split(";");
				for(int i=0;i<remLaterCampaigns.length;i++){
					String[] rcamDetails=remLaterCampaigns[i].split("&");
					// Entries look like "id&...;id&...". Only ids above zero are kept, as strings,
					// e.g. "12&a;0&b" gives ["12"]. A non-numeric id throws and the whole result
					// becomes null, as it is when nothing is saved.
					if(rcamDetails[0]!=null && Integer.parseInt(rcamDetails[0])>0)
					remindlatercampaigns.put(rcamDetails[0]);
				}
				return remindlatercampaigns;
			}
		}catch(Exception ex){ex.printStackTrace();}
		
		return null;
	};
	
	/*
	 * Get User points
	 * campaignId : current selected campaign
	 */
	protected final String getUserPoints(String campaignId){

		JSONObject postData = buildBaseParams();

		try {

			postData.put("campaignid", campaignId);
			String url = AppUtils.serverUrl + "/getuserpoints";
			String response = CampaignUtils.decodeUrl(sendRequest(url, postData));
			if(!TextUtils.isEmpty(response)){

				CampaignResponseHandler handler = new CampaignResponseHandler(context);
				return handler.extractMessage(response);
			}
		} catch (Exception ex) {ex.printStackTrace();}
		return null;
	}

	/*
	 * Save conversion event
	 * eventName: conversion event name
	 * transactionValue : conversion amount
	 * transactionUnit : currency symbol
	 * extrainfo : data to be included with event
	 * storeOffline: on failure keep the event as claim-on-install instead of the saved event list
	 */
	protected final String saveConversionEvent(String eventName, String transactionValue,	String transactionUnit, String extrainfo,boolean storeOffline, boolean newTry) {
		try {
			
		JSONObject postData = buildBaseParams();
		boolean fail = false;
		
			postData.put("eventName", eventName);
			postData.put("transactionValue", transactionValue);
			postData.put("transactionUnit",CampaignUtils.encodeUrl(transactionUnit));
			postData.put("extrainfo", CampaignUtils.encodeUrl(extrainfo));
		
			// "onlyref" as the Install transaction value marks a referral-only install and adds
			// onlyref=1.
			try{if(eventName!=null && eventName.equals(EventType.Install.toString()))
				if(transactionValue!=null && transactionValue.equalsIgnoreCase("onlyref"))
					postData.put("onlyref", "1");
			}catch(Exception ex){}
			
		//check for internet connection
			if (!AppUtils.isNetworkAvailable(context))fail = true;
			
		String url = AppUtils.serverUrl + "/saveconversionevent";
		// Only a missing network or an empty reply counts as failure. A non-empty reply that
		// parseSuccess rejects returns null without being stored offline.
		if(!fail){
			
			String response = sendRequest(url, postData);
			if (!TextUtils.isEmpty(response)){
				
				CampaignResponseHandler handler = new CampaignResponseHandler(context);
				if(handler.parseSuccess(response, false))return response;
				
			}else fail = true;
		}
		
		if(fail){
			
			// Claim-on-install has a single slot, and a new failure overwrites any earlier claim.
			// It carries the user email so the retry can restore it. Other events are appended to
			// the saved list, which PostOldSocialActions replays.
			if(storeOffline){
				
				postData.put("useremail", UserSession.getEmail());
				
				UserPreferences config = new UserPreferences(context);
				config.setClaimOnInstall(postData.toString());
				
			}else CampaignUtils.appendSavedJson(postData, context); //store conversion event offline in cache to send later
		}
	} catch (Exception ex) {}
		
		return null;
	}
	
	protected final void executeTaskWithListener(RequestType requestType, String[] p, RedeemListner listener) {

	// AsyncTask.execute must be called from the main thread. onPostExecute then runs there, which
	// the Toast relies on.
	new ServerTask(requestType, listener).execute(p);

	}
	public final void executeTask(RequestType requestType, String[] p) {

	new ServerTask(requestType, null).execute(p);

	}

	/**
	 * Runs one request type off the main thread and handles its result in onPostExecute.
	 * eventName, savedArralist and usr carry data from doInBackground to onPostExecute.
	 */
	final class ServerTask extends AsyncTask<Object, Integer, Object> {

		private ServerClient ac;
		private RequestType requestType;
		private RedeemListner listener;
		private String eventName;
		private ArrayList savedArralist;
		private UserRewardDetails usr;
		ServerTask(RequestType e, RedeemListner redeemListner) {
			requestType = e;
			this.listener = redeemListner;
			ac = ServerClient.this;
		}

		@Override
		protected final Object doInBackground(Object... params) {
			return runRequest((String[])params);
		}

		private String runRequest(String... params) {

			try{
			// The request types are tested one after another with no else, so a type that does not
			// return falls through the remaining checks and ends with null.
			if (requestType.equals(RequestType.GetUser)){
				
				// initialized is raised before the registration check and dropped only when the
				// user is not registered. onPostExecute reads it to decide whether to report empty
				// campaigns.
				CampaignResponseHandler.initialized = true;
				if (ac.checkUserRegistered())return ac.getUser();
				else {
					
					CampaignResponseHandler.initialized = false;
					
					AppUtils.log("CyveriaSDK", "you have no active campaigns at this moment.");
				}
				
			}
			
			if(requestType.equals(RequestType.GetUserCampaigns)){
				
				CampaignResponseHandler.initialized = true;
				
				// A null params means the registration check has not run yet, so it is done here
				// over the network. The GetUser follow-up passes {"true"} and relies on the
				// hasActiveUser that check already set.
				if(params==null?ac.checkUserRegistered():hasActiveUser)return ac.getCampaigns();
			}
			
			if(requestType.equals(RequestType.UpdateUserLocationInfo)&& hasActiveUser)ac.updateUserLocationInfo();
			if(requestType.equals(RequestType.RecordAppUserStats)&& hasActiveUser)ac.recordAppUserStats();
			if(requestType.equals(RequestType.RecordImpressionsClicks))ac.recordImpressionsClicks(params[0], params[1], params[2]);
			if(requestType.equals(RequestType.UpdateAppUserInfo)&& hasActiveUser){
				ac.updateAppUserInfo(true,params[0]);
			}
			if(requestType.equals(RequestType.RecordSocialActions) && CampaignState.getJsonData() != null){
				if(AppUtils.isNetworkAvailable(context))
					return sendRequest(AppUtils.serverUrl + "/recordsocialactions", CampaignState.getJsonData());
				else{CampaignUtils.appendCampaignJson(CampaignState.getJsonData(), context);}
			}
			if (requestType.equals(RequestType.ClaimRewardOnInstall)) {
				
				//if email configured
				if(!TextUtils.isEmpty(UserSession.getEmail()))
					ac.updateAppUserInfo(false, null);
				
				return ac.saveConversionEvent(params[0],null,null,null,true, true);
			
			}
			if(requestType.equals(RequestType.GetUserPoints)){return ac.getUserPoints(params[0]);}
			if(requestType.equals(RequestType.SetCustomurl)){return ac.setCustomUrl(params[0]);}
			
			if (requestType.equals(RequestType.SaveConversionEvent)){
				eventName = params[0];
				return ac.saveConversionEvent(params[0], params[1], params[2], params[3], false, true);
				}
			
			if (requestType.equals(RequestType.ClaimReferrerReward))
				return ac.claimReferrerReward();
			
			if (requestType.equals(RequestType.GetUserData))usr = ac.getUserData(params[0]);
			if (requestType.equals(RequestType.UpdateRewardStatus))ac.updateRewardStatus(params[0]);
			if (requestType.equals(RequestType.GetCampaignTerms))return ac.getCampaignTerms(params[0]);
			
			if (requestType.equals(RequestType.ReedemReward))return String.valueOf(ac.redeemReward(params[0]));
			
			if(requestType.equals(RequestType.debugregister))return ac.registerDebugDevice();
			
			if (requestType.equals(RequestType.PostOldSocialActions))
			if (AppUtils.isNetworkAvailable(context)){
				
	       		try{UserPreferences config = new UserPreferences(context);
	       		
	       		//Post old social actions
	       		try{

       			// Old social actions are re-posted one by one. Failures (null or empty reply) are
       			// written back, and an empty list clears the preference, so each action is resent
       			// until it succeeds.
       			String oldSocialActions = config.getOldSocialActions();
       			if(oldSocialActions!=null){
       			JSONArray oldActions = new JSONArray(oldSocialActions);
       			JSONArray temp = new JSONArray();

				for(int i=0;i<oldActions.length();i++){

					JSONObject obj = oldActions.getJSONObject(i);
					// The stored "id" is stripped before posting. The object itself is changed, so
					// a failed entry is saved back without it.
					if(obj.has("id"))obj.remove("id"); //do not include json Id in postArray
					String postresponseStrBuilderData = sendRequest(AppUtils.serverUrl + "/recordsocialactions", obj);
					if(postresponseStrBuilderData==null || postresponseStrBuilderData.equals("")){temp.put(obj);continue;}
				}	

				if(temp.length()>0)
				config.setOldSocialActions(temp.toString());
				else if(temp.length()==0)config.setOldSocialActions(null);
				
       		}}catch(Exception ex){}
       			
         	String SavedJson = config.getSaveConversionInfo();
         	// With no saved conversion events, savedArralist stays null and onPostExecute replays
         	// nothing.
         	if(SavedJson==null)return null; else{
         		
         	try{
         		
         	JSONArray savedEvents = new JSONArray(SavedJson);
			JSONArray temp = new JSONArray();
			savedArralist=new ArrayList();
			String postresponseStrBuilderData =null;
			for(int i=0;i<savedEvents.length();i++){

				JSONObject obj = savedEvents.getJSONObject(i);
				if(obj.has("id"))obj.remove("id"); //do not include json Id in postArray
				
				 // Successful replies are kept in order so onPostExecute can raise the same
				 // conversion and friend-reward callbacks as for a live event.
				 postresponseStrBuilderData = ServerClient.sendRequest(AppUtils.serverUrl + "/saveconversionevent", obj);
				
				if(postresponseStrBuilderData==null || postresponseStrBuilderData.equals("")){temp.put(obj);continue;}// failed requests are kept for a later retry
				else savedArralist.add(postresponseStrBuilderData);
			}	

			if(temp.length()>0)config.setSaveConversionInfo(temp.toString());
			else if(temp.length()==0)config.setSaveConversionInfo(null);
         	
          	}catch (Exception ex){}

			}
	       	}catch (Exception e) {}
			
	        }

       }catch(Exception ex){ex.printStackTrace();}
			return null;

		}
		
		@Override
		protected final void onPostExecute(Object result) {

          try {
        	  
			if (requestType.equals(RequestType.GetUser)){

				// GetUser returns "true" only for a new user whose reply carried referrer info.
				// That case sends the Install "onlyref" event and stores the referrer details.
				if (result != null && Boolean.parseBoolean((String) result)){
					
					//referrer obtained at this stage
					CyveriaAPI.saveConversionEvent(EventType.Install.toString(), "onlyref", null);
				    ReferralShare.storeReferrerDetails(ac.context, UserSession.getEmail());
				}
					
				if(!TextUtils.isEmpty(UserSession.getUserKey())){
					AppUtils.log("CyveriaSDK", "getting campaigns.");
					// The non-null array tells the campaigns task to use hasActiveUser instead of
					// repeating the registration request.
					ac.executeTask(RequestType.GetUserCampaigns, new String []{"true"});
				}else CampaignResponseHandler.initialized = false;
				if (!CampaignResponseHandler.initialized) {
					CyveriaAPI.notifyGrowthHackReady(null);
					CyveriaAPI.notifyCampaignReady(null);
				}
				CyveriaAPI.notifyUserInstance();
		    }

			if (requestType.equals(RequestType.GetUserCampaigns)){
				
				if (result != null && Boolean.parseBoolean((String) result)){ 
					
					CampaignResponseHandler.notifyCampaignReady(); //notify sdk client CampaignReady
					CampaignResponseHandler.notifyCampaignBGReady();
				}
							
				else {CyveriaAPI.notifyGrowthHackReady(null);
					  CyveriaAPI.notifyCampaignReady(null);
				}
				// initialized is cleared whatever the outcome of the campaign fetch.
				CampaignResponseHandler.initialized = false;
				
				if(AppUtils.isNetworkAvailable(ac.context)){
				ac.executeTask(RequestType.PostOldSocialActions, null);
				
				try {
					
					UserPreferences config = new UserPreferences(ac.context);
					String claim = config.getClaimOnInstall();
					
					// A claim stored offline by saveConversionEvent is retried once campaigns are
					// loaded and the network is up. Its email goes back into UserSession because
					// the claim task first sends it through updateAppUserInfo.
					if (claim != null) {
						JSONObject eventdata = new JSONObject(claim);
						
						if(eventdata.has("useremail")){
						UserSession.setEmail(eventdata.getString("useremail"));//save user email for further process
						eventdata.remove("useremail");
						}
						
						ac.executeTask(RequestType.ClaimRewardOnInstall,new String [] {eventdata.getString("eventName"), null, null});
					}
				}catch(Exception ex){
					
					//if exception appeared, remove claim-on-install
					UserPreferences config = new UserPreferences(ac.context);
					// An unreadable claim is dropped so it is not tried again.
					config.setClaimOnInstall(null);
				}
				} 
						SdkManager.sendUserStats();
			}

			if (requestType.equals(RequestType.GetUserPoints)) {

				if(!TextUtils.isEmpty((String)result) && !result.equals("null"))
				    CyveriaAPI.notifyUserEarnings(CampaignUtils.decodeUrl((String) result));
			}

			if(requestType.equals(RequestType.SetCustomurl)) {
				
				CyveriaAPI.notifyCustomLinkSaved(Boolean.parseBoolean((String) result));
			}
			
			if (requestType.equals(RequestType.SaveConversionEvent) || requestType.equals(RequestType.ClaimRewardOnInstall)){
				
				boolean effect = false,claimOnInstall = false;
				if(requestType.equals(RequestType.ClaimRewardOnInstall)){
					UserPreferences config = new UserPreferences(ac.context);
					String claim = config.getClaimOnInstall();
					
					// claimOnInstall is true when no claim is stored at this point. The added and
					// not-added messages go out only then, and the pending message only when a
					// claim is still stored, since saveConversionEvent stores the claim again on
					// failure.
					if(claim == null)claimOnInstall = true;
					
					//initialize static value
					ReferralShare.rewardClaimed = false;
				}
					
				if (result != null) {
					JSONObject json = new JSONObject((String) result);
				
					CyveriaAPI.InvokeSaveConversionEvent(json);
					
					// With org.json, JSONObject.NULL equals null, so these checks reject a JSON
					// null friend or rewardid. A missing rewardid throws and the outer catch ends
					// the callback.
					if (json.has("friend") && !json.get("friend").equals(null)	&& !json.getJSONObject("friend").get("rewardid").equals(null)) {
						effect = true;
						CyveriaAPI.notifyFriendReward(json.getJSONObject("friend"));
						
						if(requestType.equals(RequestType.ClaimRewardOnInstall)) if(claimOnInstall)
							CyveriaAPI.notifyRewardClaimed(true, AppUtils.rewardAddedMessage);
					
					} else {
						
						if(requestType.equals(RequestType.ClaimRewardOnInstall)) 
							 if(claimOnInstall)CyveriaAPI.notifyRewardClaimed(false, AppUtils.rewardNotAddedMessage);
						
					}
					
					if(requestType.equals(RequestType.ClaimRewardOnInstall)){
						UserPreferences config = new UserPreferences(ac.context);
						config.setClaimOnInstall(null);
						
						// A handled install claim is cleared and returns here, so the signup check
						// below never runs for it.
						return;
					}
					
				} else { //event failed
					if(requestType.equals(RequestType.ClaimRewardOnInstall)) 
						if(!claimOnInstall)CyveriaAPI.notifyRewardClaimed(false, AppUtils.rewardPendingMessage);
				}
				
				
				// eventName is set only for SaveConversionEvent tasks. The type test comes first,
				// so eventName is never read while null.
				if(requestType.equals(RequestType.SaveConversionEvent) && CyveriaAPI.rewardClaimPending && eventName.equals(EventType.Signup.toString())){
					
					if(result!=null)
						CyveriaAPI.notifyRewardClaimed(effect,effect?AppUtils.rewardAddedMessage:AppUtils.rewardNotAddedMessage);
					else
						CyveriaAPI.notifyRewardClaimed(effect,AppUtils.rewardPendingMessage);
				}
			}	
			
			if (requestType.equals(RequestType.ClaimReferrerReward) && result != null) {

				JSONObject json = new JSONObject((String) result);
				CyveriaAPI.notifyReferrerReward(json);
			}

			if (requestType.equals(RequestType.ReedemReward)&& listener != null){
			listener.onRedeemResponse(Boolean.parseBoolean((String) result));
			}
           
			if (requestType.equals(RequestType.RecordSocialActions) && result != null){
				
				CampaignState.setJsonData(null); // clear campaign data
			}
		
			if(requestType.equals(RequestType.GetUserData) && usr != null){
				// Blank or literal "null" totals become "0", and a blank reward type becomes "". A
				// pending-to-redeem of "0" is turned into null.
				if(TextUtils.isEmpty(usr.TotalRewarded) || usr.TotalRewarded.equals("null"))usr.TotalRewarded = "0";
				if(TextUtils.isEmpty(usr.TotalPending) || usr.TotalPending.equals("null"))usr.TotalPending = "0";
				if(TextUtils.isEmpty(usr.TotalClaimed) || usr.TotalClaimed.equals("null"))usr.TotalClaimed = "0";
				if(TextUtils.isEmpty(usr.RewardType) || usr.RewardType.equals("null"))usr.RewardType = "";
				if(TextUtils.isEmpty(usr.PendingToRedeem) || usr.PendingToRedeem.equals("null") || usr.PendingToRedeem.equals("0") )usr.PendingToRedeem = null;
				
				CyveriaAPI.notifyUserRewardDetails(usr);
			}

			if (requestType.equals(RequestType.GetCampaignTerms)) {
				
				// "networkfailure" is the marker getCampaignTerms returns for an empty reply. Any
				// other result, including null, is passed on with true.
				if(!TextUtils.isEmpty((String)result) && result.equals("networkfailure"))
					CyveriaAPI.notifyCampaignTerms(false, (String) result);
				else
					CyveriaAPI.notifyCampaignTerms(true, (String) result);
			}

			//handle responses of previously saved conversion events
			if (requestType.equals(RequestType.PostOldSocialActions)&& savedArralist!=null){

				for (int i = 0; i < savedArralist.size(); i++) {
					
					JSONObject json = new JSONObject((String)savedArralist.get(i));
					
					CyveriaAPI.InvokeSaveConversionEvent(json);
					
					if (json.has("friend") && !json.get("friend").equals(null)	&& !json.getJSONObject("friend").get("rewardid").equals(null)){
						CyveriaAPI.notifyFriendReward(json.getJSONObject("friend"));
					}
				}
			}
			
			if(requestType.equals(RequestType.debugregister)){
			if(Boolean.parseBoolean((String)result)){
					
					Log.i("CyveriaSDK", "your device started in debug mode.");
					Toast.makeText(ac.context, "your device started in debug mode.", Toast.LENGTH_LONG).show();
				}
			}
			
          }catch(Exception ex){}
			
		}
	
	}

	protected final boolean checkUserRegistered(){
		
		// The reply, or null when the request failed, goes to parseEnabledFlag. Its result becomes
		// the static hasActiveUser gate used by later tasks.
		String url = AppUtils.riUrl+"/RI/"+UserSession.getApiKey();
		String response = sendRequest(url, null);
		
		CampaignResponseHandler handler = new CampaignResponseHandler(context);
		hasActiveUser = handler.parseEnabledFlag(response);
		return hasActiveUser;
	
	}
	
	protected final boolean updateAppUserInfo(boolean replaceExisting ,String phoneNum){
		boolean success = false;
		JSONObject postData = buildBaseParams();
		try {
			UserPreferences config = new UserPreferences(context);
			postData.put("EmailId", UserSession.getEmail());
			postData.put("AppUserName", CampaignUtils.encodeUrl(UserSession.getUserName()));
			postData.put("ProfileImage", UserSession.getProfileImage());
			postData.put("UserIdInstore", UserSession.getUserIdInStore());
			postData.put("city", UserSession.getCity());
			postData.put("state", UserSession.getState());
			postData.put("country", UserSession.getCountry());
			if(CyveriaAPI.UserDetails.isUserExistsSetByOwner)
				postData.put("isExistingUser", String.valueOf(CyveriaAPI.UserDetails.userAlreadyExists));
			
			
			// With org.json, putting a null value removes the key, so a null phone leaves "Phone"
			// out of both the request and the saved copy.
			postData.put("Phone", phoneNum);
			String savedUserData = config.getSaveUserDetails();
			// With replaceExisting, an update identical to the last one sent is skipped and
			// reports false, the same as a failed send.
			if(replaceExisting){if (savedUserData!=null&&savedUserData.equals(postData.toString())) return false; }
			String url = AppUtils.serverUrl + "/updateappuserinfo";
			String response = sendRequest(url, postData);
			if(!TextUtils.isEmpty(response)){
				CampaignResponseHandler handler = new CampaignResponseHandler(context);
			success = handler.parseSuccess(response, false);
			}
			// The payload is saved after every attempt, so a later call with the same data is
			// skipped even if this send failed.
			if(replaceExisting){config.setSaveUserDetails(postData.toString());} //save user details
		} catch (Exception ex) {ex.printStackTrace();}
		return success;
	}
	
	protected final UserRewardDetails getUserData (String campaignId){

		JSONObject postData = buildBaseParams();

		try {

			postData.put("campaignid", campaignId);
			
			String url = AppUtils.serverUrl + "/getuserdata";
			String response = sendRequest(url, postData);
			
			if(!TextUtils.isEmpty(response)){
			CampaignResponseHandler handler = new CampaignResponseHandler(context);
			return handler.parseRewardDetails(response);
			}

		} catch (Exception ex) {ex.printStackTrace();}
		
	     // Failure returns an empty UserRewardDetails instead of null.
	     return new UserRewardDetails();
	}
	
	protected final String getUser(){

		JSONObject params = new JSONObject();

		try {

			UserPreferences config = new UserPreferences(context);

			String tempuserkey = config.getTempUserKey();

			if (TextUtils.isEmpty(tempuserkey)) {

				// The temporary key is a random UUID without dashes, 32 hex characters. It is
				// saved so later getUser calls send the same key.
				String uuid = UUID.randomUUID().toString();

				uuid = uuid.replaceAll("-", "");  // Remove all the '-'

				tempuserkey = uuid;

				config.setTempUserKey(tempuserkey);
			}

			params.put("apikey", UserSession.getApiKey());
			params.put("userkey", tempuserkey);
			params.put("deviceId", AppUtils.getDeviceId(context));
			params.put("EmailId", AppUtils.getEmail(context));

			if(!AppUtils.twitterDisabled){
			params.put("TwitterHandler", AppUtils.getTwitterHandle(context));
			params.put("extrainfo",AppUtils.buildExtraInfo(context, true, true));
			}

			params.put("DeviceModel", AppUtils.getDeviceModel());
			params.put("OSVersion", AppUtils.getOsVersion());
			params.put("DeviceOSName", AppUtils.getDeviceOsName());
			params.put("UserAgent", AppUtils.getUserAgent());
			params.put("ReferrerKey", UserSession.getReferrerKey());

			// location info
			
			if(AppUtils.hasPermission(context,"android.permission.ACCESS_FINE_LOCATION") || AppUtils.hasPermission(context,"android.permission.ACCESS_COARSE_LOCATION")){
	  	    LocationTracker2 track = new LocationTracker2(context);
	  	    track.resolveAddress(null);
			}

			params.put("address", UserSession.getAddress());
			params.put("city", UserSession.getCity());
			params.put("state", UserSession.getState());
			params.put("country", UserSession.getCountry());
			params.put("street", UserSession.getStreet());
			
			params.put("isExistingUser", String.valueOf(AppUtils.isExistingUser(context)));
			
			if(AppUtils.hasPermission(context,"android.permission.READ_PHONE_STATE")){
			    //sim meid
				params.put("hrdId", AppUtils.getHardwareId(context));
			    //user phone
				params.put("Phone", AppUtils.getPhoneNumber(context));
			}

			String url = AppUtils.serverUrl + "/getuser";
			String response = sendRequest(url, params);
			if(!TextUtils.isEmpty(response)){
			CampaignResponseHandler handler = new CampaignResponseHandler(context);
			UserSession.setUserKey(handler.parseUserKey(response));
			
			// An existing user always yields "false", so no install referral event is raised for
			// them.
			if(!AppUtils.isExistingUser(context))
				return String.valueOf(handler.parseReferrerInfo(response));
			else AppUtils.log("CyveriaSDK", "Existing user and App got udated");
			}
			
		} catch (Exception ex) {ex.printStackTrace();}
		return "false";
	}
	
	protected final String setCustomUrl(String customName) {

		JSONObject postdata = buildBaseParams();
		try {

			postdata.put("customUrlTag", customName);
			String url = AppUtils.serverUrl + "/setcustomurl";
			
			String response = sendRequest(url, postdata);
			if(!TextUtils.isEmpty(response)){
				CampaignResponseHandler handler = new CampaignResponseHandler(context);
				if(handler.parseSuccess(response, false)){
					
					//update campaign user link
					CampaignDetails matchcmp = CampaignState.getCampaignDetails();
					// Only a successful save updates the in-memory campaign link and the stored
					// custom URL.
					matchcmp.UserCustomLink = customName;
					CampaignState.setCampaignDetails(matchcmp);
					
					//save custom url
					UserPreferences config = new UserPreferences (context);
					config.setAppCustomShareUrl(customName);
					
					return "true";
				}
			}
		} catch (Exception ex) {ex.printStackTrace();}
		return "false";
	}

	protected final void updateUserLocationInfo() {

		JSONObject postdata = buildBaseParams();
		try {
			postdata.put("address", UserSession.getAddress());
			postdata.put("city", UserSession.getCity());
			postdata.put("state", UserSession.getState());
			postdata.put("country", UserSession.getCountry());
			postdata.put("street", UserSession.getStreet());

			String url = AppUtils.serverUrl + "/updateuserlocationinfo";
			String responsedata = sendRequest(url, postdata);
			if(!TextUtils.isEmpty(responsedata)){
				CampaignResponseHandler handler = new CampaignResponseHandler(context);
				handler.parseSuccess(responsedata, true);
			}
		} catch (Exception ex) {ex.printStackTrace();}

	}
	
	protected final UserRewardDetails updateRewardStatus(String rewardsData) {

		JSONObject postdata = buildBaseParams();
		
		try {
			JSONObject json= new JSONObject(rewardsData);
			// rewardsData must hold a JSON object with a "rewards" array. The returned details are
			// always empty.
			JSONArray rewarids = json.getJSONArray("rewards");
			postdata.put("rewards", rewarids);

			String url = AppUtils.serverUrl + "/updaterewardstate";
			sendRequest(url, postdata);
		} catch (Exception ex) {ex.printStackTrace();}
		return new UserRewardDetails();
	}
	
	protected final void recordAppUserStats(){
		JSONObject params = buildBaseParams();
		try {
			SimpleDateFormat sfDate;
			// Timestamps are written in UTC with a month abbreviation from the device's default
			// locale.
			sfDate = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
			sfDate.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date now = new Date();
			String strDateTime = sfDate.format(now);
		    
			params.put("devicename", AppUtils.getDeviceModel());
		    //osversion
			params.put("osversion", AppUtils.getOsVersion());
			//applicationversion
			params.put("applicationversion", AppUtils.getAppVersion(context));
			//address
			params.put("address", UserSession.getAddress());
			//city
			params.put("city", UserSession.getCity());
			//state
			params.put("state", UserSession.getState());
			//country
			params.put("country", UserSession.getCountry());    
			//devicewidth
			params.put("devicewidth", AppUtils.getDeviceWidth(context));
			//deviceheight
			params.put("deviceheight", AppUtils.getDeviceHeight(context));
			//networktype
			params.put("networktype", AppUtils.getNetworkType(context));
			//recordeddatetime
			params.put("recordeddatetime", strDateTime);
			//ipaddress		
			params.put("maskedipaddress", AppUtils.getMaskedIpAddress());
			//advid
			UserPreferences config = new UserPreferences(context);
			String savedAdvId = config.getAdverId();
			// The advertising id is sent only when none is saved yet.
			if(savedAdvId==null)params.put("advid", savedAdvId = AppUtils.getAdvertisingId(context));
			
			if(AppUtils.hasPermission(context,"android.permission.READ_PHONE_STATE")){
			//hrdId
			params.put("hrdid", AppUtils.getHardwareId(context));
			//user phone
			params.put("phone", AppUtils.getPhoneNumber(context));
			}
			String url = AppUtils.serverUrl + "/recordappuserstats";
			sendRequest(url, params);
			config.setAdverId(savedAdvId);
		}catch (Exception ex){ex.printStackTrace();}
		return;
	}
	
	protected final String claimReferrerReward(){
		JSONObject postData = buildBaseParams();
		try {
			
			postData.put("showfriends", "false"); //do not load downlines
			
			String url = AppUtils.serverUrl + "/getuserdata";
			String response = sendRequest(url, postData);
			if(!TextUtils.isEmpty(response)){
			//check for user points in response	
			JSONObject json= new JSONObject(response); 
			// A missing userpoints key throws and yields null, just like a JSON null value.
			if(!json.get("userpoints").equals(null))return response;
			}

		} catch (Exception ex) {ex.printStackTrace();}
		return null;
	}
	
	protected final String getCampaignTerms(String campaignId){
		
		JSONObject postData = buildBaseParams();

		try {

			postData.put("campaignid", campaignId);

			String url = AppUtils.serverUrl + "/campaignterms";
			String response = sendRequest(url, postData);
			
			// An empty reply becomes the marker "networkfailure"; a message of "null" yields null.
			if (TextUtils.isEmpty(response))return "networkfailure";
			
			if(!TextUtils.isEmpty(response)){
				
			CampaignResponseHandler handler = new CampaignResponseHandler(context);
			String message = handler.extractMessage(response);
			
			if (!TextUtils.isEmpty(message) && !message.equals("null")) return CampaignUtils.decodeUrl(message);
			
			}

		} catch (Exception ex) {ex.printStackTrace();}
		return null;
	}
	
	protected final String registerDebugDevice(){
		
		JSONObject postData = buildBaseParams();

		try {
			postData.put("deviceId",AppUtils.getDeviceId(context));
			String url = AppUtils.serverUrl + "/debugregister";
			String response = sendRequest(url, postData);
			
			if (!TextUtils.isEmpty(response)) {
				CampaignResponseHandler handler = new CampaignResponseHandler(context);
				return String.valueOf(handler.parseSuccess(response, false));
			}
			
		}catch(Exception ex){ex.printStackTrace();}
		return "false";
	}
	
	protected final boolean redeemReward(String rewardsData){
		
		JSONObject postdata = buildBaseParams();
		try {
			JSONObject jsonData = new JSONObject(rewardsData);
			postdata.put("rewards", jsonData.getJSONArray("rewards"));
			String url = AppUtils.serverUrl + "/redeemrewards";
			String response = sendRequest(url, postdata);
			if (!TextUtils.isEmpty(response)) {
				CampaignResponseHandler handler = new CampaignResponseHandler(context);
				return handler.parseSuccess(response, false);
			}
		} catch (Exception ex) {ex.printStackTrace();}
		return false;
	}
	
	/* 
	 * Fetch campaigns from server
	 */
	protected final String getCampaigns(){
		try{
		
		JSONObject postData = buildBaseParams();
		if(UserSession.getCurrentCampaigns()!=null){
		     try{ postData.put("currentcampaigns", new JSONArray(UserSession.getCurrentCampaigns()));
		     }catch(JSONException e) {e.printStackTrace();}
	       }
		
		//Remind me later campaign details
		postData.put("remindlatercampaigns", getRemindLaterCampaigns());
		String url = AppUtils.serverUrl + "/getcampaign";

		String response = sendRequest(url, postData);
		if (!TextUtils.isEmpty(response)) {
			
			UserPreferences config = new UserPreferences(context);
			// Any non-empty reply marks the campaign details ready before parsing. sendRequest
			// returns getcampaign bodies only for status 200.
			config.setCampaignDetailsReady(true);
			
			CampaignResponseHandler handler = new CampaignResponseHandler(context);
			return String.valueOf(handler.parseCampaigns(response));
		}
		} catch (Exception ex) {ex.printStackTrace();}
		
		return "false";
	}
	
	/* 
	 * Record impressions and clicks
	 */
	protected final void recordImpressionsClicks(String campaignId, String impression, String click){
		
		try {
		String campaignType = SdkManager.resolveCampaignAlias(campaignId,false);
	    JSONObject postData =  buildBaseParams();

	    postData.put("CampaignId", campaignId);
		postData.put("impression", impression);
		
		if(Boolean.parseBoolean(click)){
		 UserPreferences config = new UserPreferences(context);
		 // A stats id is sent only with clicks on Word_of_Mouth campaigns. Other types put null,
		 // which org.json leaves out.
		 postData.put("CampaignStatsId", campaignType.equals(AVEnums.GH.Word_of_Mouth.name())? config.getCampaignStatsIdWom():null);
		}
		
		postData.put("click", click);
		
		String serverUrl = AppUtils.serverUrl + "/recordimpressionsclicks";
		String retStatus = sendRequest(serverUrl, postData);
		
		 if (!TextUtils.isEmpty(retStatus) && Boolean.parseBoolean(impression)) { //read CampaignStatsId on impressions
				 CampaignResponseHandler handler = new CampaignResponseHandler(context);
				 String camStatsId = handler.parseStatsId(retStatus,campaignType);
				 //record click event
				 if(camStatsId!=null && !camStatsId.equals("null") && UserSession.lastIsClick)
				 if(campaignId.equals(UserSession.lastCampaignKey))recordImpressionsClicks(campaignId,"false","true");
				}
		 
		 // The pending click is cleared after every call, whether or not the requests succeeded.
		 UserSession.lastIsClick = false; //reset pending click
		
		} catch (JSONException e) {e.printStackTrace();}
	}


}
