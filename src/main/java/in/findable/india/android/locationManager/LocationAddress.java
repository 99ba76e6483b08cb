package in.findable.india.android.locationManager;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import in.findable.india.android.protocol.GlobalDataStore;

import java.util.List;
import java.util.Locale;

/**
 * Turns a position into an address on a worker thread. The address goes to
 * GlobalDataStore.uber_useraddress and to the handler as what 1 with "address" in the data; when
 * none is found the handler gets what 0.
 */
public class LocationAddress {

	public static void getAddressFromLocation(final double latitude, final double longitude,
			final Context context, final Handler handler) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String result = null;
				try {
					Geocoder geocoder = new Geocoder(context, Locale.getDefault());
					List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
					if (addressList != null && addressList.size() > 0) {
						Address address = addressList.get(0);
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
							if (i > 0) {
								sb.append(", ");
							}
							sb.append(address.getAddressLine(i));
						}
						result = sb.toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = Message.obtain(handler);
				if (result != null) {
					GlobalDataStore.uber_useraddress = result;
					message.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("address", result);
					message.setData(bundle);
				} else {
					message.what = 0;
				}
				message.sendToTarget();
			}
		};
		thread.start();
	}
}
