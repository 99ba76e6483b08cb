package com.cyveria.android;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's static helper: server settings, request and event kinds, time units and device
 * facts. SdkUtils is the same helper under the name the share code uses.
 */
public class AppUtils {

	public enum RequestType {
		GetUser, GetUserCampaigns, UpdateUserLocationInfo, RecordAppUserStats, RecordImpressionsClicks,
		UpdateAppUserInfo, RecordSocialActions, ClaimRewardOnInstall, GetUserPoints, SetCustomurl,
		SaveConversionEvent, ClaimReferrerReward, GetUserData, UpdateRewardStatus, GetCampaignTerms,
		ReedemReward, debugregister, PostOldSocialActions
	}

	/** Conversion events; the name is the event name sent to the server. */
	public enum EventType { Install, Signup }

	/** Campaign targeting conditions, by the server's TargetvalueCondition code 1 to 4. */
	enum Comparison {
		lessthan, greaterthan, equalto, inbetween;

		/** Null for an unknown code, so the rule passes. */
		static Comparison fromCode(int code) {
			return code >= 1 && code <= values().length ? values()[code - 1] : null;
		}
	}

	/** Base of the POST endpoints; riUrl must not occur in it, or POSTs are sent as the RI GET. */
	static String serverUrl = "http://api.referral.example/api";
	static String riUrl = "http://ri.referral.example";
	static String sessionHeader = "X-Session-Token";
	static String campaignImageBaseUrl = "http://media.referral.example/campaign/";
	static String campaignBgImageBaseUrl = "http://media.referral.example/background/";

	static String twitterConsumerKey, twitterConsumerSecret, facebookConsumerKey;
	/** cyveria.debug from cyveria.properties. */
	static boolean debugMode;
	static boolean twitterDisabled;
	static boolean loggingEnabled;

	static String rewardAddedMessage = "Your reward has been added.";
	static String rewardNotAddedMessage = "No reward was added.";
	static String rewardPendingMessage = "Your reward is pending and will be claimed when the network is back.";
	static String noSocialActionsMessage = "No app to share with was found on this device.";

	static final long oneHour = 60 * 60 * 1000L;
	static final long oneDay = 24 * oneHour;
	static final long oneWeek = 7 * oneDay;
	static final long oneMonth = 30 * oneDay;
	/** How long stored campaigns count as fresh. */
	static final long checkInterval = oneDay;

	static void log(String tag, String msg) {
		if (loggingEnabled)
			Log.d(tag, msg);
	}

	static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	static boolean canWriteExternalStorage(Context context) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Dates are stored as milliseconds, so they hold none of the separators the stored lists use. */
	static String formatDate(Date date) {
		return String.valueOf(date.getTime());
	}

	static long parseTimestamp(String date) {
		return Long.parseLong(date.trim());
	}

	static long now() {
		return System.currentTimeMillis();
	}

	static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The first device account that is an email address, or null without GET_ACCOUNTS. */
	static String getEmail(Context context) {
		if (!hasPermission(context, Manifest.permission.GET_ACCOUNTS))
			return null;
		for (Account account : AccountManager.get(context).getAccounts()) {
			if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches())
				return account.name;
		}
		return null;
	}

	/** The name of the device's Twitter account, or null. */
	static String getTwitterHandle(Context context) {
		if (!hasPermission(context, Manifest.permission.GET_ACCOUNTS))
			return null;
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.twitter.android.auth.login");
		return accounts.length > 0 ? accounts[0].name : null;
	}

	/** The consumer keys from cyveria.properties that are asked for; unset keys are left out. */
	static Object buildExtraInfo(Context context, boolean withTwitter, boolean withFacebook) throws JSONException {
		JSONObject extraInfo = new JSONObject();
		if (withTwitter)
			extraInfo.put("twitterconsumerkey", twitterConsumerKey);
		if (withFacebook)
			extraInfo.put("facebookconsumerkey", facebookConsumerKey);
		return extraInfo;
	}

	static String getDeviceModel() {
		return Build.MODEL;
	}

	static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	static String getDeviceOsName() {
		return "Android";
	}

	static String getUserAgent() {
		return System.getProperty("http.agent");
	}

	/** The device's IPv4 address with its last part set to 0, or null. */
	static String getMaskedIpAddress() throws SocketException {
		for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
				if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
					String ip = address.getHostAddress();
					return ip.substring(0, ip.lastIndexOf('.')) + ".0";
				}
			}
		}
		return null;
	}

	/** True when the app has been updated since it was installed, that is, it was in use before. */
	static boolean isExistingUser(Context context) throws PackageManager.NameNotFoundException {
		PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		return info.firstInstallTime != info.lastUpdateTime;
	}

	static String getHardwareId(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	static String getPhoneNumber(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
	}

	static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	static int getDeviceWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	static int getDeviceHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	static String getNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null ? info.getTypeName() : null;
	}

	/** Play services, which holds the advertising id, is not part of this app: null leaves advid out. */
	static String getAdvertisingId(Context context) {
		return null;
	}
}
