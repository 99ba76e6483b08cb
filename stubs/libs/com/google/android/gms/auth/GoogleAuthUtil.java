package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Google Play services' GoogleAuthUtil, written from the app's calls. No Google
 * server is asked and no account is signed in on the device, so no token is ever given.
 */
public class GoogleAuthUtil {

    public static String getToken(Context context, String accountName, String scope) throws IOException {
        throw new IOException("no signed-in account " + accountName);
    }
}
