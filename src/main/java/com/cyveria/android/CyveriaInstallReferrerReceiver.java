/*
 * Install-referrer broadcast receiver: when the intent carries a non-empty "referrer" extra, its
 * trimmed value is stored through UserPreferences.setStatsId. Missing or empty extras, and any
 * exception, are ignored.
 */
package com.cyveria.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class CyveriaInstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (!TextUtils.isEmpty(intent.getStringExtra("referrer"))){
                UserPreferences preferenceStore = new UserPreferences(context);
                preferenceStore.setStatsId(intent.getStringExtra("referrer").trim());
            }
        } catch (Exception ignored) {
        }
    }
}
