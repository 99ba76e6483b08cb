/*
 * Shows a scrolling list of beauty shops near the host's coordinates, loaded page by page from a
 * search service. onCreateView builds the query from the host's latitude and longitude, adds a
 * footer progress row and starts MyTask. onScroll starts the next task through ChangeUrl once the
 * last row is in view and the previous task has finished. Each MyTask parses up to ten docs into
 * BeautyShopModel rows off the main thread, then onPostExecute adds them to modelsArrayList, which
 * MyAdapter reads directly. The fields url, start, number, TOTAL_ITEMS and isloading are shared by
 * these steps, and the footer and scroll listener are removed once all results are in or a request
 * fails.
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

public class BeautyShopDetailFragment extends Fragment implements AbsListView.OnScrollListener {
	/**
	 * Backing list for MyAdapter; it is only added to in onPostExecute, so the adapter sees it
	 * change on the main thread.
	 */
	ArrayList<BeautyShopModel> modelsArrayList = new ArrayList<BeautyShopModel>();
	/**
	 * Bookmark flag for the doc being parsed; the same field is reused across docs and pages.
	 */
	boolean favValue=false;
	String shopAddress;
	String shopContactnumber = "";
	/**
	 * Count of docs read across all pages so far; compared with TOTAL_ITEMS to decide when paging
	 * ends.
	 */
	private int number = 0;
	String count = "";
	/**
	 * The search's numFound, refreshed from each successful response; 0 until the first one.
	 */
	private int TOTAL_ITEMS;
	Context context;	
	Typeface tf;
	Typeface tf1;
	 private ListView mListView;
	     private RelativeLayout footer;
	private boolean isloading = false;
	private MyTask task;	
	private MyAdapter adapter;
	/**
	 * Page size; it matches rows=10 in the query and is the step ChangeUrl adds to start.
	 */
	private final int MAX_ITEMS_PER_PAGE = 10;
	int responseCode;String lat;	String lng;
	/**
	 * Query with no start parameter, kept so each page URL is rebuilt from it.
	 */
	String newUrl = "";
	String url = "";
	/**
	 * Offset of the current page: 0, 10, 20 and so on.
	 */
	int start = 0;
	String shopSlug="";
	
	String Mylat;
	String Mylong;
	String distance="";
	String pk;

	 String fontPath700 = GlobalDataStore.fontPath700;
	  String fontPath500 = GlobalDataStore.fontPath500;
	String shopName = "";
	String lat_lng="";
	int position;	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.beauty_shops_fragmnet, container, false);		
		 
		 /***********get Lat and Lng from the host (AllShopsNear or AllShopsNearMaterial)*****************************/
		 ShopsNearHost activity = (ShopsNearHost) getActivity();
		 // The host activity must implement ShopsNearHost, or this cast throws ClassCastException.
		 Mylat = activity.getMyLat();
		 Mylong = activity.getMyLng();
		 
		 //**************************Beauty Link****************************************
		 url="http://search.shops.example:8983/solr/shops/select?q=category_child%3A+1145&wt=json&indent=true&sfield=lat_lng&sort=geodist()%20asc&fl=shop_id,shop_name,location_name,distance,lat_lng,phone,address,slug,category_name,category_split,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D100%7D&pt="+Mylat+","+Mylong;

			/***********Set the Custom Font*****************************************/
			context = getActivity();
			tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath700);
			tf1 = Typeface.createFromAsset(getActivity().getAssets(), fontPath500);
		 

			/*****************Append the start offset to the search url****************************************/
			newUrl=url;
			// newUrl now holds the query without an offset; ChangeUrl builds later pages from it,
			// so the start parameters added here never carry over.
			url = url + "&start=" + start;
			 url = url + "&start=" + start;
			 
			 //*********************Set Adapter on ListView*********************************************
			 mListView=(ListView) rootView.findViewById(R.id.listViewbeautyshops);
			 
			// ************************Add Footer Progress Bar**********************************************
			 footer = (RelativeLayout) inflater.inflate(R.layout.footer_progressbar, null);
			// The footer stays until onPostExecute removes it when paging ends; on older platform
			// versions a footer must be added before setAdapter.
			mListView.addFooterView(footer);
			 // No list is passed here; rows reach the adapter through its getCount and getItem
			 // overrides.
			 adapter = new MyAdapter(context,R.layout.row_for_beauty_shops_fragment);
			 mListView.setAdapter(adapter);	
			 // The fragment is its own scroll listener; onPostExecute clears it to stop further
			 // page loads.
			 mListView.setOnScrollListener(this);
			 
			//************************Start the search task************************************
			 task = new MyTask();
			 task.execute();
		
	return rootView;
	
	}

	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	  // totalItemCount includes the footer row. Example: with 10 rows plus the footer,
	  // firstVisibleItem 5 and visibleItemCount 6 give 11, equal to the total, so the next page is
	  // requested.
	  int lastInScreen = firstVisibleItem + visibleItemCount;
      if((lastInScreen == totalItemCount) && !(isloading) && task != null){    
    	
          // An AsyncTask instance runs only once, so a new one is made only after the previous one
          // has finished; both this check and isloading must pass before a page is requested.
          if (task.getStatus() == AsyncTask.Status.FINISHED) {
              // My AsyncTask is not still running
        	  ChangeUrl(url);             
          }
      }
		
	}
	private void  ChangeUrl(String oldurl){
		  // Example: from start 10, the next request asks for the page beginning at &start=20.
		  start = start + MAX_ITEMS_PER_PAGE;
		
			 url=newUrl+"&start="+start;
		
			 // MyTask reads the url field when doInBackground runs, so url must be set before
			 // execute.
			 task = new MyTask();
			 task.execute();
	}
	

	/**
	 * Fetches one page off the main thread and adds it to modelsArrayList. onPostExecute and onScroll read
	 * the fields it writes: responseCode, TOTAL_ITEMS and number.
	 */
	class MyTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Rows parsed by this task only; they are kept apart from modelsArrayList so the adapter's
		 * list is not touched off the main thread.
		 */
		private final ArrayList<BeautyShopModel> pageItems = new ArrayList<BeautyShopModel>();
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Set on the background thread; onPostExecute clears it.
				isloading = true;

				//***************Search Api Url*************************************************			
				DefaultHttpClient httpClientPre = new DefaultHttpClient();
				HttpGet requestPredefinedpt = new HttpGet(url);
				HttpResponse responsePredefinedpt;
				
				// Reset so that a request which throws before a status is read leaves a non-200
				// code, and onPostExecute then stops paging.
				responseCode = 0;
				try {
					responsePredefinedpt = httpClientPre.execute(requestPredefinedpt);
					try {
						responseCode = responsePredefinedpt.getStatusLine().getStatusCode();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Any other status parses nothing, so the page adds no rows.
					if ((responseCode == 200)) {

						String response_str = EntityUtils.toString(responsePredefinedpt.getEntity());

						JSONObject jsonObject = new JSONObject(response_str);
						JSONObject responsejson = jsonObject.getJSONObject("response");
						count = responsejson.optString("numFound");
						// numFound must parse as an integer; otherwise the exception is caught
						// below and the page adds no rows.
						TOTAL_ITEMS = Integer.parseInt(count);
						JSONArray data = responsejson.getJSONArray("docs");

						
						// Reads at most MAX_ITEMS_PER_PAGE docs, and only those the page holds.
						for (int k = 0; k < Math.min(MAX_ITEMS_PER_PAGE, data.length()); k++) {
							JSONObject jsonArr = data.getJSONObject(k);
							pk = jsonArr.optString("shop_id");
							shopName = jsonArr.optString("shop_name");
							String location = jsonArr.optString("location_name").toLowerCase();
							distance = jsonArr.optString("distance");	
							distance=distance+" km";
							//*************Get Latitude and Longitude***********************************************************************
							lat_lng = jsonArr.optString("lat_lng");
							// lat_lng is expected as latitude, comma, longitude. A value without a
							// comma makes splitLatLng[1] throw; the catch below then ends this
							// page, keeping the rows already added to pageItems.
							String[] splitLatLng=lat_lng.split(",");
							lat=splitLatLng[0];
							lng=splitLatLng[1];
							
							//****************Get Phone number********************************************************************
							shopContactnumber = jsonArr.optString("phone");
							
							//****************Get Shop Address********************************************************************
							shopAddress = jsonArr.optString("address");
							
							//*****************Get shopSlug*****************************************************************************
							shopSlug=jsonArr.optString("slug");
							
							//*****************Check for phone Null*******************************************************************																						
							if(shopContactnumber.equals(null)||shopContactnumber.equals("")||shopContactnumber=="")
								shopContactnumber ="00000000";
								
							//*******************address length condition********************************************************
								if(shopAddress.length()>25){
									// Example: a 30-character address becomes its first 25
									// characters plus "...", 28 in all.
									shopAddress=shopAddress.substring(0,25);
									shopAddress=shopAddress+"...";
								}
							if(shopName.equals("")||shopName.equals(null)||shopName=="")
								shopName = "n/a";
							location = GlobalDataStore.toTitleCase(location);							
							// Builds "name In location", then title-cases it: all lower case, then
							// the first character and each one after a space upper-cased. Example:
							// "GLOW salon" and "Sector 5" give "Glow Salon In Sector 5".
							String temp = shopName + " In " + location;
							temp = String.valueOf(temp.charAt(0)).toLowerCase() + temp.substring(1, temp.length()).toLowerCase();					
							shopName = "";
							if (!temp.equals("")) {
								char ch = temp.charAt(0);
								shopName += Character.toUpperCase(ch);
								for (int j = 1; j < temp.length(); j++) {
									char ch1 = temp.charAt(j);
									char preCh = temp.charAt(j - 1);
									if (preCh == ' ')
										shopName += Character.toUpperCase(ch1);
									else
										shopName += ch1;
								}
							}
							
							//***********************check bookmarked or not**************************************************			
							List<BookMarkModel> books = new SaveBookMarkSqlite(getActivity()).getAllBooks();
							
							// Every stored bookmark is read again for each doc. When the list is
							// non-empty, the loop stops at the first bookmark whose shop id equals
							// pk, and if none match it ends with favValue false.
							if (books.size() > 0) {
								for (int i = 0; i < books.size(); i++) {
									if (pk.equals(books.get(i).getShopID())) {
										favValue = true;
										break;
									} else
										favValue = false;
								}
							}
								// Adds the row while the count of docs already read is at most
								// TOTAL_ITEMS.
								if (number <= TOTAL_ITEMS) {
								// Arguments follow the BeautyShopModel constructor: bookmark flag,
								// lat, lng, shop id, slug, formatted name, distance, phone,
								// address.
								pageItems.add(new BeautyShopModel(favValue,lat,lng,pk,shopSlug,shopName,distance,shopContactnumber,shopAddress));
								}
												
						
							// Counts every doc read, whether or not it was added.
							number += 1;
						}
					}
					
	 
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Releases the client's connections whether the request succeeded or threw.
					httpClientPre.getConnectionManager().shutdown();
				}
		

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;

		}

	

		@Override
		protected void onPostExecute(Void result) {
			// Rows are parsed on the background thread, but added and the adapter notified here, on
			// the main thread.
			modelsArrayList.addAll(pageItems);
			// getCount reads modelsArrayList, so this notify is what shows the new rows.
			adapter.notifyDataSetChanged();
			isloading = false;
			
			try {
			/*****************To Remove FooterBar**************************************************************************************/
			 if (responseCode != 200){
				 try {
					 // Clearing the listener stops onScroll from requesting further pages once a
					 // request has failed.
					 mListView.setOnScrollListener(null);
					 mListView.removeFooterView(footer); 
				} catch (Exception e) {				
					e.printStackTrace();
				} 

			}
			// Example: with numFound 23, pages at start 0, 10 and 20 read 10, 10 and 3 docs, so
			// number reaches 23 and the footer goes. A failed first page also meets this test,
			// with both values at 0.
			if (number >= TOTAL_ITEMS){
				try {
					 mListView.setOnScrollListener(null);
					 mListView.removeFooterView(footer); 
				} catch (Exception e) {					
					e.printStackTrace();
				}
			} 
			// The same end test, measured by rows held in modelsArrayList.
			if (adapter.getCount() >= TOTAL_ITEMS) {
				mListView.setOnScrollListener(null);
				mListView.removeFooterView(footer);
			}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	// ***********Set Adapter to the list using MyAdapter
		class MyAdapter extends ArrayAdapter<BeautyShopModel> {
			
			/**
			 * Rebuilt with round() on each getView call.
			 */
			private TextDrawable.IBuilder mDrawableBuilder;
			/**
			 * The MATERIAL palette picks a color from the key, so the same shop name gets the same
			 * color each time.
			 */
			private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
			LayoutInflater inflater;
			
			public MyAdapter(Context context, int textViewResourceId  ) {
				super(context, textViewResourceId);
				inflater = LayoutInflater.from(context);
				
			}

			/**
			 * Views and model of one row, stored as the row's tag.
			 */
			class AdapterHolder {
			
				BeautyShopModel model;
				TextView mShopName;
				ImageView image;			
				ImageView mclockicon;
				TextView mdeliveryHour;
				RelativeLayout shopLayout;
				ToggleButton fav;
			}

			/**
			 * Counts and items come from modelsArrayList rather than the ArrayAdapter's own list,
			 * which is never filled.
			 */
			@Override
			public int getCount() {
				return modelsArrayList.size();
			}

			@Override
			public BeautyShopModel getItem(int i) {
				return modelsArrayList.get(i);
			}

			/**
			 * Suppresses the NewApi lint warning for View.setBackground, which needs API 16.
			 */
			@SuppressLint("NewApi")
			@Override
			public View getView(int position, View view, ViewGroup viewGroup) {
				AdapterHolder holder =new AdapterHolder();
				mDrawableBuilder = TextDrawable.builder().round();
				// A new row is inflated on every call, so the view passed in is not reused.
				view = inflater.inflate(R.layout.row_for_beauty_shops_material, null);

				try {											
							holder.model = modelsArrayList.get(position);
							 holder.shopLayout=(RelativeLayout) view.findViewById(R.id.shopData);
							 
							 holder.mShopName = (TextView) view.findViewById(R.id.shop_name);
							 holder.mShopName.setTypeface(tf);		
							 
							 holder.fav= (ToggleButton) view.findViewById(R.id.shop_BookmarkAppIcon);
							 
							 holder.image = (ImageView) view.findViewById(R.id.imageView);
							 // Letter icon from the first character of the shop name; an empty
							 // name throws here, and the outer catch returns the row with only the
							 // views set so far.
							 TextDrawable drawable =mDrawableBuilder.build(String.valueOf(modelsArrayList.get(position).getShopName().charAt(0)), mColorGenerator.getColor(modelsArrayList.get(position).getShopName()));
							 holder.image.setImageDrawable(drawable);
									  
							 holder.mdeliveryHour = (TextView) view.findViewById(R.id.deliveryTime);
							 holder.mdeliveryHour.setTypeface(tf1);
							 
							 holder.mclockicon = (ImageView)view.findViewById(R.id.clockicon);							 
							 String name = modelsArrayList.get(position).getShopName();
								// Example: a 35-character name shows as its first 28 characters
								// plus "..", 30 in all.
								if (name.length() >30) {			
									 
									name = name.substring(0, 28);																		
									name = name+"..";								
								}				
						
							 holder.mShopName.setText(name);							 											 
							 // Each view carries the row's model as its tag, so code holding only
							 // the view can recover the shop.
							 holder.mShopName.setTag(holder.model);
							 holder.shopLayout.setTag(holder.model);
							
							 // First two characters of each coordinate string; a value shorter
							 // than two characters throws, and the outer catch returns the row
							 // partly filled.
							 String cutlat=(modelsArrayList.get(position).getLat().toString()).substring(0, 2);
							 String cutlng=(modelsArrayList.get(position).getLng().toString()).substring(0, 2);

							
								
								/**************FavoriteShops************************************/			
								
								if (modelsArrayList.get(position).getCheckedValue()||modelsArrayList.get(position).getCheckedValue().equals(true)){
									// Only a bookmarked shop changes the toggle's background and
									// checked state; other rows keep the layout defaults, since
									// each row is freshly inflated.
									holder.fav.setBackground(getResources().getDrawable(R.drawable.fav_selected));
									holder.fav.setChecked(modelsArrayList.get(position).getCheckedValue());
								}
								holder.fav.setTag(holder.model);
							 
						
							 try {
									
									int cutlatt=Integer.parseInt(cutlat);
									int cutlongt=Integer.parseInt(cutlng);
									
									// Rows whose two-character prefixes parse to 28 and 77 show
									// the delivery text. All others, and prefixes that don't
									// parse, hide the clock icon.
									if( cutlatt==28 &&cutlongt==77){
										 holder.mdeliveryHour.setText("Delivery in 180 minutes");
									}
									else{
										holder.mclockicon.setVisibility(View.GONE);
									}							
										
								
							} catch (Exception e) {
								holder.mclockicon.setVisibility(View.GONE);
								e.printStackTrace();
							}					 
							 
							view.setTag(holder);
							

				} catch (Exception e) {

					e.printStackTrace();
				}
				return view;
			}
		}

}
