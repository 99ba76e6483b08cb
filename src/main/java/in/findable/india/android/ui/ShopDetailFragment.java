/*
 * Shows a paged list of shops fetched over HTTP from a URL supplied by the host ShopNearMeHost
 * activity. onCreateView builds the base URL, attaches a progress footer and starts the first
 * MyTask. onScroll asks ChangeUrl for the next page when the list bottom is visible and the
 * previous task has finished. Each MyTask parses JSON into NearByShopModel rows off the UI thread,
 * then onPostExecute appends them to modelsArrayList, which MyAdapter reads directly. Paging state
 * (start, number, TOTAL_ITEMS, isloading) is shared between the scroll listener and the tasks, and
 * the footer and listener are removed once no more items are expected or a request fails.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.NearByShopModel;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShopDetailFragment extends Fragment implements AbsListView.OnScrollListener{
	private MyAdapter adapter;
	String lat;
	String lng;
	private TextView header;
	private RelativeLayout footer;
	private int visibleThreshold = 5;
	private MyTask task;
	private int currentPage = 0;
	private int previousTotal = 0;
	private boolean loading = true;

	/**
	 * Counts every doc parsed across all pages, whether or not it became a row; it is never reset
	 * and grows by at most 10 per request.
	 */
	private int number = 0;
	/**
	 * Set from numFound on each successful response; onPostExecute compares it with number and the
	 * adapter count to decide when paging ends.
	 */
	private int TOTAL_ITEMS;
	private final int MAX_ITEMS_PER_PAGE = 10;
	private ListView mListView;
	/**
	 * True from the start of doInBackground until onPostExecute; onScroll ignores bottom-reached
	 * events while it is set.
	 */
	private boolean isloading = false;
	Typeface tf,tf1;
	
	String fontPath700 = GlobalDataStore.fontPath700;
	String fontPath500 = GlobalDataStore.fontPath500;
	String shopAddress;
	/**
	 * Offset sent as the start query parameter; ChangeUrl raises it by 10 per page, matching
	 * MAX_ITEMS_PER_PAGE.
	 */
	int start = 0;
	/**
	 * Host URL without any start parameter, kept so ChangeUrl can rebuild each paged URL from it.
	 */
	String newUrl = "";
	/**
	 * Written by doInBackground (0 after any exception) and read by onPostExecute to decide
	 * whether to stop paging.
	 */
	int responseCode;

	String getShopCount = "";
	private ArrayList<String> mArrayList = new ArrayList<String>();	
	/**
	 * Backing list for MyAdapter; onPostExecute appends to it on the UI thread.
	 */
	ArrayList<NearByShopModel> modelsArrayList = new ArrayList<NearByShopModel>();
	Context context;
	String count = "";
	String pk;
	String shopSlug = "";
	String shopName = "";
	String distance = "";
	String shopContactnumber = "";
	String lat_lng = "";
	/**
	 * URL the next MyTask will request; doInBackground reads it when it runs.
	 */
	String url = "";
	boolean favValue = false;
	int position;
	
	public ShopDetailFragment(){

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{  
		final View rootView = inflater.inflate(R.layout.shop_detail_fragment, container, false);
		
		// The host activity must be a ShopNearMeHost, or this cast throws ClassCastException.
		ShopNearMeHost act = (ShopNearMeHost)getActivity();
		url = act.getMyShopData();
		
		context = getActivity();
		
		System.out.println(">>>>>"+getShopCount);
		
		tf = Typeface.createFromAsset(getActivity().getAssets(),fontPath700);
		tf1 = Typeface.createFromAsset(getActivity().getAssets(),fontPath500);

		newUrl = url;
		url = url+"&start="+start;
		
		url = url+"&start="+start;
		
		Log.v("URL",url);
		mListView = (ListView) rootView.findViewById(R.id.listView1);
		// The progress footer stays at the list bottom until onPostExecute decides nothing more
		// will load.
		footer = (RelativeLayout) inflater.inflate(R.layout.footer_progressbar, null);
		mListView.addFooterView(footer);
		adapter = new MyAdapter(getActivity(), R.layout.row);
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

		// Example: first visible 5 and 6 visible rows gives 11; with 10 shop rows plus the footer
		// the total is 11, so the bottom is reached.
		int lastInScreen = firstVisibleItem + visibleItemCount;



		if((lastInScreen == totalItemCount) && !(isloading)){

			// Only one request runs at a time: the next page is requested only after the previous
			// task has reached FINISHED.
			if(task != null && task.getStatus() == MyTask.Status.FINISHED)
			{
					ChangeUrl(url);
			}
		}
	}
	
	/**
	 * Advances the offset by one page and starts a new MyTask with a URL rebuilt from newUrl; with
	 * start at 10 the next request is newUrl plus &start=20.
	 */
	public void ChangeUrl(String old)
	{
		start +=10;
		Log.v("old URL now","");
		Log.v("New Url",newUrl);
		String str = newUrl+"&start="+start;
		Log.v("old URL now 1",str);
		url = str;
		task = new MyTask();
		task.execute();
	}
	

	/**
	 * Holds the views and model of one row; getView tags the row view with it.
	 */
	class AdapterHolder {
		NearByShopModel model;
		TextView mShopName;
		ImageView image;
		RelativeLayout shopLayout;
		TextView mdeliveryHour;
		ImageView mclockicon;
	}

	/**
	 * Reads modelsArrayList instead of its own ArrayAdapter storage, so getCount and getItem
	 * reflect the fragment's list and notifyDataSetChanged redraws from it.
	 */
	class MyAdapter extends ArrayAdapter<NearByShopModel> {

		LayoutInflater inflater;
		private TextDrawable.IBuilder mDrawableBuilder;
		private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

		public MyAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return (modelsArrayList.size());
		}

		@Override
		public NearByShopModel getItem(int position) {
			return modelsArrayList.get(position);
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent){
			AdapterHolder holder = new AdapterHolder();

			mDrawableBuilder = TextDrawable.builder().round();


			convertView = inflater.inflate(R.layout.row_material, null);

			holder.model = modelsArrayList.get(position);

			holder.shopLayout = (RelativeLayout) convertView.findViewById(R.id.shopData);
			

			holder.mShopName = (TextView) convertView.findViewById(R.id.shop_name);
			holder.mShopName.setTypeface(tf);
		
			holder.image = (ImageView)convertView.findViewById(R.id.imageView);
			// The tile shows the first character of the shop name, with the colour derived from
			// the whole name.
			TextDrawable drawable = mDrawableBuilder.build(String.valueOf(modelsArrayList.get(position).getShopName().charAt(0)),mColorGenerator.getColor(modelsArrayList.get(position).getShopName()));
			holder.image.setImageDrawable(drawable); 

			holder.mdeliveryHour = (TextView) convertView.findViewById(R.id.deliveryTime);
			holder.mdeliveryHour.setTypeface(tf1);
			holder.mclockicon = (ImageView) convertView.findViewById(R.id.clockicon);

			String shopGroupName = modelsArrayList.get(position).getShopName();

			// Names longer than 30 characters are cut to 28 and given two dots, so the shown text
			// is 30 characters long.
			if(shopGroupName.length()>30){
				shopGroupName = shopGroupName.substring(0,28);
				shopGroupName = shopGroupName+"..";
			}

			holder.mShopName.setText(shopGroupName);

			// The model is stored on the shop layout so it can be read back from that view with
			// getTag.
			holder.shopLayout.setTag(holder.model);
			
			// Only the first two characters of each coordinate are compared, so "28.61" gives 28.
			// A non-numeric prefix is caught below, which hides the clock icon.
			String lat = modelsArrayList.get(position).getLat().toString().substring(0, 2);
			String lng =  modelsArrayList.get(position).getLng().toString().substring(0, 2);
			
			// The delivery time is shown only for shops whose coordinates start with 28 / 77
			int latCode;
			int lngCode;
			try{
				latCode = Integer.parseInt(lat);
				lngCode = Integer.parseInt(lng);
				if(latCode == 28 && lngCode == 77){
					holder.mdeliveryHour.setText("Delivery within 3 hrs.");
				}else{
					holder.mclockicon.setVisibility(View.GONE);
				}
			}catch(Exception e)
			{
				holder.mclockicon.setVisibility(View.GONE);
				e.printStackTrace();
			}

			
            convertView.setTag(holder);
            
            

			return convertView;
		}

	}

	/**
	 * Fetches one page; doInBackground fills pageItems without touching the adapter, and
	 * onPostExecute publishes them on the UI thread.
	 */
	class MyTask extends AsyncTask<Void, Void, Void> {
		private final ArrayList<NearByShopModel> pageItems = new ArrayList<NearByShopModel>();

		@Override
		protected Void doInBackground(Void... params) {
			DefaultHttpClient client = new DefaultHttpClient();
			try{
				isloading = true;


				// The credentials apply to any host and port, and are also sent preemptively as a
				// Basic Authorization header below.
				AuthScope authscope = new AuthScope(null,AuthScope.ANY_PORT);

				UsernamePasswordCredentials uspscred = new UsernamePasswordCredentials("YOUR_USERNAME", "YOUR_PASSWORD");

				client.getCredentialsProvider().setCredentials(authscope, uspscred);

				HttpGet getRequest = new HttpGet(url);

				Log.v("My URL ",url);
				System.out.println("--HTTP GET------ in asynctask of shop "+getRequest) ;
				getRequest.addHeader(BasicScheme.authenticate(uspscred,"UTF-8", false)); 

				HttpResponse response = null;
				try{
					response = client.execute(getRequest);
				}catch(Exception e){
					// Rethrowing sends a failed request to the outer catch, which sets
					// responseCode to 0.
					throw e;
				}
				try{
					responseCode=response.getStatusLine().getStatusCode();
				}catch(Exception e){
					e.printStackTrace();
				}

				// Any code other than 200 skips parsing, so pageItems stays empty and
				// onPostExecute stops paging.
				if (responseCode == 200)
				{
					System.out.println("--responseCode-----"+responseCode);

					Log.d("Res code", "response code is "+responseCode);
					String response_str = EntityUtils.toString(response.getEntity());

					JSONObject jobj = new JSONObject(response_str);

					JSONObject jobjRes = jobj.getJSONObject("response");
					count =  jobjRes.getString("numFound");
					// numFound is the total for the whole query, not this page; a non-numeric
					// value throws and lands in the outer catch.
					TOTAL_ITEMS = Integer.parseInt(count);
					JSONArray response_arr = jobjRes.getJSONArray("docs");

					if(response_arr.length() > 0)
					{
						// At most MAX_ITEMS_PER_PAGE docs are read even if more are returned; 25
						// docs give 10 rows.
						for (int i = 0; i < Math.min(MAX_ITEMS_PER_PAGE, response_arr.length()); i++)
						{
							NearByShopModel model1;
							JSONObject json_array2 = response_arr.getJSONObject(i);

							pk =  json_array2.getString("shop_id");
							
							shopName = json_array2.getString("shop_name");
							
							String get_shop_city = json_array2.getString("location_name");
							get_shop_city = get_shop_city.toLowerCase();
							
							lat_lng = json_array2.getString("lat_lng");
							
							// Without a comma latLng[1] throws; the loop ends, rows already in
							// pageItems are still published, and responseCode 0 stops paging.
							String[] latLng = lat_lng.split(",");
							lat = latLng[0];
							lng = latLng[1];

							get_shop_city = GlobalDataStore.toTitleCase(get_shop_city);

							String itemName = shopName+" In "+get_shop_city;

							// Lowercases the whole label, so "ABC Store In delhi" becomes "abc
							// store in delhi" before the word loop capitalises it again.
							itemName = String.valueOf(itemName.charAt(0)).toLowerCase() + itemName.substring(1,itemName.length()).toLowerCase();

							shopName="";
							
							// Capitalise the first letter of every word
							if(!itemName.equals("")){
			                    char[] chars = itemName.toCharArray();

			                    char FirstLetter = chars[0];
			                    FirstLetter = Character.toUpperCase(FirstLetter);
			                    shopName = shopName + FirstLetter;
			                    
			                    
			                    // Only a space counts as a word break: "abc store in delhi"
			                    // becomes "Abc Store In Delhi".
			                    for(int i1=1; i1<itemName.length();i1++)
			                    {
			                    	char currentChar = chars[i1];
			                    	char previousChar = chars[i1-1];
			                    	
			                    	if (previousChar == ' ') {
			                    		currentChar =  Character.toUpperCase(currentChar);
			                    		shopName = shopName + currentChar;
				                    }else{
				                    	shopName = shopName + currentChar;
				                    }
			                    }
			                }
							
							
							// A doc becomes a row only while the running count has not passed
							// TOTAL_ITEMS.
							if(number <= TOTAL_ITEMS){
								favValue = false;
								shopSlug = "";
								distance = "";
								shopContactnumber = "";
								shopAddress = "";
								// Rows built here always have an empty slug, distance, contact and
								// address, and a false favourite flag.
								model1 = new NearByShopModel(favValue,lat,lng,pk,shopSlug,shopName,distance,shopContactnumber,shopAddress);
								pageItems.add(model1);
							}
							number = number+1;
						}
					}
				}
				
			}
			catch (Exception e)
			{
				try
				{
					// A failed request or parse sets responseCode to 0 so onPostExecute removes
					// the footer and scroll listener.
					responseCode = 0;
					e.printStackTrace();

				}
				catch(Exception e1)
				{
					e1.printStackTrace();

				}
			}
			finally
			{
				// Shutting down the connection manager releases this client's connections whether
				// or not the request succeeded.
				client.getConnectionManager().shutdown();
			}
			return null;
		}
		@Override
		protected void onPostExecute(final Void unused){
			// This runs on the UI thread; the rows parsed by doInBackground are added to modelsArrayList here.
			modelsArrayList.addAll(pageItems);
			adapter.notifyDataSetChanged();
			// Clearing isloading lets onScroll request the next page once this task is FINISHED.
			isloading = false;
			System.out.println("TOTAL_ITEMS in Post "+TOTAL_ITEMS);
			try{
				// A failed page ends paging: the listener is removed, so no further requests
				// start.
				if(responseCode != 200 )
				{
					try
					{
						mListView.setOnScrollListener(null);
						mListView.removeFooterView(footer);
					}catch(Exception e)
							{
						e.printStackTrace();
							}
				}
			}catch(Exception e1)
			{
				e1.printStackTrace();
			}
			try
			{
				// Example: numFound 23 and three pages of 10, 10 and 3 make number 23, so the
				// footer is removed.
				if(number >= TOTAL_ITEMS)
				{
					try{
						mListView.setOnScrollListener(null);
						mListView.removeFooterView(footer);
					}catch(Exception e){
						e.printStackTrace();
					}
				}

				// Also stops when the list already holds as many rows as numFound, such as 23 of
				// 23.
				if((adapter.getCount() >= TOTAL_ITEMS))
				{
					mListView.setOnScrollListener(null);
					mListView.removeFooterView(footer);
				}
			}catch(Exception e1)
			{
				e1.printStackTrace();
			}
		}
	}
	
}
