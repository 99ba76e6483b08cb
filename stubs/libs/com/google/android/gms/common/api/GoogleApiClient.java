package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;

/**
 * Stand-in for Google Play services' GoogleApiClient, written from the app's calls. Google sign-in
 * is a service that is not rebuilt: connect() reports, on the main thread, a failure without a
 * resolution (Play services missing), unless a test has put a signed-in account on the "device"
 * with setSignedInAccount; then it reports a connection, and Plus answers with that account.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private static String signedInAccount;
    private static Person signedInPerson;

    /** For tests: the Google account found signed in on the device, or null for none (the default). */
    public static void setSignedInAccount(String accountName, Person person) {
        signedInAccount = accountName;
        signedInPerson = person;
    }

    /** The Google account signed in on the device, or null. */
    public static String getSignedInAccount() {
        return signedInAccount;
    }

    private final ArrayList<ConnectionCallbacks> callbacks;
    private final ArrayList<OnConnectionFailedListener> failedListeners;
    private boolean connecting;
    private boolean connected;

    private GoogleApiClient(Builder builder) {
        callbacks = builder.callbacks;
        failedListeners = builder.failedListeners;
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                if (signedInAccount != null) {
                    connected = true;
                    for (ConnectionCallbacks c : callbacks) {
                        c.onConnected(null);
                    }
                } else {
                    ConnectionResult result = new ConnectionResult(ConnectionResult.SERVICE_MISSING);
                    for (OnConnectionFailedListener l : failedListeners) {
                        l.onConnectionFailed(result);
                    }
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /** The signed-in account's name while connected, else null. */
    public String getAccountName() {
        return connected ? signedInAccount : null;
    }

    /** The signed-in account's profile while connected, else null. */
    public Person getCurrentPerson() {
        return connected ? signedInPerson : null;
    }

    /** Forgets the device's account: the next connect() fails until a test sets one again. */
    public void clearDefaultAccount() {
        signedInAccount = null;
        signedInPerson = null;
    }

    public static class Builder {
        private final ArrayList<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
        private final ArrayList<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        /** Plus is the only service there is; the API and its options are accepted as given. */
        public Builder addApi(Object api, Object options) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
