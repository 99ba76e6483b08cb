/*
 * Turns a latitude/longitude pair into an address with the Google Geocoding web service and
 * publishes it. The coordinates are fixed at construction. doInBackground fetches the JSON through
 * getLocationInfo and takes formatted_address from index 3 of results. onPostExecute puts the full
 * text in GlobalDataStore.myCity and gpscity and saves a shortened copy under "city" in the
 * citydata preferences. It then asks a LatestLandingPage host to refresh its city. Any network or
 * parse failure yields null, which is written to myCity.
 */
package in.findable.india.android.locationManager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.ui.LatestLandingPage;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ReverseGeocodingTask extends AsyncTask<String, Void, String> {
	Activity mActivity;
	GlobalDataStore globalData;
	double currentLotitude;
	double currentLongitude;

	public ReverseGeocodingTask(Activity activity, GlobalDataStore globaldata) {
		mActivity = activity;
		globalData = globaldata;
		// String.valueOf of a double never returns null, so the final else branch runs in every
		// case. The fields therefore always end up holding GlobalDataStore's current coordinates.
		if (GlobalDataStore.currentLatitude == 0.0
				|| GlobalDataStore.currentLongitude == 0.0) {
			currentLotitude = GlobalDataStore.currentLatitude;
			currentLongitude = GlobalDataStore.currentLongitude;
		}if(String.valueOf(GlobalDataStore.currentLongitude) == null || String.valueOf(GlobalDataStore.currentLongitude).equalsIgnoreCase(null) ){
			currentLotitude = GlobalDataStore.currentLatitude;
			currentLongitude = GlobalDataStore.currentLongitude;
		}if(String.valueOf(GlobalDataStore.currentLatitude) != null && String.valueOf(GlobalDataStore.currentLatitude).equalsIgnoreCase(null) ){
		}else{
			currentLotitude = GlobalDataStore.currentLatitude;
			currentLongitude = GlobalDataStore.currentLongitude;
		}

	}

	/**
	 * Uses the given coordinates as they are, without consulting GlobalDataStore.
	 */
	public ReverseGeocodingTask(Activity activity, double currentLotitude2,
			double currentLongitude2) {
		mActivity = activity;
		currentLotitude = currentLotitude2;
		currentLongitude = currentLongitude2;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String rawAddress;
		try {

			// If results has fewer than four entries, or getLocationInfo returned an empty object,
			// a JSONException is thrown and caught, and null is returned.
			rawAddress = getLocationInfo(currentLotitude, currentLongitude)
					.getJSONArray("results").getJSONObject(3)
					.getString("formatted_address");
			if (rawAddress == null) {
				System.out.println("Reverse---currentLotitude" + currentLotitude);
				rawAddress = getLocationInfo(currentLotitude, currentLongitude)
						.getJSONArray("results").getJSONObject(3)
						.getString("formatted_address");
				System.out.println("--------Result------" + rawAddress);
			}

			System.out.println("--------Result------" + rawAddress);

		} catch (Exception e) {
			e.printStackTrace();
			rawAddress = null;
			System.out.println("--------Result------" + rawAddress);
		}

		return rawAddress;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			try {
				
				System.out.println("---->>>>>>>>>----Result->>>>>>>>>>----"+result);
				GlobalDataStore.myCity = result;
				GlobalDataStore.gpscity = result;
				System.out
						.println("--------GlobalDataStore.myCity------" + GlobalDataStore.myCity);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// A 35-character address becomes its first 20 characters plus "..." (23 characters). A
			// 12-character address also gets "..." appended (15 characters).
			if (result.length() > 20)
				result = result.substring(0, 20);
			result = result + "...";

			SharedPreferences cityDetail = mActivity
					.getSharedPreferences("citydata",
							Activity.MODE_PRIVATE);

			SharedPreferences.Editor edit = cityDetail.edit();
			// clear drops every other key in citydata, so the file holds only the latest city.
			edit.clear();
			edit.putString("city", result);
			edit.commit();
			
		} else {
			
			try {
				GlobalDataStore.myCity = result;
				System.out
						.println("--------GlobalDataStore.myCity------" + GlobalDataStore.myCity);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Runs on both success and failure, so the page refreshes its city even when myCity was
		// just set to null.
		if (mActivity instanceof LatestLandingPage) {
			((LatestLandingPage) mActivity).setCurrentCity();
		}

	}

	/**
	 * Reads the body one character at a time as UTF-8. Protocol and IO errors are swallowed,
	 * leaving the text empty or partial. An unparseable body returns an empty JSONObject rather
	 * than null, so the caller fails at getJSONArray.
	 */
	public JSONObject getLocationInfo(double lat, double lng) {

		HttpGet httpGet = new HttpGet(
				"https://maps.google.com/maps/api/geocode/json?latlng=" + lat
						+ "," + lng + "&sensor=false");
		HttpClient client = new DefaultHttpClient();
		HttpResponse response;
		StringBuilder stringBuilder = new StringBuilder();
		InputStream stream = null;

		try {
			response = client.execute(httpGet);
			System.out.print(response);
			HttpEntity entity = response.getEntity();
			stream = entity.getContent();
			InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
			int b;
			while ((b = reader.read()) != -1) {
				stringBuilder.append((char) b);
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
			// A new client is made per call, and shutting it down here releases its connections
			// whether or not the request succeeded.
			client.getConnectionManager().shutdown();
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = new JSONObject(stringBuilder.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return jsonObject;
	}

	
}
