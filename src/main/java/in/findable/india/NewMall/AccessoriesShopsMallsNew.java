/*
 * Lists the shops of one mall in one category, fetched in a single background request and shown in
 * a scrolling list. onCreateView builds the query URL, wires the list, its progress footer and the
 * adapter, then starts MyTask. The task parses the reply into a private list, marks shops whose id
 * appears in the local bookmarks, and onPostExecute appends them to modelsArrayList on the main
 * thread. The adapter reads that shared list directly, and onPostExecute removes the footer and
 * scroll listener once every result is in, or when the request fails.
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
import in.findable.india.android.utils.AccessoryShopsModelMalls;
import in.findable.india.android.utils.BookMarkModel;
import in.findable.india.android.utils.SaveBookMarkSqlite;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AccessoriesShopsMallsNew extends Fragment implements AbsListView.OnScrollListener {
	
	private MyAdapteraccesoriesShopsMalls adapter;
	private MyTask task;
	View v;
	private RelativeLayout footer;
    ListView mListView;
    RelativeLayout withresult , noresult;
	/**
	 * Set in the background and read in onPostExecute. It stays 0 when execute throws, so
	 * onPostExecute treats that case the same as a non-200 reply.
	 */
	int responseCode;
	Typeface tf , tf1;
	Context context;
	String lat;
	String lng;
	boolean favValue = false;
	String fontPath700 = GlobalDataStore.fontPath700;
	String fontPath500 = GlobalDataStore.fontPath500;
	String url = "", Mylat, Mylong, newUrl = "", pk;
    /**
     * True from the start of doInBackground until onPostExecute, so onScroll does nothing while a
     * request is running.
     */
    private boolean isloading = false;
    String count = "";
    /**
     * Starts as numFound and is then overwritten with the number of docs actually returned.
     * onPostExecute compares it with number and the adapter count to decide when the footer goes.
     */
    private int TOTAL_ITEMS;
    private final int MAX_ITEMS_PER_PAGE = 100;
    /**
     * Counts every parsed doc for the fragment's lifetime; it is never reset between tasks.
     */
    private int number = 0;
    String shopName = "";
    String lat_lng = "";
    int mall_id = GlobalDataStore.mall_id;
    /**
     * Backs the adapter. It is only changed in onPostExecute, on the main thread.
     */
    ArrayList<AccessoryShopsModelMalls> modelsArrayList = new ArrayList<AccessoryShopsModelMalls>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.new_accesory_shops_for_malls,
				container, false);
		// The query filters on the mall id and one category child, groups by shop_name so each
		// name appears once, sorts by name and allows up to 20000 rows, so a single request
		// returns the whole list.
		url = "http://solr.example:8983/solr/findablein/select?q=market_id:"+mall_id+"%20AND%20category_child:1108&wt=json&json.nl=flat&indent=true&fl=shop_name,shop_id,lat_lng&group.field=shop_name&group=true&group.main=true&rows=20000&sort=shop_name+asc";

        context = getActivity();

		tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath700);
		tf1 = Typeface.createFromAsset(getActivity().getAssets(), fontPath500);

        mListView = (ListView) rootView.findViewById(R.id.listViewaccesoryshopsMalls);
		withresult = (RelativeLayout) rootView.findViewById(R.id.visible);
		noresult = (RelativeLayout) rootView.findViewById(R.id.noresult);
        footer = (RelativeLayout) inflater.inflate(R.layout.footer_progressbar, null);
        // The footer is added before setAdapter because older Android versions reject
        // addFooterView once an adapter is set.
        mListView.addFooterView(footer);
        adapter = new MyAdapteraccesoriesShopsMalls(context, R.layout.row_for_accessory_shops_in_malls);
        mListView.setAdapter(adapter);
		mListView.setOnScrollListener(this);
		
		task = new MyTask();
		task.execute();
		return rootView;
	}
	
	class MyTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Results collect here off the main thread and are merged into modelsArrayList only in
		 * onPostExecute, so the adapter's list never changes during a layout pass.
		 */
		private final ArrayList<AccessoryShopsModelMalls> loaded = new ArrayList<AccessoryShopsModelMalls>();

		@Override
		protected Void doInBackground(Void... params) {
			try {
				isloading = true;
				HttpResponse response = null;
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				try {
					// If the request throws, the connection is shut down and the task ends early;
					// onPostExecute still runs with whatever responseCode holds.
					response = httpClient.execute(httpGet);
				} catch (Exception e2) {
					e2.printStackTrace();
					httpClient.getConnectionManager().shutdown();
					return null;
				}
				try {
					responseCode = response.getStatusLine().getStatusCode();
				} catch (Exception e) {
					e.printStackTrace();
				}
				String response_str = null;
				try {
					if (responseCode == HttpStatus.SC_OK) {
						// The body is read only on 200. The finally block shuts the connection
						// down after that read, on success or failure.
						response_str = EntityUtils.toString(response.getEntity());
					}
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
				if (responseCode == HttpStatus.SC_OK) {
					JSONObject jsonObject = new JSONObject(response_str);
					JSONObject resultJson = jsonObject.getJSONObject("response");
					count = resultJson.optString("numFound");
					// A missing numFound gives an empty string, and parseInt then throws. The
					// outer catch ends parsing, so onPostExecute runs with nothing loaded.
					TOTAL_ITEMS = Integer.parseInt(count);
					System.out.println("count" + count);
					System.out.println("TOTAL_ITEMS" + TOTAL_ITEMS);
					JSONArray shopNearBy = resultJson.getJSONArray("docs");
                    TOTAL_ITEMS = shopNearBy.length();
					for (int i = 0; i < shopNearBy.length(); i++) {
						JSONObject jsonArr = shopNearBy.getJSONObject(i);
						pk = jsonArr.optString("shop_id");
						String shopNameRaw = jsonArr.optString("shop_name");
						// Lower-cases the whole name. An empty shop_name stays empty.
						shopNameRaw = shopNameRaw.toLowerCase();
						// Every letter after a space is upper-cased, e.g. "CITY shoes" becomes
						// "city shoes" and then "City Shoes". Other separators are ignored, so
						// "a-b" becomes "A-b".
						shopName = "";
						if (!shopNameRaw.equals("")) {
							char initial = shopNameRaw.charAt(0);
							shopName += Character.toUpperCase(initial);
							for (int k = 1; k < shopNameRaw.length(); k++) {
								char current = shopNameRaw.charAt(k);
								char previous = shopNameRaw.charAt(k - 1);
								if (previous == ' ') {
									shopName += Character.toUpperCase(current);
								} else {
									shopName += current;
								}
							}
						}

						lat_lng = jsonArr.optString("lat_lng");
						// For "28.61,77.21" lat is "28.61" and lng is "77.21". With no comma, lng
						// is "", and an empty lat_lng gives lat "".
						String latlng[] = lat_lng.split(",");
						lat = latlng[0];
						lng = latlng.length > 1 ? latlng[1] : "";
                        // The bookmarks are read from SQLite again for each doc. favValue becomes
                        // true at the first matching shop id.
                        List<BookMarkModel> bm = new SaveBookMarkSqlite(getActivity()).getAllBooks();
						if (bm.size() > 0) {
							for(int j = 0; j < bm.size(); j++) {
								if (pk.equals(bm.get(j).getShopID())) {
									favValue = true;
									break;
								} else {
									favValue = false;
								}
							}
						}
						// Within one response number runs from 0 up to TOTAL_ITEMS - 1, so every
						// parsed doc passes this check.
						if(number<=TOTAL_ITEMS){
							loaded.add(new AccessoryShopsModelMalls(favValue,lat,lng,pk,shopName));}
                        number = number + 1;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Appending and notifying happen together on the main thread, so getCount and the list
			// view agree on the row count.
			modelsArrayList.addAll(loaded);
			adapter.notifyDataSetChanged();
			isloading = false;

            //This condition triggers when responseCode is not equal to 200.
            try{
                if(responseCode!=HttpStatus.SC_OK){
                    try{
                        mListView.setOnScrollListener(null);
                        mListView.removeFooterView(footer);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
		    // With one response, number equals TOTAL_ITEMS after a full parse, so the footer and
		    // scroll listener are removed here.
		    if(number>=TOTAL_ITEMS){
                try{
				mListView.setOnScrollListener(null);
                mListView.removeFooterView(footer);}
                catch (Exception e){
                    e.printStackTrace();
                }}

            if(adapter.getCount()>=TOTAL_ITEMS) {
                mListView.setOnScrollListener(null);
                mListView.removeFooterView(footer);
            }

            // An empty result, or a parse that failed before TOTAL_ITEMS was set, hides the result
            // layout and shows the no-result layout.
            if(TOTAL_ITEMS==0){
                mListView.setOnScrollListener(null);
                mListView.removeFooterView(footer);
                withresult.setVisibility(View.INVISIBLE);
                noresult.setVisibility(View.VISIBLE);}
            }catch (Exception e){
                e.printStackTrace();}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer row, so lastInScreen equals it only when the footer
		// is on screen.
		int lastInScreen = firstVisibleItem + visibleItemCount;

		if ((lastInScreen == totalItemCount) && !(isloading)) {
			// It acts only once the first task has finished, so a second request never overlaps
			// it.
			if((task != null) && task.getStatus() == AsyncTask.Status.FINISHED){
				ChangeUrl(url);
			}
		}
	}
	private void ChangeUrl(String oldUrl) {
	}
	
	class AdapterHolder {
			RelativeLayout  shopLayout;
			TextView mShopName;
			ToggleButton fav;
		    ImageView  image , mclockicon;
			TextView mdeliveryHour;
			AccessoryShopsModelMalls model;
	}

	/**
	 * getCount and getItem read the fragment's modelsArrayList instead of ArrayAdapter's own
	 * storage, so notifyDataSetChanged after addAll is enough to show new rows.
	 */
	class MyAdapteraccesoriesShopsMalls extends ArrayAdapter<AccessoryShopsModelMalls> {

		LayoutInflater inflater;
		private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
		private TextDrawable.IBuilder mDrawableBuilder;

		public MyAdapteraccesoriesShopsMalls(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return modelsArrayList.size();
		}

		@Override
		public AccessoryShopsModelMalls getItem(int position) {
			return modelsArrayList.get(position);
		}

		@Override
		@SuppressLint("NewApi")
		public View getView(final int position, View convertView,ViewGroup parent) {

			// Each call inflates a fresh row and a new holder and ignores convertView. The holder
			// is stored as the row's tag at the end.
			final AdapterHolder holder = new AdapterHolder();
			mDrawableBuilder = TextDrawable.builder().round();
            View view = inflater.inflate(R.layout.row_for_accessory_shops_in_malls, null);
			holder.model = modelsArrayList.get(position);
            try {

				holder.shopLayout = (RelativeLayout) view.findViewById(R.id.shopData_acc_shops);
                holder.mShopName = (TextView) view.findViewById(R.id.shop_name_acc_shops);
				holder.mShopName.setTypeface(tf);

					holder.fav = (ToggleButton)view.findViewById(R.id.shop_BookmarkAppIcon);

	            holder.image = (ImageView)view.findViewById(R.id.imageViewacc_shops);

	            // The tile shows the name's first letter. Its colour is derived from the full
	            // name, so the same name always gets the same colour. An empty name gives a blank tile.
	            String accName = modelsArrayList.get(position).getaccesoryShopName();
	            TextDrawable drawable = mDrawableBuilder.build(accName.isEmpty() ? "" : String.valueOf(accName
                                .charAt(0)), mColorGenerator.getColor(accName));
	            holder.image.setImageDrawable(drawable);
    	        holder.mdeliveryHour = (TextView) view.findViewById(R.id.deliveryTime_acc_shops);
		        holder.mdeliveryHour.setTypeface(tf1);
		        holder.mclockicon = (ImageView) view.findViewById(R.id.clockicon_acc_shops);
                holder.mShopName.setText(modelsArrayList.get(position).getaccesoryShopName().toString());
				holder.mShopName.setTag(holder.model);
            	holder.shopLayout.setTag(holder.model);

                // Only the first two characters are compared, e.g. "28.61" gives 28 and "77.21"
                // gives 77. A shorter value is taken whole.
                String lat =  modelsArrayList.get(position).getaccesoryLat().toString();
                lat = lat.substring(0, Math.min(2, lat.length()));
                String lng =  modelsArrayList.get(position).getaccesoryLng().toString();
                lng = lng.substring(0, Math.min(2, lng.length()));
            	
            	// The selected star is set only for bookmarked shops. Other rows keep the layout's
            	// default, because rows are never reused.
            	if (modelsArrayList.get(position).getCheckedValue() || modelsArrayList.get(position).getCheckedValue().equals(true)) {
					holder.fav.setBackground(getResources().getDrawable(R.drawable.fav_selected));
					holder.fav.setChecked(modelsArrayList.get(position).getCheckedValue());
				}
            	holder.fav.setTag(holder.model);

                try{
                // The delivery text appears only when the prefixes are 28 and 77. A prefix that is
                // not an integer, such as "" or "8.", throws; the catch then leaves the row's
                // delivery text and clock icon as the layout set them.
                if(Integer.parseInt(lat)==28&&Integer.parseInt(lng)==77){
	            	holder.mdeliveryHour.setText("Delivery in 180 minutes");}
	            else if(Integer.parseInt(lat)==0&&Integer.parseInt(lng)==0){
	            	holder.mclockicon.setVisibility(View.GONE);
	            } else {
	            	holder.mclockicon.setVisibility(View.GONE);
	            }
                }catch (Exception e){
                    e.printStackTrace();}

				view.setTag(holder);
            } catch (Exception e) {
            	e.printStackTrace();
            } 
            return view;
            }
	}
}
