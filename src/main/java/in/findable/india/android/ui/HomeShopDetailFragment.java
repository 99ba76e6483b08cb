/*
 * Shows a paged list of nearby shops from a Solr search query sorted by distance from the hosting
 * activity's current location. onCreateView builds the base query, attaches the adapter and a
 * spinner footer, and starts the first MyTask. onScroll starts the next page once the last row is
 * on screen and the previous task has finished. Each MyTask downloads and parses one page off the
 * UI thread and marks shops found in the SQLite bookmarks. Its onPostExecute then appends the rows
 * to modelsArrayList, which the adapter reads directly. Paging ends when the scroll listener and
 * footer are removed, after a non-200 response or once the rows counted reach numFound.
 */
package in.findable.india.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.BookMarkModel;
import in.findable.india.android.utils.HomeShopsModel;
import in.findable.india.android.utils.SaveBookMarkSqlite;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeShopDetailFragment extends Fragment implements
		AbsListView.OnScrollListener {

	private RelativeLayout footer;
	private MyTask task;
	private ListView mListView;
	private MyAdapter adapter;

	boolean favValue = false;
	Context context;
	/**
	 * Counts every doc parsed across all pages and is compared with TOTAL_ITEMS to decide when
	 * paging ends.
	 */
	private int number = 0;
	/**
	 * Set true when doInBackground starts and false in onPostExecute, so onScroll does not request
	 * another page while one is loading.
	 */
	private boolean isloading = false;

		String count = "";

	int responseCode;
	/**
	 * Must match rows=10 in the query, because start advances by this amount for each page.
	 */
	private final int MAX_ITEMS_PER_PAGE = 10;
	String shopSlug = "";
	String distance = "";
	
	
	int position;
	String fontPath700 = GlobalDataStore.fontPath700;
	Typeface tf;
	Typeface tf1;
	String fontPath500 = GlobalDataStore.fontPath500;
	/**
	 * numFound from the latest response; it stays 0 until a response is parsed.
	 */
	private int TOTAL_ITEMS;
	String pk, shopName = "", shopContactnumber = "", lat_lng = "",
			shopAddress, lat, lng, url = "", newUrl = "";
	String Mylat, Mylong;

	/**
	 * The adapter's only data source; rows are appended only in onPostExecute, on the UI thread.
	 */
	ArrayList<HomeShopsModel> modelsArrayList = new ArrayList<HomeShopsModel>();

	public HomeShopDetailFragment() {
	}

	/**
	 * Offset of the page being requested: 0, then 10, 20 and so on.
	 */
	int start = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.home_shops_fragment,
				container, false);

		// The hosting activity must be an AllShopsNearMaterial, or this cast throws
		// ClassCastException.
		AllShopsNearMaterial activity = (AllShopsNearMaterial) getActivity();
		Mylat = activity.getMyLat();
		Mylong = activity.getMyLng();

		// pt is the "lat,long" reference point; geodist() sorts nearest first and is also returned
		// as the distance field.
		url = "http://search.shopsearch.example:8983/solr/findablein/select?q=category_child%3A+1195&wt=json&indent=true&sfield=lat_lng&sfield=lat_lng&sort=geodist()%20asc&fl=shop_id,shop_name,location_name,distance,lat_lng,phone,address,slug,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D10000%7D&pt=" + Mylat + "," + Mylong;


		context = getActivity();
		tf = Typeface.createFromAsset(getActivity().getAssets(),
				fontPath700);
		tf1 = Typeface.createFromAsset(getActivity().getAssets(),
				fontPath500);
		// newUrl keeps the query without any start parameter, so later pages can append their own
		// offset to it.
		newUrl = url;
		url = url + "&start=" + start;
		url = url + "&start=" + start;

		mListView = (ListView) rootView
				.findViewById(R.id.listViewhomeshops);
		footer = (RelativeLayout) inflater.inflate(
				R.layout.footer_progressbar, null);
		// The footer is added before setAdapter, which older Android versions require for footer
		// views.
		mListView.addFooterView(footer);
		adapter = new MyAdapter(context,
				R.layout.row_for_home_shops_fragment_material);

		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(this);
		task = new MyTask();
		task.execute();
		return rootView;
	}

	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {

		// totalItemCount includes the footer; with 10 rows plus the footer it is 11, so first 3
		// and visible 8 give 11 and trigger the next page.
		int lastInScreen = firstVisibleItem + visibleItemCount;

		if ((lastInScreen == totalItemCount) && !(isloading)) {
			// An AsyncTask instance runs only once, so a new page starts only after the current
			// task has FINISHED.
			if ((task != null)
					&& (task.getStatus() == AsyncTask.Status.FINISHED)) {
				ChangeUrl(url);
			}
		}
	}

	// Method for changing the url while scrolling down

	private void ChangeUrl(String oldUrl) {

		// Example: start 0 becomes 10 and url becomes newUrl plus "&start=10".
		start = start + MAX_ITEMS_PER_PAGE;
		url = newUrl + "&start=" + start;
		task = new MyTask();
		task.execute();
	}

	/**
	 * Holds the views of one row; the row's model is set as the tag on the name, layout and
	 * bookmark toggle so click handlers can read it.
	 */
	class AdapterHolder {

		RelativeLayout shopLayout;
		TextView mShopName, mdeliveryHour;
		ImageView image;
		ToggleButton fav;
		ImageView mclockicon;
		HomeShopsModel model;
	}

	class MyAdapter extends ArrayAdapter<HomeShopsModel> {

		LayoutInflater inflater;
		private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
		private TextDrawable.IBuilder mDrawableBuilder;

		public MyAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);

			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			// Counts come from modelsArrayList, not from ArrayAdapter's own storage, which is
			// never filled.
			return modelsArrayList.size();
		}

		@Override
		public HomeShopsModel getItem(int position) {
			return modelsArrayList.get(position);
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final AdapterHolder holder = new AdapterHolder();
			mDrawableBuilder = TextDrawable.builder().round();
			View view = null;
				view = inflater.inflate(
						R.layout.row_for_home_shops_fragment_material, null);
				holder.model = modelsArrayList
						.get(position);
				holder.shopLayout = (RelativeLayout) view
						.findViewById(R.id.shophomeData);
				holder.mShopName = (TextView) view
						.findViewById(R.id.shop_namehome);


			holder.mShopName.setTypeface(tf);
			holder.fav = (ToggleButton) view
					.findViewById(R.id.shop_BookmarkAppIcon);
				holder.image = (ImageView) view
						.findViewById(R.id.imagehomeView);
			// Round badge showing the first character of the shop name, coloured from the full
			// name, so the same name always gets the same colour.
			TextDrawable drawable = mDrawableBuilder
					.build(String
									.valueOf(modelsArrayList.get(position)
											.getShopName().charAt(0)),
							mColorGenerator
									.getColor(modelsArrayList
											.get(position).getShopName()));
			holder.image.setImageDrawable(drawable);
				holder.mdeliveryHour = (TextView) view
						.findViewById(R.id.deliveryTimehome);
				holder.mdeliveryHour.setTypeface(tf1);
				holder.mclockicon = (ImageView) view
						.findViewById(R.id.clockiconhome);


				String name = modelsArrayList.get(position).getShopName();
				// Example: a 35-character name becomes its first 28 characters plus "..", 30
				// characters in all.
				if (name.length() > 30) {
					name = name.substring(0, 28);
					name = name + "..";
				}
				holder.mShopName.setText(name);
				holder.mShopName.setTag(holder.model);
				holder.shopLayout.setTag(holder.model);
				String str = modelsArrayList.get(position).getLat().toString();
				// Only the first two characters of the latitude and longitude strings are
				// compared. A non-numeric prefix throws NumberFormatException, which is caught
				// below, hides the clock icon and leaves the delivery text as inflated.
				String latPrefix = str.substring(0, 2);
				String str1 = modelsArrayList.get(position).getLng().toString();
				String lngPrefix = str1.substring(0, 2);
				// Only bookmarked rows are changed, getting the fav_selected background and a
				// checked toggle; other rows keep the layout's default.
				if (modelsArrayList.get(position).getCheckedValue() == true
						|| modelsArrayList.get(position).getCheckedValue()
						.equals(true)) {
					holder.fav.setBackground(getResources().getDrawable(
							R.drawable.fav_selected));
					holder.fav.setChecked(modelsArrayList.get(position)
							.getCheckedValue());
				}
				holder.fav.setTag(holder.model);
				try {
					// Only when both prefixes parse to 28 and 77 is the delivery text set;
					// otherwise the clock icon is hidden.
					if (Integer.parseInt(latPrefix) == 28
							&& Integer.parseInt(lngPrefix) == 77) {
						holder.mdeliveryHour.setText("Delivery in 180 minutes");

					} else {

						holder.mclockicon.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					holder.mclockicon.setVisibility(View.GONE);
					e.printStackTrace();
				}

				view.setTag(holder);

			return view;

		}

	}


	class MyTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Holds only this page's rows, built on the background thread and handed over in
		 * onPostExecute, so modelsArrayList is not changed off the UI thread.
		 */
		private final ArrayList<HomeShopsModel> pageModels = new ArrayList<HomeShopsModel>();

		@Override
		protected Void doInBackground(Void... params) {

			try {

				isloading = true;
				DefaultHttpClient mDefaultHttpClient = new DefaultHttpClient();
				org.apache.http.client.methods.HttpGet mHttpGet = new org.apache.http.client.methods.HttpGet(
						url);

				HttpResponse mHttpResponse = null;
				try {

					mHttpResponse = mDefaultHttpClient.execute(mHttpGet);

				} catch (Exception e2) {
					e2.printStackTrace();
					// onPostExecute still runs. responseCode is set to 0, which ends paging.
					responseCode = 0;
					mDefaultHttpClient.getConnectionManager().shutdown();
					return null;
				}
				try {

					responseCode = mHttpResponse.getStatusLine()
							.getStatusCode();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {

					// Any other code skips parsing, and onPostExecute then ends paging.
					if (responseCode == 200) {
						String response_str = EntityUtils
								.toString(mHttpResponse.getEntity());

						JSONObject jsonObject = new JSONObject(response_str);

						JSONObject jsonshopNearBy = jsonObject
								.getJSONObject("response");

						// optString returns "" when numFound is missing; parseInt then throws, the
						// catch below handles it, and the page adds no rows.
						count = jsonshopNearBy.optString("numFound");
						TOTAL_ITEMS = Integer.parseInt(count);
						System.out.println("count" + count);
						System.out.println("TOTAL_ITEMS" + TOTAL_ITEMS);
						JSONArray shopNearBy = jsonshopNearBy
								.getJSONArray("docs");

							// At most ten docs are read, and only those that came back.
							for (int i = 0; i < shopNearBy.length(); i++) {
								JSONObject jsonArr = shopNearBy.getJSONObject(i);

								pk = jsonArr.optString("shop_id");
								shopName = jsonArr.optString("shop_name");
								String location = jsonArr.optString("location_name").toLowerCase();
								distance = jsonArr.optString("distance");
								distance = distance + " km";
								lat_lng = jsonArr.optString("lat_lng");
								// lat_lng must be "lat,lng"; without a comma latng[1] throws and
								// the rest of the page is dropped, though rows already added stay.
								String[] latng = lat_lng.split(",");
								lat = latng[0];
								lng = latng[1];
								shopContactnumber = jsonArr.optString("phone");
								shopAddress = jsonArr.optString("address");
								shopSlug = jsonArr.optString("slug");

								if (shopContactnumber.equals(null)
										|| shopContactnumber.equals("")
										|| shopContactnumber == "") {
									shopContactnumber = "00000000";
								}

								// Example: a 40-character address becomes its first 25 characters
								// plus "...".
								if (shopAddress.length() > 25) {
									shopAddress = shopAddress
											.substring(0, 25);
									shopAddress = shopAddress + "...";
								}
								if (shopName.equals("")
										|| shopName.equals(null)
										|| shopName == "") {
									shopName = "n/a";
								}
								location = GlobalDataStore.toTitleCase(location);
								// Example: "ABC STORE" in "main road" becomes "abc store in main
								// road" here, and the loop below turns it into "Abc Store In Main
								// Road".
								String output = shopName + " In " + location;

								output = String.valueOf(output.charAt(0)). toLowerCase() +  output.substring(1, output.length()).toLowerCase();

								shopName = "";

								String text = output;
								if (!text.equals("")) {

									char[] chars = text.toCharArray();
									char firstLetter = chars[0];
									// first letter always to upper case
									firstLetter = Character
											.toUpperCase(firstLetter);
									shopName += firstLetter;
									// loop all char and set Upper case after every space
									// character you encounter
									for (int j = 1; j < chars.length; j++) {
										char current = chars[j]; // current character
										char prev = chars[j - 1]; // previous character

										if (prev == ' ')
											current = Character.toUpperCase(current);

										shopName += current;

									}

								}
								// All bookmarks are read from SQLite for each doc; favValue
								// becomes true on the first bookmark whose shop id equals pk.
								List<BookMarkModel> models = new SaveBookMarkSqlite(
										getActivity()).getAllBooks();
								if (models.size() > 0) {
									for (int i1 = 0; i1 < models.size(); i1++) {
										if (pk.equals(models.get(i1).getShopID())) {

											favValue = true;
											break;
										} else {

											favValue = false;

										}

									}

								}
								// number is the running count over all pages, so a row is added
								// only while that count is at most numFound.
								if (number <=  TOTAL_ITEMS) {
									pageModels.add(new HomeShopsModel(
											favValue, lat, lng,
											pk, shopSlug, shopName, distance,
											shopContactnumber, shopAddress));

									}

								number = number + 1;

							}

						}

				} catch (Exception e) {

					e.printStackTrace();
				} finally {
					// The connection manager is shut down whether parsing succeeded or failed.
					mDefaultHttpClient.getConnectionManager().shutdown();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}


		@Override
		protected void onPostExecute(Void result) {
			// This runs on the UI thread and adds the rows parsed in the background to modelsArrayList.
			modelsArrayList.addAll(pageModels);
			adapter.notifyDataSetChanged();
			isloading = false;
			try {
				if (responseCode != 200) {
					try {
						mListView.setOnScrollListener(null);
						mListView.removeFooterView(footer);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Example: with numFound 23, number reaches 10, 20, then 23, and the third page
				// removes the footer. If the first request fails, 0 >= 0 also ends paging.
				if (number >= TOTAL_ITEMS) {
					try {
						mListView.setOnScrollListener(null);
						mListView.removeFooterView(footer);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				if (adapter.getCount() >= TOTAL_ITEMS) {
					mListView.setOnScrollListener(null);
					mListView.removeFooterView(footer);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
