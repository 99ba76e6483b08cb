/*
 * Posts a JSON body to a given URL through GetJSONAfterAuthentication and returns the parsed
 * reply. Exceptions are printed and swallowed.
 */
package in.findable.india.android.ui;

import android.app.Activity;

import in.findable.india.android.parser.GetJSONAfterAuthentication;

import org.json.JSONObject;

public class HashManager 
{
	Activity mActivity;
	 String ordersAPI = null;
	 JSONObject jsonPost;
	  JSONObject responseObject = null;
	/**
	 * responseObject is a field, so after a failed call this returns null on first use or the
	 * reply from an earlier call on the same instance.
	 */
	public JSONObject Inserthash(Activity activity,String orderurl, JSONObject queryParams)
	{
		System.out.println("Yippi........ OrderManager");
		
		mActivity=activity; 
		ordersAPI = orderurl;
		System.out.println(ordersAPI);
		jsonPost = queryParams;
		try
		{
			GetJSONAfterAuthentication json1;
		
			json1 = new GetJSONAfterAuthentication(ordersAPI,mActivity);
			System.out.println("Yippi........ HashManager submited the data");
			responseObject = json1.getJSONResultAfterPostnewforcart(jsonPost);
			System.out.println("response is :"+responseObject);
			if(responseObject != null)
			{
				System.out.println(responseObject+"hash for program");
			}
		}
		
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return responseObject;
	}  
}
