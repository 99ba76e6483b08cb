/*
 * Shows a paged list of shops near the user's position, fetched as JSON from a search endpoint.
 * onCreateView builds the first query from the host activity's coordinates and starts a MyTask,
 * which parses one page in the background and hands it to onPostExecute to append to
 * modelsArrayList. onScroll starts the next MyTask through ChangeUrl when the footer row comes
 * into view. Paging ends, and the footer and scroll listener are removed, once the server fails or
 * the count of read docs reaches the reported total.
 */
package in.findable.india.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class BabyShopDetailFragment extends Fragment implements
		AbsListView.OnScrollListener {

	/**
	 * Scratch fields: doInBackground overwrites them for each doc and then copies them into a new
	 * BabyShopModel.
	 */
	String pk;
	String lat, lng;
	Context context;
	Typeface tf, tf1;
	/**
	 * Written by the background task and read in onPostExecute to decide whether paging must stop.
	 */
	int responseCode;
	int position;
	String Mylat, Mylong;

	boolean favValue = false;
	/**
	 * Counts docs read across all pages and is never reset, so it tracks progress toward
	 * TOTAL_ITEMS.
	 */
	private int number = 0;


	/**
	 * Set while a fetch runs, so that onScroll does not start a second one.
	 */
	private boolean isloading = false;
	String fontPath700 = GlobalDataStore.fontPath700;
	String fontPath500 = GlobalDataStore.fontPath500;

	String count = "";
	/**
	 * Matches rows=10 in the query and is the step by which start advances per page.
	 */
	private final int MAX_ITEMS_PER_PAGE = 10;
	String shopSlug = "";
	String distance = "";
	String shopName = "";
	String shopAddress;
	/**
	 * Taken from numFound of each response.
	 */
	private int TOTAL_ITEMS;
	String shopContactnumber = "";
	String lat_lng = "";
	/**
	 * newUrl keeps the query without any start parameter, and url is the query for the next fetch.
	 */
	String url = "", newUrl = "";

	private MyAdapter adapter;

	ArrayList<BabyShopModel> modelsArrayList = new ArrayList<BabyShopModel>();
	private MyTask task;
	private RelativeLayout footer;
	private ListView mListView;

	int start = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.baby_shops_fragment,
				container, false);

		ShopsNearHost activity = (ShopsNearHost) getActivity();
		Mylat = activity.getMyLat();
		Mylong = activity.getMyLng();

		// Filters by category, keeps shops within d=100 of pt, sorts by geodist ascending, groups
		// by shop_id, and puts the activity's coordinates into pt.
		url = "http://search.shopdirectory.example:8983/solr/shops/select?q=category_id%3A+4695&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=shop_id,location_name,shop_name,lat_lng,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D100%7D&pt="
				+ Mylat + "," + Mylong;

		context = getActivity();
		tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath700);
		tf1 = Typeface.createFromAsset(getActivity().getAssets(), fontPath500);


		// Saved before any start is appended, so ChangeUrl can add a single fresh offset.
		newUrl = url;
		Log.v("New URL", newUrl);
		url = url + "&start=" + start;
		url = url + "&start=" + start;
		Log.v("URL", url);

		mListView = (ListView) rootView.findViewById(R.id.listViewbabyshops);

		// Progress row shown under the list while more pages may come.
		footer = (RelativeLayout) inflater.inflate(R.layout.footer_progressbar,
				null);
		mListView.addFooterView(footer);
		adapter = new MyAdapter(context, R.layout.row_for_baby_shops_fragment);
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(this);

		// Only the first page is fetched here; later pages are fetched from onScroll.
		task = new MyTask();
		task.execute();

		return rootView;
	}

	/*******
	 * AdapterHolder class
	 ************************/
	class AdapterHolder {
		BabyShopModel model;
		RelativeLayout shopLayout;
		TextView mShopName, mdeliveryHour;
		ImageView image, mclockicon;

	}


	/******************* MyAdapter **********************/
	class MyAdapter extends ArrayAdapter<BabyShopModel> {
		LayoutInflater inflater;
		private TextDrawable.IBuilder mDrawableBuilder;
		private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

		public MyAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Reads modelsArrayList directly, so rows appear only after onPostExecute appends to it,
		 * not through the ArrayAdapter's own storage.
		 */
		@Override
		public int getCount() {
			return modelsArrayList.size();
		}

		@Override
		public BabyShopModel getItem(int position) {
			return modelsArrayList.get(position);
		}

		@Override
		@SuppressLint("NewApi")
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Every call inflates a fresh row and ignores convertView, so rows are not recycled.
			final AdapterHolder holder = new AdapterHolder();
			mDrawableBuilder = TextDrawable.builder().round();
			convertView = inflater.inflate(R.layout.row_for_baby_shops_material, null);

			try {

				holder.model = modelsArrayList.get(position);


				holder.shopLayout = (RelativeLayout) convertView.findViewById(R.id.shopData);
				holder.mShopName = (TextView) convertView.findViewById(R.id.shop_name);
				holder.mShopName.setTypeface(tf);

				holder.image = (ImageView) convertView.findViewById(R.id.imageView);

				// Letter avatar built from the first character of the shop name, with a colour
				// chosen from the name. An empty name throws here, and the outer catch returns the
				// row half bound.
				TextDrawable drawable1 = mDrawableBuilder.build(String
						.valueOf((modelsArrayList.get( position).getShopName())
								.charAt(0)), mColorGenerator
						.getColor(modelsArrayList.get( position)
								.getShopName()));


				holder.image.setImageDrawable(drawable1);

				holder.mdeliveryHour = (TextView) convertView.findViewById(R.id.deliveryTime);
				holder.mdeliveryHour.setTypeface(tf1);

				holder.mclockicon = (ImageView) convertView.findViewById(R.id.clockicon);

				holder.mShopName.setText(modelsArrayList.get(position).getShopName()
						.toString());

				holder.mShopName.setTag(holder.model);
				holder.shopLayout.setTag(holder.model);



				// Keeps the first two characters of each coordinate, e.g. "28.61" gives "28". A
				// value shorter than two characters throws outside the inner try, so the outer
				// catch handles it.
				String lat = modelsArrayList.get(position).getLat().toString().substring(0,2);
				String lng =modelsArrayList.get(position).getLng().toString().substring(0,2);

				System.out.println("Latttttt issss"+lat);
				System.out.println("Lngggggggggg issss"+lng);

				try {
					// The delivery text is set only when both prefixes parse to 28 and 77.
					// Otherwise, or if parsing fails, the clock icon is hidden.
					if(Integer.parseInt(lat) == 28 && Integer.parseInt(lng) == 77){
						holder.mdeliveryHour.setText("Delivery in 180 minutes");
					}else{
						holder.mclockicon.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					holder.mclockicon.setVisibility(View.GONE);
					e.printStackTrace();
				}

				convertView.setTag(holder);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}

	/*************** MyTask to get data from server ****************/
	class MyTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Filled on the background thread and handed over in onPostExecute, so modelsArrayList
		 * changes only on the UI thread.
		 */
		private final ArrayList<BabyShopModel> pageItems = new ArrayList<BabyShopModel>();

		@Override
		protected Void doInBackground(Void... arg0) {
			DefaultHttpClient httpClient = null;
			try {
				isloading = true;
				responseCode = 0;
				httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				Log.v("My URL", url);
				HttpResponse httpResponse = httpClient.execute(httpGet);

				try {
					responseCode = httpResponse.getStatusLine().getStatusCode();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Any other code leaves pageItems empty, and onPostExecute then stops paging.
				if (responseCode == 200) {
					System.out.println("--responseCode-----" + responseCode);
					Log.d("Res code", "response code is " + responseCode);

					String response_str = EntityUtils.toString(httpResponse
							.getEntity());
					JSONObject jsonObject = new JSONObject(response_str);
					JSONObject resultJson = jsonObject.getJSONObject("response");
					count = resultJson.optString("numFound");

					// A missing numFound gives "", which throws NumberFormatException; the outer
					// catch then leaves this page empty.
					TOTAL_ITEMS = Integer.parseInt(count);
					System.out.println("count" + count);
					System.out.println("TOTAL_ITEMS" + TOTAL_ITEMS);
					JSONArray shopNearBy = resultJson.getJSONArray("docs");

					// Reads at most MAX_ITEMS_PER_PAGE docs, and only those the page holds.
					for (int i = 0; i < Math.min(MAX_ITEMS_PER_PAGE, shopNearBy.length()); i++) {
						JSONObject jsonArr = shopNearBy.getJSONObject(i);
						pk = jsonArr.optString("shop_id");

						shopName = jsonArr.optString("shop_name");
						String location = jsonArr.optString("location_name").toLowerCase();
						lat_lng = jsonArr.optString("lat_lng");

						// Expects "lat,lng". Without a comma, items[1] throws and the rest of the
						// page is dropped.
						String[] items = lat_lng.split(",");

						for(String item : items){
							System.out.println("item = " + item);
						}

						lat = items[0];
						lng = items[1];

						location = GlobalDataStore.toTitleCase(location);

						// The name shown becomes, for example, "Name In Location", with the
						// location in title case.
						shopName = shopName+" In "+location;

						// Other model fields are passed as blanks.
						if (number <= TOTAL_ITEMS) {
							favValue = false;
							shopSlug = "";
							distance = "";
							shopContactnumber = "";
							shopAddress = "";

							pageItems.add(new BabyShopModel(favValue,lat,lng, pk, shopSlug,
									shopName, distance, shopContactnumber,
									shopAddress));
							Log.v("Items ..", pk + ".." + number);
						}

						number++;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (httpClient != null) {
					// A new client is made per page, and its connections are shut down even after
					// a failure.
					httpClient.getConnectionManager().shutdown();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Appends the page, then redraws. isloading is cleared only after the list has grown.
			modelsArrayList.addAll(pageItems);
			adapter.notifyDataSetChanged();
			isloading = false;
			System.out.println("TOTAL_ITEMS in Post " + TOTAL_ITEMS);

			try {
				if (responseCode != 200) {
					try {
						mListView.setOnScrollListener(null);
						mListView.removeFooterView(footer);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// With TOTAL_ITEMS 25, pages at start 0, 10 and 20 bring number to 25, so the
				// footer and listener are removed after the third page.
				if (number >= TOTAL_ITEMS) {

					try {
						mListView.setOnScrollListener(null);
						mListView.removeFooterView(footer);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				// Also stops paging if the shown rows already cover the total.
				if (adapter.getCount() >= TOTAL_ITEMS) {
					mListView.setOnScrollListener(null);
					mListView.removeFooterView(footer);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The footer counts in totalItemCount, so equality means the footer row is visible; e.g.
		// first 5 + visible 6 equals total 11.
		int now = firstVisibleItem + visibleItemCount;

		if ((now == totalItemCount) && (isloading == false)) {
			// Ensures the previous task has completed before a new one is made.
			if ((task != null) && (task.getStatus() == AsyncTask.Status.FINISHED)) {
				ChangeUrl(url);
			}
		}
	}

	private void ChangeUrl(String url2) {
		// Advances the offset 0, 10, 20 and so on, and rebuilds url from newUrl so the query
		// carries only one start.
		start = start + MAX_ITEMS_PER_PAGE;
		Log.v("old URL now", "");
		Log.v("New Url", newUrl);
		String newUrl1 = newUrl + "&start=" + start;
		Log.v("old URL now 1", newUrl1);
		url = newUrl1;
		task = new MyTask();
		task.execute();

	}

}
