package in.findable.india.android.locationManager;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device position from the GPS provider, read once when the tracker is built: the provider's
 * last known fix, or 0,0 when it has none.
 */
public class GPSTracker {

	boolean canGetLocation;
	double latitude;
	double longitude;

	public GPSTracker(Context context) {
		this(context, LocationManager.GPS_PROVIDER);
	}

	GPSTracker(Context context, String provider) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		canGetLocation = locationManager.isProviderEnabled(provider);
		if (canGetLocation) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
		}
	}

	/**
	 * True when the provider is enabled, even if it has no fix yet.
	 */
	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
