/*
 * Lets the user pick a city and records the choice, then finishes with RESULT_OK. With no fromPage
 * extra the list comes from the location API; with fromPage "home" it is a fixed list of ten
 * names. onCreate reads fromPage, initUI builds the list and click handler for that mode, and in
 * the default mode InitTask downloads the JSON, sorts the cities and puts a "Use Current Location"
 * entry first. A click finds coordinates by geocoding the city name, or through the location
 * tracker and reverse geocoding for the current-location entry. It then writes city, latitude and
 * longitude to the "selectedcity" and "citydata" preferences and to GlobalDataStore's static
 * fields, which outlive this activity along with the static citySelected flag.
 */
package in.findable.india.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import in.findable.india.R;
import in.findable.india.android.adapters.CityListAdapter;
import in.findable.india.android.data.CityDAO;
import in.findable.india.android.locationManager.GPSTracker;
import in.findable.india.android.locationManager.ReverseGeocodingTask;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.utils.NetworkManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Display the list of cities obtained from the
 * {@code locationListAPI}
 */
@SuppressWarnings("deprecation")
public class CityListActivity extends Activity implements OnClickListener {

    /**
     * Backing list for the "home" mode; initUI replaces it with a fresh list holding the fixed
     * city names, and the click handler reads names from it by position.
     */
    ArrayList<String> citylistnew = new ArrayList<String>();
    private Resources resources;
    private ListView cityListView;
    private CityListNewAdapter citylistnewadapter;
    private ImageButton citySearchButton;
    private AutoCompleteTextView citySearchTextView;
    /**
     * Cities for the default mode; created empty in initUI, filled by InitTask.onPostExecute, and
     * handed to cityListAdapter.
     */
    private ArrayList<CityDAO> cityList;
    private CityListAdapter cityListAdapter;
    private GlobalDataStore globalData;
    /**
     * Static, so the value outlives this activity; every item click sets it to true and nothing in
     * this class sets it back.
     */
    public static boolean citySelected = false;

    Context context;

    static final String NAME = "city_name";
    static final String SLUG = "slug";

    /**
     * Taken from the "fromPage" extra. Empty selects the API-backed list, "home" selects the fixed
     * list, and any other value leaves initUI setting up no list at all.
     */
    String fromPage = "";
    static final String LAT = "lat";
    static final String LNG = "lng";
    /**
     * Written by handleGPS from the tracker; they stay 0.0 until a fix is read and keep the last
     * fix across later clicks.
     */
    public double gpslat;
    public double gpslng;

    double lo = 0.0;
    double la = 0.0;
    String getLocationData = "";

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.city_list);
        Intent city = getIntent();
        // The extra is checked for null first, so fromPage stays "" when it is absent and the
        // equals calls below never run on null.
        if (city.getStringExtra("fromPage") != null) {
            fromPage = city.getStringExtra("fromPage");
        }
        this.resources = getResources();
        // initUI must run after fromPage is set, because it branches on it. It must also run
        // before InitTask, whose onPostExecute adds to the cityList and cityListAdapter that
        // initUI creates.
        this.initUI();
        if (!NetworkManager.isNetworkAvailable(this))
            // Display the network setting dialog if no data connection is
            // available
            NetworkManager.showNoNetworkAlert(this);
        else { // Execute the api in background and get the data
            // Only the default mode downloads cities; in the "home" mode the list is complete once
            // initUI returns.
            if (fromPage.equals("")) {
                InitTask task = new InitTask();
                task.execute(ApiListStorage.locationListAPI);
            }
        }
    }

    private void initUI() {
        // Default mode: search box filtering, an empty list that the download fills, and a click
        // handler that treats the "Use Current Location" entry specially.
        if (fromPage.equals("")) {
            this.citySearchButton = (ImageButton) findViewById(R.id.city_search_button);
            citySearchButton.setOnClickListener(this);
            this.citySearchTextView = (AutoCompleteTextView) findViewById(R.id.city_search);
            citySearchTextView.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Each edit passes the whole current text to the adapter's filter, not just
                    // the changed characters.
                    cityListAdapter.getFilter().filter(s);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            this.cityListView = (ListView) findViewById(R.id.city_listview);
            this.cityList = new ArrayList<CityDAO>();
            this.cityListAdapter = new CityListAdapter(this, cityList);
            this.cityListView.setAdapter(cityListAdapter);
            cityListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            cityListView.setFastScrollEnabled(true);
            cityListView.setSelector(android.R.color.transparent);
            this.cityListView.setOnItemClickListener(new ListView.OnItemClickListener() {
                // Held on the listener, so handleGPS returns the previous reverse-geocoded text
                // when no new fix or lookup result arrives; it starts as "".
                String locationOutput = "";

                @SuppressWarnings("deprecation")
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    System.out.println(position + "Arg22222222222>>>>>>>>>>>>>>>>");
                    // Set before any lookup, so it is true even when geocoding later fails.
                    citySelected = true;
                    // Two private preference files are written: "selectedcity" through medit and
                    // "citydata" through latlngshare.
                    SharedPreferences spref = getSharedPreferences("selectedcity", MODE_PRIVATE);
                    SharedPreferences.Editor medit = spref.edit();
                    SharedPreferences citylatlong = getSharedPreferences("citydata", MODE_PRIVATE);
                    SharedPreferences.Editor latlngshare = citylatlong.edit();

                    Geocoder coder = new Geocoder(CityListActivity.this);
                    // default location used when geocoding finds nothing
                    double longitude = 77.23;
                    // Geocoding results overwrite these; when nothing matches they stay at 28.61,
                    // 77.23.
                    double latitude = 28.61;


                    // This first test ignores case, but the nested test below is exact. A name
                    // such as "use current location" therefore takes the inner else and is
                    // geocoded like an ordinary city.
                    if (cityListAdapter.getItem(position).getCityName().equalsIgnoreCase("Use Current Location")) {

                        System.out.println(GlobalDataStore.CURRENT_CITY_SLUG + "this is IFFF slug value");
                        System.out.println(cityListAdapter.getItem(position).getCityName() + "this is IFFFFF list adapter value");

                        if (cityListAdapter.getItem(position).getCityName().equals("Use Current Location")) {
                            // When the network location provider is off, the values saved earlier
                            // in citydata are copied instead of reading a fix.
                            if (canTrackLocation()) {
                                // handleGPS sets gpslat and gpslng as a side effect, and the two
                                // lines after it copy them into the locals, so the call has to
                                // come first.
                                getLocationData = handleGPS();
                                latitude = gpslat;
                                longitude = gpslng;
                                System.out.println("in global value" + getLocationData);
                                // Stores at most the first 20 characters of the address text. For
                                // example, a 32-character address keeps its first 20, and an empty
                                // result stores "".
                                medit.putString("city", getLocationData.substring(0, Math.min(20, getLocationData.length())));
                                medit.putString("latitude", String.valueOf(gpslat));
                                medit.putString("longitude", String.valueOf(gpslng));
                            } else {
                                SnackbarManager.show(Snackbar.with(CityListActivity.this).text("Your GPS is not enabled. Please enable it.").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
                                // The saved citydata values become the new selectedcity entry,
                                // while the latitude and longitude locals keep their defaults.
                                // Those defaults are what the citydata write further down stores.
                                String aa = citylatlong.getString("mycity", "");
                                String bb = citylatlong.getString("latitude", "");
                                String cc = citylatlong.getString("longitude", "");

                                System.out.println("On Pause" + aa + "lat" + bb + "lng" + cc);
                                Log.v("Global pause", String.valueOf(GlobalDataStore.currentLatitude));
                                Log.v("Global Pause", String.valueOf(GlobalDataStore.currentLongitude));

                                medit.putString("city", aa);
                                medit.putString("latitude", bb);
                                medit.putString("longitude", cc);
                                medit.commit();
                            }
                        } else {
                            medit.putString("city", cityListAdapter.getItem(position).getCityName());

                            try {
                                // The lookup runs synchronously in the click handler and may
                                // return up to 50 matches. Each loop pass overwrites the
                                // coordinates, so the last match wins.
                                ArrayList<Address> adresses = (ArrayList<Address>) coder.getFromLocationName(cityListAdapter.getItem(position).getCityName(), 50);
                                // A null result is treated as no matches, which leaves the default
                                // coordinates in place.
                                if (adresses == null) adresses = new ArrayList<Address>();

                                for (Address add : adresses) {
                                    longitude = add.getLongitude();
                                    latitude = add.getLatitude();
                                    System.out.println(latitude + "morgan if");
                                    System.out.println(longitude + "morgan if");

                                }
                            } catch (IOException ex) {
                                ex.printStackTrace();

                            }

                            System.out.println("latitude selected if part" + latitude);
                            GlobalDataStore.currentLatitude = latitude;
                            System.out.println("longitude selected if part" + longitude);
                            GlobalDataStore.currentLongitude = longitude;
                            medit.putString("latitude", String.valueOf(latitude));
                            medit.putString("longitude", String.valueOf(longitude));
                        }
                    } else {

                        // Ordinary city: the name is stored as shown, and its coordinates come
                        // from geocoding that name.
                        System.out.println(GlobalDataStore.CURRENT_CITY_SLUG + "this ELSEEE is slug value");
                        System.out.println(cityListAdapter.getItem(position).getCityName() + "this is ELSEEEEE list adapter value");
                        medit.putString("city", cityListAdapter.getItem(position).getCityName());

                        try {
                            ArrayList<Address> adresses = (ArrayList<Address>) coder.getFromLocationName(cityListAdapter.getItem(position).getCityName(), 50);
                            if (adresses == null) adresses = new ArrayList<Address>();

                            for (Address add : adresses) {
                                longitude = add.getLongitude();
                                latitude = add.getLatitude();
                                System.out.println(latitude + "morgan");
                                System.out.println(longitude + "morgan");

                            }
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }


                        medit.putString("latitude", String.valueOf(latitude));
                        medit.putString("longitude", String.valueOf(longitude));
                        System.out.println("latitude selected else part" + latitude);
                        GlobalDataStore.currentLatitude = latitude;
                        System.out.println("longitude selected else part" + longitude);
                        GlobalDataStore.currentLongitude = longitude;
                    }
                    // Both arms commit medit and set RESULT_OK; they differ only in which
                    // coordinates go to GlobalDataStore and the log.
                    if (String.valueOf(gpslat) != "" && String.valueOf(gpslng) != "") {

                        GlobalDataStore.currentLatitude = gpslat;
                        GlobalDataStore.currentLongitude = gpslng;

                        System.out.println(">>>>>> CityList-Latitude " + gpslat);
                        System.out.println(">>>>>> CityList-Longitude " + gpslng);
                        medit.commit();
                        CityListActivity.this.setResult(RESULT_OK);

                    } else {
                        GlobalDataStore.currentLatitude = latitude;
                        GlobalDataStore.currentLongitude = longitude;

                        System.out.println(">>>>>> CityList-Latitude " + latitude);
                        System.out.println(">>>>>> CityList-Longitude " + longitude);
                        medit.commit();
                        CityListActivity.this.setResult(RESULT_OK);

                    }
                    // Reads back the city just committed to selectedcity. medit.commit above must
                    // run first, or cname could still hold the previous selection.
                    String cname = spref.getString("city", "");
                    System.out.println(cname + "cname=========");
                    latlngshare.putString("city", cname);
                    // citydata always receives the local latitude and longitude. The
                    // GlobalDataStore fields are set to the same values last, replacing whatever
                    // the branches above assigned. In the GPS case the locals already equal gpslat
                    // and gpslng.
                    latlngshare.putString("latitude", String.valueOf(latitude));
                    latlngshare.putString("longitude", String.valueOf(longitude));
                    GlobalDataStore.currentLatitude = latitude;
                    GlobalDataStore.currentLongitude = longitude;

                    latlngshare.commit();
                    System.out.println("Global lat" + GlobalDataStore.currentLatitude);
                    System.out.println("Global lng" + GlobalDataStore.currentLongitude);

                    // Read back only for logging; the values match what was just committed.
                    String aa = citylatlong.getString("city", "");
                    String bb = citylatlong.getString("latitude", "");
                    String cc = citylatlong.getString("longitude", "");

                    System.out.println("Mine City city" + aa);
                    System.out.println("Mine City Lat" + bb);
                    System.out.println("Mine City Lng" + cc);

                    // setResult ran before finish, so the caller receives RESULT_OK.
                    CityListActivity.this.finish();

                }

                // Builds a dialog that back or an outside touch cannot dismiss, so the user must
                // choose Settings or Cancel.
                private void showSettingsAlert() {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                            CityListActivity.this);

                    // Setting Dialog Title
                    alertDialog.setTitle("Location Settings");
                    //not cancellable
                    alertDialog.setCancelable(false);

                    // Setting Dialog Message
                    alertDialog.setMessage("Location Settings not enabled. Do you want to go to settings menu?");

                    // On pressing Settings button
                    alertDialog.setPositiveButton("Settings",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    // Opens the system location source settings; request code 111
                                    // is what onActivityResult will receive for this launch.
                                    startActivityForResult(intent, 111);
                                }
                            });

                    // on pressing cancel button
                    alertDialog.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    // Showing Alert Message
                    alertDialog.show();
                }

                // This runs on the thread that handled the click. The blocking get() below holds
                // that thread until the address is found.
                private String handleGPS() {
                    // A new tracker is made on each call. When it cannot get a location, gpslat,
                    // gpslng and locationOutput keep their previous values.
                    GPSTracker gpsTracker = new GPSTracker(CityListActivity.this);
                    if (gpsTracker.canGetLocation()) {
                        //storing latitude and longitude value in the activity's fields...
                        gpslat = gpsTracker.getLatitude();
                        gpslng = gpsTracker.getLongitude();

                        //Logging latlng value...
                        System.out.println("Taylors lat long" + gpslat + "///////////" + gpslng);

                        //storing latlng value to global variables...
                        GlobalDataStore.currentLatitude = gpslat;
                        GlobalDataStore.currentLongitude = gpslng;

                        ReverseGeocodingTask reverseGeocodingTask = new ReverseGeocodingTask(CityListActivity.this, globalData);
                        try {
                            // If the wait is interrupted or the task fails, the exception is only
                            // logged and locationOutput keeps its earlier value.
                            locationOutput = reverseGeocodingTask.execute().get();
                            System.out.println("pppppppppppppp" + locationOutput);
                            System.out.println("pppppppppppppp" + locationOutput);
                            System.out.println("pppppppppppppp" + locationOutput);
                            System.out.println("pppppppppppppp" + locationOutput);
                            System.out.println("pppppppppppppp" + locationOutput);
                            System.out.println("pppppppppppppp" + locationOutput);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }


                    }
                    return locationOutput;
                }


                // Reports only whether the network location provider is enabled; the GPS
                // provider's state is not consulted.
                private boolean canTrackLocation() {
                    LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                }

            });
        }
        // Home mode: the same list view shows a fixed list bound through citylistnewadapter. There
        // is no search-text filtering, and the search button's click goes to onClick, which does
        // nothing.
        if (fromPage.equals("home")) {


            System.out.println("iiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiinnnnnnnnnnnnnnnnnnnnnnnnside");
            this.citySearchButton = (ImageButton) findViewById(R.id.city_search_button);
            citySearchButton.setOnClickListener(this);
            this.cityListView = (ListView) findViewById(R.id.city_listview);
            citylistnew = new ArrayList<String>();

            System.out.println("Hiiiiiiiiiiiiii");
            // Names are stored exactly as written, mixed case included, and both the geocoder and
            // the lowercased slug receive them that way.
            citylistnew.add("New Delhi");

            citylistnew.add("Gurgaon");
            citylistnew.add("Noida");

            citylistnew.add("Mumbai");
            citylistnew.add("Bangalore");
            citylistnew.add("Pune");
            citylistnew.add("chennai");
            citylistnew.add("Hyderabad");
            citylistnew.add("chandigarh");
            citylistnew.add("ahmedabad");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id.text1, citylistnew);
            citylistnewadapter = new CityListNewAdapter(this, citylistnew);
            this.cityListView.setAdapter(citylistnewadapter);
            cityListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            cityListView.setFastScrollEnabled(true);
            cityListView.setSelector(android.R.color.transparent);
            // Same flow as the default handler, but coordinates always come from geocoding the
            // name, never from the location tracker.
            this.cityListView.setOnItemClickListener(new ListView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                    citySelected = true;
                    SharedPreferences spref = getSharedPreferences("selectedcity", MODE_PRIVATE);
                    SharedPreferences.Editor medit = spref.edit();
                    SharedPreferences citylatlong = getSharedPreferences("citydata", MODE_PRIVATE);
                    SharedPreferences.Editor latlngshare = citylatlong.edit();

                    // default location used when geocoding finds nothing
                    double longitude = 77.23;
                    double latitude = 28.61;
                    Geocoder coder = new Geocoder(CityListActivity.this);
                    if (citylistnew.get(position).equalsIgnoreCase("Use Current Location")) {

                        GlobalDataStore.CURRENT_CITY_SLUG = citylistnew.get(position).toLowerCase();

                        System.out.println(GlobalDataStore.CURRENT_CITY_SLUG + "this is IFFF slug value");
                        System.out.println(citylistnew.get(position) + "this is IFFFFF list adapter value");

                        medit.putString("city", citylistnew.get(position));


                        try {
                            ArrayList<Address> adresses = (ArrayList<Address>) coder.getFromLocationName(citylistnew.get(position), 50);
                            if (adresses == null) adresses = new ArrayList<Address>();

                            for (Address add : adresses) {
                                longitude = add.getLongitude();
                                latitude = add.getLatitude();
                                System.out.println(latitude + "morgan if");
                                System.out.println(longitude + "morgan if");

                            }
                        } catch (IOException ex) {
                            ex.printStackTrace();

                        }

                        System.out.println("latitude selected if part" + latitude);
                        GlobalDataStore.currentLatitude = latitude;
                        System.out.println("longitude selected if part" + longitude);
                        GlobalDataStore.currentLongitude = longitude;
                        medit.putString("latitude", String.valueOf(latitude));
                        medit.putString("longitude", String.valueOf(longitude));

                    } else {

                        // The slug is the lowercased display name; for example, "New Delhi"
                        // becomes "new delhi".
                        GlobalDataStore.CURRENT_CITY_SLUG = citylistnew.get(position).toLowerCase();

                        // currentCity is assigned through a new GlobalDataStore instance created
                        // here.
                        GlobalDataStore globaldataStore = new GlobalDataStore();
                        globaldataStore.currentCity = citylistnew.get(position);
                        System.out.println(GlobalDataStore.CURRENT_CITY_SLUG + "this ELSEEE is slug value");
                        System.out.println(citylistnew.get(position) + "this is ELSEEEEE list adapter value");
                        medit.putString("city", citylistnew.get(position));

                        try {
                            ArrayList<Address> adresses = (ArrayList<Address>) coder.getFromLocationName(citylistnew.get(position), 50);
                            if (adresses == null) adresses = new ArrayList<Address>();

                            for (Address add : adresses) {
                                longitude = add.getLongitude();
                                latitude = add.getLatitude();
                                System.out.println(latitude + "morgan");
                                System.out.println(longitude + "morgan");

                            }
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }


                        medit.putString("latitude", String.valueOf(latitude));
                        medit.putString("longitude", String.valueOf(longitude));
                        System.out.println("latitude selected else part" + latitude);
                        GlobalDataStore.currentLatitude = latitude;
                        System.out.println("longitude selected else part" + longitude);
                        GlobalDataStore.currentLongitude = longitude;

                    }


                    // The geocoded or default coordinates are always the ones published here; no
                    // GPS fix is consulted.
                    GlobalDataStore.currentLatitude = latitude;
                    GlobalDataStore.currentLongitude = longitude;

                    System.out.println(">>>>>> CityList-Latitude " + latitude);
                    System.out.println(">>>>>> CityList-Longitude " + longitude);
                    // Committed before the read-back of "city" below, so cname sees this
                    // selection.
                    medit.commit();
                    CityListActivity.this.setResult(RESULT_OK);

                    String cname = spref.getString("city", "");
                    System.out.println(cname + "cname=========");
                    latlngshare.putString("city", cname);
                    latlngshare.putString("latitude", String.valueOf(latitude));
                    latlngshare.putString("longitude", String.valueOf(longitude));
                    GlobalDataStore.currentLatitude = latitude;
                    GlobalDataStore.currentLongitude = longitude;

                    latlngshare.commit();
                    System.out.println("Global lat" + GlobalDataStore.currentLatitude);
                    System.out.println("Global lng" + GlobalDataStore.currentLongitude);

                    String aa = citylatlong.getString("city", "");
                    String bb = citylatlong.getString("latitude", "");
                    String cc = citylatlong.getString("longitude", "");

                    System.out.println("Mine City city" + aa);
                    System.out.println("Mine City Lat" + bb);
                    System.out.println("Mine City Lng" + cc);

                    // Closes the screen once both preference files are committed.
                    CityListActivity.this.finish();

                }

            });
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Downloads the city list from the URL passed to execute, showing a spinner meanwhile, and
     * fills cityList on the main thread once the result arrives.
     */
    class InitTask extends AsyncTask<String, Void, JSONObject> {
        ProgressDialog pDialog;


        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // showing the spinner
            pDialog = new ProgressDialog(CityListActivity.this);
            pDialog.setMessage("Loading...");
            // Backing out closes only the dialog; the download keeps running, and onPostExecute
            // still fills the list.
            pDialog.setCancelable(true);
            pDialog.show();

        }

        @Override
        protected JSONObject doInBackground(String... params) {


            // params[0] is the API URL passed from onCreate; a null result is handled in
            // onPostExecute.
            GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(params[0],
                    CityListActivity.this);
            return json.getJSONobj();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // The dialog may already be gone if the user cancelled it, hence the isShowing check.
            if (pDialog != null && pDialog.isShowing())
                pDialog.cancel();
            // A null response leaves the list empty, without even the current-location entry.
            if (result == null)
                Toast.makeText(CityListActivity.this, resources.getString(R.string.cityListError),
                        Toast.LENGTH_LONG).show();
            else {


                Geocoder coder = new Geocoder(CityListActivity.this);

                try {
                    // Expects an array under "city_name" whose objects each hold their own
                    // "city_name" string; a missing key throws JSONException.
                    JSONArray cityArray = result.getJSONArray("city_name");
                    for (int cityCount = 0; cityCount < cityArray.length(); cityCount++) {
                        JSONObject temp = cityArray.getJSONObject(cityCount);
                        CityDAO city = new CityDAO();

                        city.setCityName(temp.getString("city_name"));
                        city.setCitySlug(temp.getString(NAME.toLowerCase()));
                        cityList.add(city);

                    }
                    // sort by tier, then by name ignoring case
                    Collections.sort(cityList, new Comparator<CityDAO>() {
                        @Override
                        public int compare(CityDAO lhs, CityDAO rhs) {
                            // Worked case: tiers 1 and 2 give -1, so tier 1 sorts first. With
                            // equal tiers, "pune" against "Agra" compares greater ignoring case
                            // and gives 1, so Agra comes first.
                            int compare = lhs.getCityTier() > rhs.getCityTier() ? 1
                                    : lhs.getCityTier() == rhs.getCityTier() ? 0 : -1;
                            if (compare == 0)
                                compare = lhs.getCityName().compareToIgnoreCase(rhs.getCityName()) > 0 ? 1
                                        : (lhs.getCityName().compareToIgnoreCase(rhs.getCityName()) == 0 ? 0 : -1);
                            return compare;
                        }
                    });
                    // Added after sorting so the current-location entry stays at index 0 whatever
                    // its tier or name. It carries the current GlobalDataStore slug and
                    // coordinates.
                    CityDAO currentCity = new CityDAO();
                    currentCity.setCityName("Use Current Location");
                    currentCity.setCitySlug(GlobalDataStore.CURRENT_CITY_SLUG);
                    currentCity.setCityLat(GlobalDataStore.currentLatitude);
                    currentCity.setCityLong(GlobalDataStore.currentLongitude);
                    cityList.add(0, currentCity);
                    // Refreshes the list view once, after every row has been added.
                    cityListAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
