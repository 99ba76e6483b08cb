/*
 * Shows the electronics shops of one mall as a list, fetched from a Solr search service when the
 * view is created. onCreateView builds the query URL, attaches a loading footer and starts MyTask.
 * The task downloads and parses the JSON on a background thread into new rows, then on the UI
 * thread appends them to modelsArrayList and refreshes the adapter. The adapter reads that shared
 * list for its count, items and row views, marking bookmarked shops and a delivery line. When
 * loading ends, or the request fails or finds nothing, the footer and scroll listener are removed,
 * and an empty result shows the no-result layout.
 */
package in.findable.india.NewMall;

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
import in.findable.india.android.utils.BookMarkModel;
import in.findable.india.android.utils.ElecShopsModelMalls;
import in.findable.india.android.utils.SaveBookMarkSqlite;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ElectronicShopsMallsNew extends Fragment implements AbsListView.OnScrollListener{

	MyAdapterelecShopsMalls adapter;
	RelativeLayout noresult, withresult;
	/**
	 * Set for each doc in doInBackground from the saved bookmarks; with no saved bookmarks it is
	 * never set and stays false.
	 */
	boolean favValue = false;
	/**
	 * Written on the background thread and read in onPostExecute; it stays 0 when the request
	 * throws, which onPostExecute treats as a failure.
	 */
	int responseCode;
	Typeface tf, tf1;
	String fontPath700 = GlobalDataStore.fontPath700;
	String fontPath500 = GlobalDataStore.fontPath500;
	Context context;
	RelativeLayout footer;
	ListView mListView;
	private MyTask task;
	String url = "";
	String newUrl = "";
	/**
	 * True from the start of doInBackground until onPostExecute, so onScroll ignores the list
	 * bottom while a fetch runs.
	 */
	private boolean isloading = false;
	String count = "";
	private final int MAX_ITEMS_PER_PAGE = 100;
	/**
	 * TOTAL_ITEMS ends as the count of returned docs; number counts docs parsed over every run of
	 * the task.
	 */
	private int TOTAL_ITEMS, number = 0;
	String pk;
	String shopName = "", lat_lng = "", lat, lng;
	/**
	 * Read from GlobalDataStore when the fragment is constructed, so a later change there is not
	 * seen by this instance.
	 */
	int mall_id = GlobalDataStore.mall_id;
	/**
	 * Backing list for the adapter; only onPostExecute appends to it, on the UI thread.
	 */
	ArrayList<ElecShopsModelMalls> modelsArrayList = new ArrayList<ElecShopsModelMalls>();
	String Mylat, Mylong;

	@Override
	public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle b) {
		View v = inf.inflate(R.layout.new_elec_shops_for_malls, container,false);

 		// Asks for up to 20000 docs of this mall and category, grouped on shop_name so a repeated
 		// name yields one doc, sorted by name, with only the name, id and lat_lng fields.
 		url = "http://search.shopdirectory.example:8983/solr/shops/select?q=market_id:"+mall_id+"%20AND%20category_child:1039&wt=json&json.nl=flat&indent=true&fl=shop_name,shop_id,lat_lng&group.field=shop_name&group=true&group.main=true&rows=20000&sort=shop_name+asc";
        context = getActivity();
        tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath700);
        tf1 = Typeface.createFromAsset(getActivity().getAssets(), fontPath500);
        mListView = (ListView)v.findViewById(R.id.listViewelecshopsMalls);
       
        withresult = (RelativeLayout)v.findViewById(R.id.visible);
        noresult = (RelativeLayout)v.findViewById(R.id.noresult);
        // The footer is a progress row shown under the list until onPostExecute removes it; it is
        // added before setAdapter, which older ListView versions require.
        footer = (RelativeLayout) inf.inflate(R.layout.footer_progressbar, null);
        mListView.addFooterView(footer);
		// The layout id goes to ArrayAdapter, but getCount, getItem and getView are overridden to
		// use modelsArrayList, so the adapter's own list stays empty.
		adapter = new MyAdapterelecShopsMalls(context, R.layout.row_for_elec_shops_for_malls);
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(this);
		task = new MyTask();
		task.execute();
		return v;
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// i is one past the last visible position; it equals totalItemCount, which counts the
		// footer too, once the bottom of the list is on screen.
		int i = firstVisibleItem + visibleItemCount;
		if (i == totalItemCount && !isloading) {
			if (task != null && task.getStatus() == AsyncTask.Status.FINISHED) {
  ChangeUrl(url);
			}
		}
	}

	private void ChangeUrl(String url2) {
		
	}

	class MyTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Filled on the background thread and passed on only in onPostExecute, so modelsArrayList
		 * is never changed off the UI thread.
		 */
		private final ArrayList<ElecShopsModelMalls> newRows = new ArrayList<ElecShopsModelMalls>();

		@Override
		protected Void doInBackground(Void... arg0) {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				isloading = true;
				HttpGet httpGet = new HttpGet(url);
				HttpResponse response = null;
				try {
					// On a network error the task returns early; the finally block still shuts the
					// client down and onPostExecute still runs, and on a first run responseCode
					// and TOTAL_ITEMS are both 0, so the no-result layout is shown.
					response = httpClient.execute(httpGet);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				try {
					responseCode = response.getStatusLine().getStatusCode();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (responseCode == 200) {
						Log.d("Res code", "response code is " + responseCode);
						String response_str = EntityUtils.toString(response.getEntity());
						JSONObject jsonObject = new JSONObject(response_str);
						JSONObject responseJson = jsonObject.getJSONObject("response");
						count = responseJson.optString("numFound");
						// numFound is replaced by the docs count two lines down; if it is missing
						// or not a whole number, parseInt throws and the catch below drops every
						// row.
						TOTAL_ITEMS = Integer.parseInt(count);
						JSONArray jsonarray = responseJson.getJSONArray("docs");
						TOTAL_ITEMS = jsonarray.length();
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject jsonobj = jsonarray.getJSONObject(i);
							pk = jsonobj.optString("shop_id");
							shopName = jsonobj.optString("shop_name");
							 String name=shopName;
								// For example "ACME digital WORLD" is lowered to "acme digital
								// world" and then becomes "Acme Digital World"; a letter after a
								// hyphen or tab stays lower case.
								if (!name.equals("")) {
								name = String.valueOf(name.charAt(0)).toLowerCase() + name.substring(1, name.length()).toLowerCase();
								}
								// capitalise the first letter of every word
								shopName = "";
								if (!name.equals("")) {
								char ch = name.charAt(0);
								shopName = shopName + Character.toUpperCase(ch);
								for (int k = 1; k < name.length(); k++) {
								char temp = name.charAt(k);
								char temp1 = name.charAt(k - 1);
								if (temp1 == ' ') {
								shopName = shopName + Character.toUpperCase(temp);
								} else {
								shopName = shopName + temp;
								}
								}
								}
							lat_lng = jsonobj.optString("lat_lng");
							// lat_lng should hold a comma. Without one, lng is left empty.
							String[] latlngarr = lat_lng.split(",");
							for (String item : latlngarr) {
			                    System.out.println("item = " + item);
			                }
							// For "28.61,77.23" lat is "28.61" and lng "77.23"; an empty lat_lng
							// gives an empty lat.
							lat = latlngarr[0];
							lng = latlngarr.length > 1 ? latlngarr[1] : "";
							// Bookmarks are read from SQLite again for each doc; favValue ends
							// true only if a saved shop id equals pk, since the loop stops at the
							// first match.
							List<BookMarkModel> allBooks = new SaveBookMarkSqlite(getActivity()).getAllBooks();
							 Log.v("PKKKK", pk);
						     if(allBooks.size()>0){
						    for ( int j=0; j<allBooks.size();j++)
						    {
						    if(pk.equals(allBooks.get(j).getShopID())) {
							
						    favValue=true;
						    break;
						    }
						    else
						    {
						    favValue=false;
						    }
						    }
						    }
							// Rows are collected here and appended to modelsArrayList, which the
							// adapter reads directly, in onPostExecute.
							if (number <= TOTAL_ITEMS)
								newRows.add(new ElecShopsModelMalls(favValue,lat,lng, pk, shopName));
								// Without braces only the add is guarded by the test above, and
								// this increment runs for each doc; on a first run number starts
								// at 0, so every doc is added.
								number++;
							}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// getCount reads modelsArrayList, so the list must be told about rows appended from
			// the task.
			modelsArrayList.addAll(newRows);
			adapter.notifyDataSetChanged();
			 isloading = false;
				try {
				// Any of the checks below may remove the footer and scroll listener; removing a
				// footer that is already gone just makes removeFooterView return false.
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
				// After a full first load getCount equals TOTAL_ITEMS, so this ends scroll
				// handling.
				if(adapter.getCount() >= TOTAL_ITEMS){
					mListView.setOnScrollListener(null);
					mListView.removeFooterView(footer);
				}
				// Zero docs, which includes a failed first request, hides the list layout and
				// shows the no-result one.
				if (TOTAL_ITEMS == 0) {
					mListView.setOnScrollListener(null);
					mListView.removeFooterView(footer);
					withresult.setVisibility(View.INVISIBLE);
					noresult.setVisibility(View.VISIBLE);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}


	}
	
	
	class AdapterHolder {
        ElecShopsModelMalls model;
        TextView mShopName;
        ImageView  mclockicon;
        TextView mdeliveryHour;
        ToggleButton fav; 
        RelativeLayout shopLayout;
        ImageView image;
	}
	 class MyAdapterelecShopsMalls extends ArrayAdapter<ElecShopsModelMalls> {
	        LayoutInflater inflater;
	        private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
	        private TextDrawable.IBuilder mDrawableBuilder;
			public MyAdapterelecShopsMalls(Context context, int textViewResourceId) {
	            super(context, textViewResourceId);
	            inflater = LayoutInflater.from(context);
	        }


	        @Override
	        public int getCount() {
	            return modelsArrayList.size();
	        }

	        @Override
	        public ElecShopsModelMalls getItem(int position) {
	            return modelsArrayList.get(position);
	        }

	        @Override
	        @SuppressLint("NewApi")
			@SuppressWarnings("deprecation")
			public View getView(final int position, View convertView, ViewGroup parent) {
	            // A new holder and a freshly inflated row are made on every call, as convertView
	            // is not reused, so a row never carries state from another position.
	            final AdapterHolder holder = new AdapterHolder();
	            mDrawableBuilder = TextDrawable.builder()
               .round();
	            View view = null;
	          
	                view = inflater.inflate(R.layout.row_for_elec_shops_for_malls, null);
	                holder.model = modelsArrayList.get(position);

	                try {
	                	holder.shopLayout = (RelativeLayout) view.findViewById(R.id.shopData_elect_shops);
	                	holder.mShopName = (TextView)view.findViewById(R.id.shop_name_elect_shops);
	    				holder.mShopName.setTypeface(tf);
	    				holder.fav = (ToggleButton)view.findViewById(R.id.shop_BookmarkAppIcon);
	    				holder.image = (ImageView)view.findViewById(R.id.imageViewelect_shops);
	    				// The round avatar shows the first letter of the shop name, and its colour
	    				// comes from the whole name, so equal names get equal colours. An empty
	    				// name gives a blank avatar.
	    				String elecName = modelsArrayList.get(position).getElecShopName();
	    				TextDrawable drawable = mDrawableBuilder.build(elecName.isEmpty() ? "" : String.valueOf(elecName.charAt(0)), mColorGenerator.getColor(elecName));
	    				holder.image.setImageDrawable(drawable);
	    				holder.mdeliveryHour=(TextView)view.findViewById(R.id.deliveryTime_elect_shops);
	    				holder.mdeliveryHour.setTypeface(tf1);
	    				holder.mclockicon = (ImageView)view.findViewById(R.id.clockicon_elect_shops);
	    				holder.mShopName.setText(modelsArrayList.get(position).getElecShopName().toString());
	    				holder.mShopName.setTag(holder.model);
	    				holder.shopLayout.setTag(holder.model);
	    				// Only the first two characters of each coordinate are compared, so
	    				// "12.97" gives 12 and "-1.5" gives -1. A value shorter than two
	    				// characters is taken whole.
	    				String lat = modelsArrayList.get(position).getElecLat().toString();
	    				lat = lat.substring(0, Math.min(2, lat.length()));
	    				String lng = modelsArrayList.get(position).getElecLng().toString();
	    				lng = lng.substring(0, Math.min(2, lng.length()));
	    				// The bookmark background and checked state are set only for bookmarked
	    				// shops; other rows keep the layout defaults, since each row is new.
	    				if(modelsArrayList.get(position).getCheckedValue() || modelsArrayList.get(position).getCheckedValue().equals(true)){
	    					holder.fav.setBackground(getResources().getDrawable(R.drawable.fav_selected));
	    					holder.fav.setChecked(modelsArrayList.get(position).getCheckedValue());
	    				}
	    				holder.fav.setTag(holder.model);
	    				try {
	    					// Only a latitude prefix of 28 with a longitude prefix of 77 gets the
	    					// delivery text; any other pair that parses hides the clock icon. A
	    					// prefix such as "5." from "5.2", or an empty one, makes parseInt
	    					// throw, and the catch leaves the icon and text as the layout has
	    					// them.
	    					if(Integer.parseInt(lat) == 28 && Integer.parseInt(lng) == 77){
	    						holder.mdeliveryHour.setText("Delivery in 180 minutes");
	    					}
	    					else if(Integer.parseInt(lat) == 0 && Integer.parseInt(lng) ==0){
	    						holder.mclockicon.setVisibility(View.GONE);
	    					}
	    					else{
	    						holder.mclockicon.setVisibility(View.GONE);
	    					}
	    				}catch(Exception e){
	    					e.printStackTrace();
	    				}
	                    // The holder is tagged on the row and its model on the name, layout and
	                    // toggle, so code holding one of these views can get back to the shop.
	                    view.setTag(holder);
					} catch (Exception e) {
						// If a step above throws, the partly filled row is still returned.
						e.printStackTrace();
					}
	            
	            return view;
	           
	        }
	    }
}
