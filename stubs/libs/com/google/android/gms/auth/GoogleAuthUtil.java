package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;

/**
 * Stand-in for Google Play services' GoogleAuthUtil, written from the app's calls. No Google
 * server is asked: an account gets a token only while a test has it signed in on the device
 * (GoogleApiClient.setSignedInAccount); the token is made from the account name.
 */
public class GoogleAuthUtil {

    public static String getToken(Context context, String accountName, String scope) throws IOException {
        if (accountName == null || !accountName.equals(GoogleApiClient.getSignedInAccount())) {
            throw new IOException("no signed-in account " + accountName);
        }
        return "local-google-token-" + accountName;
    }
}
