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
import in.findable.india.android.utils.AllShopsModelMalls;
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

public class AllShopsMallsNew extends Fragment implements AbsListView.OnScrollListener
{
	Context context;
	Typeface tf;
	Typeface tf1;
	String fontPath700 = GlobalDataStore.fontPath700;
	boolean favValue=false;//fav value to be used to make book marks
	String fontPath500 = GlobalDataStore.fontPath500;
	String url="";
	private MyAdapterAllShopsMalls adapter;
	String Mylat,Mylong;
	String lat,lng;//fetched from server response like 28.45,77.01
	String pk;//shop_id pk
	int responseCode;
	ListView mListView;
	private MyTask task;
	private boolean isloading = false;
	String count="";
	private  int TOTAL_ITEMS;
	private RelativeLayout footer;
	private final int MAX_ITEMS_PER_PAGE = 100;
	private int number=0;
	String shopName="";
	String newUrl="";
	String lat_lng="";
	int mall_id=GlobalDataStore.mall_id;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.new_all_shops_for_malls, container, false);

		url = "http://search.shops.example:8983/solr/shopcatalog/select?q=market_id:"+mall_id+"&wt=json&json.nl=flat&indent=true&fl=shop_name,shop_id,lat_lng&group.field=shop_name&group=true&group.main=true&rows=20000&sort=shop_name+asc";
		context = getActivity();		
		tf = Typeface.createFromAsset(getActivity().getAssets(),fontPath700);
		tf1 = Typeface.createFromAsset(getActivity().getAssets(),fontPath500);
		mListView = (ListView)rootView.findViewById(R.id.listViewallshopsMalls);
		footer = (RelativeLayout) inflater.inflate(R.layout.footer_progressbar, null);
		mListView.addFooterView(footer);

		adapter = new MyAdapterAllShopsMalls(context,R.layout.row_for_all_shops_in_malls);
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(AllShopsMallsNew.this);

		task = new MyTask();
		task.execute();

		return rootView;
	}

	class MyTask extends AsyncTask<Void, Void, Void>
	{
		private final ArrayList<AllShopsModelMalls> loaded = new ArrayList<AllShopsModelMalls>();
		@Override
		protected Void doInBackground(Void... params)
		{

			try
			{
				isloading = true;
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response =null;
				try
				{
					response = client.execute(get);	
					try
					{
						responseCode=response.getStatusLine().getStatusCode();   
					}
					catch(Exception e)
					{e.printStackTrace();}

					try{	
						if(responseCode==200)
						{
							String response_str = EntityUtils.toString(response.getEntity());
							JSONObject jsonObject = new JSONObject(response_str);
							JSONObject resultJson= jsonObject.getJSONObject("response");
							count = resultJson.optString("numFound");
							TOTAL_ITEMS= Integer.parseInt(count);
							JSONArray shopNearBy=resultJson.getJSONArray("docs");
							TOTAL_ITEMS = shopNearBy.length();

							for(int i=0;i<shopNearBy.length();i++)
							{
								JSONObject jsonArr =shopNearBy.getJSONObject(i);
								pk = jsonArr.optString("shop_id");//Pk of the shop  

								String s = jsonArr.optString("shop_name");
								String s1=s.length()==0 ? "" : String.valueOf(s.charAt(0)).toLowerCase() + s.substring(1, s.length()).toLowerCase();
								shopName="";
								if(!s1.equals(""))
								{
									// capitalize the first letter of every word
									char prev='\u0000';
									shopName=shopName+Character.toUpperCase(s1.charAt(0));
									for(int i2=1;i2<s1.length();i2++)
									{
										char current=s1.charAt(i2);
										prev= s1.charAt(i2-1);
										if(prev==' ')
										{
											shopName=shopName+Character.toUpperCase(current);
										}
										else
										{
											shopName=shopName+current;
										}
									}
								}
								lat_lng=jsonArr.optString("lat_lng");
								String[] parts = lat_lng.split(",");
								lat=parts[0];
								lng=parts.length>1 ? parts[1] : "";


								List<BookMarkModel> allBooks = new SaveBookMarkSqlite(getActivity()).getAllBooks();
								if(allBooks.size() > 0){
									for(int j = 0;j<allBooks.size();j++){
										if(pk.equals(allBooks.get(j).getShopID())){
											favValue = true;
											break;
										}else{
											favValue = false;
										}
									}
								}
								if(number<=TOTAL_ITEMS)
								{
									loaded.add(new AllShopsModelMalls(favValue,lat,lng,pk,shopName));
								}
								number=number+1;

							}
						}
					}
					catch(Exception e)
					{e.printStackTrace();}	

				}
				catch(Exception e)
				{e.printStackTrace();}
				finally
				{client.getConnectionManager().shutdown();}
			}			
			catch(Exception e)
			{e.printStackTrace();}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			modelsArrayList.addAll(loaded);
			adapter.notifyDataSetChanged();
			isloading = false;
			try{


				if(responseCode!=200)
				{
					try{
						mListView.setOnScrollListener(null);
						mListView.removeFooterView(footer);
					}catch(Exception e){e.printStackTrace();}
				}


				if(number>= TOTAL_ITEMS)
				{
					try{
						mListView.setOnScrollListener(null);
						mListView.removeFooterView(footer);
					}catch(Exception e){e.printStackTrace();}
				}

				if(adapter.getCount() >= TOTAL_ITEMS)
				{
					mListView.setOnScrollListener(null);
					mListView.removeFooterView(footer);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount)
	{
		final int lastItem = firstVisibleItem + visibleItemCount;
		if(lastItem == totalItemCount){
			if(!isloading){
				if(task != null && task.getStatus() == AsyncTask.Status.FINISHED){
					ChangeUrl(url);
				}
			}  
		}
	}

	private void ChangeUrl(String oldUrl)
	{
		// all shops are fetched in one request, so no further page is loaded
	}

	//	.........................Adapter start..........................
	ArrayList<AllShopsModelMalls> modelsArrayList = new ArrayList<AllShopsModelMalls>();

	class MyAdapterAllShopsMalls extends ArrayAdapter<AllShopsModelMalls>
	{


		LayoutInflater inflater;
		private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
		private TextDrawable.IBuilder mDrawableBuilder;

		public MyAdapterAllShopsMalls(Context context,int textViewResourceId)
		{
			super(context, textViewResourceId);

			inflater=LayoutInflater.from(context);
		}

		@Override
		@SuppressLint("NewApi")
		public View getView(int position, View convertView,ViewGroup parent)
		{

			final AdapterHolder holder =new AdapterHolder();
			mDrawableBuilder = TextDrawable.builder().round();

			convertView=inflater.inflate(R.layout.row_for_all_shops_in_malls, null);

			holder.model = modelsArrayList.get(position);

			try
			{		
					holder.shopLayout=(RelativeLayout)convertView.findViewById(R.id.shopData_all_shops);		
				
					holder.mShopName=(TextView)convertView.findViewById(R.id.shop_name_all_shops);
					holder.mShopName.setTypeface(tf);
				
					holder.fav = (ToggleButton) convertView.findViewById(R.id.shop_BookmarkAppIcon);
					
					holder.image=(ImageView)convertView.findViewById(R.id.imageViewall_shops);
					
					String allName = modelsArrayList.get(position).getShopName();
					TextDrawable drawable = mDrawableBuilder.build(allName.isEmpty() ? "" : String.valueOf(allName.charAt(0)), mColorGenerator.getColor(allName));
					holder.image.setImageDrawable(drawable);
				
					holder.mdeliveryHour=(TextView)convertView.findViewById(R.id.deliveryTime_all_shops);
					holder.mdeliveryHour.setTypeface(tf1);
				
					holder.mclockicon=(ImageView)convertView.findViewById(R.id.clockicon_all_shops);
						
				
				holder.mShopName.setText(modelsArrayList.get(position).getShopName().toString());
				holder.mShopName.setTag(holder.model);
				holder.shopLayout.setTag(holder.model);


				String lat = modelsArrayList.get(position).getLat().toString();
				String langi = lat.substring(0, Math.min(2, lat.length()));
				String lng = modelsArrayList.get(position).getLng().toString();
				String langi2 = lng.substring(0, Math.min(2, lng.length()));


				if(modelsArrayList.get(position).getCheckedValue() ||
						modelsArrayList.get(position).getCheckedValue().equals(true)){
					holder.fav.setBackground(getResources().getDrawable(R.drawable.fav_selected));
					holder.fav.setChecked(modelsArrayList.get(position).getCheckedValue());
				}

				holder.fav.setTag(holder.model);


				try{
					if((Integer.parseInt(langi))==28 && Integer.parseInt(langi2)==77){
						holder.mdeliveryHour.setText("Delivery in 180 minutes");  
					}else if((Integer.parseInt(langi))==0 && Integer.parseInt(langi2)==0){
						holder.mclockicon.setVisibility(View.GONE);
					}else{
						holder.mclockicon.setVisibility(View.GONE);
					}
				}catch(Exception e){
					e.printStackTrace();
				}

				convertView.setTag(holder);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return convertView;
		}

		@Override
		public int getCount() {
			return modelsArrayList.size();
		}

		@Override
		public AllShopsModelMalls getItem(int position) {
			return modelsArrayList.get(position);
		}	

	}


	class AdapterHolder
	{
		TextView mShopName,mdeliveryHour;
		ImageView image,mclockicon;
		ToggleButton fav;
		AllShopsModelMalls model;
		RelativeLayout shopLayout;
	}
}
