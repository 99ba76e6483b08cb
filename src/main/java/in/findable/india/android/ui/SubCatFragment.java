/*
 * Shows shop collections as a two-column grid, with a header holding a progress bar and the
 * current city and a footer below the items. onCreateView builds the grid, binds
 * MyHomeCategoryAdapter to modelsArrayList and starts MyTask. MyTask fetches the collection list
 * over HTTP with basic auth and parses the JSON array into HomeCategoryModel items off the UI
 * thread. Its onPostExecute then appends them to modelsArrayList on the UI thread, refreshes the
 * grid and hides the progress bar. The background code also overwrites the shared fields id, name,
 * collectionName, collectionId, collectionDetailUrl and responseCode.
 */
package in.findable.india.android.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SubCatFragment extends Fragment
{

	/**
	 * Lives inside the grid header, not the root layout; MyTask.onPostExecute hides it once
	 * loading ends, whatever the outcome.
	 */
	ProgressBar pbar;
	HeaderFooterGridView headerGridView  ;
	MyTask task;
	GlobalDataStore globalData;
	String surl;
	MyHomeCategoryAdapter adapter1;

	/**
	 * True from the start of MyTask's background work until its onPostExecute runs.
	 */
	boolean isloading;
	String getMyLat, getMyLng,getMyCity,name;

	GetCollectionList getCollectionList;
	Thread getCollectionListThread;

	/**
	 * Written from background code; if reading the status line throws, it keeps whatever value an
	 * earlier request left.
	 */
	int responseCode;

	//UI Widgets
	View header,cityNameView;
	View gridFooter;

	String pk;
	String shopAddress;


	/**
	 * Overwritten for each parsed JSON item, so after a load these hold the values of the last
	 * item in the array.
	 */
	String collectionId = "";
	String collectionDetailUrl = "";






	int position;
	/**
	 * Sole data source of the adapter: getCount, getItem and getView read this field directly, so
	 * rows only appear after items are added here and notifyDataSetChanged is called.
	 */
	ArrayList<HomeCategoryModel> modelsArrayList = new ArrayList<HomeCategoryModel>();
	
	String myName = "";

	String lat;
	String lng;

	double current_lat;
	double current_lng;

	String id;
	String collectionName;
	/**
	 * Copies the current name and id fields into collectionName and collectionId and appends the
	 * id and a slash to the existing collectionDetailUrl; the message content itself is not read.
	 */
	private Handler collectionHandler = new Handler() {
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			collectionName = name;
			collectionId  =  id;
			collectionDetailUrl = (collectionDetailUrl +id+"/");
			System.out.println(collectionDetailUrl);};};

	private ArrayList<String> mArrayList = new ArrayList<String>();





			@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
			{
				View rootView = inflater.inflate(R.layout.fragment_subcatapp,
						container, false);




				headerGridView = (HeaderFooterGridView) rootView.findViewById(R.id.homeGrid);
				headerGridView.setNumColumns(2);
				// Inflated without a parent, so the progress bar and city label must be looked up
				// from header rather than rootView.
				header = View.inflate(getActivity(),R.layout.header_home_grid, null);


				pbar = (ProgressBar)header.findViewById(R.id.progressHeader);
				gridFooter = View.inflate(getActivity(),R.layout.footer_home_cat, null);


				cityNameView = (View)header.findViewById(R.id.home_cityName);



				// Location values are read once from the global store here; the city label is
				// refreshed again in onResume.
				getMyLat = GlobalDataStore.GET_LAT;
				getMyLng = GlobalDataStore.GET_LNG;
				getMyCity = GlobalDataStore.GET_CITY;


				System.out.println("Alex Lat"+getMyLat);
				System.out.println("Alex Lng"+getMyLng);
				System.out.println("Alex City"+getMyCity);

				((TextView)cityNameView).setText(GlobalDataStore.GET_CITY);

		

				headerGridView.addHeaderView(header);
				headerGridView.addFooterView(gridFooter);

				adapter1 = new MyHomeCategoryAdapter(getActivity(), R.layout.home_cat_row);
				headerGridView.setAdapter(adapter1);


				System.out.println("before executing task----------------------------");
				// An AsyncTask instance can execute only once, so each new view gets a fresh task.
				task = new MyTask();
				task.execute();



				return rootView;
			}



			/**
			 * Rereads location from the global store, resets the detail URL base and builds surl
			 * with the current lat and lng. It replaces modelsArrayList with a new empty list and
			 * returns it; since the adapter reads the field, the grid then counts zero items.
			 */
			ArrayList<HomeCategoryModel> generateData()
			{


				getMyLat = GlobalDataStore.GET_LAT;
				getMyLng = GlobalDataStore.GET_LNG;
				getMyCity = GlobalDataStore.GET_CITY;


				System.out.println("Alex Lat"+getMyLat);
				System.out.println("Alex Lng"+getMyLng);
				System.out.println("Alex City"+getMyCity);


				collectionDetailUrl="http://www.shop.example/shop_collections/api/";

				modelsArrayList = new ArrayList<HomeCategoryModel>();

				surl = "http://api3.shop.example/v1/products/?q=shoes&path=accessories&rad=100&lat="+getMyLat+"&lng="+getMyLng;

				return modelsArrayList;
			}




			/**
			 * Resets the city label on every resume, so a city changed while this fragment was
			 * hidden is shown on return.
			 */
			public void onResume()
			{
				super.onResume();

				Log.d("Subcat Resume ", "Sub cat");

				((TextView)cityNameView).setText(GlobalDataStore.GET_CITY);

			}




			/**
			 * Overrides getCount, getItem and getView to read the fragment's modelsArrayList
			 * instead of the ArrayAdapter's own storage, which stays empty.
			 */
			public class MyHomeCategoryAdapter extends ArrayAdapter<HomeCategoryModel> {

				LayoutInflater inflater;
				Context context;
				/**
				 * One shared field, replaced with a fresh holder on every getView call.
				 */
				NearMeHolder holder;

				public class NearMeHolder {

					RelativeLayout rLayout;
					RelativeLayout home;
					HomeCategoryModel model;
					ImageView imgView;
					TextView url;
					TextView id;
					TextView titleView;

				}



				public MyHomeCategoryAdapter(Context context, int textViewResourceId) {
					super(context, textViewResourceId);

					inflater = LayoutInflater.from(context);

				}

				@Override
				public int getCount() {
					return modelsArrayList.size();
				}

				@Override
				public HomeCategoryModel getItem(int position) {
					return modelsArrayList.get(position);
				}

				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					// A new holder and a new row are inflated on each call; convertView is not
					// read.
					holder = new NearMeHolder();

					View rowView = inflater.inflate(R.layout.home_cat_row, parent, false);

					holder.model = modelsArrayList.get(position);

					holder.rLayout = (RelativeLayout)rowView.findViewById(R.id.homeCat_Rlayout);
					holder.imgView = (ImageView) rowView.findViewById(R.id.homeCat_icon);
					holder.titleView = (TextView) rowView.findViewById(R.id.homeCat_title);
					holder.id = (TextView) rowView.findViewById(R.id.homeCat_id);
					holder.url = (TextView) rowView.findViewById(R.id.homeCat_url);
					holder.home = (RelativeLayout) rowView.findViewById(R.id.homecattitle);
					



					
					
					// The image load is wrapped so that an item with no icon (toString on null
					// throws) only logs and leaves the image view empty instead of failing the
					// row.
					try{
						
						Picasso.with(getActivity()).load(modelsArrayList.get(position).getIcon().toString()).into(holder.imgView);
						
						
						}catch (Exception e) {
						e.printStackTrace();
					}

					holder.titleView.setText(modelsArrayList.get(position).getTitle().toUpperCase());
					holder.id.setText(modelsArrayList.get(position).getId());
					
					holder.url.setText(modelsArrayList.get(position).getUrl());					

					// Each row and its clickable parts carry the model as a tag, so code handed
					// one of these views can get the item back with getTag.
					rowView.setTag(holder);
					holder.rLayout.setTag(holder.model);
					holder.imgView.setTag(holder.model);
					holder.home.setTag(holder.model);

					return rowView;
				}
			}

			String count = "", shopSlug = "", distance = "", shopName = "",shopContactnumber = "", lat_lng = "";

			boolean favValue=false;

			/**
			 * List endpoint that MyTask requests.
			 */
			String curl="https://www.shop.example/shop_collections/api/list/";

			/**
			 * Runs the fetch in doInBackground and hands the results over in onPostExecute; items
			 * collect in parsedList so the shared list only changes on the UI thread.
			 */
			class MyTask extends AsyncTask<Void, Void, Void> {

				String imageUrl="http://media.shop.example/media/";
				String image="";
				ArrayList<HomeCategoryModel> parsedList = new ArrayList<HomeCategoryModel>();
				boolean received;

				@Override
				protected void onPreExecute() {

				}

				@SuppressWarnings("deprecation")
				@Override
				protected Void doInBackground(Void... params) {

					// Waits one second before building the request.
					SystemClock.sleep(1000);
					isloading = true;

					System.out.println("Hello from a thread!11111111111111111111111111111111111111111111111111111111111111111111");

					DefaultHttpClient client = new DefaultHttpClient();
					// Null host with ANY_PORT makes the credentials apply to any host and port.
					AuthScope as = new AuthScope(null, AuthScope.ANY_PORT);

					UsernamePasswordCredentials upc = new UsernamePasswordCredentials("YOUR_USERNAME", "YOUR_PASSWORD");
					client.getCredentialsProvider().setCredentials(as, upc);

					HttpGet get = new HttpGet(curl);

					Log.v("My URL", curl);

					System.out
					.println("--HTTP GET------" + get);

					// Adds the Authorization header up front, so the first request already carries
					// the credentials instead of waiting for a 401 challenge.
					get.addHeader(BasicScheme.authenticate(upc,
							"UTF-8", false));

					try {

						HttpResponse response = client.execute(get);
						Log.v("Response", String.valueOf(response));

						try {
							responseCode = response.getStatusLine().getStatusCode();
							Log.v("Response Code", String.valueOf(responseCode));


						} catch (Exception e) {
							e.printStackTrace();
						}
						System.out.println("--responseCode-----"
								+ responseCode);

						Log.d("Res code", "response code is " + responseCode);

						// The body is read and parsed whatever the status code; only a body that
						// fails to parse as an array ends the load.
						String response_str = EntityUtils.toString(response
								.getEntity());

						Log.d("res str", "response code is " + response_str);

						org.json.JSONArray jarray = new org.json.JSONArray(response_str);

						System.out.println("after getting          array");
						// Set only once the body parsed as a JSON array, so a network failure or
						// non-array body leaves it false and triggers the toast; an empty array
						// still counts as received.
						received = true;
						
						Log.v("jArray length",""+jarray.length());
						
						for (int i = 0; i < jarray.length(); i++) {

							System.out
							.println("inside array after getting it");

							org.json.JSONObject obj = jarray.getJSONObject(i);

							System.out.println("idddd----"	+ obj.get("id"));
							
							System.out.println("name----"	+ obj.get("name"));
							
							
							// The server gives a relative image path, made absolute by the media
							// prefix: "a.jpg" becomes imageUrl followed by "a.jpg".
							image = obj.getString("image");
							image=imageUrl+image;					
							
							id = obj.getString("id");
							
							name = obj.getString("name");
							
							collectionName = name;
							collectionId  =  id;
							// Unlike the handler and GetCollectionList, this rebuilds the detail
							// URL from the fixed base each time, so id 7 always gives the base
							// followed by "7/".
							collectionDetailUrl = ("http://www.shop.example/shop_collections/api/" +id+"/");
							
							System.out.println("image--------"+image);
							
							System.out.println("collection detail url--------"+collectionDetailUrl);
							
							// If a later element lacks a key, the exception ends the loop but
							// items already added here are still shown.
							parsedList.add(new HomeCategoryModel(image, collectionName, id,collectionDetailUrl));


						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					// Runs after the try, so the connection manager is shut down on both success
					// and failure.
					client.getConnectionManager().shutdown();
					return null;
				}

				@SuppressWarnings("deprecation")
				@Override
				protected void onPostExecute(Void result) {

					
					// Appends rather than replaces, so items already in modelsArrayList stay ahead
					// of the new ones.
					modelsArrayList.addAll(parsedList);
					adapter1.notifyDataSetChanged();
					// getActivity is null once the fragment is detached; the check skips the toast
					// in that case.
					if (!received && getActivity() != null) {
						Toast.makeText(getActivity(), "Unable to load collections", Toast.LENGTH_SHORT).show();
					}

					pbar.setVisibility(View.GONE);
					isloading = false;

					System.out.println("TOTAL_ITEMS in Post ");


				}
			}//MyTask




			/**
			 * Fetches the same list as MyTask, but only parses the body when the status is 200 and
			 * adds items straight into modelsArrayList on whatever thread runs it, with an empty
			 * image.
			 */
			public class GetCollectionList implements Runnable 
			{

				String collectionUrl = "https://www.shop.example/shop_collections/api/list/";


				@SuppressWarnings("deprecation")
				@Override
				public void run() 
				{

					System.out.println("Hello from a thread!");

					DefaultHttpClient client = new DefaultHttpClient();
					AuthScope as = new AuthScope(null, AuthScope.ANY_PORT);

					UsernamePasswordCredentials upc = new UsernamePasswordCredentials("YOUR_USERNAME", "YOUR_PASSWORD");
					client.getCredentialsProvider().setCredentials(as, upc);

					HttpGet get = new HttpGet(collectionUrl);

					Log.v("My URL", collectionUrl);

					System.out
					.println("--HTTP GET------" + get);

					get.addHeader(BasicScheme.authenticate(upc,
							"UTF-8", false));

					try {

						HttpResponse response = client.execute(get);
						Log.v("Response", String.valueOf(response));

						try {
							responseCode = response.getStatusLine().getStatusCode();
							Log.v("Response Code", String.valueOf(responseCode));

						} catch (Exception e) {
							e.printStackTrace();
						}

						if(responseCode == 200)
						{

							System.out.println("--responseCode-----"
									+ responseCode);

							Log.d("Res code", "response code is " + responseCode);

							String response_str = EntityUtils.toString(response
									.getEntity());

							Log.d("res str", "response code is " + response_str);

							org.json.JSONArray jarray = new org.json.JSONArray(response_str);

							System.out.println("after array");
							


							
							for (int i = 0; i < jarray.length(); i++) 
							{

								System.out
								.println("inside array");

								org.json.JSONObject obj = jarray.getJSONObject(i);

								System.out.println("idddd----"	+ obj.get("id"));
								id = obj.getString("id");
								name = obj.getString("name");
								collectionName = name;
								collectionId  =  id;
								// Appends each id and a slash to the current value rather than to
								// a fixed base, so the URL carries over whatever was set before.
								collectionDetailUrl = (collectionDetailUrl +id+"/");			
								System.out.println(collectionDetailUrl);


								modelsArrayList.add(new HomeCategoryModel("", collectionName, id,collectionDetailUrl));

							}
						}//if
					} catch (Exception e) {
						e.printStackTrace();
					}


				}
			}//GetCollectionList





}
