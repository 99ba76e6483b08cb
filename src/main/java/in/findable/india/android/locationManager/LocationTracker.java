package in.findable.india.android.locationManager;

import android.content.Context;
import android.location.LocationManager;

/**
 * The fallback for GPSTracker: the same reading, from the network provider.
 */
public class LocationTracker extends GPSTracker {

	public LocationTracker(Context context) {
		super(context, LocationManager.NETWORK_PROVIDER);
	}
}
