/*
 * Lists the brands found in one mall or market and opens a product listing when a brand is tapped.
 * onCreate takes the market id from the "Mall_id" extra, or from GlobalDataStore.mall_id when that
 * extra is absent, then onpreexecute shows a progress dialog, starts a background thread that
 * looks up the market name and runs MyTask. MyTask queries a search endpoint grouped by brand_name
 * and collects brand/shop pairs into its own page list off the UI thread. onPostExecute appends
 * that page to modelsArrayList, which MyAdapter reads for every row. Each row's views carry the
 * model as their tag, so click can read the brand and shop id back and pass them on to
 * NewProductListingActivity.
 */
package in.findable.india.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.flurry.android.FlurryAgent;

import in.findable.india.R;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MallBrandinfo extends Activity implements AbsListView.OnScrollListener {
	

    private ArrayList<String> mArrayList = new ArrayList<String>();
    private ListView mListView;
    private MyTask mTask;

    ProgressDialog pDialog;
    
    /**
     * Caps how many docs are read from one response; the first successful response replaces it
     * with numFound.
     */
    private int MAX_ITEMS_PER_PAGE = 100;

    /**
     * Set true while MyTask fetches and reset in onPostExecute; onScroll checks it before reacting
     * to reaching the list end.
     */
    private boolean isloading = false;
    private TextView footer;
    private TextView header;
    
    private MyAdapter adapter;
     /**
      * Counts docs read across all responses, including any not added; doInBackground only issues
      * a request while TOTAL_ITEMS is greater than this.
      */
     private  int number;

	GlobalDataStore globalData=(GlobalDataStore)getApplication(); 
	
	

	    
	/**
	 * Starts at 2 so the first run passes the TOTAL_ITEMS > number check with number at 0, and the
	 * value 2 is what tells doInBackground that numFound has not yet been stored.
	 */
	private int TOTAL_ITEMS=2;
	 
	/**
	 * Written by the getmallname thread; doInBackground reads it, and click passes the copy in
	 * new_mall_name as the "mall_name" extra.
	 */
	public String mall_name="";
	public String new_mall_name="";
	
	 String response_str;
	  
	 String url=ApiListStorage.marketsAPI;
	String getid="";
	String getname="";
	
	HttpGet get; 
	
	JSONArray jArray;

	/**
	 * Page counter that ChangeUrl increments before appending "&page=" to newUrl.
	 */
	int start=1;
	
	public String newUrl="";
	
	public String mall_id="";
	
    /**
     * Parsed from the tapped model's shop id; if parsing throws, the exception is caught and the
     * previous value (0 at first) is sent.
     */
    int Shop_id1=0;
         int responseCode=0;
   
	 int id=0;

	 String count="";

	 /**
	  * Backing list for MyAdapter's getCount, getItem and getView; rows are only appended, in
	  * onPostExecute.
	  */
	 ArrayList<MallBrandInfoModel> modelsArrayList = new ArrayList<MallBrandInfoModel>();
	
	 /**
	  * Reads the MallBrandInfoModel that getView set as the tag on the row's text, image and
	  * layout views, so any of them can be the view passed in.
	  */
	 public void click(View v){
		 
		  MallBrandInfoModel model=(MallBrandInfoModel) v.getTag();
        try{
        	
        	
        	getname=model.BrandName();
        	getid=model.Shop_id();
        	
        	  System.out.println("dddd"+getid+getname);
                
               Shop_id1=Integer.parseInt(getid.toString());
              
               
           	FlurryAgent.logEvent("User clicked on particular brand with name :"+getname+" with mall/market name: "+mall_name+" on Mall Activity");
         
       
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally{
        	System.out.println(" not accessible");
        }
        
		  
		  // The intent is built after the try block, so it still starts if parsing failed,
		  // carrying whatever getname and Shop_id1 held before.
		  Intent intent = new Intent(this, NewProductListingActivity.class);
		  
		  
		  intent.putExtra("search_string",getname);
	      intent.putExtra("mall_id", Shop_id1);
	     
	      intent.putExtra("mall_name",new_mall_name);
	      intent.putExtra("From_Page", "mallspage");
	     
	      intent.putExtra("From_mall", "frommall");
	      
		  startActivity(intent);

		  
	    }
	    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_brand_list_view);
        
        
        
        // The extra arrives as a string; a non-numeric value makes parseInt throw here, outside
        // any try block.
        mall_id=getIntent().getStringExtra("Mall_id");
        System.out.println("mal id"+mall_id);
        if(mall_id!=null)
        {
        
        id=Integer.parseInt(mall_id);
        System.out.println(id);
        
        }
        
        else
        {
        	
        	id=GlobalDataStore.mall_id;
        	System.out.println("from globaldata"+id);
        }
       onpreexecute();
        
        mListView = (ListView) findViewById(R.id.list_brand_mall);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = new MyAdapter(this, R.layout.mall_brands_list_view_item);
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(this);

    }
    
    
  private void onpreexecute(){
	  
	  // Cancelable dialog that onPostExecute dismisses whatever the request's outcome.
	  pDialog = new ProgressDialog(this);
		 pDialog.setMessage("Loading...");
		 pDialog.setCancelable(true);
		 pDialog.show();
	     // The name lookup runs on its own thread, so it and the task below proceed at the same
	     // time.
	     getmallname();
	  
	    // An AsyncTask instance can run only once, so each fetch, here and in ChangeUrl, creates a
	    // new MyTask.
	    mTask = new MyTask();
	    mTask.execute();
  }
     //To get mallname using mall id   
  	private void getmallname(){
	  	        
	  	    	// An id of 0 skips the lookup, leaving mall_name and new_mall_name as empty
	  	    	// strings.
	  	    	if(id!=0)
	  	    	{
	  	    		new Thread(new Runnable() {
	  				public void run() {
	  				    
	  					try
	  					{
	  					 // Filters on market_id, asks for one row and only the market_name field,
	  					 // so response.docs holds at most one document.
	  					 String shopAPI="http://search.catalog.example:8983/solr/findablein/select?"+"q=market_id:"+id+"&rows=1&wt=json&indent=true&fl=market_name";
	  					 
	  					 
	  					JSONObject jsonobject = new GetJSONAfterAuthentication(shopAPI, MallBrandinfo.this).getJSONobj();
	  				      JSONObject foundJsonObject = (JSONObject) jsonobject.get("response");
	  				      JSONArray FilterFields = null;
	  				      FilterFields = (JSONArray) foundJsonObject.get("docs");
	  					 if (FilterFields!=null) {
	  				    	   
	  								int length1 = FilterFields.length();
	  								
	  								
	  								// If several docs came back, the name from the last one would
	  								// be kept.
	  								for (int k2 = 0; k2 < length1; k2++) {

	  									JSONObject subres = FilterFields.getJSONObject(k2);
	  									 mall_name=subres.get("market_name").toString();
	  									 new_mall_name=mall_name;
	  									 
	  								}
	  								
	  								 
	  								System.out.println("shop name is:"+mall_name);

	  				      }
	  					 else
	  						 
	  					 {
	  						 System.out.println("mall not found");
	  					 }
	  					}

	  					catch(Exception e)
	  					{
	  						e.printStackTrace();
	  					}
		  				 
	  				}
	  				 
	  			}).start();
	  		}
	  	
  	}

	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

        // Index one past the last visible row; for example, first 10 plus 8 visible gives 18,
        // which equals a totalItemCount of 18 once the final row is on screen.
        int lastInScreen = firstVisibleItem + visibleItemCount;

        if((lastInScreen == totalItemCount) && !(isloading)) {
            if(mTask!= null && mTask.getStatus() == MyTask.Status.FINISHED) {
            }
        }
    }
    
    /**
     * Bumps the page number, stores newUrl plus "&page=" and that number in url, and starts a
     * fresh MyTask.
     */
    public void ChangeUrl(String oldUrl) {
       start= start+1;
       Log.v("old URL now", "");
	   Log.v("New Url", newUrl);
          String s= newUrl+"&page="+start;
         Log.v("old URL now 1", s);
         url=s;
       
            mTask = new MyTask();
            mTask.execute();
        
    }


    class MyTask extends AsyncTask<Void, Void, Void> {
    	/**
    	 * Rows from this run only; built on the background thread and handed to modelsArrayList in
    	 * onPostExecute.
    	 */
    	ArrayList<MallBrandInfoModel> page = new ArrayList<MallBrandInfoModel>();

    	
        @Override
        protected Void doInBackground(Void... params) {
        	
        	// The name is quoted before encoding, e.g. Foo becomes %22Foo%22.
        	String quoted_name="\""+mall_name+"\"";
        	try {
				// UTF-8 is always supported, so the catch only satisfies the checked exception; if
				// it ever ran, quoted_name would stay unencoded.
				quoted_name = URLEncoder.encode(quoted_name, "UTF-8");
				System.out.println("url which is sent"+quoted_name);
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        	    
        	  	// Filters on market_id and groups on brand_name with group.main=true, so docs
        	  	// comes back as one flat list with one document per brand, up to 20000 rows,
        	  	// sorted by brand_split ascending.
        	  	url="http://search.catalog.example:8983/solr/findablein/select?q=market_id:"+id+"&wt=json&json.nl=flat&indent=true&fl=brand_name,shop_id&group.field=brand_name&group=true&group.main=true"+"&rows=20000"+"&sort=brand_split+asc";  
        	            
        	  	// Example: numFound of 150 with 150 docs read sets both TOTAL_ITEMS and number to
        	  	// 150, so a later run skips the request and returns an empty page.
        	  	if(TOTAL_ITEMS>number)
            {
            		  	
            isloading = true;
            DefaultHttpClient client = new DefaultHttpClient();
            
            try {
                
            	
                // If building the request throws, the exception is caught and get keeps its
                // earlier value, which is null on the first run.
                get = new HttpGet(url);
                Log.v("My URL", url);
                System.out.println("--HTTP GET------" + get);
                
            } catch (Exception e1) {
                e1.printStackTrace();
               
               
            }
         
            try {
            	
                HttpResponse responseG = client.execute(get);
              
                try {
            		// Kept in a field because onPostExecute checks it for 404 after the task
            		// finishes.
            		responseCode = responseG.getStatusLine().getStatusCode();
            		System.out.println("--responseCode-----" + responseCode);
            Log.d("Res code", "response code is "+ responseCode);

            	} catch (Exception e) {
            		e.printStackTrace();
            	}

                
                // Any other status leaves page empty; onPostExecute still runs and dismisses the
                // dialog.
                if(responseCode==200){
                    
                     // Getting the Respones in response_str
                  response_str = EntityUtils.toString(responseG.getEntity());
                
                  
                  JSONObject    jObj1 = new JSONObject(response_str).getJSONObject("response");
                  
                  count = jObj1.getString("numFound");
                  
                  int count1=Integer.parseInt(count);
                
                  // Only the first successful response sets the totals, so later responses cannot
                  // change them.
                  if(TOTAL_ITEMS==2)
                  {
                  
                	 TOTAL_ITEMS=count1;
                	 System.out.println("total item"+ TOTAL_ITEMS);
                	 MAX_ITEMS_PER_PAGE=TOTAL_ITEMS;
                	 System.out.println("Max item"+ MAX_ITEMS_PER_PAGE);
                  }
                   
                     jArray = jObj1.getJSONArray("docs");
                    
                    Log.i("jarray", jArray.toString());

                    if (jArray != null)  {
                        // Reads at most MAX_ITEMS_PER_PAGE docs; for example, a cap of 150 with
                        // 120 docs returned reads 120.
                        for (int i=0;i<Math.min(MAX_ITEMS_PER_PAGE, jArray.length());i++){
                        	
                            JSONObject jObj2 = jArray.getJSONObject(i);
                   
                              String  brandname= jObj2.get("brand_name").toString();
                              String shop_id=jObj2.getString("shop_id");
                            
                              if(number<=TOTAL_ITEMS)
                              {
                            	 
                            	  System.out.println(shop_id+">>>>>>>>>>"+brandname);
                            	  page.add(new MallBrandInfoModel(brandname,shop_id));
                            	 
                            
                              }
                           
                            // Counted for every doc read, whether or not it was added to the page.
                            number=number+1;
                         
                            
                        }
                        

                        // After one page is read, onScroll stops being called for this list.
                        mListView.setOnScrollListener(null);

                    }
                   
                    else {
                        // No data (product) is present on that page so none listener will be set
                        mListView.setOnScrollListener(null);

                    }
                }
                
                
                
            } catch (Exception e1) {
                e1.printStackTrace();
               
            } finally {
                client.getConnectionManager().shutdown();
            }
        }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {

          
            // The rows read in doInBackground join the list here on the UI thread, where the adapter
            // is notified, so the list never changes under a layout pass.
            modelsArrayList.addAll(page);
            adapter.notifyDataSetChanged();
            isloading = false;
           
            // Dismissed on every outcome, including non-200 responses and exceptions caught in
            // doInBackground.
            pDialog.dismiss();
            if(responseCode==404)
            {
            	
            	mListView.setOnScrollListener(null);
            	
            }
            // getCount is the size of modelsArrayList, so the listener is dropped once every
            // counted brand is listed.
            if(adapter.getCount()==TOTAL_ITEMS)
            {
            	mListView.setOnScrollListener(null);
          
            }
            
          
        }
    }
    
 
    /**
     * Built fresh for each row in getView and attached to the row view as its tag.
     */
    public class AdapterHolder{
        TextView brandname;
        ImageView image;
        MallBrandInfoModel model;
        RelativeLayout rlayout;
        
       
    }
    
    /**
     * Constructed without a list, so its own storage stays empty; getCount, getItem and getView
     * all read modelsArrayList instead.
     */
    class MyAdapter extends ArrayAdapter<MallBrandInfoModel> {
	    LayoutInflater inflater;
	    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
	    private TextDrawable.IBuilder mDrawableBuilder;

	
	    public MyAdapter(Context context, int textViewResourceId) {
	        super(context, textViewResourceId);
	       
	        inflater = LayoutInflater.from(context);
	    }
	    
	    
	    @Override
	    public int getCount() {
	     return modelsArrayList.size();
	      }
	 
	     @Override
	     public MallBrandInfoModel getItem(int position) {
	      return modelsArrayList.get(position);
	     }
	     

    public View getView(int position, View convertView, ViewGroup parent) {

      // Builds a round text-drawable builder for each row drawn.
      mDrawableBuilder = TextDrawable.builder().round(); 
   
      // A new row view is inflated on every call, because convertView is not reused.
      View result=inflater.inflate(R.layout.mall_brands_list_view_item, null);
	  AdapterHolder holder=new AdapterHolder();
	  
	  
	  holder.model=modelsArrayList.get(position);
	   
        holder.brandname=(TextView) result.findViewById(R.id.getbrands);
        holder.image = (ImageView) result.findViewById(R.id.imageView);
        holder.rlayout=(RelativeLayout)result.findViewById(R.id.senddata);

         
          holder.brandname.setText(modelsArrayList.get(position).BrandName().toString());
          // The icon shows the brand name's first character, coloured by ColorGenerator.MATERIAL
          // from the full name so the same name always gets the same colour; an empty name would
          // make charAt throw.
          TextDrawable drawable1 = mDrawableBuilder.build(String.valueOf(modelsArrayList.get(position).BrandName().charAt(0)),
            mColorGenerator.getColor(modelsArrayList.get(position).BrandName()));
         holder.image.setImageDrawable(drawable1);
        
       
        // The model is set as the tag on all three views so click finds it whichever one was
        // tapped.
        holder.brandname.setTag(holder.model);
        holder.image.setTag(holder.model);
        holder.rlayout.setTag(holder.model);
        
      

        result.setTag(holder);
		
        return result;
        
        	
	}

    }

}
