package in.findable.india.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * The network check and its dialogs.
 */
public class NetworkManager {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Offers the wireless settings.
	 */
	public static void showNoNetworkAlert(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle("No network connection")
				.setMessage("Please turn on mobile data or Wi-Fi.")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}

	/**
	 * Shows the message on the UI thread, as it is called from background tasks too; context must
	 * be an Activity.
	 */
	public static void showAlert(final Context context, final String message) {
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(context)
						.setMessage(message)
						.setPositiveButton("OK", null)
						.show();
			}
		});
	}
}
