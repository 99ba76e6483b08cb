/*
 * Posts a JSON body to a caller-given URL through GetJSONAfterAuthentication and returns the
 * parsed reply. CreateCart first stores the activity, URL and body in fields, so an instance keeps
 * the values from its most recent request.
 */
package in.findable.india.android.utils;

import android.app.Activity;

import in.findable.india.android.parser.GetJSONAfterAuthentication;

import org.json.JSONObject;

public class CartManager {

	private Activity mActivity;
	JSONObject jsonPost;
	String cartApi = null;
	String cartItemApi = null;
	JSONObject responseObject = null;

	public JSONObject CreateCart(Activity activity,String url,
			JSONObject jsondata) {
		mActivity = activity;
		cartApi = url;
		jsonPost = jsondata;
		try {
			System.out.println("INNNNNNNN");
			GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(
					cartApi, mActivity);

			System.out.println("hhhhhhhhhhhhhhhhhh");
			// If the constructor or this call throws, the trace is printed and responseObject
			// keeps its earlier value, which is null on the first call.
			responseObject = json.getJSONResultAfterPostnewforcart(jsonPost);

			if (responseObject != null) {
				System.out.println(responseObject + "Resposeobbbbbbbb");
			} else {
				System.out.println(responseObject + "null");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseObject;
	}
	
	
	
}
