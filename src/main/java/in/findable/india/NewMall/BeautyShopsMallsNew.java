/*
 * Shows the beauty shops of one mall as a scrolling list. onCreateView builds a search query URL,
 * wires the list, a footer spinner and the adapter, then starts MyTask. MyTask fetches JSON on a
 * background thread and turns each document into a BeautyShopsModelMalls with a title-cased name,
 * split coordinates and a bookmark flag. onPostExecute then appends that batch to modelsArrayList,
 * which the adapter reads directly, and drops the footer and scroll listener once the item count
 * is reached or the request did not return 200.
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
import in.findable.india.android.utils.BeautyShopsModelMalls;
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

public class BeautyShopsMallsNew extends Fragment implements AbsListView.OnScrollListener {

	Typeface tf, tf1;
	ListView mListView;
	/**
	 * Written by the bookmark lookup in MyTask for each document and passed to that document's
	 * model.
	 */
	boolean favValue = false;
	String pk;
	String fontPath700 = GlobalDataStore.fontPath700;
	String fontPath500 = GlobalDataStore.fontPath500;
	String url = "", newUrl = "";

	/* variables for checking scrolling conditions */
	private boolean isloading = false;
	String count = "";

	private final int MAX_ITEMS_PER_PAGE = 100;
	/**
	 * Counts documents parsed across runs of MyTask; onPostExecute compares it with TOTAL_ITEMS to
	 * decide whether to keep the footer.
	 */
	private int number = 0;
	private RelativeLayout footer;
	String shopName = "", lat_lng = "";
	String Mylat, Mylong;
	String lat, lng;
	/**
	 * Read once when the fragment is created, so a later change in GlobalDataStore does not affect
	 * this instance.
	 */
	int mall_id = GlobalDataStore.mall_id;
	/**
	 * Set on the background thread and read in onPostExecute; if the request throws, it keeps its
	 * old value (0 at first), which onPostExecute treats as a failure.
	 */
	int responseCode;
	private int TOTAL_ITEMS;
	Context context;
	/**
	 * Backing data for the adapter, which overrides getCount and getItem to read this list, so
	 * every change here must be followed by notifyDataSetChanged on the UI thread.
	 */
	ArrayList<BeautyShopsModelMalls> modelsArrayList = new ArrayList<BeautyShopsModelMalls>();
	private MyAdapterbeautyShopsMalls adapter;
	private MyTask task;

	RelativeLayout noresult, withresult;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.new_beauty_shops_for_malls, container, false);

		// Filters by mall and category_child 1145, groups on shop_name so each name yields one
		// document, and asks for up to 20000 rows sorted by name, so one request returns the whole
		// list.
		url = "http://search.example:8983/solr/shopindex/select?q=market_id:"
				+ mall_id
				+ "%20AND%20category_child:1145&wt=json&json.nl=flat&indent=true&fl=shop_name,shop_id,lat_lng&group.field=shop_name&group=true&group.main=true&rows=20000&sort=shop_name+asc";

		context = getActivity();
		tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath700);
		tf1 = Typeface.createFromAsset(getActivity().getAssets(), fontPath500);

		mListView = (ListView) rootView
				.findViewById(R.id.listViewBeautyshopsMalls);

		withresult = (RelativeLayout) rootView.findViewById(R.id.visible);
		noresult = (RelativeLayout) rootView.findViewById(R.id.noresult);
		// The footer is added before setAdapter, which keeps it working on platform versions that
		// require that order.
		footer = (RelativeLayout) inflater.inflate(
				R.layout.footer_progressbar, null);
		mListView.addFooterView(footer);

		adapter = new MyAdapterbeautyShopsMalls(context,
				R.layout.row_for_beauty_shops_in_malls);
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(this);

		// Kept in a field so onScroll can check whether this request has finished.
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

		// Bottom check, e.g. first 10 plus visible 8 equals a total of 18; the total includes the
		// footer row.
		int loadedItems = firstVisibleItem + visibleItemCount;
		if ((loadedItems == totalItemCount) && !isloading
				&& task != null
				&& (task.getStatus() == AsyncTask.Status.FINISHED)) {
			ChangeUrl(url);
		}
	}

	private void ChangeUrl(String oldstring) {

			}

	/**
	 * Per-row view references; getView inflates a new row on every call and sets a new holder as
	 * its tag.
	 */
	class AdapterHolder {
		BeautyShopsModelMalls model;
		TextView mdeliveryHour, mShopName;
		RelativeLayout shopLayout;
		ImageView image, mclockicon;
		ToggleButton fav;

	}

	class MyAdapterbeautyShopsMalls extends ArrayAdapter<BeautyShopsModelMalls> {
		LayoutInflater inflater;
		private TextDrawable.IBuilder mDrawableBuilder;
		// variable for using text in circle
		private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

		public MyAdapterbeautyShopsMalls(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return modelsArrayList.size();
		}


		@Override
		public BeautyShopsModelMalls getItem(int position) {
			return modelsArrayList.get(position);
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final AdapterHolder holder = new AdapterHolder();
			mDrawableBuilder = TextDrawable.builder().round();

			View view = inflater.inflate(R.layout.row_for_beauty_shops_in_malls, null);

			try {
				holder.model = modelsArrayList.get(position);
				holder.shopLayout = (RelativeLayout) view
						.findViewById(R.id.shopData_beauty_shops);
				holder.mShopName = (TextView) view
						.findViewById(R.id.shop_name_beauty_shops);
				holder.mShopName.setTypeface(tf);

				holder.fav = (ToggleButton) view.findViewById(R.id.shop_BookmarkAppIcon);
				holder.image = (ImageView) view.findViewById(R.id.imageViewbeauty_shops);

				// using text in circle; an empty name gives a blank circle
				String beautyName = modelsArrayList.get(position).getBeautyShopName();
				// Letter avatar from the first character; the colour comes from the whole name, so
				// equal names get equal colours.
				TextDrawable drawable = mDrawableBuilder.build(beautyName.isEmpty() ? "" : String.valueOf(beautyName
								.charAt(0)), mColorGenerator.getColor(beautyName));
				holder.image.setImageDrawable(drawable);

				holder.mdeliveryHour = (TextView) view.findViewById(R.id.deliveryTime_beauty_shops);
				holder.mdeliveryHour.setTypeface(tf1);
				holder.mclockicon = (ImageView) view.findViewById(R.id.clockicon_beauty_shops);

				holder.mShopName.setText(modelsArrayList.get(position)	.getBeautyShopName().toString());
				// The model is tagged on the name, layout and toggle so listeners can recover the
				// shop from the clicked view.
				holder.mShopName.setTag(holder.model);
				holder.shopLayout.setTag(holder.model);

				// Keeps up to the first two characters, e.g. "28.6139" gives "28" and "-7.25" gives
				// "-7".
				String lat = modelsArrayList.get(position).getBeautyLat().toString();
				lat = lat.substring(0, Math.min(2, lat.length()));
				String lng = modelsArrayList.get(position).getBeautyLng().toString();
				lng = lng.substring(0, Math.min(2, lng.length()));

				//for fav button
				if (modelsArrayList.get(position).getCheckedValue().equals(true)		|| modelsArrayList.get(position).getCheckedValue() == true) {
					holder.fav.setBackground(getResources().getDrawable(R.drawable.fav_selected));
					holder.fav.setChecked(modelsArrayList.get(position).getCheckedValue());
				}
				holder.fav.setTag(holder.model);

				//for delivery hour
				try {
					// "28.6139" and "77.2090" cut to "28" and "77" and give the delivery text; a
					// value like "0.0" cuts to "0.", which parseInt rejects, so the catch leaves
					// the row as inflated.
					if (Integer.parseInt(lat) == 28
							&& Integer.parseInt(lng) == 77) {
						holder.mdeliveryHour.setText("Delivery in 180 minutes");
					} else if (Integer.parseInt(lat) == 0
							&& Integer.parseInt(lng) == 0) {
						holder.mclockicon.setVisibility(View.GONE);
					} else {
						holder.mclockicon.setVisibility(View.GONE);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Set only when every earlier step succeeded.
				view.setTag(holder);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

	}

	class MyTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Filled off the UI thread and only handed to modelsArrayList in onPostExecute, so the
		 * shared list is touched on the main thread alone.
		 */
		private final ArrayList<BeautyShopsModelMalls> parsed = new ArrayList<BeautyShopsModelMalls>();

		protected Void doInBackground(Void... params) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			try {
				isloading = true;
				HttpGet get = new HttpGet(url);

				HttpResponse response;
				try {

					response = httpclient.execute(get);
				} catch (Exception e) {
					e.printStackTrace();
					// Returning early skips parsing, but the finally block still shuts the client
					// down.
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
					JSONObject jsonObject = new JSONObject(
							response_str);
					JSONObject resultJson = jsonObject.getJSONObject("response");
					// optString gives "" when numFound is absent, and the parseInt that follows
					// then throws into the outer catch, so no shops are parsed.
					count = resultJson.optString("numFound");

					TOTAL_ITEMS = Integer.parseInt(count);
					JSONArray shopNearBy = resultJson.getJSONArray("docs");
					// Replaced by the number of documents actually returned, so the later checks
					// measure against this response.
					TOTAL_ITEMS = shopNearBy.length();

					for (int i = 0; i < shopNearBy.length(); i++) {
						JSONObject jsonArr = shopNearBy.getJSONObject(i);

						pk = jsonArr.optString("shop_id");
						String s2 = jsonArr.optString("shop_name") ;
						if (!s2.equals("")) {
							// Lowercases the whole name, e.g. "GLOW spa" becomes "glow spa".
							s2=String.valueOf(s2.charAt(0)).toLowerCase() + s2.substring(1,s2.length()).toLowerCase();
						}

						// capitalize the first letter of every word
						shopName = "";
						if (!s2.equals("")) {

							char ch = s2.charAt(0);
							shopName = shopName + Character.toUpperCase(ch);
							// Uppercases each character after a space, e.g. "glow spa" becomes
							// "Glow Spa"; only spaces split words, so "glow-spa" becomes
							// "Glow-spa".
							for (int j = 1; j < s2.length(); j++) {
								ch = s2.charAt(j);
								char pre_ch = s2.charAt(j - 1);
								if (pre_ch == ' ') {
									shopName = shopName + Character.toUpperCase(ch);
								} else {
									shopName = shopName + ch;
								}
							}
						}

						lat_lng = jsonArr.optString("lat_lng");
						// lat_lng should hold a comma. Without one, lng is left empty.
						String[] latlong_split = lat_lng.split(",");
						lat = latlong_split[0];
						lng = latlong_split.length > 1 ? latlong_split[1] : "";

						//for fav button
						SaveBookMarkSqlite db = new SaveBookMarkSqlite(getActivity());
						List<BookMarkModel> books = db.getAllBooks();
						if (books.size() > 0) {
							for (int j = 0; j < books.size(); j++) {
								if (pk.equals(books.get(j).getShopID())) {
									favValue = true;
									break;
								} else {
									favValue = false;
								}
							}
						}

						// number starts at 0 and rises by one per document, so within one response
						// every document passes this check.
						if (number <= TOTAL_ITEMS) {
							parsed.add(new BeautyShopsModelMalls(favValue, lat, lng, pk, shopName));

						}
						number = number + 1;

					}

				}
			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
			return null;
		}

		protected void onPostExecute(Void result) {

			// Runs on the UI thread and appends the shops parsed by doInBackground.
			modelsArrayList.addAll(parsed);
			adapter.notifyDataSetChanged();
			isloading = false;

			try {
				// A non-200 response, or no response at all, stops further loading by removing the
				// listener and spinner.
				if (responseCode != 200) {

					try {

						mListView.setOnScrollListener(null);
						mListView.removeFooterView(footer);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				// After one full response, number equals the document count, so the footer is
				// removed here.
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

				// An empty result swaps the list panel for the no-result panel.
				if (TOTAL_ITEMS == 0) {
					mListView.setOnScrollListener(null);
					mListView.removeFooterView(footer);
					withresult.setVisibility(View.INVISIBLE);
					noresult.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
