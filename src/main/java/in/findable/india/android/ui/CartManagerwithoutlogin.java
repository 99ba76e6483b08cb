package in.findable.india.android.ui;

import android.app.Activity;

import in.findable.india.android.parser.GetJSONAfterAuthentication;

import org.json.JSONObject;

/**
 * Class for managing the cart of an anonymous user
 */

public class CartManagerwithoutlogin {

	private Activity mActivity;

	// URL of the cart API.
	String cartApi = null;
	String cartItemApi = null;
	JSONObject responseObject = null;
	JSONObject jsonPost;

	/**
	 * Posts jsondata1 to Url1 and returns the parsed response. Exceptions are only printed, and the
	 * method then returns null.
	 */
	public JSONObject CreateCart(Activity a, String Url1, JSONObject jsondata1) {

		mActivity = a;
		cartApi = Url1;
		jsonPost = jsondata1;
		responseObject = null;

		try {
			System.out.println("INNNNNNNN");
			GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(
					cartApi, mActivity);
			System.out.println("hhhhhhhhhhhhhhhhhh");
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
