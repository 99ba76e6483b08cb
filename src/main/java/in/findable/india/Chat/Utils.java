/*
 * Reads and writes a small login record in the private preferences file "MyPrefsFile".
 * getImeiNumber has to run first: it reads the device IMEI and an email-shaped account name,
 * builds a username from them, and saves the hasLoggedIn flag, that username under EMAIL and the
 * IMEI under IMEI. hasLoggedIn, getUsername and getPassword then read those keys back. Until
 * something is saved they return false or an empty string.
 */
package in.findable.india.Chat;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;

import java.util.regex.Pattern;

public class Utils {

    private static final String TAG = "Utils";

    public static boolean hasLoggedIn(Context myContext) {
        Log.v(TAG, "Checking the preferences file whether user has logged in before");
        SharedPreferences settings = myContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return settings.getBoolean("hasLoggedIn", false);
    }
    
    /**
     * Returns the username built by getImeiNumber, such as "b-123", which is stored under the
     * EMAIL key.
     */
    public static String getUsername(Context myContext) {
        Log.v(TAG, "Checking the preferences file whether user has logged in before");
        SharedPreferences settings = myContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return settings.getString("EMAIL", "");
    }    
    
    /**
     * The stored IMEI is what serves as the password.
     */
    public static String getPassword(Context myContext) {
        Log.v(TAG, "Checking the preferences file whether user has logged in before");
        SharedPreferences settings = myContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return settings.getString("IMEI", "");
    }

    public static void getImeiNumber(Context myContext) {
        // Get the IMEI of the device
        TelephonyManager telephonyManager = (TelephonyManager) myContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        String imei = telephonyManager.getDeviceId();
        // The IMEI is stored as the password, so its value is not logged
        Log.v(TAG, "IMEI Number of device was read");

        Pattern emailPattern = android.util.Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(myContext).getAccounts();
        String email = null;
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                email = account.name;
            }
        }
        if (email == null) {
            Log.v(TAG, "Email was null");
            // The fallback also contains '@', so the substring below always finds one, as every
            // address matching the pattern does too.
            email = imei + "@gmail.com";
        }
        Log.v(TAG, "Email account of the device was read");

        // Keep only the local part of the address
        email = email.substring(0, email.indexOf('@'));
        
        email = email + "-" + imei;
        
        Log.v(TAG, "Username was built");

        SharedPreferences settings = myContext.getSharedPreferences(
                "MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("hasLoggedIn", true);
        editor.putString("EMAIL", email);
        editor.putString("IMEI", imei);

        // commit writes synchronously, so later reads by the getters see these values.
        editor.commit();
    }
}
