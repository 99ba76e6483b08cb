/*
 * Lets the user pick a city, either by typing with live place suggestions or by tapping a saved
 * entry, then geocodes it and hands it back to the caller. At start, every value in the
 * UserLocationPrefrences store fills historyList, which backs the ListView. Typing clears that
 * list, and a paserdata task refills it with descriptions from the autocomplete endpoint. Pressing
 * Enter or Done, or tapping a row, runs setLocation, which records new text in history, copies it
 * to GlobalDataStore.GET_CITY and starts LongOperation. That task geocodes the text, writes
 * coordinates to GlobalDataStore and the UserLocation preferences, and finishes the activity with
 * RESULT_OK.
 */
package in.findable.india.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCityActivity extends Activity {
	/**
	 * Last autocomplete response, written by each paserdata task on its background thread.
	 */
	JSONObject json;

	/**
	 * Built in onTextChanged; paserdata reads whatever value this field holds when its background
	 * work runs.
	 */
	String url;
	String getLat;

	// JSON Node names
	private static final String TAG_RESULT = "predictions";

	// predictions JSONArray
	JSONArray predictions = null;
	/**
	 * Sent as the key parameter of every autocomplete request.
	 */
	String browserKey = "YOUR_BROWSER_KEY";
	InputStream is;
	ListView locationHistory;
	ArrayAdapter<String> historyAdapter;
	AutoCompleteTextView ed;

	Double latitude = 0.0, longtitude = 0.0;

	String addressStr = "";
	Geocoder geoCoder;
	List<Address> addresses;
	SharedPreferences sharedpreferences, sharedpreferences1, sharedpreferences2;
	ArrayAdapter<String> adp;
	String response_str = "";
	JSONObject myObj, location, lat, lng;
	String aa, latlng;
	JSONObject getLatLng;
	/**
	 * Static, so the store and the list are shared by all instances of the activity; onCreate
	 * replaces both each time it runs.
	 */
	static SharedPreferences locationhistoryPrefrences;
	SharedPreferences.Editor locationHistoryEditor;
	static List<String> historyList;
	String[] search_text;
	String getLng = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_searchcity);
		try {
			// Each stored value becomes one row and keys are ignored; the map's iteration order is
			// not defined, so rows are not in insertion order.
			locationhistoryPrefrences = getSharedPreferences("UserLocationPrefrences", Context.MODE_APPEND);
			historyList = new ArrayList<String>();
			Map<String, ?> allEntries = locationhistoryPrefrences.getAll();
			for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
				Log.d("map keys", entry.getKey() + ":map Values-- " + entry.getValue().toString());
				historyList.add(entry.getValue().toString());
			}
			locationHistory = (ListView) findViewById(R.id.locationHistory);

			historyAdapter = new ArrayAdapter<String>(this, R.layout.location_list_text, historyList);
			locationHistory.setAdapter(historyAdapter);

			this.ed = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
			ed.setThreshold(0);
			ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					try {

						// Matches an Enter key-down from a key event or the IME Done action; an
						// Enter key-up fails the ACTION_DOWN test, so it does not run setLocation
						// a second time.
						if ((event != null && event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
							Log.i("Done", "Enter pressed");

							setLocation();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Returns true for every action, so the editor treats each one as handled.
					return true;
				}

			});

			locationHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						String itemValue = locationHistory.getItemAtPosition(position).toString();
						Toast.makeText(SearchCityActivity.this, itemValue, Toast.LENGTH_SHORT).show();
						// setText also fires onTextChanged, which clears the list and may start a
						// suggestion fetch before setLocation runs.
						ed.setText(itemValue);

						setLocation();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			ed.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					System.out.println("--char--" + s + "--start--" + s + "--before--" + before + "--count--" + count);
					// Any insertion or deletion clears the list, so typed text replaces the saved
					// history with fresh suggestions.
					if (count > 0 || before > 0) {
						historyList.clear();
						historyAdapter.notifyDataSetChanged();
					}

					try {
						System.out.println("Ed get text" + ed.getText().toString());
						// Only spaces are escaped, as %20, and newlines are dropped; for example
						// 'New Delhi, India' becomes 'New%20Delhi,%20India'.
						String aa = ed.getText().toString().replace(" ", "%20").replaceAll("\n", "");
						System.out.println("Ed get text" + ed.getText().toString());

						// Only the part before the first comma goes into the URL. Empty text
						// splits into one empty part, so a request is still made with an empty
						// input.
						search_text = aa.split(",");
						System.out.println("Search text" + search_text);

						 // Suggestions are biased toward one fixed point with a radius of 500,
						 // whatever city was chosen before.
						 url = "https://maps.googleapis.com/maps/api/place/autocomplete/json?input="
						 + search_text[0] + "&location=28.6139,77.2090&radius="
						 + "500&sensor=true&key=" + browserKey;

						System.out.println("URL--" + url);

						// Any comma stops the fetch: 'New%20Delhi,%20India' gives two parts and
						// returns here, while 'Delhi' gives one part and starts a task.
						if (search_text.length > 1) {
							return;

						} else {
							Log.d("URL", url);
							// A new task starts for each qualifying change; earlier tasks keep
							// running and each appends its own results when it finishes.
							paserdata parse = new paserdata();
							parse.execute();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	

	}// end of onCreate

	/**
	 * Takes a View so it matches the signature of a click handler; it only delegates to
	 * setLocation().
	 */
	public void setLocation(View v) throws Exception {
		try {
			setLocation();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the text to history only when no stored value equals it exactly, with case and spaces
	 * counted, then starts the geocode.
	 */
	public void setLocation() {
		try {
			boolean value = false;
			locationHistoryEditor = locationhistoryPrefrences.edit();
			Map<String, ?> allEntries = locationhistoryPrefrences.getAll();
			for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
				Log.d("map keys", entry.getKey() + ":map Values-- " + entry.getValue().toString());

				if (entry.getValue().equals(ed.getText().toString())) {
					System.out.println("Truejjj--ed.gettext" + ed.getText().toString() + "---entry" + entry.getValue());
					value = true;
					break;
				} else {
					System.out.println("falsejjj--ed.gettext" + ed.getTextSize() + "---entry" + entry.getValue());
					value = false;
				}

				System.out.print("--Value--" + value);
			}
			System.out.print("--Value--" + value);
			if (value == false) {
				System.out.print("AllEntry-Size" + allEntries.size());
				// Keys are numbered by entry count plus one: with 3 stored entries the new key is
				// cityName4.
				int cc = allEntries.size() + 1;
				locationHistoryEditor.putString("cityName" + cc, ed.getText().toString());
				locationHistoryEditor.commit();
			}

			System.out.println("NAME--" + ed.getText().toString());
			// Set before the lookup, so GET_CITY holds the text even when geocoding later fails.
			GlobalDataStore.GET_CITY = ed.getText().toString();
			LongOperation ll = new LongOperation();
			ll.execute();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}// end of setlocation

	private class LongOperation extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {

			try {

				// Unlike the autocomplete request, this sends the full text, commas included;
				// URLEncoder encodes it as UTF-8 form data, so 'New Delhi' becomes 'New+Delhi'.
				String locationCordinatesUrl = "https://maps.google.com/maps/api/geocode/json?address="
						+ URLEncoder.encode(ed.getText().toString(), "UTF-8") + "&sensor=false";

				locationCordinatesUrl = locationCordinatesUrl.replace(" ", "%20");
				System.out.println(locationCordinatesUrl);

				final DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(locationCordinatesUrl);
				System.out.println("--HTTP GET------" + httpget);
				// Execute HTTP Get Request
				HttpResponse response = httpClient.execute(httpget);
				// The status code is only logged; the body is parsed whatever the status.
				int responseCode = response.getStatusLine().getStatusCode();
				System.out.println("--responseCode-----" + responseCode);
				response_str = EntityUtils.toString(response.getEntity());
				// A missing results key throws and yields null. Each result overwrites the
				// GlobalDataStore coordinates, so the last result wins; an empty array leaves them
				// unchanged but still returns the text as success.
				JSONArray jArr = new JSONObject(response_str).getJSONArray("results");
				for (int i = 0; i < jArr.length(); i++) {
					myObj = jArr.getJSONObject(i);
					aa = myObj.get("geometry").toString();
					location = new JSONObject(aa);
					latlng = location.get("location").toString();
					getLatLng = new JSONObject(latlng);
					getLat = getLatLng.get("lat").toString();
					getLng = getLatLng.get("lng").toString();
					GlobalDataStore.GET_LAT = getLat;
					GlobalDataStore.GET_LNG = getLng;
					// A value that is not numeric throws here and ends the task with null, after
					// GET_LAT and GET_LNG were already overwritten.
					GlobalDataStore.currentLatitude = Double.parseDouble(getLat);
					GlobalDataStore.currentLongitude = Double.parseDouble(getLng);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			// The text serves as a success marker; onPostExecute treats null as failure and shows
			// a toast.
			return (ed.getText().toString());
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result == null) {
					Toast.makeText(SearchCityActivity.this, "Location not found", Toast.LENGTH_SHORT).show();
					return;
				}
				System.out.println(GlobalDataStore.GET_LAT);
				System.out.println(GlobalDataStore.GET_LNG);
				
				// These values are saved only after a lookup that did not fail. With no results,
				// userLat and userLng keep the earlier city's values.
				sharedpreferences = getSharedPreferences("UserLocation", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedpreferences.edit();
				System.out.println("cityname before putting in shared pref" + ed.getText().toString() + "////" + GlobalDataStore.GET_LAT + "////" + GlobalDataStore.GET_LNG);
				editor.putString("userCity", ed.getText().toString());
				editor.putString("userLat", GlobalDataStore.GET_LAT);
				editor.putString("userLng", GlobalDataStore.GET_LNG);
				editor.commit();

				 // The caller gets the chosen text under 'name'; coordinates reach it only through
				 // GlobalDataStore and the UserLocation preferences.
				 Intent returnIntent = new Intent();
		         returnIntent.putExtra("name",ed.getText().toString());
		         setResult(RESULT_OK,returnIntent);
		        finish();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches suggestions for the current url off the UI thread. results belongs to this task,
	 * while json and predictions are activity fields written by every task.
	 */
	public class paserdata extends AsyncTask<Void, Integer, Void> {
		private final List<String> results = new ArrayList<String>();
		

		@Override
		protected Void doInBackground(Void... params) {
			// A null response skips parsing and leaves results empty, so onPostExecute adds
			// nothing.
			JSONParser jParser = new JSONParser();

			// getting JSON string from URL
			json = jParser.getJSONFromUrl(url.toString());
			if (json != null) {
				try {

					// Getting Array of predictions
					predictions = json.getJSONArray(TAG_RESULT);
					Log.d("Contacts", predictions.toString());

					// looping through all predictions
					for (int i = 0; i < predictions.length(); i++) {
						JSONObject c = predictions.getJSONObject(i);
						Log.d("cccc", c.toString());
						// A prediction without a description throws, which ends the loop;
						// descriptions collected before it are kept.
						String description = c.getString("description");
						Log.d("description", description);
						// Suggestions are collected here and added to historyList, the same list the
						// history view shows, in onPostExecute on the UI thread.
						results.add(description);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;

		}// doInBackground

		@Override
		protected void onPostExecute(Void result) {

			try {
				// Runs on the UI thread, so historyList changes only on the thread the ListView
				// reads it from.
				historyList.addAll(results);
				historyAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		

	}// end of paserdata
}// end of searchCity
