package com.cyveria.android;

import android.content.Context;

/**
 * The SDK's in-memory session: the keys read from the stored preferences at start, the profile
 * the app sends through CyveriaAPI.UserDetails and the address found by LocationTracker2.
 */
final class UserSession {
    private static String apiKey, userKey, email, userName, profileImage, userIdInStore,
            address, city, state, country, street;
    /** The campaign of the last impression or click, and whether it was a click still to be sent with its stats id. */
    static String lastCampaignKey;
    static boolean lastIsClick;

    static void load(Context context) {
        UserPreferences preferences = new UserPreferences(context);
        apiKey = preferences.getApiKey();
        userKey = preferences.getUserKey();
    }

    static String getApiKey() {
        return apiKey;
    }

    static String getUserKey() {
        return userKey;
    }

    static void setUserKey(String value) {
        userKey = value;
    }

    static String getEmail() {
        return email;
    }

    static void setEmail(String value) {
        email = value;
    }

    static String getUserName() {
        return userName;
    }

    static void setUsername(String value) {
        userName = value;
    }

    static String getProfileImage() {
        return profileImage;
    }

    static void setProfileImage(String value) {
        profileImage = value;
    }

    static String getUserIdInStore() {
        return userIdInStore;
    }

    static void setUserIdInStore(String value) {
        userIdInStore = value;
    }

    static void saveAddress(String address, String city, String state, String country, String street) {
        UserSession.address = address;
        UserSession.city = city;
        UserSession.state = state;
        UserSession.country = country;
        UserSession.street = street;
    }

    static String getAddress() {
        return address;
    }

    static String getCity() {
        return city;
    }

    static String getState() {
        return state;
    }

    static String getCountry() {
        return country;
    }

    static String getStreet() {
        return street;
    }

    /** The install referrer stored by CyveriaInstallReferrerReceiver; getuser sends it as ReferrerKey. */
    static String getReferrerKey() {
        return SdkManager.getStorage().getStatsId();
    }

    /** The stored [{campaignid,growthhacktype}] list, sent so the server can tell what changed. */
    static String getCurrentCampaigns() {
        return SdkManager.getStorage().getListOfCampaigns();
    }
}
