/*
 * Sends a JSON body to a given API through GetJSONAfterAuthentication and returns the parsed
 * response. Both overloads store their arguments in fields and catch and print any exception. The
 * Activity overload calls getJSONResultAfterPostnewforcart, and the Context overload calls
 * getJSONResultAfterPostnew.
 */
package in.findable.india.android.ui;

import android.app.Activity;
import android.content.Context;

import in.findable.india.android.parser.GetJSONAfterAuthentication;

import org.json.JSONObject;

public class WishManager {

	String wishAPI =null;
	/**
	 * This is a field, so if a later call throws before assigning it, that call returns the
	 * response from an earlier call on the same instance, or null on the first call.
	 */
	JSONObject responseObject = null;
	JSONObject jsonPost;
	Activity mActivity;
	Context mContext;

	/**
	 * This overload keeps the Activity in mActivity and uses the cart variant of the post.
	 */
	public JSONObject Insertdata(Activity a, String api,JSONObject jsondata) {
		System.out.println("Yippi........ wishManager");
		this.mActivity = a;
		this.wishAPI = api;
		System.out.println(wishAPI);
		this.jsonPost = jsondata;
		try {
			System.out.println(">>>>Wish Api"+wishAPI);
			GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(wishAPI,mActivity);
			System.out.println("Yippi........ wish manager submitted the data");
			responseObject = json.getJSONResultAfterPostnewforcart(jsonPost);
			System.out.println("response is :"+responseObject);
			if(responseObject!= null){
				System.out.println(responseObject+"Resposeobbbbbbbb");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return responseObject;
	}

	/**
	 * This overload keeps the Context in mContext and calls the plain post variant.
	 */
	public JSONObject Insertdata(Context a, String api, JSONObject jsondata) {
		System.out.println("Yippi........ wishManager");
		this.mContext = a;
		this.wishAPI = api;
		System.out.println(wishAPI);
		this.jsonPost = jsondata;
		try {

			GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(wishAPI,mContext);
			System.out.println("Yippi........ wish manager submitted the data");
			responseObject = json.getJSONResultAfterPostnew(jsonPost);
			System.out.println("response is :"+responseObject);
			if(responseObject!= null){
				System.out.println(responseObject+"Resposeobbbbbbbb");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return responseObject;
	}

}
