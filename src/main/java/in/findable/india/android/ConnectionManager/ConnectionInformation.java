package in.findable.india.android.ConnectionManager;

import android.content.Context;

import in.findable.india.android.utils.NetworkManager;

/**
 * Whether the device has a data connection.
 */
public class ConnectionInformation {

	public static boolean isNetworkAvailable(Context context) {
		return NetworkManager.isNetworkAvailable(context);
	}
}
