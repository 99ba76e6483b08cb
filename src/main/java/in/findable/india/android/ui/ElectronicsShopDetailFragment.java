/*
 * Shows a paged list of nearby electronics shops from a Solr search endpoint, sorted by distance
 * from the host activity's coordinates. onCreateView builds the base query, attaches a loading
 * footer and the adapter, and starts the first background fetch. onScroll starts the next fetch
 * when the last row comes into view and no fetch is running. Each MyTask parses one page into
 * ElectraShopModel entries and marks bookmarked shops from the SQLite store. onPostExecute then
 * appends them to the shared modelsArrayList that the adapter reads, and ends paging by removing
 * the footer and scroll listener.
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
import in.findable.india.android.utils.SaveBookMarkSqlite;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ElectronicsShopDetailFragment extends Fragment implements
		AbsListView.OnScrollListener {

	/**
	 * Bookmark flag for the shop being parsed, written by the background loop and copied into each
	 * model it builds.
	 */
	boolean favValue = false;
	private MyAdapter adapter;
	private MyTask task;
	/**
	 * Counts every doc parsed across all pages; compared with TOTAL_ITEMS to decide both whether a
	 * doc is kept and whether paging stops.
	 */
	private int number = 0;
	/**
	 * True from the start of doInBackground until onPostExecute; onScroll checks it so a second
	 * fetch is not started while one runs.
	 */
	private boolean isloading = false;
	private RelativeLayout footer;
	Context context;
	String count = "";
	int responseCode;
	int position;
	/**
	 * The server's numFound from the latest successful response; stays 0 until one arrives.
	 */
	private int TOTAL_ITEMS;
	/**
	 * Page size, matching rows=10 in the query; used both as the per-response cap and as the
	 * offset step.
	 */
	private final int MAX_ITEMS_PER_PAGE = 10;
	Typeface tf, tf1;
	String fontPath700 = GlobalDataStore.fontPath700;
	String fontPath500 = GlobalDataStore.fontPath500;
	private ListView mListView;
	String pk, shopSlug = "", lat, lng, distance = "", shopName = "",
			shopContactnumber = "", shopAddress, lat_lng = "", url = "",
			newUrl = "", Mylat, Mylong;

	/**
	 * Backing list for the adapter, appended to in onPostExecute on the main thread, so getView
	 * never sees a half-filled page.
	 */
	ArrayList<ElectraShopModel> modelsArrayList = new ArrayList<ElectraShopModel>();
	int start = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.electra_shops_fragment,
				container, false);
		// The host must be a ShopsNearHost or this cast throws; its coordinates become the pt
		// parameter, the origin for geodist sorting and the 100 km geofilt.
		ShopsNearHost activity = (ShopsNearHost) getActivity();
		Mylat = activity.getMyLat();
		Mylong = activity.getMyLng();
		url = "http://search.shops.example:8983/solr/catalog/select?q=category_child%3A+1039&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=shop_id,shop_name,location_name,distance,lat_lng,phone,address,slug,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D100%7D&pt="
				+ Mylat + "," + Mylong;

		context = getActivity();
		tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath700);
		tf1 = Typeface.createFromAsset(getActivity().getAssets(), fontPath500);
		// newUrl keeps the base query without any start offset so ChangeUrl can rebuild each page
		// URL from it.
		newUrl = url;
		url = url + "&start=" + start;
		url = url + "&start=" + start;
		mListView = (ListView) rootView
				.findViewById(R.id.listViewelectrashops);
		// Progress footer stays as the last row while more pages may exist.
		footer = (RelativeLayout) inflater.inflate(
				R.layout.footer_progressbar, null);
		mListView.addFooterView(footer);
		adapter = new MyAdapter(context,
				R.layout.row_for_electra_shops_fragments);
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(this);
		task = new MyTask();
		task.execute();
		return rootView;
	}

	class AdapterHolder {
		ImageView mclockicon, image;
		RelativeLayout shopLayout;
		TextView mdeliveryHour, mShopName;
		ToggleButton fav;
		ElectraShopModel model;

	}

	/**
	 * getCount and getItem read the fragment's modelsArrayList rather than the ArrayAdapter's own
	 * storage, so addAll plus notifyDataSetChanged is what refreshes the list.
	 */
	class MyAdapter extends ArrayAdapter<ElectraShopModel> {
		LayoutInflater inflater;
		private TextDrawable.IBuilder mDrawableBuilder;
		private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

		public MyAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return modelsArrayList.size();

		}

		@Override
		public ElectraShopModel getItem(int position) {

			return modelsArrayList.get(position);
		}

		@Override
		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder and row are built on every call; convertView is not reused.
			final AdapterHolder holder = new AdapterHolder();
			mDrawableBuilder = TextDrawable.builder().round();
			View view = inflater.inflate(
					R.layout.row_for_electroni_shops_material, null);

			holder.model = modelsArrayList.get(position);

			holder.shopLayout = (RelativeLayout) view
					.findViewById(R.id.shopData);
			holder.mShopName = (TextView) view.findViewById(R.id.shop_name);
			holder.mShopName.setTypeface(tf);

			holder.fav = (ToggleButton) view
					.findViewById(R.id.shop_BookmarkAppIcon);
			holder.image = (ImageView) view.findViewById(R.id.imageView);
			// Round letter avatar from the first character of the shop name, coloured by
			// ColorGenerator keyed on the whole name, so equal names get equal colours.
			TextDrawable drawable = mDrawableBuilder.build(
					String.valueOf(modelsArrayList.get(position).getShopName()
							.charAt(0)),
					mColorGenerator.getColor(modelsArrayList.get(position)
							.getShopName()));
			holder.image.setImageDrawable(drawable);
			holder.mdeliveryHour = (TextView) view
					.findViewById(R.id.deliveryTime);
			holder.mclockicon = (ImageView) view.findViewById(R.id.clockicon);
			String displayName = modelsArrayList.get(position).getShopName();
			// A 35-character name becomes its first 28 characters plus "..", 30 characters in all.
			if (displayName.length() > 30) {
				displayName = displayName.substring(0, 28);
				displayName = displayName + "..";

			}
			holder.mShopName.setText(displayName);
			holder.mShopName.setTag(holder.model);
			holder.shopLayout.setTag(holder.model);

			// Takes the first two characters of each coordinate, e.g. "28.61" gives "28"; a value
			// like "5.1" gives "5." which fails to parse, and the catch below hides the clock
			// icon.
			String lat = modelsArrayList.get(position).getLat().toString()
					.substring(0, 2);
			String lng = modelsArrayList.get(position).getLng().toString()
					.substring(0, 2);
			// Bookmarked rows get the selected background and checked state; other rows keep the
			// freshly inflated defaults.
			if (modelsArrayList.get(position).getCheckedValue()) {

				holder.fav.setBackground(getResources().getDrawable(
						R.drawable.fav_selected));
				holder.fav.setChecked(modelsArrayList.get(position)
						.getCheckedValue());
			} else if (modelsArrayList.get(position).getCheckedValue()
					.equals(true)) {

				holder.fav.setBackground(getResources().getDrawable(
						R.drawable.fav_selected));
				holder.fav.setChecked(modelsArrayList.get(position)
						.getCheckedValue());
			}
			// Each view is tagged with its model so code holding only the view can find its shop.
			holder.fav.setTag(holder.model);
			try {
				// delivery time is shown only for shops at lat 28.x, lng 77.x
				if (Integer.parseInt(lat) == 28 && Integer.parseInt(lng) == 77) {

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
		 * Filled on the background thread and handed to the adapter's list only in onPostExecute.
		 */
		private final ArrayList<ElectraShopModel> pageItems = new ArrayList<ElectraShopModel>();

		@Override
		protected Void doInBackground(Void... params) {

			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				isloading = true;
				HttpGet httpGet = new HttpGet(url);

				HttpResponse response = null;
				// On a network failure responseCode becomes 0 and the method returns early; the
				// finally block still shuts the connection manager, and onPostExecute sees a
				// non-200 code and ends paging.
				try {
					response = httpClient.execute(httpGet);
				} catch (Exception e) {
					e.printStackTrace();
					responseCode = 0;
					return null;
				}

				try {
					responseCode = response.getStatusLine().getStatusCode();

				} catch (Exception e) {
					e.printStackTrace();
				}

				if (responseCode == 200) {

					String response_str = EntityUtils.toString(response
							.getEntity());

					JSONObject jsonObject = new JSONObject(response_str);
					JSONObject resultJson = jsonObject.getJSONObject("response");
					// numFound is the total across all pages; if it is missing or empty, parseInt
					// throws, the outer catch ends parsing and this page adds nothing.
					count =resultJson.optString("numFound");
					TOTAL_ITEMS = Integer.parseInt(count);

					JSONArray shopNearBy = resultJson.getJSONArray("docs");

					// Caps the page at MAX_ITEMS_PER_PAGE even if the server returns more docs.
					for (int i = 0; i < Math.min(MAX_ITEMS_PER_PAGE, shopNearBy.length()); i++) {
						JSONObject jsonArr = shopNearBy.getJSONObject(i);

						pk = jsonArr.optString("shop_id");
						shopName = jsonArr.optString("shop_name");
						String location = jsonArr.optString("location_name")
								.toLowerCase();
						distance = (jsonArr.optString("distance"));
						distance = distance + " km";
						lat_lng = jsonArr.optString("lat_lng");
						// lat_lng is expected as "lat,lng"; without a comma items[1] throws and
						// the outer catch drops the rest of the page.
						String[] items = lat_lng.split(",");
						lat = items[0];
						lng = items[1];
						shopContactnumber = jsonArr.optString("phone");
						shopAddress = jsonArr.optString("address");
						shopSlug = jsonArr.optString("slug");
						if (shopContactnumber.equals(null)
								|| shopContactnumber.equals("")
								|| shopContactnumber == "") {
							shopContactnumber = "00000000";
						}
						// Addresses over 25 characters keep 25 and gain "...".
						if (shopAddress.length() > 25) {
							shopAddress = shopAddress.substring(0, 25);
							shopAddress = shopAddress + "...";
						}
						if (shopName.equals("") || shopName.equals(null)
								|| shopName == "") {
							shopName = "n/a";
						}

						location = GlobalDataStore.toTitleCase(location);

						// Builds "name In location", lowercases it, then uppercases the first
						// character and every character after a space: "ACME TV" in "new town"
						// becomes "Acme Tv In New Town".
						String s2 = shopName + " In " + location;
						s2 = String.valueOf(s2.charAt(0)).toLowerCase()
								+ s2.substring(1, s2.length()).toLowerCase();

						shopName = "";

						if (!s2.equals("")) {

							char first = s2.charAt(0);
							shopName += Character.toUpperCase(first);

							for (int i1 = 1; i1 < s2.length(); i1++) {
								char c = s2.charAt(i1);
								char ch = s2.charAt(i1 - 1);
								if (ch == ' ') {
									shopName += Character.toUpperCase(c);
								} else {
									shopName = shopName + c;
								}

							}

						}

						// The bookmark store is opened and read once per shop; favValue becomes
						// true when this shop_id matches any stored bookmark, with the loop
						// stopping at the first match.
						SaveBookMarkSqlite bookSqlite = new SaveBookMarkSqlite(
								getActivity());

						List<BookMarkModel> list = bookSqlite.getAllBooks();

						if (list.size() > 0) {
							for (int j = 0; j < list.size(); j++) {
								if (pk.equals(list.get(j).getShopID())) {

									favValue = true;
									break;
								}
								favValue = false;
							}

						}

						// Docs past TOTAL_ITEMS are counted but not added.
						if (number <= TOTAL_ITEMS) {
							pageItems.add(new ElectraShopModel(favValue,
									lat, lng, pk, shopSlug, shopName, distance,
									shopContactnumber, shopAddress));
						}

						number++;

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void v) {
			// Runs on the main thread, so the shared list and the adapter are updated together
			// here.
			modelsArrayList.addAll(pageItems);
			adapter.notifyDataSetChanged();
			isloading = false;
			System.out.println("TOTAL_ITEMS in Post " + TOTAL_ITEMS);
			try {
				// Three checks end paging, each removing the footer and scroll listener: a failed
				// response, parsed count reaching the total, or loaded rows reaching it. With
				// numFound 23, pages of 10, 10 and 3 load, and after the third, number is 23.
				if (responseCode != 200) {
					try {
						mListView.setOnScrollListener(null);
						mListView.removeFooterView(footer);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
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

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer, so equality means the footer row is on screen.
		int lastInScreen = firstVisibleItem + visibleItemCount;
		if ((lastInScreen == totalItemCount) && !(isloading)
				&& (task != null)) {
			// Together with isloading, this FINISHED check keeps fetches from overlapping.
			if (task.getStatus() == AsyncTask.Status.FINISHED) {

				ChangeUrl(url);

			}

		}

	}

	/**
	 * The URL is rebuilt from newUrl rather than from oldUrl; start goes 0, 10, 20, so the second
	 * page requests "&start=10".
	 */
	private void ChangeUrl(String oldUrl) {
		start = start + MAX_ITEMS_PER_PAGE;
		url = newUrl + "&start=" + start;
		task = new MyTask();
		task.execute();
	}
}
