package com.mobileapptracker;

/**
 * Stand-in for the MobileAppTracker (MAT) attribution SDK. Attribution is a service that is not
 * rebuilt: the user details and events are accepted and nothing is sent.
 */
public class MobileAppTracker {

    private static final MobileAppTracker INSTANCE = new MobileAppTracker();

    public static MobileAppTracker getInstance() {
        return INSTANCE;
    }

    public void setUserEmail(String email) {
    }

    public void setUserName(String name) {
    }

    public void setUserId(String id) {
    }

    public void measureEvent(String eventName) {
    }
}
