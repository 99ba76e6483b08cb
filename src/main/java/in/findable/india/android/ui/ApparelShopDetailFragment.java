/*
 * Shows a paged list of nearby shops from a search server's JSON results, sorted by distance from
 * the host activity's position, and loads further pages as the user scrolls to the end.
 * onCreateView builds the query URL and starts the first MyTask; onScroll calls ChangeUrl, which
 * moves start on by one page and starts a new MyTask. Each task fetches and parses one page off
 * the UI thread into its own list, then onPostExecute appends that list to modelsArrayList, which
 * MyAdapter reads directly. Fields such as url, isloading, number, TOTAL_ITEMS and responseCode
 * are shared between the UI thread and the task thread, and the footer spinner and scroll listener
 * are removed once a request fails or the total is reached.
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
import android.widget.ToggleButton;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.ApparelShopModel;
import in.findable.india.android.utils.BookMarkModel;
import in.findable.india.android.utils.SaveBookMarkSqlite;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApparelShopDetailFragment extends Fragment implements AbsListView.OnScrollListener {

	String pk;
	Context context;
	String Mylat, Mylong;
	boolean favValue = false;
	int position;
	/**
	 * Count of docs parsed across all pages so far; compared with TOTAL_ITEMS to decide whether to
	 * keep an item and when to stop paging.
	 */
	private int number = 0;
	/**
	 * True while a MyTask is working; onScroll starts no new load while it is set.
	 */
	private boolean isloading = false;
	String count = "";
	private final int MAX_ITEMS_PER_PAGE = 10;
	/**
	 * Total hit count taken from numFound in the latest response.
	 */
	private int TOTAL_ITEMS;
	String lat, lng;
	private ListView mListView;
	private MyAdapter adapter;
	Typeface tf;
	Typeface tf1;
	String shopSlug = "";
	String distance = "";
	/**
	 * HTTP status of the latest request, or 0 when the request could not be executed;
	 * onPostExecute stops paging on any value other than 200.
	 */
	int responseCode;
	String fontPath700 = GlobalDataStore.fontPath700;
	String fontPath500 = GlobalDataStore.fontPath500;
	String shopName = "", shopContactnumber = "";
	/**
	 * newUrl keeps the query without a start parameter so that each page URL is built from it.
	 */
	String lat_lng = "", url = "", newUrl = "";
	private RelativeLayout footer;
	private MyTask task;
	/**
	 * Backing list for MyAdapter; only onPostExecute appends to it, on the UI thread.
	 */
	ArrayList<ApparelShopModel> modelsArrayList = new ArrayList<ApparelShopModel>();
	/**
	 * Offset of the page being requested; grows by MAX_ITEMS_PER_PAGE per load.
	 */
	int start = 0;
	String shopAddress;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.apparel_shops_fragment,
				container, false);

		// The cast fails if the fragment sits in any other activity; the activity's position
		// supplies the pt point of the geo query.
		final AllShopsNearMaterial activity = (AllShopsNearMaterial) getActivity();

		Mylat = activity.getMyLat();
		Mylong = activity.getMyLng();

		// The query sorts by geodist from the pt point built from Mylat and Mylong, asks for ten
		// rows per page and groups by shop_id so each shop id appears once.
		url = "http://search.shopdirectory.example:8983/solr/shopdirectory/select?q=category_child%3A+1042&wt=json&indent=true&sfield=lat_lng&sfield=lat_lng&sort=geodist()%20asc&fl=shop_id,shop_name,location_name,distance,lat_lng,phone,address,slug,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D10000%7D&pt="
				+ Mylat + "," + Mylong;
		context = getActivity();

		tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath700);
		tf1 = Typeface.createFromAsset(getActivity().getAssets(), fontPath500);

		// Saved before any start is appended, so later page URLs do not pile up start parameters.
		newUrl = url;

		url = url + "&start=" + start;
		url = url + "&start=" + start;

		Log.v("URL", url);

		mListView = (ListView) rootView.findViewById(R.id.listViewapparelshops);
		// The progress footer stays at the end of the list until onPostExecute decides no more
		// pages remain.
		footer = (RelativeLayout) inflater.inflate(R.layout.footer_progressbar, null);
		mListView.addFooterView(footer);

		adapter = new MyAdapter(context,
				R.layout.row_for_apparel_shops_fragment);

		mListView.setAdapter(adapter);

		mListView.setOnScrollListener(this);
		// The first page is loaded here; later pages come from onScroll.
		this.task = new MyTask();

		task.execute();

		return rootView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Load the next page once the last row is visible and no load is running
		int loadedItems = firstVisibleItem + visibleItemCount;
		// totalItemCount includes the footer row, so this holds once the footer comes into view;
		// requiring a FINISHED task keeps two page loads from running at once.
		if ((loadedItems == totalItemCount) && !isloading && task != null
				&& task.getStatus() == AsyncTask.Status.FINISHED) {
			ChangeUrl(url);
		}
	}

	/**
	 * Moves start on by one page and starts a new load, e.g. start 10 becomes 20 and url becomes
	 * newUrl plus &start=20.
	 */
	private void ChangeUrl(String Url) {

		start = start + MAX_ITEMS_PER_PAGE;

		url = newUrl + "&start=" + start;

		this.task = new MyTask();
		task.execute();

	}

	/**
	 * Reads modelsArrayList directly rather than the ArrayAdapter's own list, so getCount and
	 * getItem reflect whatever onPostExecute has appended.
	 */
	class MyAdapter extends ArrayAdapter<ApparelShopModel> {

		LayoutInflater inflater;
		private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
		private TextDrawable.IBuilder mDrawableBuilder;

		public MyAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return modelsArrayList.size();
		}

		@Override
		public ApparelShopModel getItem(int position) {
			return modelsArrayList.get(position);
		}

		@Override
		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {

			AdapterHolder holder = new AdapterHolder();
			mDrawableBuilder = TextDrawable.builder().round();

			// A fresh row is inflated on each call; convertView is not reused.
			View v = inflater.inflate(R.layout.row_for_apparel_shops_fragment,
					null);

			try 
			{
			holder.model = modelsArrayList.get(position);

			holder.shopLayout = (RelativeLayout) v
					.findViewById(R.id.shopData_apparel_detail);
			holder.mShopName = (TextView) v
					.findViewById(R.id.shop_name_apparel_detail);
			holder.mShopName.setTypeface(tf);
			holder.fav = (ToggleButton) v
					.findViewById(R.id.shop_BookmarkAppIcon);

			holder.image = (ImageView) v.findViewById(R.id.imageView_apparel_detail);

			// Round letter avatar built from the first character of the shop name, with its colour
			// chosen by ColorGenerator from the full name.
			TextDrawable drawable = mDrawableBuilder
					.build(String.valueOf(modelsArrayList.get(position)
							.getShopName().charAt(0)), mColorGenerator
							.getColor(modelsArrayList.get(position).getShopName()));

			holder.image.setImageDrawable(drawable);

			holder.mdeliveryHour = (TextView) v
					.findViewById(R.id.deliveryTime_apparel_detail);
			holder.mdeliveryHour.setTypeface(tf1);
			holder.mclockicon = (ImageView) v
					.findViewById(R.id.clockicon_apparel_detail);

			String displayName = modelsArrayList.get(position).getShopName();

			// Names over 30 characters are cut to 28 plus two dots, e.g. a 35-character name is
			// shown as 30 characters.
			if (displayName.length() > 30) 
			{
				displayName = displayName.substring(0, 28);
				displayName = displayName + "..";
			}

			holder.mShopName.setText(displayName);
			// The model is set as a tag on the name, the layout and the bookmark toggle so
			// listeners on those views can get the shop back.
			holder.mShopName.setTag(holder.model);
			holder.shopLayout.setTag(holder.model);
			// Only the first two characters of each coordinate string are taken; a shorter value
			// throws and is caught by the outer try, leaving the row partly filled.
			String lat = modelsArrayList.get(position).getLat().toString().substring(0, 2);
			String lng = modelsArrayList.get(position).getLng().toString().substring(0, 2);

			// Only a checked model changes the toggle; an unchecked row keeps the layout's default
			// look.
			if (modelsArrayList.get(position).getCheckedValue() || modelsArrayList.get(position).getCheckedValue().equals(true)) {
				holder.fav.setBackground(getResources().getDrawable(R.drawable.fav_selected));
				holder.fav.setChecked(modelsArrayList.get(position).getCheckedValue());
			} 
			holder.fav.setTag(holder.model);
			
			try {
				// The delivery text is shown only when both two-character prefixes parse to these
				// values; otherwise, or when parsing fails, the clock icon is hidden.
				if (Integer.parseInt(lat) == 28 && Integer.parseInt(lng) == 77)
				{
					holder.mdeliveryHour.setText("Delivery in 180 minutes");
				}
				else {
					holder.mclockicon.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				holder.mclockicon.setVisibility(View.GONE);
				e.printStackTrace();
			}


			v.setTag(holder);
			}
			catch (Exception e)
			{
				// Any failure while filling the row still returns the inflated view, possibly with
				// blank fields.
				e.printStackTrace();
			}

			return v;

		}

	}

	/**
	 * Holds a row's views and its model, and is stored as the row's tag.
	 */
	class AdapterHolder {
		RelativeLayout shopLayout;
		TextView mShopName;
		ToggleButton fav;
		ImageView image;
		TextView mdeliveryHour;
		ImageView mclockicon;
		public ApparelShopModel model;
	}

	class MyTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Items of this page only, filled on the background thread and merged into modelsArrayList
		 * on the UI thread in onPostExecute.
		 */
		private final ArrayList<ApparelShopModel> pageItems = new ArrayList<ApparelShopModel>();

		@Override
		protected Void doInBackground(Void... params) {
			DefaultHttpClient client1 = new DefaultHttpClient();
			try {
				// Set here on the background thread; onPostExecute clears it once the task ends,
				// whether or not the request succeeded.
				isloading = true;

				HttpGet get1 = new HttpGet(url);
				Log.v("My URL", url);

				HttpResponse responseGet;
				try {
					responseGet = client1.execute(get1);

				} catch (Exception e) {
					e.printStackTrace();
					// 0 marks a failed request, so onPostExecute removes the footer and stops
					// paging.
					responseCode = 0;
					return null;
				}

				try {
					responseCode = responseGet.getStatusLine().getStatusCode();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (responseCode == 200) {

					String response_str = EntityUtils.toString(responseGet
							.getEntity());

					JSONObject jsonObject = new JSONObject(response_str);

					JSONObject resultJson = jsonObject.getJSONObject("response");

					count = resultJson.optString("numFound");

					// A missing numFound gives an empty string here, which throws and ends parsing
					// of the page.
					TOTAL_ITEMS = Integer.parseInt(count);

					JSONArray shopNearBy = resultJson.getJSONArray("docs");

					// Reads at most MAX_ITEMS_PER_PAGE docs, and only those the page holds.
					for (int i = 0; i < Math.min(MAX_ITEMS_PER_PAGE, shopNearBy.length()); i++) {

						JSONObject jsonArr = shopNearBy.getJSONObject(i);

						pk = jsonArr.optString("shop_id");
						shopName = jsonArr.optString("shop_name");
						String location = jsonArr.optString("location_name")
								.toLowerCase();
						distance = jsonArr.optString("distance");
						distance = distance+" km";

						lat_lng = jsonArr.optString("lat_lng");

						// lat_lng is expected as lat,lng; a value without a comma makes items[1]
						// throw, which ends the loop while earlier docs of the page stay in
						// pageItems.
						String[] items = lat_lng.split(",");

						lat = items[0];
						lng = items[1];

						shopContactnumber = jsonArr.optString("phone");
						shopAddress = jsonArr.optString("address");
						shopSlug = jsonArr.optString("slug");

						if (shopContactnumber.equals(null)                //If we didn't have a
								|| shopContactnumber.equals("")            //contact number
								|| shopContactnumber == "") {

							shopContactnumber = "00000000";
						}

						// Addresses longer than 25 characters keep 25 plus three dots, so they
						// show at most 28 characters.
						if (shopAddress.length() > 25) {
							shopAddress = shopAddress.substring(0, 25);
							shopAddress = shopAddress + "...";
						}

						if (shopName.equals("") || shopName.equals(null)
								|| shopName == "") {
							shopName = "n/a";
						}

						String Title_Location = GlobalDataStore
								.toTitleCase(location);

						String fullName = shopName + " In " + Title_Location;


						// fullName is lowercased, then each character after a space is uppercased,
						// e.g. ABC store at new delhi becomes Abc Store In New Delhi.
						fullName = (fullName.charAt(0) + "").toLowerCase()
								+ fullName.substring(1, fullName.length())
								.toLowerCase();


						shopName = "";

						// Capitalise the first letter of every word
						if (fullName.equals("")) {

						} else {
							char firstChar = fullName.charAt(0);
							shopName = shopName
									+ (Character.toUpperCase(firstChar));

							for (int n = 1; n < fullName.length(); n++) {

								char c = fullName.charAt(n);

								char prefix_Character = fullName.charAt(n - 1);

								if (prefix_Character == ' ') {

									shopName = shopName
											+ (Character.toUpperCase(c));

								} else {
									shopName = shopName + c;
								}

							}

						}


						// Bookmarks are read again from SQLite for each doc; favValue becomes true
						// at the first bookmark whose shop id equals pk and false if none matches.
						SaveBookMarkSqlite db1 = new SaveBookMarkSqlite(
								getActivity());

						List<BookMarkModel> list = db1.getAllBooks();

						if (list.size() > 0) {
							for (int m = 0; m < list.size(); m++) {
								if (pk.equals(list.get(m).getShopID())) {
									favValue = true;
									break;
								} else {
									favValue = false;
								}
							}
						}
						// number counts docs across all pages, so an item is kept while the
						// running count is at most TOTAL_ITEMS.
						if (number <= TOTAL_ITEMS) {

							pageItems.add(new ApparelShopModel(
									(Boolean.valueOf(favValue)), lat, lng, pk,
									shopSlug, shopName, distance,
									shopContactnumber, shopAddress));

						}
						number = number + 1;

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The connection manager is shut down on each path, including the early return
				// after a failed execute.
				client1.getConnectionManager().shutdown();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread, so the shared list only changes on the thread where the
			// adapter reads it.
			modelsArrayList.addAll(pageItems);
			adapter.notifyDataSetChanged();
			isloading = false;

			try 
			{
				if (responseCode != 200) 
				{
					try 
					{
						mListView.setOnScrollListener(null);
						mListView.removeFooterView(footer);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}

				}
				// Paging also ends when the parsed count or the list size reaches the total, e.g.
				// numFound 23 stops after the pages at start 0, 10 and 20 give 10, 10 and 3 docs.
				if (number >= TOTAL_ITEMS) 
				{
					try 
					{
						mListView.setOnScrollListener(null);
						mListView.removeFooterView(footer);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
				if (adapter.getCount() >= TOTAL_ITEMS) 
				{
					mListView.setOnScrollListener(null);
					mListView.removeFooterView(footer);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}

}
