package com.cyveria.android;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.List;
import java.util.Locale;

/** Resolves the device location and records it together with app user stats. */
public final class LocationTracker2 {

	/** The location listener. */
	private LocationUpdateListener locationListener;

	/** The location manager. */
	private LocationManager locationManager;
	private Context context;

	/**
	 * Instantiates a new location tracker.
	 * 
	 */
	public LocationTracker2(Context context) {
		this.context = context;
	}

	/**
	 * Record location and stats.
	 * 
	 * @param resolveAddress
	 *            whether an address was resolved
	 */
	private void sendLocationAndStats(final Boolean resolveAddress) {
		try {
			// The location update is sent only when an address was resolved and the cooldown has
			// not elapsed; user stats are always sent. Unboxing a null resolveAddress would throw,
			// and the empty catch would then skip both requests.
			if (!SdkManager.isCooldownElapsed(true) && resolveAddress)
				new ServerClient(context).executeTask(
						AppUtils.RequestType.UpdateUserLocationInfo, null);
			new ServerClient(context).executeTask(AppUtils.RequestType.RecordAppUserStats,
					null);
		} catch (final Exception e) {
		}
	}

	/**
	 * Find last known location.
	 * 
	 * @return the first non-null last known location of the enabled providers
	 */
	private Location findLastKnownLocation() {
		// Stays null when no enabled provider holds a cached fix.
		Location l = null;
		final LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Only enabled providers are listed. The first non-null fix in list order wins, whatever
		// its age or accuracy.
		final List<String> providers = lm.getProviders(true);

		for (final String provider : providers) {
			l = lm.getLastKnownLocation(provider);
			if (l != null)
				break;
		}
		return l;
	}

	/** Request user location. */
	public final void requestLocation() {
		try {
			final Location maybeLocation = findLastKnownLocation(); // Check for last
														// known location
			if (maybeLocation == null) {
				locationManager = (LocationManager) context
						.getSystemService(Context.LOCATION_SERVICE);
				locationListener = new LocationUpdateListener();
				boolean isGpsAvailable = locationManager.isProviderEnabled("gps");
				boolean isNetworkAvailable = locationManager.isProviderEnabled("network");
				// Network is preferred over GPS. 50000 ms is the minimum interval and 0 the
				// minimum distance; the listener unregisters after its first fix.
				if (isNetworkAvailable) {
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 50000, 0, locationListener);
				} else if (isGpsAvailable) {
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 50000, 0, locationListener);
				} else{
					// With no provider enabled, stats are still recorded, just without an address.
					sendLocationAndStats(false);
				}
			} else {
				// Geocoder lookups block, so a cached fix is geocoded in an AsyncTask.
				new GeocodeTask(maybeLocation).execute();
			}
		} catch (final Exception e) {
			// Any failure here, such as a missing location permission, still records stats without
			// an address.
			sendLocationAndStats(false);
		}
	}

	/**
	 * Runs on the GeocodeTask background thread. It returns true only when an address was saved,
	 * and a null location falls back to the last known fix.
	 */
	protected final boolean resolveAddress(Location location) {
		boolean addressResolved = false;
		List<Address> listAddress = null;
		try {
			if (location == null) // last
																		// known
																		// location
				location = findLastKnownLocation();
			if (location != null) {
				final Geocoder geocoder = new Geocoder(context,
						Locale.ENGLISH);
				listAddress = geocoder.getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
				if (listAddress != null && listAddress.size() > 0) {
					final Address address = listAddress.get(0);
					String addressText = "";
					addressText += address.getMaxAddressLineIndex() > 0 ? address
							.getAddressLine(0) + ", " : "";
					addressText = addressText
							+ (address.getMaxAddressLineIndex() > 1 ? address
									.getAddressLine(1) : "");
					UserSession.saveAddress(addressText,
							address.getLocality(), address.getAdminArea(),
							address.getCountryName(), address.getSubLocality());
					addressResolved = true;
				}
			}
		} catch (final Exception e) { // throws IOException
		}
		return addressResolved;

	}

	/**
	 * Resolves the address in doInBackground, then sends location and stats from onPostExecute on
	 * the main thread.
	 */
	final class GeocodeTask extends AsyncTask<Object, Object, Object> {
		private LocationTracker2 tracker;
		private Location location;

		@Override
		protected final Object doInBackground(final Object... arg0) {
			return tracker.resolveAddress(location);
		}

		public GeocodeTask(Location location) {
			tracker = LocationTracker2.this;
			this.location = location;
		}

		@Override
		protected final void onPostExecute(final Object result) {
			// resolveAddress returns a primitive boolean, so the boxed result is never null.
			final Boolean resolveAddress = (Boolean) result;
			tracker.sendLocationAndStats(resolveAddress);
		}

	}

	/**
	 * Receives a single location fix, starts geocoding it and then
	 * unregisters itself from the location manager.
	 */
	public final class LocationUpdateListener implements LocationListener {
		private LocationTracker2 tracker = LocationTracker2.this;

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.location.LocationListener#onLocationChanged(android.location
		 * .Location)
		 */
		@Override
		public final void onLocationChanged(final Location location) {
			try { // Check if locationManager is not null, since locationLListener
					// is initialized only when locationManager initialized
				if (tracker.locationManager != null
						&& tracker.locationListener != null) {
					if (location != null) {
						// geocode task as location available
						tracker.new GeocodeTask(location).execute();
					} else {
						sendLocationAndStats(false);
					}

					// Remove the listener registration after getting single
					// location fix.
					tracker.locationManager.removeUpdates(tracker.locationListener);
					tracker.locationManager = null;
					tracker.locationListener = null;
				}
			} catch (final Exception e) {
				sendLocationAndStats(false);
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.location.LocationListener#onProviderDisabled(java.lang.String
		 * )
		 */
		@Override
		public final void onProviderDisabled(final String provider) {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.location.LocationListener#onProviderEnabled(java.lang.String
		 * )
		 */
		@Override
		public final void onProviderEnabled(final String provider) {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.location.LocationListener#onStatusChanged(java.lang.String,
		 * int, android.os.Bundle)
		 */
		@Override
		public final void onStatusChanged(final String provider, final int status,
				final Bundle extras) {
		}
	}
}
