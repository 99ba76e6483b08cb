/*
 * Shows a paged list of grocery shops near the user's position, fetched from a search service and
 * sorted by distance. onCreateView builds the base query from the host's coordinates, attaches the
 * adapter and a progress footer, and starts the first MyTask. Each MyTask fetches one page on a
 * background thread into its own list, and onPostExecute appends it to modelsArrayList, which
 * MyAdapter reads. onScroll starts the next page only when the list end is visible and the
 * previous task has finished. Paging stops, with the scroll listener and footer removed, when a
 * request fails or the loaded count reaches the reported total.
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

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GroceryShopDetailFragment extends Fragment implements AbsListView.OnScrollListener
{
	boolean favValue = false;
	private ListView mListView;
	private MyAdapter adapter;
	private MyTask task;
	Context context;
	Typeface tf;
	/**
	 * Counts every doc parsed across all pages; onPostExecute compares it with TOTAL_ITEMS to
	 * decide when paging ends.
	 */
	private int number = 0;
	/**
	 * Set true at the start of doInBackground and false in onPostExecute, so onScroll skips
	 * requests while a page is loading.
	 */
	private boolean isloading = false;
	/**
	 * The numFound value from the latest parsed response; stays 0 until a page has been read.
	 */
	private int TOTAL_ITEMS = 0;
	String count = "";
	private RelativeLayout footer;
	/**
	 * Page size: it matches rows=10 in the query, caps the parse loop and is the step for start.
	 */
	private final int MAX_ITEMS_PER_PAGE = 10 ;
	String shopSlug = "";
	String distance = "";
	String fontPath700 = GlobalDataStore.fontPath700;
	Typeface tf1;
	String fontPath500 = GlobalDataStore.fontPath500;
	int position,responseCode;
	String shopName = "";
	String shopContactnumber = "";
	String shopAddress;
	String pk;
	String url = "";
	/**
	 * Holds the query without any start parameter, so ChangeUrl can build each page URL from it.
	 */
	String newUrl = "";
	String Mylat,Mylong;
	ArrayList<GroceryShopModel> modelsArrayList = new ArrayList<GroceryShopModel>();
	String lat,lng,lat_lng;
	/**
	 * Offset of the page being requested: 0, then 10, 20 and so on.
	 */
	int start = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.grocery_shops_fragment, container, false);
		// The host activity must be a ShopsNearHost (AllShopsNear or AllShopsNearMaterial), or this cast throws
		// ClassCastException.
		ShopsNearHost msn = (ShopsNearHost)getActivity();
		Mylat = msn.getMyLat();
		Mylong = msn.getMyLng();
		// The query filters on a fixed category id, keeps one doc per shop_id, sorts by distance
		// from pt and asks for 10 rows. The coordinates are concatenated as they are, so a null
		// value appears in the URL as the text null.
		url = "http://search.grocery.example:8983/solr/catalog/select?q=category_id%3A+1366&wt=json&indent=true&sfield=lat_lng&sfield=lat_lng&sort=geodist()%20asc&fl=shop_id,shop_name,lat_lng,location_name,distance:geodist()&d=100&rows=10&group=true&group.field=shop_id&group.main=true&fq=%7B%21geofilt+sfield%3Dlat_lng+d%3D10000%7D&pt=" + Mylat + "," + Mylong;
		context = getActivity();
		tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath700);
		tf1 = Typeface.createFromAsset(getActivity().getAssets(), fontPath500);
		newUrl = url;
		Log.v("New URL", newUrl);
		url = url + "&start="+start;
		url = url + "&start="+start;
		Log.v("URL", url);
		mListView = (ListView) rootView.findViewById(R.id.listViewgroceryshops);
		// The footer is added before setAdapter, which older platform versions require for footer
		// views.
		footer = (RelativeLayout) inflater.inflate(R.layout.footer_progressbar, null);
		mListView.addFooterView(footer);
		adapter = new MyAdapter(context,R.layout.row_for_grocery_shops_fragment);
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(this);
		task = new MyTask();
		// Only this first page starts here; later pages are started from onScroll through
		// ChangeUrl.
		task.execute();
		return rootView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible row 3 and 8 rows visible give 11. With 10 shops plus the footer,
		// totalItemCount is 11, so the next page is requested once the footer comes into view.
		int loadedItems = firstVisibleItem + visibleItemCount;
		// isloading only turns true once doInBackground runs, so the FINISHED check is what stops
		// a second task from starting while one is queued or running.
		if((loadedItems == totalItemCount) && !isloading && (task !=null) && (task.getStatus() == AsyncTask.Status.FINISHED))
		{
			ChangeUrl(url);
		}
	}
	
	/**
	 * The url2 argument is overwritten, so its value is not used; the page URL always comes from
	 * newUrl. Example: start 0 becomes 10 and url becomes newUrl plus &start=10.
	 */
	private void ChangeUrl(String url2) {
		start = start + MAX_ITEMS_PER_PAGE;
		Log.v("old URL now", "");
		Log.v("New Url", newUrl);
		url2 = newUrl+ "&start="+start;
		Log.v("old URL now 1", url2);
		url = url2;
		// An AsyncTask can be executed only once, so each page needs a new MyTask; it reads the
		// url field just set.
		task = new MyTask();
		task.execute();
	}

	/**
	 * Backed by the fragment's modelsArrayList rather than ArrayAdapter's own list, which is why
	 * getCount and getItem are overridden.
	 */
	class MyAdapter extends ArrayAdapter<GroceryShopModel>
	{
		LayoutInflater inflater;
		private TextDrawable.IBuilder mDrawableBuilder;
		private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
		
		
		public MyAdapter(Context context, int textViewResourceId)
		{
			super(context, textViewResourceId);
			inflater=LayoutInflater.from(context);
			
		}
		
		@Override
		public int getCount()
		{
			return modelsArrayList.size();
		}
		
		@Override
		public GroceryShopModel getItem(int position) 
		{
			return modelsArrayList.get(position);
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on each call; the holder becomes the row's tag, and the model
			// is tagged on the name and layout views.
			AdapterHolder holder = new AdapterHolder(); 
			mDrawableBuilder = TextDrawable.builder().round();
			convertView = inflater.inflate(R.layout.row_for_grocery_shops_material, null);
			holder.model = modelsArrayList.get(position);
			holder.shopLayout = (RelativeLayout)convertView.findViewById(R.id.shopData);
			holder.mShopName = (TextView)convertView.findViewById(R.id.shop_name);
			holder.mShopName.setTypeface(tf);
			holder.image = (ImageView)convertView.findViewById(R.id.imageView);
			// Shop names built by MyTask always contain " In ", so charAt(0) has a character; the
			// colour comes from the whole name, so equal names get equal colours.
			TextDrawable drawable = mDrawableBuilder.build(String.valueOf(modelsArrayList.get(position).getShopName().charAt(0)), mColorGenerator.getColor(modelsArrayList.get(position).getShopName()));
			holder.image.setImageDrawable(drawable);
			holder.mdeliveryHour = (TextView)convertView.findViewById(R.id.deliveryTime);
			holder.mdeliveryHour.setTypeface(tf1);
			
			holder.mclockicon = (ImageView)convertView.findViewById(R.id.clockicon);
			holder.mShopName.setText(modelsArrayList.get(position).getShopName().toString());
			holder.mShopName.setTag(holder.model);
			holder.shopLayout.setTag(holder.model);
			String slat = modelsArrayList.get(position).getLat().toString();
			slat = slat.substring(0, 2);
			String slng = modelsArrayList.get(position).getLng().toString();
			slng = slng.substring(0,2);
			System.out.println("Latttttt issss" + slat);
			System.out.println("Lngggggggggg issss" + slng);
			
			// The delivery time is only shown for shops whose coordinates start with 28 / 77
			try
			{
				// Example: lat "28.61" and lng "77.20" give "28" and "77", so the delivery text is
				// set. Lat "8.5" gives "8.", parseInt throws and the catch hides the clock icon.
				if(Integer.parseInt(slat) ==  28 && Integer.parseInt(slng) == 77)
				{
					holder.mdeliveryHour.setText("Delivery in 180 minutes");	
				}
				else
				{
					holder.mclockicon.setVisibility(View.GONE);
				}
			}
			catch(Exception ex)
			{
				holder.mclockicon.setVisibility(View.GONE);
				ex.printStackTrace();
			}
			
			convertView.setTag(holder);
			return convertView;
		}
	}
	
	/**
	 * Per-row view references plus the row's model, filled in getView.
	 */
	class AdapterHolder
	{
		TextView mShopName,mdeliveryHour;
		RelativeLayout shopLayout;
		ImageView image,mclockicon;
		GroceryShopModel model;
	}
	
	
	

	/**
	 * Loads one page. Parsed shops go into pageItems, not modelsArrayList, so the list the adapter
	 * reads is changed only on the UI thread in onPostExecute.
	 */
	class MyTask extends AsyncTask<Void, Void, Void>
	{
		private final ArrayList<GroceryShopModel> pageItems = new ArrayList<GroceryShopModel>();

		@Override
		protected Void doInBackground(Void... params) 
		{

			try
			{
				isloading = true;
				DefaultHttpClient client = new DefaultHttpClient();

				HttpGet httpGet = new HttpGet(url);
				Log.v("My URL", url);
				HttpResponse response = null;
				String response_str = null;


				try 
				{
					response = client.execute(httpGet);

				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					// onPostExecute still runs after this return. responseCode is cleared so that
					// it ends paging, as a non-200 response does.
					responseCode = 0;
					client.getConnectionManager().shutdown();
					return null;
				}

				try 
				{
					// If this read fails, responseCode keeps its value from the previous page.
					responseCode = response.getStatusLine().getStatusCode();
				}
				catch (Exception e1) 
				{

					e1.printStackTrace();
				}

				try {
					// Only a 200 response is parsed; otherwise pageItems stays empty and
					// onPostExecute ends paging.
					if (responseCode == 200)
					{
						System.out.println("--responseCode-----"+ responseCode);
						Log.d("Res code", "response code is " + responseCode);
						response_str = EntityUtils.toString(response.getEntity());

						JSONObject mjsonObject = new JSONObject(response_str);

						JSONObject mJsonObject1 = mjsonObject
								.getJSONObject("response");

						count = mJsonObject1.optString("numFound");
						// With no numFound, optString gives an empty string and parseInt throws;
						// the catch below then leaves this page empty.
						TOTAL_ITEMS = Integer.parseInt(count);
						System.out.println("count"+ count);
						System.out.println("TOTAL_ITEMS"+ TOTAL_ITEMS);
						JSONArray mArray = mJsonObject1
								.getJSONArray("docs");


						// The loop reads at most 10 docs, and only those the page holds.
						for (int i = 0; i < Math.min(MAX_ITEMS_PER_PAGE, mArray.length()); i++)
						{
							JSONObject jsonArr = mArray
									.getJSONObject(i);

							pk = jsonArr.optString("shop_id");
							shopName = jsonArr.optString("shop_name");
							String locationN = jsonArr.optString("location_name").toLowerCase();
							lat_lng = jsonArr.optString("lat_lng");
							// Example: "28.61,77.20" gives lat "28.61" and lng "77.20". A value
							// without a comma makes output[1] throw, ending the loop; shops
							// already added to pageItems are kept.
							String[] output = lat_lng.split(",");
							for (String item: output)
							{
								System.out.println("item = " + item);
							}
							lat = output[0];
							lng = output[1];
							locationN = GlobalDataStore.toTitleCase(locationN);
							// Example: shop "Fresh Mart" at "SECTOR 5" becomes "Fresh Mart In "
							// followed by toTitleCase of "sector 5".
							shopName = shopName +  " In " + locationN;

							// Example: with 25 found, pages of 10, 10 and 5 bring number to 25.
							if (number <= TOTAL_ITEMS)
							{
								// Fields the response does not carry are stored empty, with the
								// flag false.
								favValue = false;
								shopSlug = "";
								distance = "";
								shopContactnumber = "";
								shopAddress = "";
								pageItems.add(new GroceryShopModel(favValue,lat,lng,pk,shopSlug,shopName,distance, shopContactnumber, shopAddress));
								Log.v("Items ..",pk + ".."+ number);
							}
							number++;
						}
					}	
				}
				catch (Exception e1) 
				{
					e1.printStackTrace();
				}
				finally
				{
					// Runs on every path after the request succeeds, so each task's client is shut
					// down.
					client.getConnectionManager().shutdown();
				}
			}
			
			
			catch(Exception ecc)
			{
				ecc.printStackTrace();
			}
			
			return null;
			
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			// Runs on the UI thread, so appending here and notifying the adapter stay in step with
			// what the list draws.
			modelsArrayList.addAll(pageItems);
			adapter.notifyDataSetChanged();
			isloading = false;
			System.out.println("TOTAL_ITEMS in Post " + TOTAL_ITEMS);
			try
			{


				// Any of the three checks below ends paging. Example: a failed request sets
				// responseCode to 0; with 25 found, number reaching 25 after the third page also
				// stops it.
				if (responseCode != 200)
				{
					try {
						mListView.setOnScrollListener(null);
						mListView.removeFooterView(footer);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (number >=  TOTAL_ITEMS)
				{
					try {
						mListView.setOnScrollListener(null);
						mListView.removeFooterView(footer);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// adapter.getCount() is the size of modelsArrayList, so this compares the shops
				// actually shown with the total.
				if(adapter.getCount() >= TOTAL_ITEMS)
				{
					mListView.setOnScrollListener(null);
					mListView.removeFooterView(footer);

				}
			}
			catch(Exception exx)
			{
				exx.printStackTrace();
			}
		}
	}
}
