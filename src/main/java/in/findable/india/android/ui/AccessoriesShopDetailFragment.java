/*
 * Shows a paged list of shops from a Solr search, sorted by distance from the user. onCreateView
 * builds the query from the host activity's coordinates and starts a MyTask, which downloads and
 * parses one page off the UI thread. Its onPostExecute appends the page to modelsArrayList, which
 * MyAdapter renders. onScroll starts the next page through ChangeUrl when the list end is visible
 * and the previous task has finished. Paging stops once a fetch fails or all matches are loaded,
 * with url, start, number, TOTAL_ITEMS, responseCode and isloading shared across these steps.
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
import in.findable.india.android.utils.AccessoryShopModel;
import in.findable.india.android.utils.BookMarkModel;
import in.findable.india.android.utils.SaveBookMarkSqlite;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AccessoriesShopDetailFragment extends Fragment implements
		android.widget.AbsListView.OnScrollListener {

	private ListView mListView;
	private RelativeLayout footer;
	private MyTask task;
	private MyAdapter adapter;
	/**
	 * Set from the response's numFound on each fetch and compared against number and the adapter
	 * count to decide when paging ends.
	 */
	private int TOTAL_ITEMS;
	Typeface tf, tf1;
	Context context;
	boolean favValue = false;
	/**
	 * Count of docs read across all pages, incremented once per doc even when that doc is not
	 * added.
	 */
	private int number = 0;
	/**
	 * True from the start of doInBackground until onPostExecute; onScroll starts no new page while
	 * it is set.
	 */
	private boolean isloading = false;
	/**
	 * Mylat and Mylong come from the host activity; pk, lat and lng are overwritten for each doc
	 * parsed.
	 */
	String Mylat, Mylong, count = "", pk, lat, lng;
	/**
	 * Page size: it matches rows=10 in the query, caps how many docs are read per response and is
	 * the step by which start grows.
	 */
	final private int MAX_ITEMS_PER_PAGE = 10;
	String shopSlug = "", shopContactnumber = "", distance = "",
			fontPath700 = GlobalDataStore.fontPath700,
			fontPath500 = GlobalDataStore.fontPath500, shopName = "",
			shopAddress;
	/**
	 * newUrl keeps the base query without a start offset, and url is the address MyTask actually
	 * fetches.
	 */
	String url = "", newUrl = "", lat_lng = "";
	/**
	 * HTTP status of the latest fetch, read by onPostExecute to decide whether paging continues.
	 */
	int responseCode;
	/**
	 * Backing list for MyAdapter; it is only appended to in onPostExecute, on the UI thread.
	 */
	ArrayList<AccessoryShopModel> modelsArrayList = new ArrayList<AccessoryShopModel>();
	/**
	 * Offset of the next page to request: 0, then 10, 20 and so on.
	 */
	int start = 0, position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.accessories_shop_fragment,
				container, false);
		// The cast requires the host activity to be AllShopsNearMaterial; its coordinates become
		// the pt point that geodist sorting and geofilt filtering measure from.
		AllShopsNearMaterial act = (AllShopsNearMaterial) getActivity();
		Mylat = act.getMyLat();
		Mylong = act.getMyLng();
		// Query groups results by shop_id, sorts by distance ascending and returns ten rows; the
		// start offset is appended separately.
		url = "http://search.shopfinder.example:8983/solr/shopcore/select?q=category_child%3A+1108&wt=json&indent=true&sfield=lat_lng&sfield=lat_lng&sort=geodist()%20asc&fl=shop_id,shop_name,location_name,distance,lat_lng,phone,address,slug,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D10000%7D&pt="
				+ Mylat + "," + Mylong;

		context = getActivity();
		tf = Typeface
				.createFromAsset(getActivity().getAssets(), fontPath700);
		tf1 = Typeface.createFromAsset(getActivity()
				.getAssets(), fontPath500);
		// Base URL saved before any start parameter, so ChangeUrl can rebuild each page's URL from
		// it.
		newUrl = url;

		url = url + "&start=" + start;
		url = url + "&start=" + start;
		mListView = (ListView) rootView.findViewById(R.id.listViewaccesoryshops);

		// Footer progress row stays at the end of the list until onPostExecute removes it.
		footer = (RelativeLayout) inflater.inflate(R.layout.footer_progressbar,
				null);
		mListView.addFooterView(footer);
		adapter = new MyAdapter(context, R.layout.row_for_accessory_shops_material);
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(this);
		// First page fetch; later pages are started from onScroll through ChangeUrl.
		task = new MyTask();
		task.execute();

		return rootView;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Starts the next page when the last row is visible. totalItemCount includes the footer, so
	 * with 10 shops loaded, firstVisibleItem 5 plus visibleItemCount 6 gives 11 and matches.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int lastInScreen = firstVisibleItem + visibleItemCount;
		if ((lastInScreen == totalItemCount)) {
			if (!(isloading)) {
				if (task != null
						&& task.getStatus() == AsyncTask.Status.FINISHED) {
					ChangeUrl(url);
				}
			}// task end.
		}// if end.

	}

	/**
	 * Advances start by one page and builds url from newUrl, not from the argument: start 0
	 * becomes 10 and url ends with &start=10. A new MyTask is then run.
	 */
	private void ChangeUrl(String updatedURL) {
		start = start + MAX_ITEMS_PER_PAGE;
		url = newUrl + "&start=" + start;
		task = new MyTask();
		task.execute();
	}

	/**
	 * Views of one row plus its model; a new one is made on every getView call and stored as the
	 * row's tag.
	 */
	class AdapterHolder {
		ImageView image;
		ImageView mclockicon;
		TextView mShopName;
		TextView mdeliveryHour;
		RelativeLayout shopLayout;
		ToggleButton fav;
		AccessoryShopModel model;
	}

	/**
	 * Reads rows straight from modelsArrayList instead of the ArrayAdapter's own storage, so
	 * getCount and getItem follow that list.
	 */
	class MyAdapter extends ArrayAdapter<AccessoryShopModel> {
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
		public AccessoryShopModel getItem(int position) {

			return modelsArrayList.get(position);
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			AdapterHolder holder = new AdapterHolder();
			mDrawableBuilder = TextDrawable.builder().round();
			TextDrawable drawable;
			convertView = inflater.inflate(R.layout.row_for_accessory_shops_material, null);
			holder.model = modelsArrayList.get(position);
			try {
				holder.shopLayout = (RelativeLayout) convertView
						.findViewById(R.id.shopaccData);
				holder.mShopName = (TextView) convertView.findViewById(R.id.shop_nameacc);
				holder.mShopName.setTypeface(tf);
				holder.image = (ImageView) convertView
						.findViewById(R.id.imageaccView);
				// The avatar shows the name's first character, and its color comes from
				// ColorGenerator keyed on the full name, so the same name gets the same color.
				drawable = mDrawableBuilder
						.build(String.valueOf(modelsArrayList.get(position)
								.getShopName().charAt(0)), mColorGenerator
								.getColor(modelsArrayList.get(position)
										.getShopName()));
				holder.image.setImageDrawable(drawable);
				holder.mdeliveryHour = (TextView) convertView
						.findViewById(R.id.deliveryTimeacc);
				holder.mdeliveryHour.setTypeface(tf1);
				holder.mclockicon = (ImageView) convertView
						.findViewById(R.id.clockiconacc);
				holder.fav = (ToggleButton) convertView
						.findViewById(R.id.shop_BookmarkAppIcon);
				String yes = modelsArrayList.get(position).getShopName();
				// Names longer than 30 characters are cut to 28 and get "..", for 30 characters in
				// all.
				if (yes.length() > 30) {
					yes = yes.substring(0, 28);
					yes = yes + "..";
				}

				holder.mShopName.setText(yes);
				holder.mShopName.setTag(holder.model);
				holder.shopLayout.setTag(holder.model);
				// First two characters of each coordinate, for example "28" from "28.61", used by
				// the delivery-area check below.
				String lat = modelsArrayList.get(position).getLat().toString()
						.substring(0, 2);
				String lng = modelsArrayList.get(position).getLng().toString()
						.substring(0, 2);

				// Only checked rows change the toggle; unchecked rows keep the layout's default
				// background and state.
				if (modelsArrayList.get(position).getCheckedValue()
						|| modelsArrayList.get(position).getCheckedValue()
								.equals(true)) {
					holder.fav.setBackground(getResources().getDrawable(
							R.drawable.fav_selected));
					holder.fav.setChecked(modelsArrayList.get(position)
							.getCheckedValue());
				}
				// Tags on the name, layout and toggle carry the row's model, so it can be read
				// back from any of those views.
				holder.fav.setTag(holder.model);

				// A prefix that does not parse, e.g. "8." from "8.51", hides the clock icon and
				// leaves the delivery text unset.
				try {
					// shops whose coordinates start with 28,77 get a delivery time
					if ((Integer.parseInt(lat) == 28)
							&& (Integer.parseInt(lng) == 77)) {
						holder.mdeliveryHour.setText("Delivery in 180 minutes");
					} else {
						holder.mclockicon.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					holder.mclockicon.setVisibility(View.GONE);
					e.printStackTrace();
				}
				convertView.setTag(holder);
			} catch (Exception e) {
				// A failure while binding still returns the inflated row, possibly only partly
				// filled.
				e.printStackTrace();
			}
			return convertView;

		}

	}

	/**
	 * Fetches the page at url in the background into pageItems and then appends them on the UI
	 * thread. An AsyncTask can execute only once, so every page needs a new instance.
	 */
	class MyTask extends AsyncTask<Void, Void, Void> {
		private ArrayList<AccessoryShopModel> pageItems = new ArrayList<AccessoryShopModel>();

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				// Set here on the worker thread and cleared in onPostExecute.
				isloading = true;
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				String response_str = "";
				HttpResponse response = null;

				// Reset before each request so that a thrown execute leaves a non-200 code, which
				// makes onPostExecute stop paging.
				responseCode = 0;
				try {
					response = httpClient.execute(httpGet);
					try {
						responseCode = response.getStatusLine().getStatusCode();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Only a 200 response is parsed; any other status leaves pageItems empty.
					if (responseCode == 200) {
						HttpEntity httpEntity = response.getEntity();
						response_str = EntityUtils.toString(httpEntity);
						JSONObject jsonObj = new JSONObject(response_str);

						JSONObject select = jsonObj.getJSONObject("response");
						count = select.optString("numFound");
						// numFound is the total match count over all pages; a missing or
						// non-numeric value throws, which skips this page's docs and keeps the
						// previous total.
						TOTAL_ITEMS = Integer.parseInt(count);
						JSONArray jsonArr = select.getJSONArray("docs");
						// Reads at most one page of docs even if the response holds more.
						for (int i = 0; i < Math.min(MAX_ITEMS_PER_PAGE, jsonArr.length()); i++) {

							JSONObject doc = jsonArr.getJSONObject(i);
							pk = doc.optString("shop_id");

							shopName = doc.optString("shop_name");
							String slot = doc.optString("location_name")
									.toLowerCase();
							distance = doc.optString("distance");
							distance = distance + " km";
						
							lat_lng = doc.optString("lat_lng");
							// lat_lng is expected as "lat,lng". A value without a comma throws
							// here and ends the page, though docs already added stay in pageItems.
							String[] items = lat_lng.split(",");
							lat = items[0];
							lng = items[1];

							shopContactnumber = doc.optString("phone");
							shopAddress = doc.optString("address");
							shopSlug = doc.optString("slug");

							if (shopContactnumber.equals(null)
									|| shopContactnumber.equals("")
									|| shopContactnumber == "") {
								shopContactnumber = "00000000";
							}
							// Addresses longer than 25 characters keep their first 25 characters
							// plus "...".
							if (shopAddress.length() > 25) {
								shopAddress = shopAddress.substring(0, 25);
								shopAddress = shopAddress + "...";
							}

							if (shopName.equals("") || shopName.equals(null)
									|| shopName == "") {
								shopName = "n/a";
							}
							slot = GlobalDataStore.toTitleCase(slot);
							String yes = shopName + " In " + slot;

							// Lowercases the whole string, and the loop then capitalizes the first
							// character and each one after a space: "ABC store In Saket" becomes
							// "Abc Store In Saket".
							yes = String.valueOf(yes.charAt(0))
									.toLowerCase()
									+ yes.substring(1,
											yes.length())
											.toLowerCase();
							shopName = "";
							if (!yes.equals("")) {

								char c = yes.charAt(0);
								shopName += Character.toUpperCase(c);
								// loop through string's chars
								for (int j = 1; j < yes.length(); j++) {
									char ch = yes.charAt(j);
									char prevCh = yes.charAt(j - 1);

									// if char is the first in a word
									if (prevCh == ' ') {
										shopName += Character
												.toUpperCase(ch);
									} else {
										shopName += ch;
									}
								}
							}
							// Opens the bookmark store for each doc and scans it for this shop_id;
							// a match sets favValue to true and ends the scan.
							SaveBookMarkSqlite dbbm1 = new SaveBookMarkSqlite(
									getActivity());

							List<BookMarkModel> books1 = dbbm1.getAllBooks();
							if (books1.size() > 0) {
								for (int k = 0; k < books1.size(); k++) {
									String shopIdBook = books1.get(k)
											.getShopID();
									if (pk.equals(shopIdBook)) {
										favValue = true;
										break;
									}
									favValue = false;
								}
							}
								// number counts docs across pages, so this stops rows being added
								// once the count passes numFound.
								if (number <= TOTAL_ITEMS) {
								pageItems
										.add(new AccessoryShopModel(
												favValue, lat, lng, pk,
												shopSlug, shopName, distance,
												shopContactnumber,
												shopAddress));
							}

							number = number + 1;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Releases the client's connections whether or not the request succeeded.
					httpClient.getConnectionManager().shutdown();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Runs on the UI thread, so the shared list and the adapter only change here.
			modelsArrayList.addAll(pageItems);
			adapter.notifyDataSetChanged();

			isloading = false;
			try {
				// A failed or non-200 fetch ends paging by removing both the scroll listener and
				// the footer.
				if (responseCode != 200) {
					try {
						mListView.setOnScrollListener(null);
						mListView.removeFooterView(footer);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Paging also ends once docs read, or rows held, reach numFound: with numFound 23,
				// the third page brings number to 23.
				if (number >= TOTAL_ITEMS)
					try {
						mListView.setOnScrollListener(null);
						mListView.removeFooterView(footer);
					} catch (Exception e) {
						e.printStackTrace();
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
