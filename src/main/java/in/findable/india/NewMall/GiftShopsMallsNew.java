/*
 * Shows, as a scrolling list, the gift shops of the mall whose id is held in GlobalDataStore.
 * onCreateView sets up the list, its loading footer and its adapter, then starts one MyTask. That
 * task fetches a JSON search result over HTTP on a background thread, tidies each shop's name,
 * splits its coordinates and flags shops whose id matches a stored bookmark. onPostExecute appends
 * those rows to the shared list, refreshes the adapter, and removes the footer and scroll listener
 * once the load is complete, or shows the no-result panel when the count is zero. The adapter
 * draws each row with a letter avatar, a bookmark toggle and a delivery hint chosen from the
 * coordinate prefixes.
 */
package in.findable.india.NewMall;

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
import in.findable.india.android.utils.GiftShopsModelMalls;
import in.findable.india.android.utils.SaveBookMarkSqlite;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GiftShopsMallsNew extends Fragment implements
AbsListView.OnScrollListener{
	/**
	 * Bookmark flag for the document being parsed, carried from the bookmark lookup into the row
	 * model.
	 */
	boolean favValue = false;
	private MyTask task;
	private MyAdaptergiftShopsMalls adapter;
	RelativeLayout withresult,noresult;
	String fontPath700 = GlobalDataStore.fontPath700;
	String fontPath500 = GlobalDataStore.fontPath500;
	String url = "";
	String newUrl = "";
	/**
	 * Set true on the background thread when a fetch starts and false in onPostExecute, so
	 * onScroll can skip triggering while a load is running.
	 */
	private boolean isloading = false;
	String count = "";
	Context context;
	int responseCode;
	private RelativeLayout footer;
	Typeface tf;
	String lat;
	String lng;
	Typeface tf1;
	ListView mListView;
	String pk;
	String Mylat;
	String Mylong;
	ArrayList<GiftShopsModelMalls> modelsArrayList;
	/**
	 * Number of documents expected from the current response; compared with number and the adapter
	 * count to decide when the footer goes away.
	 */
	private int TOTAL_ITEMS;
	private final int MAX_ITEMS_PER_PAGE = 100;
	/**
	 * Running count of parsed documents, kept across loads rather than reset per task.
	 */
	private int number = 0;
	String shopName = "";
	String lat_lng = "";
	/**
	 * Copied once when the fragment is created, so later changes to GlobalDataStore.mall_id don't
	 * change which mall this instance queries.
	 */
	int mall_id = GlobalDataStore.mall_id;
	/**
	 * One list backs the adapter, which reads its size and rows directly, so each finished load
	 * is added to this same list on the UI thread.
	 */
	public GiftShopsMallsNew() {
		modelsArrayList = new ArrayList<GiftShopsModelMalls>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.new_gift_shops_for_malls, container,
				false);
		// Query asks for this mall's shops in one category, grouped by shop name, sorted by name
		// ascending and limited to the shop_name, shop_id and lat_lng fields.
		this.url = "http://search.catalog.example:8983/solr/catalog/select?q=market_id:"+mall_id+"%20AND%20category_child:1190&wt=json&json.nl=flat&indent=true&fl=shop_name,shop_id,lat_lng&group.field=shop_name&group=true&group.main=true&rows=20000&sort=shop_name+asc";

		context = getActivity();
		tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath700);
		tf1 = Typeface.createFromAsset(getActivity().getAssets(), fontPath500);
		mListView = (ListView) rootView.findViewById(R.id.listViewgiftshopsMalls);
		withresult = (RelativeLayout) rootView.findViewById(R.id.visible);
		noresult = (RelativeLayout) rootView.findViewById(R.id.noresult);
		footer = (RelativeLayout) inflater.inflate(
				R.layout.footer_progressbar, null);
		// The footer is added before setAdapter, which older ListView versions require for footer
		// views to show.
		mListView.addFooterView(footer);

		this.adapter = new MyAdaptergiftShopsMalls(context,
				R.layout.row_for_gift_shops_in_malls);
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(this);
		task = new MyTask();
		// One fetch per view creation; onScroll later checks this task's status before doing
		// anything.
		task.execute();

		return rootView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// When the last visible position equals the total count, including the footer, the list is
		// scrolled to its end.
		int lastInScreen = firstVisibleItem + visibleItemCount;

		if(lastInScreen == totalItemCount){
			if(!isloading){
				// Only acts once the first task has finished, so scrolling during the initial load
				// does nothing.
				if( task != null && task.getStatus() == AsyncTask.Status.FINISHED ) {
					ChangeUrl(this.url);
				}
			}
		}

	}
	private void ChangeUrl(String url){
		
	}


	class AdapterHolder {
		GiftShopsModelMalls model;
		TextView mShopName, mdeliveryHour;
		ImageView image;
		ImageView mclockicon;
		ToggleButton fav;
		RelativeLayout shopLayout;
	}

	/**
	 * Reads size and rows from modelsArrayList instead of the ArrayAdapter's own storage, so rows
	 * appear only after that list changes and notifyDataSetChanged is called.
	 */
	class MyAdaptergiftShopsMalls extends ArrayAdapter<GiftShopsModelMalls> {
		LayoutInflater inflater;
		private TextDrawable.IBuilder mDrawableBuilder;

		private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

		public MyAdaptergiftShopsMalls(Context context, int textViewResourceId) {

			super(context, textViewResourceId);

			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return modelsArrayList.size();
		}

		@Override
		public GiftShopsModelMalls getItem(int position) {

			return modelsArrayList.get(position);

		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Builds a new holder and inflates a new row on every call, leaving convertView
			// unused; the holder is only stored as the view's tag.
			final AdapterHolder holder = new AdapterHolder();

			mDrawableBuilder = TextDrawable.builder().round();

			final View view = inflater.inflate(
					R.layout.row_for_gift_shops_in_malls, null);

			holder.model = modelsArrayList.get(position);
			holder.shopLayout = (RelativeLayout) view
					.findViewById(R.id.shopData_gifts_shops);
			holder.mShopName = (TextView) view
					.findViewById(R.id.shop_name_gifts_shops);
			holder.mShopName.setTypeface(tf);
			holder.fav = (ToggleButton) view
					.findViewById(R.id.shop_BookmarkAppIcon);
			holder.image = (ImageView) view
					.findViewById(R.id.imageViewgifts_shops);
			// Letter avatar: first character of the name, colour derived from the whole name, so
			// equal names get equal colours. An empty name gives a blank avatar.
			String giftName = modelsArrayList.get(position).getGiftShopName();
			TextDrawable drawable = mDrawableBuilder.build(
					giftName.isEmpty() ? "" : String.valueOf(giftName.charAt(0)), mColorGenerator
							.getColor(modelsArrayList.get(position)
									.getGiftShopName()));
			holder.image.setImageDrawable(drawable);

			holder.mdeliveryHour = (TextView) view
					.findViewById(R.id.deliveryTime_gifts_shops);
			holder.mdeliveryHour.setTypeface(tf1);
			holder.mclockicon = (ImageView) view
					.findViewById(R.id.clockicon_gifts_shops);
			holder.mShopName.setText(modelsArrayList.get(position)
					.getGiftShopName().toString());
			holder.mShopName.setTag(holder.model);
			holder.shopLayout.setTag(holder.model);
			// The first two characters of each coordinate feed the delivery check further down.
			String lat = modelsArrayList.get(position).getGiftLat().toString();
			// Keeps up to the first two characters, e.g. "28.61" gives "28" and "-1.5" gives "-1".
			lat = lat.substring(0, Math.min(2, lat.length()));
			String lng = modelsArrayList.get(position).getGiftLng().toString();
			lng = lng.substring(0, Math.min(2, lng.length()));

			// The favourite background and checked state are set only for bookmarked shops; other
			// rows keep the layout's default toggle look.
			if (modelsArrayList.get(position).getCheckedValue() == true
					|| modelsArrayList.get(position).getCheckedValue()
							.equals(true)) {

				holder.fav.setBackground(getResources().getDrawable(
						R.drawable.fav_selected));
				holder.fav.setChecked(modelsArrayList.get(position)
						.getCheckedValue());

			}

			holder.fav.setTag(holder.model);

			// Delivery time is only shown for coordinates starting with 28,77
			try {
				// Example: lat "28.61" and lng "77.20" shorten to 28 and 77, giving the delivery
				// text. An empty lng, from a lat_lng with no comma, makes parseInt throw, so the
				// catch leaves both the text and the clock icon as the layout defines them.
				if (Integer.parseInt(lat) == 28
						&& Integer.parseInt(lng) == 77) {
					holder.mdeliveryHour
							.setText("Delivery in 180 minutes");

				}

				else if (Integer.parseInt(lat) == 0
						&& Integer.parseInt(lng) == 0) {
					holder.mclockicon.setVisibility(View.GONE);
				}

				else {

					holder.mclockicon.setVisibility(View.GONE);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			view.setTag(holder);

			return view;

		}
	}

	class MyTask extends AsyncTask<Void, Void, Void> {
		private final ArrayList<GiftShopsModelMalls> loaded = new ArrayList<GiftShopsModelMalls>();

		@Override
		protected Void doInBackground(Void... params) {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				// Marked busy from the background thread before the request goes out.
				isloading = true;
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {

					response = httpClient.execute(get);

				} catch (Exception e0) {
					// On a network failure nothing is parsed; responseCode keeps its previous
					// value, 0 on the first load, so onPostExecute takes the non-200 path.
					e0.printStackTrace();
					return null;
				}
				try {
					// A non-200 status skips all parsing, leaving loaded empty.
					responseCode = response.getStatusLine().getStatusCode();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					if (responseCode == 200) {
						String response_str = EntityUtils
								.toString(response.getEntity());
						JSONObject jsonObject;
						JSONObject resultJson;
						jsonObject = new JSONObject(response_str);
						resultJson = jsonObject.getJSONObject("response");
						// If numFound is missing, optString returns an empty string and parseInt
						// throws, which skips the whole response through the catch below.
						count = resultJson.optString("numFound");
						TOTAL_ITEMS = Integer.parseInt(count);

						JSONArray shopNearBy = resultJson.getJSONArray("docs");
						// The count used from here on is the number of documents actually
						// returned, not numFound.
						TOTAL_ITEMS = shopNearBy.length();

						for (int i = 0; i < shopNearBy.length(); i++) {

							JSONObject shopJson = shopNearBy.getJSONObject(i);
							pk = shopJson.optString("shop_id");
							// Extracting shop name and setting
							
							String shop_name1 = shopJson.optString("shop_name");
							// Lower-cases the name, then the loop below capitalises each letter
							// after a space, e.g. "GIFT box" becomes "Gift Box". An empty name
							// stays empty.
							if (!shop_name1.equals(""))
								shop_name1 = String.valueOf(shop_name1.charAt(0)).toLowerCase()+shop_name1.substring(1,shop_name1.length()).toLowerCase();
							// Shared field reset for each document so the previous shop's name
							// isn't carried over.
							shopName = "";
							if (!shop_name1.equals("")) {
								// Upper Case the first character
								char firstChar = shop_name1.charAt(0);
								shopName = shopName
										+ Character.toUpperCase(firstChar);

								for (int i1 = 1; i1 < shop_name1.length(); i1++) {

									char currentChar = shop_name1.charAt(i1);

									char previousChar = shop_name1.charAt(i1 - 1);

									if (previousChar == ' ') {

										shopName = shopName
												+ Character
														.toUpperCase(currentChar);

									} else {
										shopName = shopName + currentChar;

									}

								}

							}
							lat_lng = shopJson.optString("lat_lng");
							// "28.6,77.2" gives lat "28.6" and lng "77.2"; a value without a comma
							// leaves lng empty.
							String[] parts = lat_lng.split(",");
							for (String retval : parts) {

							}
							lat = parts[0];
							lng = parts.length > 1 ? parts[1] : "";

							// Bookmarks are read again from SQLite for each document, and a match
							// on shop ID sets the flag and stops the scan.
							List<BookMarkModel> books = new SaveBookMarkSqlite(
									getActivity()).getAllBooks();

							if (books.size() > 0) {

								for (int i2 = 0; i2 < books.size(); i2++) {

									if (pk.equals(books.get(i2).getShopID())) {
										favValue = true;
										break;
									}

									else {
										favValue = false;

									}

								}
							}
							// With N documents, number runs from 0 to N-1 during the first load,
							// so every row passes; afterwards number equals N, which lets
							// onPostExecute drop the footer.
							if (number <= TOTAL_ITEMS) {
								loaded.add(new GiftShopsModelMalls(
										favValue, lat, lng, pk, shopName));
							}
							number = number + 1;

						}
					}

				} catch (Exception e2) {
					e2.printStackTrace();
				}

			} catch (Exception e3) {
				e3.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			// Rows reach the adapter's list only here, on the UI thread, and are followed at once
			// by the refresh.
			modelsArrayList.addAll(loaded);
			adapter.notifyDataSetChanged();
			isloading = false;
			try{
				// Each check below removes the scroll listener and footer, so once any one of them
				// holds, no more loads are triggered from scrolling.
				if (responseCode != 200) {
					try{
						mListView.setOnScrollListener(null);
						mListView.removeFooterView(footer);
					}catch(Exception e1){
						e1.printStackTrace();
					}
				}
				if (number >= TOTAL_ITEMS) {
					try{
						mListView.setOnScrollListener(null);
						mListView.removeFooterView(footer);
					}catch(Exception e1){
						e1.printStackTrace();
					}

				}
				if (adapter.getCount() >= TOTAL_ITEMS) {
					mListView.setOnScrollListener(null);
					mListView.removeFooterView(footer);
				}
				// Example: when the request fails before any parse, TOTAL_ITEMS stays 0, so the
				// list is hidden and the no-result panel is shown.
				if(TOTAL_ITEMS==0){
					mListView.setOnScrollListener(null);
					mListView.removeFooterView(footer);
					withresult.setVisibility(View.INVISIBLE);
					noresult.setVisibility(View.VISIBLE);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

	}

}
