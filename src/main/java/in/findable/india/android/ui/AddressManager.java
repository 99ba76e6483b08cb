/*
 * Posts a JSON body to the given URL through GetJSONAfterAuthentication during construction and
 * keeps the reply in responseObject. Creating an instance therefore makes the request.
 */
package in.findable.india.android.ui;

import android.app.Activity;

import in.findable.india.android.parser.GetJSONAfterAuthentication;

import org.json.JSONObject;

public class AddressManager {
	 String ordersitemAPI = null;
	 /**
	  * Holds the post's reply; it stays null if the call throws or returns nothing.
	  */
	 JSONObject responseObject = null;
	 Activity mActivity;
	 JSONObject jsonPost;
	 public AddressManager(Activity activity, String url, JSONObject jsondata) {
			 System.out.println("Yippi........ AddressManager");
			this.mActivity = activity;
			this.ordersitemAPI = url;
			System.out.println(ordersitemAPI);
			jsonPost = jsondata;
		     try 
		     {
		    	 GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(ordersitemAPI, mActivity);
		     
		      System.out.println("Yippi........ AddressManager submited the address");
		      responseObject = json.getJSONResultAfterPost(jsonPost);
		      System.out.println("response is :"+responseObject);
		      if(responseObject!=null){
		    	  System.out.println(responseObject+"Resposeobbbbbbbb");
		      }
		      
		 	
		     }
		     catch(Exception e)
		     {
		    	 // Exceptions are printed and swallowed, so the only sign of failure is a null
		    	 // responseObject.
		    	 e.printStackTrace();
		     }
	  }
	

}
