/*
 * Shows a paged list of shops fetched as JSON from a Solr search service. onCreateView reads
 * "getPage" (and for "group" also "catName" and "type") from the activity's intent, builds a base
 * query URL and starts a MyTask. MyTask downloads one page in the background and parses its docs
 * into AllShopModel rows, marking those whose shop id matches a stored bookmark; onPostExecute
 * appends them to modelsArrayList, which MyAdapter reads directly. Scrolling to the last row calls
 * ChangeUrl, which moves start on by one page and runs a new MyTask. The footer spinner and scroll
 * listener are removed when a request fails or the row count reaches numFound.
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
import android.widget.CheckBox;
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

public class AllShopsFagment extends Fragment implements AbsListView.OnScrollListener {

	private ListView mListView;
	private MyAdapter adapter;
	/**
	 * Holds numFound from the latest response; onPostExecute compares both number and the adapter
	 * count against it to decide when paging ends.
	 */
	private int TOTAL_ITEMS;
	private RelativeLayout footer;
	/**
	 * Status code of the latest request, or 0 when the request itself threw; onPostExecute reads
	 * it to stop paging on failure.
	 */
	int responseCode;
	boolean favValue = false;
	/**
	 * Counts every doc the parse loop has read across all pages, so it grows by up to
	 * MAX_ITEMS_PER_PAGE per task.
	 */
	private int number = 0;
	/**
	 * Set true when doInBackground starts and false in onPostExecute; onScroll checks it so only
	 * one page request runs at a time.
	 */
	private boolean isloading = false;
	String count = "";
	/**
	 * The parse loop reads this many docs per response, and ChangeUrl advances start by the same
	 * amount, so both must stay in step.
	 */
	private final int MAX_ITEMS_PER_PAGE = 10;
	/**
	 * lat and lng are overwritten for each parsed doc; Mylat and Mylong hold the device location
	 * read in onCreateView.
	 */
	String lat, lng, Mylat, Mylong, type = "";
	Context context;
	Typeface tf, tf1;
	private MyTask task;
	int position;
	/**
	 * Scratch fields filled for the doc currently being parsed and passed into each AllShopModel;
	 * their values carry over between docs.
	 */
	String pk, shopSlug = "", distance = "", shopName = "", shopAddress, shopContactnumber = "";
	String fontPath700 = GlobalDataStore.fontPath700;
	String fontPath500 = GlobalDataStore.fontPath500;
	String lat_lng = "", catName = "";
	String getPage = "";
	/**
	 * Query used when type is "store"; onCreateView appends catName as the q value and then the
	 * current location as pt.
	 */
	String pageUrl = "http://search.shops.example:8983/solr/shops/select?fl=*,category_fullname%2C+shop_id%2C+shop_name%7B%21geofilt+pt%3D28.6667%2C77.2167+sfield%3Dlat_lng+d%3D100%7D&wt=json&indent=true"
			+ "&group=true&group.main=true&group.field=shop_id&sfield=lat_lng&sort=geodist()"
			+ "%20asc&q=";
	/**
	 * url is what MyTask requests; newUrl keeps the base query without any start parameter so
	 * later pages can be built from it.
	 */
	String url = "", newUrl = "";
	/**
	 * Query used when type is "brand", grouped by brand_name; catName is appended as the q value.
	 */
	String brandurl = "http://search.shops.example:8983/solr/shops/select?fl=*,brand_id%2C+brand_name+&wt=json&indent=true"
			+ "&group.main=true&group=true&group.field=brand_name&q=";

	/**
	 * Backing list for MyAdapter; rows are only appended, and only in onPostExecute on the UI
	 * thread.
	 */
	ArrayList<AllShopModel> modelsArrayList = new ArrayList<AllShopModel>();
	/**
	 * Offset of the next page in the search results, starting at the first row.
	 */
	int start = 0;

	public AllShopsFagment() {

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.all_shops_fragment,
				container, false);
		Mylat = GlobalDataStore.GET_LAT;
		Mylong = GlobalDataStore.GET_LNG;

		context = getActivity();
		tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath700);
		tf1 = Typeface.createFromAsset(getActivity().getAssets(), fontPath500);

		mListView = (ListView) rootView.findViewById(R.id.listViewallshops);
		footer = (RelativeLayout) inflater.inflate(R.layout.footer_progressbar,
				null);
		// The footer is added before setAdapter below, which older Android versions require for
		// footer views.
		mListView.addFooterView(footer);


		// The intent must carry getPage as "group" or "normal"; "group" also needs type ("brand"
		// or "store") and catName.
		getPage = getActivity().getIntent().getStringExtra("getPage");

		if (getPage.equals("group")) {

			catName = getActivity().getIntent().getStringExtra("catName");

			type = getActivity().getIntent().getStringExtra("type");

			if (type.equals("brand")) {
				url = brandurl + catName;

			} else if (type.equals("store")) {
				url = pageUrl + catName;
				url = url + "&pt=" + GlobalDataStore.GET_LAT + ","
						+ GlobalDataStore.GET_LNG;
			}

			// Group lists and normal lists start from different row layouts, but getView still
			// picks its layout from getPage on every call.
			adapter = new MyAdapter(context, R.layout.row_for_shops_fragments1);

		} else if (getPage.equals("normal")) {
			url = "http://search.shops.example:8983/solr/shops/select?wt=json&indent=true"
					+ "&qf=category_split&q=*:*&sfield=lat_lng&sort=geodist()%20asc"
					+ "&fl=shop_id,shop_name,location_name,distance,lat_lng,phone,address,slug,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D100%7D"
					+ "&pt=" + Mylat + "," + Mylong;

			adapter = new MyAdapter(context, R.layout.row_for_shops_fragments);
		}

		// newUrl is captured before start is appended so ChangeUrl can rebuild each page URL from
		// the base query.
		newUrl = url;
		url = url + "&start=" + start;
		url = url + "&start=" + start;
		Log.v("URL", url);
		mListView.setAdapter(adapter);
		// Paging is driven only by this listener; onPostExecute detaches it once no more pages
		// should load.
		mListView.setOnScrollListener(this);
		task = new MyTask();
		task.execute();

		return rootView;
	}

	/**
	 * Holds the views of one row together with the row's model; each view gets that model as its
	 * tag so it can be looked up from the view later.
	 */
	class AdapterHolder {
		RelativeLayout shopLayout;

		TextView mShopName;
		TextView mShopDistance;
		TextView mShopContactNumber;
		TextView mShopContactCall;
		TextView mShopAddress;
		ToggleButton fav;
		ImageView callIcon, MapIcon;
		CheckBox cb;
		ImageView image;
		RelativeLayout bookmark;
		ImageView WhatsAppIcon;

		TextView mdeliveryHour;
		ImageView mclockicon;
		AllShopModel model;

	}

	/**
	 * Ignores ArrayAdapter's own storage: getCount and getItem read modelsArrayList, so appending
	 * to that list and calling notifyDataSetChanged is enough to show new rows.
	 */
	class MyAdapter extends ArrayAdapter<AllShopModel> {

		public MyAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return modelsArrayList.size();
		}

		public AllShopModel getItem(int i) {
			return modelsArrayList.get(i);
		}



		LayoutInflater inflater;
		private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
		private TextDrawable.IBuilder mDrawableBuilder;

		@SuppressLint("NewApi")
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new holder and a freshly inflated row are made on every call; the incoming
			// convertView is never reused.
			AdapterHolder holder = new AdapterHolder();
			mDrawableBuilder = TextDrawable.builder().round();
			final TextDrawable mDrawable;

			// Group rows show distance, phone, address and a checkbox; normal rows show a letter
			// avatar and a shortened name.
			if (getPage.equals("group")) {

				convertView = inflater.inflate(
						R.layout.row_for_shops_fragments1, null);
				holder.model = modelsArrayList.get(position);
				holder.shopLayout = (RelativeLayout) convertView
						.findViewById(R.id.shopData);
				holder.mShopName = (TextView) convertView
						.findViewById(R.id.shop_name);
				holder.mShopDistance = (TextView) convertView
						.findViewById(R.id.shop_Distance);

				holder.mShopContactNumber = (TextView) convertView
						.findViewById(R.id.shop_ContactNumber);
				holder.mShopContactCall = (TextView) convertView
						.findViewById(R.id.shop_Call);
				holder.mShopAddress = (TextView) convertView
						.findViewById(R.id.shop_address);
				holder.callIcon = (ImageView) convertView
						.findViewById(R.id.shop_CallIcon);
				holder.MapIcon = (ImageView) convertView
						.findViewById(R.id.shop_MapIcon);

				holder.fav = (ToggleButton) convertView
						.findViewById(R.id.shop_BookmarkAppIcon);


				holder.mdeliveryHour = (TextView) convertView
						.findViewById(R.id.deliveryTime);
				holder.mclockicon = (ImageView) convertView
						.findViewById(R.id.clockicon);

				holder.mShopName.setText(modelsArrayList.get(position)
						.getShopName().toString());

				holder.mShopDistance.setText(modelsArrayList.get(position)
						.getShopDistance().toString());
				holder.mShopContactNumber.setText(modelsArrayList
						.get(position).getShopContactNumber().toString());
				holder.mShopAddress.setText(modelsArrayList.get(position)
						.getShopAddress());


				holder.mShopAddress.setTag(holder.model);
				holder.mShopName.setTag(holder.model);
				holder.mShopDistance.setTag(holder.model);
				holder.shopLayout.setTag(holder.model);
				holder.mShopContactCall.setTag(holder.model);
				holder.callIcon.setTag(holder.model);
				holder.MapIcon.setTag(holder.model);

				// integer parts of the shop's coordinates
				String lat = modelsArrayList.get(position).getLat().toString();
				// Keeps the text before the last dot, so a latitude of "28.61" becomes "28" for
				// the integer comparison below.
				lat = lat.substring(0, lat.lastIndexOf("."));
				String lng = modelsArrayList.get(position).getLng().toString();
				lng = lng.substring(0, lng.lastIndexOf("."));

				// The bookmark look is only applied when the model is checked; otherwise the
				// toggle keeps its layout default.
				if (modelsArrayList.get(position).getCheckedValue() == true
						|| modelsArrayList.get(position).getCheckedValue()
								.equals(true)) {
					holder.fav.setBackground(getResources().getDrawable(
							R.drawable.fav_selected));
					holder.fav.setChecked(modelsArrayList.get(position)
							.getCheckedValue());
				}

				holder.fav.setTag(holder.model);
				// A number that fails to parse is only logged, leaving the delivery text and clock
				// icon as inflated.
				try {
					// delivery time is only shown for shops around 28,77
					if (Integer.parseInt(lat) == 28
							&& Integer.parseInt(lng) == 77) {
						holder.mdeliveryHour.setText("Delivery within 3 hrs.");
					} else {
						holder.mclockicon.setVisibility(View.GONE);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				convertView.setTag(holder);

				if (getPage.equals("group")) {

					holder.cb = (CheckBox) convertView.findViewById(R.id.chkBox);
					holder.cb.setChecked(modelsArrayList.get(position)
							.getCheckedValue());
					holder.cb.setTag(holder.model);
				}

			} else if (getPage.equals("normal")) {
				convertView = inflater.inflate(
						R.layout.row_for_shops_fragment_material, null);

				holder.model = modelsArrayList.get(position);
				holder.shopLayout = (RelativeLayout) convertView
						.findViewById(R.id.shopData);
				holder.mShopName = (TextView) convertView
						.findViewById(R.id.shop_name);
				holder.mShopName.setTypeface(tf);

				holder.image = (ImageView) convertView
						.findViewById(R.id.imageView);
				// The avatar shows the first character of the shop name on a colour derived from
				// the whole name, so the same name always gets the same colour.
				mDrawable = mDrawableBuilder
						.build(String.valueOf(modelsArrayList.get(position)
								.getShopName().charAt(0)), mColorGenerator
								.getColor(modelsArrayList.get(position)
										.getShopName()));

				holder.image.setImageDrawable(mDrawable);

				holder.mdeliveryHour = (TextView) convertView
						.findViewById(R.id.deliveryTime);
				holder.mdeliveryHour.setTypeface(tf1);
				holder.mclockicon = (ImageView) convertView
						.findViewById(R.id.clockicon);
				holder.fav = (ToggleButton) convertView
						.findViewById(R.id.shop_BookmarkAppIcon);

				String displayName = modelsArrayList.get(position)
						.getShopName();
				// Names longer than 30 characters are cut to 28 plus "..", so a 35-character name
				// is shown as 30 characters.
				if (displayName.length() > 30) {
					displayName = displayName.substring(0, 28);

					displayName = displayName + "..";
				}
				holder.mShopName.setText(displayName);
				holder.mShopName.setTag(holder.model);
				holder.shopLayout.setTag(holder.model);

				String lat = modelsArrayList.get(position).getLat().toString();
				lat = lat.substring(0, lat.lastIndexOf("."));
				String lng = modelsArrayList.get(position).getLng().toString();
				lng = lng.substring(0, lng.lastIndexOf("."));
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
					if (Integer.parseInt(lat) == 28
							&& Integer.parseInt(lng) == 77) {
						holder.mdeliveryHour.setText("Delivery in 180 minutes");
					} else {
						holder.mclockicon.setVisibility(View.GONE);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				convertView.setTag(holder);

				if (getPage.equals("group")) {

					holder.cb = (CheckBox) convertView.findViewById(R.id.chkBox);
					holder.cb.setChecked(modelsArrayList.get(position)
							.getCheckedValue());
					holder.cb.setTag(holder.model);
				}
			}

			return convertView;
		}

	}

	/**
	 * Fetches one page; rows go into this task's own list and only reach the shared list in
	 * onPostExecute.
	 */
	class MyTask extends AsyncTask<Void, Void, Void> {
		ArrayList<AllShopModel> page = new ArrayList<AllShopModel>();

		@Override
		protected Void doInBackground(Void... params) {

			DefaultHttpClient client = new DefaultHttpClient();
			try {
				isloading = true;
				HttpGet get = new HttpGet(url);

				Log.v("My URL", url);

				HttpResponse response = null;
				try {
					// If the request throws, responseCode is set to 0 and the method returns at
					// once, so onPostExecute removes the footer.
					response = client.execute(get);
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

				// Only a 200 response is parsed; any other status leaves page empty and ends
				// paging in onPostExecute.
				if (responseCode == 200) {

					Log.d("Res code", "response code is " + responseCode);

					String response_str = EntityUtils.toString(response
							.getEntity());

					JSONObject content = new JSONObject(response_str);
					JSONObject jsonObject = content.getJSONObject("response");

					count = jsonObject.optString("numFound");
					TOTAL_ITEMS = Integer.parseInt(count);

					JSONArray shopsnearby = jsonObject.getJSONArray("docs");

					// Reads docs by index; when a response holds fewer than a full page,
					// getJSONObject throws at the first missing index, the outer catch ends the
					// loop, and the docs read so far stay in page.
					for (int i = 0; i < MAX_ITEMS_PER_PAGE; i++) {
						JSONObject c = shopsnearby.getJSONObject(i);
						pk = c.optString("shop_id");
						shopName = c.optString("shop_name");

						String location = c.optString("location_name")
								.toLowerCase();
						// The raw distance gets a unit suffix, so "2.4" becomes "2.4 km".
						distance = c.optString("distance");
						distance = distance + " km";

						lat_lng = c.optString("lat_lng");

						// lat_lng is expected as "lat,lng"; the first part is the latitude and the
						// second the longitude.
						String[] parts = lat_lng.split(",");
						lat = parts[0];
						lng = parts[1];

						shopContactnumber = c.optString("phone");

						shopAddress = c.optString("address");
						shopSlug = c.optString("slug");

						// An empty phone value is replaced with a fixed digit string so the row
						// always has a number to show.
						if (shopContactnumber.equals(null)
								|| shopContactnumber.equals("")
								|| shopContactnumber == "") {
							shopContactnumber = "00000000";
						}

						// Addresses over 25 characters are cut to 25 plus "...", so a shown
						// address is at most 28 characters.
						if (shopAddress.length() > 25) {
							shopAddress = shopAddress.substring(0, 25);

							shopAddress = shopAddress + "...";
						}

						if (shopName.equals("") || shopName.equals(null)
								|| shopName == "") {
							shopName = "n/a";
						}
						location = GlobalDataStore.toTitleCase(location);

						// The title is lowercased and then each word capitalised, so "ABC Store"
						// in "karol bagh" becomes "Abc Store In Karol Bagh" whatever toTitleCase
						// returned.
						String shopTitle = shopName + " In " + location;
						shopTitle = String.valueOf(shopTitle.charAt(0))
								.toLowerCase()
								+ shopTitle.substring(1,
										shopTitle.length()).toLowerCase();
						shopName = "";

						// capitalise the first letter of every word
						if (!shopTitle.equals("")) {
							char first = shopTitle.charAt(0);
							shopName = shopName + Character.toUpperCase(first);
							for (int j = 1; j < shopTitle.length(); j++) {
								char ch = shopTitle.charAt(j);
								char prev = shopTitle.charAt(j - 1);

								if (prev == ' ') {
									shopName = shopName
											+ Character.toUpperCase(ch);
								} else {
									shopName = shopName + ch;
								}
							}
						}

						// Opens the bookmark database for each doc; favValue becomes true when any
						// stored bookmark has this shop id, stopping at the first match.
						SaveBookMarkSqlite db = new SaveBookMarkSqlite(
								getActivity());
						List<BookMarkModel> book = db.getAllBooks();

						if (book.size() > 0) {

							for (int k = 0; k < book.size(); k++) {

								if (pk.equals(book.get(k).getShopID())) {
									favValue = true;
									break;
								} else {
									favValue = false;
								}

							}
						}

						// Docs are added while number has not passed numFound.
						if (number <= TOTAL_ITEMS) {

							// Group lists never show bookmarks; for brand queries the row name
							// comes from brand_name and pk is a fixed marker value.
							if (getPage.equals("group")) {
								favValue = false;
								if (type.equals("brand")) {

									shopName = c.getString("brand_name");
									pk = "idisbrand";
								}

							}

							page.add(new AllShopModel(favValue, lat,
									lng, pk, shopSlug, shopName, distance,
									shopContactnumber, shopAddress));

						}

						// Incremented for every doc read, whether or not it was added.
						number = number + 1;

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on every path, including the early return after a failed request, so the
				// connection manager is always shut down.
				client.getConnectionManager().shutdown();
			}


			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The page read in doInBackground joins the list here on the UI thread, where the adapter
			// is notified, so the list never changes under a layout pass.
			modelsArrayList.addAll(page);
			adapter.notifyDataSetChanged();
			isloading = false;

			try {
				// A failed request detaches the scroll listener and footer so no further pages are
				// requested.
				if (responseCode != 200) {

					try {
						mListView.setOnScrollListener(null);
						mListView.removeFooterView(footer);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				// With numFound 23, the third page reads 3 docs before the missing index ends the
				// loop, number reaches 23 and paging stops.
				if (number >= TOTAL_ITEMS) {
					try {
						mListView.setOnScrollListener(null);
						mListView.removeFooterView(footer);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				// Also stops paging once the adapter already holds numFound rows.
				if (adapter.getCount() >= TOTAL_ITEMS) {
					mListView.setOnScrollListener(null);
					mListView.removeFooterView(footer);

				}
			} catch (Exception e) {
				e.printStackTrace();

			}

		}

	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// totalItemCount includes the footer, so this equality holds when the footer row, the last
		// row, becomes visible.
		final int lastItem = firstVisibleItem + visibleItemCount;

		// load the next page once the end of the list is reached
		if (lastItem == totalItemCount) {
			// A new page is requested only when no load is in progress and the previous task has
			// fully finished.
			if (!isloading && task != null) {
				if (task.getStatus() == AsyncTask.Status.FINISHED) {
					ChangeUrl(url);
				}
			}

		}

	}

	/**
	 * Builds the next URL from newUrl rather than the current url, so start appears once: after
	 * the first page, start goes from 0 to 10 and url becomes newUrl plus "&start=10".
	 */
	private void ChangeUrl(String url2) {

		start = start + MAX_ITEMS_PER_PAGE;

		url = newUrl + "&start=" + start;

		task = new MyTask();
		task.execute();
	}
}
