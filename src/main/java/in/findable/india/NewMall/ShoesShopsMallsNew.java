/*
 * Shows the shops of one mall in a list, loaded once from a search server when the view is
 * created. onCreateView builds the list with a progress footer and starts MyTask. MyTask downloads
 * and parses the JSON off the main thread into its own list, and marks each shop that appears in
 * the local SQLite bookmarks. On the main thread it then appends the results to modelsArrayList,
 * which the adapter reads directly. The scroll listener calls ChangeUrl when the last row is
 * visible and no load is running, and onPostExecute removes the footer and that listener once
 * results are complete or the request failed.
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
import in.findable.india.android.utils.SaveBookMarkSqlite;
import in.findable.india.android.utils.ShoesShopsModelMalls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShoesShopsMallsNew extends Fragment implements AbsListView.OnScrollListener{

	String fontPath700 = GlobalDataStore.fontPath700;
	String fontPath500 = GlobalDataStore.fontPath500;
	Typeface tf;
	Typeface tf1;
	ListView mListView;
	private MyTask task;
	RelativeLayout withresult;
	RelativeLayout noresult;
	Context context;
	String url = "" ;
	String newUrl = "" ;
	private MyAdaptershoeShopsMalls adapter;
	private RelativeLayout footer;
	private boolean isloading = false;
	private int TOTAL_ITEMS;
	int responseCode;
	boolean favValue = false;
	String count = "";
	String pk,shopName = "", lat_lng = "";
	String lat, lng , Mylat , Mylong ;
	/**
	 * Read from GlobalDataStore when the fragment instance is constructed, so a later change to
	 * that value is not seen by this instance.
	 */
	int mall_id = GlobalDataStore.mall_id;
	private final int MAX_ITEMS_PER_PAGE = 100;
	/**
	 * Counts parsed docs across tasks and is compared with TOTAL_ITEMS in onPostExecute to decide
	 * when loading is complete.
	 */
	private int number = 0;
	ArrayList<ShoesShopsModelMalls> modelsArrayList = new ArrayList<ShoesShopsModelMalls>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.new_shoes_shops_for_malls, container, false);
		// The query asks for shops of this market in three child categories, returning only name,
		// id and lat_lng. It is grouped by shop_name so each name appears once, with up to 20000
		// rows sorted by name; group.main=true makes the groups come back as a flat response.docs
		// array.
		url = "http://search.shopsearch.example:8983/solr/findablein/select?q=market_id:"+mall_id+"%20AND%20category_child:(1575%20OR%201136%20OR%201114)&wt=json&json.nl=flat&indent=true&fl=shop_name,shop_id,lat_lng&group.field=shop_name&group=true&group.main=true&rows=20000&sort=shop_name+asc";

		context = getActivity();
		tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath700);
		tf1=  Typeface.createFromAsset(getActivity().getAssets(), fontPath500);
		mListView = (ListView) rootView.findViewById(R.id.listViewshoesshopsMalls);
		withresult =(RelativeLayout)rootView.findViewById(R.id.visible);
		noresult =(RelativeLayout)rootView.findViewById(R.id.noresult);
		// Inflated without a parent and added before setAdapter, which older ListView versions
		// require for footers.
		footer = (RelativeLayout)inflater.inflate(R.layout.footer_progressbar, null);
		mListView.addFooterView(footer);
		adapter = new MyAdaptershoeShopsMalls(context, R.layout.row_for_shoes_shops_in_malls);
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
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int lastInScreen = firstVisibleItem + visibleItemCount;
		// For example, first visible 10 plus 8 visible rows equals a total of 18 (footer
		// included), so the bottom is reached; requiring a FINISHED task keeps loads from
		// overlapping.
		if((lastInScreen == totalItemCount)  && !(isloading) && (task != null) && (task.getStatus() == AsyncTask.Status.FINISHED) ){
			ChangeUrl(url);
		}
	}

	private void ChangeUrl(String oldUrl) {
	}

	/**
	 * Background work writes the shared fields responseCode, count, TOTAL_ITEMS and number, which
	 * onPostExecute then reads on the main thread.
	 */
	class MyTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Results collect here and are merged into modelsArrayList only in onPostExecute, so the
		 * adapter's list is touched only on the main thread.
		 */
		private final ArrayList<ShoesShopsModelMalls> loaded = new ArrayList<ShoesShopsModelMalls>();

		@Override
		protected Void doInBackground(Void... params) {
			isloading = true;
			try {
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response = null;
				try {
					response = client.execute(get);
				} catch (Exception e1) {
					e1.printStackTrace();
					// On a failed request the client is shut down and nothing is parsed;
					// responseCode keeps its earlier value (0 on the first run), so onPostExecute
					// takes the non-200 path.
					client.getConnectionManager().shutdown();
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
						JSONObject object = new JSONObject(response_str);
						JSONObject temp = object.getJSONObject("response");
						count = temp.optString("numFound");
						// If numFound is absent, optString gives "" and parseInt throws; the catch
						// below then leaves loaded empty.
						TOTAL_ITEMS = Integer.parseInt(count);
						JSONArray jsonArray = temp.getJSONArray("docs");
						// Overwritten so that TOTAL_ITEMS counts the docs actually returned, which
						// is what number is compared against.
						TOTAL_ITEMS = jsonArray.length();
						for (int index = 0; index < jsonArray.length(); index++) {
							JSONObject arr = jsonArray.getJSONObject(index);
							pk = arr.optString("shop_id");
							String name = arr.optString("shop_name");
							// An empty shop_name stays empty.
							if (!name.equals(""))
								name = String.valueOf(name.charAt(0)).toLowerCase() + name.substring(1, name.length()).toLowerCase();
							// Capitalise the first letter of every word
							shopName = "";
							// For example, "GREEN SHOE HOUSE" is lowercased above to "green shoe
							// house" and becomes "Green Shoe House" here.
							if (!name.equals("")) {
								char chars = name.charAt(0);
								shopName = shopName + Character.toUpperCase(chars);
								for (int i = 1; i < name.length(); i++) {
									chars = name.charAt(i);
									char prevChar = name.charAt(i - 1);
									if (prevChar == ' ') {
										shopName = shopName + Character.toUpperCase(chars);
									} else {
										shopName = shopName + chars;
									}
								}
							}
							lat_lng = arr.optString("lat_lng");
							// A lat_lng without a comma leaves lng empty.
							String str[] = lat_lng.split(",");
							// A missing lat_lng gives "", so lat is "" as well.
							lat = str[0];
							lng = str.length > 1 ? str[1] : "";
							// Bookmarks are reread from SQLite for each doc. When any are stored,
							// favValue ends true if one has this shop_id and false otherwise.
							List<BookMarkModel> models = new SaveBookMarkSqlite(getActivity()).getAllBooks();
							if(models.size() > 0){
								for(int count =0; count<models.size() ; count++){
									if(pk.equals(models.get(count).getShopID())){
										favValue = true;
										break;
									}
									else{
										favValue = false;
									}
								}
							}
							// On a first load number runs from 0 to n-1 against a TOTAL_ITEMS of
							// n, so every doc is added.
							if (number <= TOTAL_ITEMS) {
								loaded.add(new ShoesShopsModelMalls(favValue,lat,lng,pk,shopName));
							}
							number = number + 1;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs whether parsing succeeds or throws, so the connection manager is always
					// released after a response.
					client.getConnectionManager().shutdown();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// notifyDataSetChanged must follow the merge, because the adapter holds no copy and
			// reads modelsArrayList directly.
			modelsArrayList.addAll(loaded);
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
				// After a full parse of n docs, number equals n, so the footer and scroll listener
				// are removed.
				if(number >= TOTAL_ITEMS){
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
				// With zero docs, the list layout is hidden and the no-result layout is shown
				// instead.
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
	 * Built without a backing list; getCount and getItem read modelsArrayList, so refreshing the
	 * rows depends on the notifyDataSetChanged call after each merge.
	 */
	class MyAdaptershoeShopsMalls extends ArrayAdapter<ShoesShopsModelMalls> {

		private TextDrawable.IBuilder mDrawableBuilder;
		private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
		LayoutInflater inflater;

		public MyAdaptershoeShopsMalls(Context context,
									   int textViewResourceId) {
			super(context, textViewResourceId);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return modelsArrayList.size();
		}

		@Override
		public ShoesShopsModelMalls getItem(int position) {
			return modelsArrayList.get(position);
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final AdapterHolder holder = new AdapterHolder();
			mDrawableBuilder = TextDrawable.builder()
					.round();
			// Each call inflates a fresh row rather than reusing convertView, so no toggle state
			// or visibility from an earlier row carries over.
			convertView = inflater.inflate(R.layout.row_for_shoes_shops_in_malls, null);
			holder.model = modelsArrayList.get(position);
			holder.shopLayout = (RelativeLayout) convertView.findViewById(R.id.shopData_shoes_shops);
			holder.mShopName = (TextView) convertView.findViewById(R.id.shop_name_shoes_shops);
			holder.mShopName.setTypeface(tf);
			holder.fav	= (ToggleButton)convertView.findViewById(R.id.shop_BookmarkAppIcon);
			holder.image = (ImageView)convertView.findViewById(R.id.imageViewshoes_shops);
			String shoesName = modelsArrayList.get(position).getShoesShopName();
			// The round badge shows the name's first character, coloured by
			// ColorGenerator.MATERIAL keyed on the whole name, so the same name always gets the
			// same colour; an empty name gives an empty badge.
			TextDrawable drawable = mDrawableBuilder.build(shoesName.isEmpty() ? "" : String.valueOf(shoesName.charAt(0)) ,mColorGenerator.getColor(shoesName));
			holder.image.setImageDrawable(drawable);
			holder.mdeliveryHour = (TextView) convertView.findViewById(R.id.deliveryTime_shoes_shops);
			holder.mdeliveryHour.setTypeface(tf1);
			holder.mclockicon = (ImageView) convertView.findViewById(R.id.clockicon_shoes_shops);

			holder.mShopName.setText(modelsArrayList.get(position).getShoesShopName().toString());
			holder.mShopName.setTag(holder.model);
			// The model is stored as the tag on the name, the row layout and the toggle, so code
			// holding only one of those views can reach the shop.
			holder.shopLayout.setTag(holder.model);

			String latPrefix = modelsArrayList.get(position).getShoesLat().toString();
			// Takes the first two characters, e.g. "28.61" gives "28"; a value shorter than two
			// characters is taken whole.
			latPrefix = latPrefix.substring(0, Math.min(2, latPrefix.length()));
			String lngPrefix = modelsArrayList.get(position).getShoesLng().toString();
			lngPrefix = lngPrefix.substring(0, Math.min(2, lngPrefix.length()));

			// Only bookmarked rows get the selected background and checked state; other rows keep
			// the layout's defaults.
			if(modelsArrayList.get(position).getCheckedValue() || modelsArrayList.get(position).getCheckedValue().equals(true)){
				holder.fav.setBackground(getResources().getDrawable(R.drawable.fav_selected));
				holder.fav.setChecked(modelsArrayList.get(position).getCheckedValue());
			}
			holder.fav.setTag(holder.model);

			try{
				// For example, "28.61" and "77.20" give 28 and 77 and show the delivery text,
				// while any other pair hides the clock icon. A prefix such as "9." (from "9.93")
				// or "" makes parseInt throw, and the catch leaves the row as inflated.
				if (Integer.parseInt(latPrefix) == 28 && Integer.parseInt(lngPrefix) == 77) {
					holder.mdeliveryHour.setText("Delivery in 180 minutes");
				} else if ((Integer.parseInt(latPrefix) == 0) && Integer.parseInt(lngPrefix) == 0) {
					holder.mclockicon.setVisibility(View.GONE);
				} else {
					holder.mclockicon.setVisibility(View.GONE);
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}

			convertView.setTag(holder);
			return convertView;
		}
	}

	/**
	 * Set as each row's tag; it holds that row's views and its model.
	 */
	class AdapterHolder {
		TextView mShopName;
		TextView mdeliveryHour;
		ImageView mclockicon, image;
		ToggleButton fav;
		RelativeLayout shopLayout;
		ShoesShopsModelMalls model;
	}
}
