/*
 * Lists the shops of one mall that the search server returns for one category, in a ListView with
 * a letter avatar, a bookmark toggle and a delivery line per row. onCreateView builds the Solr
 * query from mall_id, sets up the list with a progress footer and starts MyTask. MyTask fetches
 * and parses the results off the UI thread and marks each shop that is bookmarked in the local
 * SQLite store. Its onPostExecute then appends the rows to modelsArrayList, which the adapter
 * reads directly, and removes the footer once everything is loaded. onScroll watches for the end
 * of the list.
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
import in.findable.india.android.utils.ApparelModelMalls;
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

public class ApparelShopsMallsNew extends Fragment implements AbsListView.OnScrollListener {

	Context context;
	/**
	 * Set per shop inside the parse loop and passed into that shop's model.
	 */
	boolean favValue = false;
	int mall_id;
	String fontPath700 = GlobalDataStore.fontPath700;
	String fontPath500 = GlobalDataStore.fontPath500;
	ListView mListView;
	View v;
	Typeface tf, tf1;
	/**
	 * Written on the background thread and read in onPostExecute. It stays 0 if the request
	 * throws, and onPostExecute treats any value other than 200 as a failure.
	 */
	int responseCode;
	String url = "", newUrl = "";
	private MyAdapterAppMalls adapter;
	/**
	 * True while doInBackground runs. onScroll checks it before acting.
	 */
	private boolean isloading = false;
	String count = "";
	private MyTask task;
	private final int MAX_ITEMS_PER_PAGE = 100;
	/**
	 * After a parse, this holds the number of docs returned, not numFound.
	 */
	private int TOTAL_ITEMS;
	/**
	 * Counts the docs processed and is compared against TOTAL_ITEMS to decide whether the footer
	 * goes.
	 */
	private int number = 0;
	RelativeLayout withresult, noresult;
	private RelativeLayout footer;
	String shopName = "", lat_lng = "";
	String Mylat, Mylong, lat, lng, pk;

	/**
	 * Backing list for the adapter. It is changed only in onPostExecute on the UI thread.
	 */
	ArrayList<ApparelModelMalls> modelsArrayList = new ArrayList<ApparelModelMalls>();

	public ApparelShopsMallsNew() {
		// mall_id is read from GlobalDataStore when the fragment is constructed, so that global
		// must already hold the wanted mall.
		mall_id = GlobalDataStore.mall_id;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.new_apparel_shops_in_malls,
				container, false);
		// Solr query for documents with this market_id and category_child 1042. It returns only
		// shop_name, shop_id and lat_lng, grouped to one doc per shop_name and sorted by name
		// ascending, up to 20000 rows.
		url = "http://search.shops.example:8983/solr/catalog/select?q=market_id:"
				+ mall_id
				+ "%20AND%20category_child:1042&wt=json&json.nl=flat&indent=true&fl=shop_name,shop_id,lat_lng&group.field=shop_name&group=true&group.main=true&rows=20000&sort=shop_name+asc";

		context = getActivity();

		tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath700);
		tf1 = Typeface.createFromAsset(getActivity().getAssets(), fontPath500);
		mListView = (ListView) rootView.findViewById(R.id.listViewappshopsMalls);
		withresult = (RelativeLayout) rootView.findViewById(R.id.visible);
		noresult = (RelativeLayout) rootView.findViewById(R.id.noresult);

		footer = (RelativeLayout) inflater.inflate(R.layout.footer_progressbar, null);
		// The footer is added before setAdapter, which older ListView versions require.
		mListView.addFooterView(footer);
		adapter = new MyAdapterAppMalls(context, R.layout.row_for_apparl_shops_in_malls);
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(this);

		task = new MyTask();
		task.execute();

		return rootView;
	}

	/**
	 * Collects rows off the UI thread. onPostExecute then adds them to modelsArrayList, refreshes
	 * the list and decides whether the footer stays.
	 */
	class MyTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Rows are collected here and merged only in onPostExecute, so the adapter's list never
		 * changes from the background thread.
		 */
		private final ArrayList<ApparelModelMalls> fetched = new ArrayList<ApparelModelMalls>();

		@Override
		protected Void doInBackground(Void... arg0) {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				isloading = true;
				HttpGet httpGet = new HttpGet(url);
				HttpResponse response;

				try {

					response = httpClient.execute(httpGet);

				} catch (Exception e) {
					e.printStackTrace();
					// An early return still runs the finally block below, and onPostExecute sees
					// responseCode unchanged.
					return null;
				}

				try {
					responseCode = response.getStatusLine().getStatusCode();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (responseCode == 200) {
						String response_str = EntityUtils.toString(response.getEntity());

						JSONObject jsnobject = new JSONObject(response_str);
						JSONObject resultJson = jsnobject.getJSONObject("response");
						count = resultJson.optString("numFound");
						// optString gives an empty string when numFound is missing, and parseInt
						// then throws, which skips the whole parse through the catch below.
						TOTAL_ITEMS = Integer.parseInt(count);

						JSONArray shopNearBy = resultJson.getJSONArray("docs");
						ApparelModelMalls model;

						TOTAL_ITEMS = shopNearBy.length();
						for (int i = 0; i < shopNearBy.length(); i++) {

							JSONObject jsonArr = shopNearBy.getJSONObject(i);

							pk = jsonArr.optString("shop_id");

							// Convert the shop name to title case
							String names = jsonArr.optString("shop_name");
							if (names.length() > 0) {
								// Lower-cases the whole name first, so the loop below produces
								// title case. For example, "NIKE store" becomes "nike store", then
								// "Nike Store".
								names = String.valueOf(names.charAt(0)).toLowerCase()
										+ names.substring(1, names.length()).toLowerCase();
							}
							shopName = "";
							if (!names.equals("")) {
								char c = names.charAt(0);
								shopName = shopName + Character.toUpperCase(c);
								for (int x = 1; x < names.length(); x++) {
									c = names.charAt(x);
									char l = names.charAt(x - 1);
									// A character is upper-cased only when the character before it
									// is a space, so letters after other punctuation stay
									// lower-case.
									if (l == ' ') {
										shopName = shopName
												+ Character.toUpperCase(c);
									} else {
										shopName = shopName + c;
									}
								}
							}
							lat_lng = jsonArr.optString("lat_lng");
							// lat_lng is expected as "lat,lng". A value without a comma leaves
							// lng empty.
							String[] separated = lat_lng.split(",");
							lat = separated[0];
							lng = separated.length > 1 ? separated[1] : "";


							// Bookmarks are reloaded from SQLite for every doc. A shop counts as
							// bookmarked when its shop_id equals a stored ShopID.
							List<BookMarkModel> models = new SaveBookMarkSqlite(
									getActivity()).getAllBooks();

							if (models.size() > 0) {
								for (int j = 0; j < models.size(); j++) {
									if (pk.equals(models.get(j).getShopID())) {
										favValue = true;
										break;
									} else {
										favValue = false;
									}
								}
							}



							// number starts at 0, so on this pass every doc passes the check. For
							// 3 docs, number takes 0, 1 and 2, all three are added, and it ends at
							// 3.
							if (!(number > TOTAL_ITEMS)) {

								model = new ApparelModelMalls(favValue, lat, lng,
										pk, shopName);

								fetched.add(model);
							}

							number++;
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Releases the client's connections on every path, including the early return.
				httpClient.getConnectionManager().shutdown();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			modelsArrayList.addAll(fetched);
			adapter.notifyDataSetChanged();
			isloading = false;

			try {
				// Each condition below removes the footer and stops scroll callbacks. With 3 docs,
				// number 3 ≥ TOTAL_ITEMS 3 triggers it.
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
				// An empty result swaps the list layout for the no-result layout.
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

	/**
	 * The count and the items come from the fragment's modelsArrayList instead of the
	 * ArrayAdapter's own storage, so notifyDataSetChanged after addAll is what makes new rows
	 * appear.
	 */
	class MyAdapterAppMalls extends ArrayAdapter<ApparelModelMalls> {

		private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
		private TextDrawable.IBuilder mDrawableBuilder;
		LayoutInflater inflater;

		public MyAdapterAppMalls(Context ctx, int txtViewResourceId) {
			super(ctx, txtViewResourceId);
			inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {

			return modelsArrayList.size();

		}

		@Override
		public ApparelModelMalls getItem(int i) {
			return modelsArrayList.get(i);

		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Each call inflates a fresh row and ignores convertView. The holder is only attached
			// as the row's tag.
			AdapterHolder holder = new AdapterHolder();
			mDrawableBuilder = TextDrawable.builder().round();
			final View rowView;
			rowView = inflater.inflate(R.layout.row_for_apparl_shops_in_malls,
					null);

			try {

				holder.model = modelsArrayList.get(position);

				holder.shopLayout = (RelativeLayout) rowView
						.findViewById(R.id.shopData_apparel_shops);

				holder.mShopName = (TextView) rowView
						.findViewById(R.id.shop_name_apparel_shops);
				holder.mShopName.setTypeface(tf);
				holder.fav = (ToggleButton) rowView
						.findViewById(R.id.shop_BookmarkAppIcon);
				holder.image = (ImageView) rowView
						.findViewById(R.id.imageViewapparel_shops);
				// The avatar shows the name's first letter. Its colour is derived from the whole
				// name, so equal names share a colour. An empty name gives a blank avatar.
				String appName = modelsArrayList.get(position).getappShopName();
				TextDrawable drawable = mDrawableBuilder.build(appName.isEmpty() ? "" : String
						.valueOf(appName.charAt(0)),
						mColorGenerator.getColor(appName));
				holder.image.setImageDrawable(drawable);

				holder.mdeliveryHour = (TextView) rowView
						.findViewById(R.id.deliveryTime_apparel_shops);
				holder.mdeliveryHour.setTypeface(tf1);
				holder.mclockicon = (ImageView) rowView
						.findViewById(R.id.clockicon_apparel_shops);

				// Any exception while filling the row is caught below, and the partly filled row
				// is still returned.
				holder.mShopName.setText(modelsArrayList.get(position)
						.getappShopName().toString());

				holder.mShopName.setTag(holder.model);
				holder.shopLayout.setTag(holder.model);


				String latValue = modelsArrayList.get(position).getappLat().toString();
				// Takes at most the first two characters, so "28.61" gives "28" and a
				// one-character value is kept whole.
				String latPost = latValue.substring(0, Math.min(2, latValue.length()));
				String lngValue = modelsArrayList.get(position).getappLng().toString();
				String lngPost = lngValue.substring(0, Math.min(2, lngValue.length()));

				// Only a bookmarked shop gets the selected background and a checked toggle. Other
				// rows keep the layout's default state.
				if (modelsArrayList.get(position).getCheckedValue()
						|| modelsArrayList.get(position).getCheckedValue()
								.equals(true)) {

					holder.fav.setBackground(getResources().getDrawable(
							R.drawable.fav_selected));
					holder.fav.setChecked(modelsArrayList.get(position)
							.getCheckedValue());

				}

				holder.fav.setTag(holder.model);


				try {
					// When lat starts with 28 and lng with 77, the delivery text is set. Otherwise
					// the clock icon is hidden. An empty lng gives "" here, and parseInt throws,
					// so the row keeps its inflated delivery text and icon.
					if ((Integer.parseInt(latPost) == 28)
							&& (Integer.parseInt(lngPost) == 77)) {
						holder.mdeliveryHour
								.setText("Delivery in 180 minutes");
					}

					else if ((Integer.parseInt(latPost) == 0)
							&& (Integer.parseInt(lngPost) == 0)) {
						holder.mclockicon.setVisibility(View.GONE);
					} else {
						holder.mclockicon.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				rowView.setTag(holder);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return rowView;
		}

	}

	/**
	 * Groups one row's views with its model and is set as the row view's tag.
	 */
	class AdapterHolder {
		ApparelModelMalls model;
		ToggleButton fav;
		TextView mShopName;
		TextView mdeliveryHour;
		RelativeLayout shopLayout;
		ImageView image;
		ImageView mclockicon;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// last equals totalItemCount only when the final item, including the footer while it is
		// attached, is on screen.
		int last = firstVisibleItem + visibleItemCount;
		if (last == totalItemCount) {
			if (!isloading) {
				if (task != null) {
					// Acts only when no fetch is running and the single task has finished, and
					// then passes the current url to ChangeUrl.
					if (task.getStatus() == AsyncTask.Status.FINISHED) {

						ChangeUrl(url);

					}
				}
			}
		}
	}

	private void ChangeUrl(String oldUrl) {

	}

}
