/*
 * Lists the shops linked to one shop id and opens a shop page when a row is tapped. onCreate calls
 * getshops, which on a background thread fetches the shop-mapping records for id. For each
 * record's brand it starts another thread that fetches shopsAPI with that brand id and posts the
 * JSON to handler. handler runs on the main thread and, for responses whose count is exactly 1,
 * appends each result's name, address and id to shopsinfoModel and sets a fresh ShoplistAdapter on
 * the list. SendData reads the ShopInfoModel tag of the tapped view and opens Shop_Activity with
 * its id.
 */
package in.findable.india.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import in.findable.india.R;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallShopinfo extends Activity {
	public String Shopsid="";
	public String shopid="";
	public String shopsname="";
	public String shopaddress="";
	
	/**
	 * Fixed at initialisation; getshops sends it as the shop parameter of the mapping request.
	 */
	int id=16205;
	public String result="";
	ArrayList<ShopInfoModel> shopsinfoModel = new ArrayList<ShopInfoModel>();
	
	/**
	 * Refers to this activity; SendData uses it for the toast.
	 */
	public final Context context = this;
	 
	ListView lv = null;
	
     public String shopsAPI=ApiListStorage.shopsAPI;
     
	@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.shops_list_view);
	       
	        getshops();
	       
	        
	    }
	 
	 
	    /**
	     * Expects the tapped view's tag to be a ShopInfoModel set by the list adapter.
	     */
	    public void SendData(View v){
	         

	        ShopInfoModel model=(ShopInfoModel) v.getTag();
	         
	        Toast.makeText(context, "JHJHJ", Toast.LENGTH_SHORT).show();
	       String getshopid= model.Shopid(); 
	       
	             Intent intent = new Intent(this, Shop_Activity.class);
	    	  intent.putExtra("shopid", getshopid);
	
	   
	     startActivity(intent);
	    }
	    
	   
	  //get brand_id  
	    JSONObject foundJsonObject;
	 
	     	        
	        private void getshops(){
	        
	        	
	    // An id of 0 would skip every request, leaving the list empty.
	    if(id!=0)
	    	{
	    new Thread(new Runnable() {
		public void run() {
		    
			try
			{
	  
			String shopmappingAPI = "http://api.catalog.example/v1/shopmapping/?shop="+id;
			
			 foundJsonObject =new GetJSONAfterAuthentication(shopmappingAPI,MallShopinfo.this).getJSONobj();
	         // The object is turned into a string and parsed again, and its "count" field decides
	         // whether any results are read.
	         result=foundJsonObject.toString();
			JSONObject jsonResponse = new JSONObject(result);
			int count = Integer.parseInt((jsonResponse.get("count").toString()));
			 System.out.println(count);
			 result="success";
			
	      if (count!=0) {
	   	    	 JSONArray jSearchObject = jsonResponse.getJSONArray("results");
					
					int length1 = jSearchObject.length();
					
					
					for (int k2 = 0; k2 < length1; k2++) {

						JSONObject subres = jSearchObject.getJSONObject(k2);
						Shopsid=subres.get("brand").toString();
						
					System.out.println("shop id is:"+Shopsid);
	 
						// each request gets its own brand id and URL
						final String brandId = Shopsid;
						
						// Starts one thread per brand, so responses can reach the handler in any
						// order, and rows are appended in the order they arrive.
						new Thread(new Runnable() {
							public void run() {
							    
								try
								{
					  
								String brandShopsAPI = shopsAPI + "?id=" + brandId;
								
								
								 JSONObject brandJson =new GetJSONAfterAuthentication(brandShopsAPI,MallShopinfo.this).getJSONobj();
						         
								
								// Hands the raw response to the handler, because the list and its
								// adapter are changed only on the main thread.
								handler.obtainMessage(0, brandJson).sendToTarget();
								}

								catch(Exception e)
								{
									e.printStackTrace();
								}
									 
							}
							 
						}).start();
	  
		}
			
	      }
	      
			  else
			  {
				  System.out.println("shop not found");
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
	        
	
	    
	/**
	 * Created when the activity is built, so messages are handled on the main thread; it reads the
	 * response carried in the message.
	 */
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			
			try
	        {
				
			// The JSON object arrives as the message's obj and is parsed again from its string
			// form.
			result=msg.obj.toString();
			
			JSONObject jsonObject = new JSONObject(result);
			int count = Integer.parseInt(jsonObject.get("count").toString());
			System.out.println(count);
			 result="success";
			 
	      // Only responses reporting exactly one result are shown; any other count is ignored.
	      if (count==1) {
	    	  JSONArray jSearchObject = jsonObject.getJSONArray("results");
				
					int length1 = jSearchObject.length();
					
					
					for (int k2 = 0; k2 < length1; k2++) {

						JSONObject subres = jSearchObject.getJSONObject(k2);
						shopid=subres.get("id").toString();
						System.out.println("shop id is :"+shopid);
						
						shopsname=subres.get("name").toString();
						System.out.println("shop name is:"+shopsname);
					 
						shopaddress=subres.get("address").toString();
						System.out.println("shop address is :"+shopaddress);
					 
						shopsinfoModel.add(new ShopInfoModel(shopsname,shopaddress,shopid));
						// A new adapter over the whole shopsinfoModel list is created and set
						// after every record, so the list is rebuilt each time a shop is added.
						ShoplistAdapter adapter = new ShoplistAdapter(MallShopinfo.this, shopsinfoModel);
						   // Assign adapter to ListView
						 lv = (ListView) findViewById(R.id.list);
				        lv.setAdapter(adapter);
					}
				
			 }
	       
	       
	        }
			
	        catch(Exception e)
	        {
	            e.printStackTrace();
	        }
		}
	};
	
}
