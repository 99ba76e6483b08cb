/*
 * Posts a JSON object to a given URL through GetJSONAfterAuthentication and returns the JSON
 * response. The activity, URL and payload are kept in fields for the call.
 */
package in.findable.india.android.ui;

import android.app.Activity;

import in.findable.india.android.parser.GetJSONAfterAuthentication;

import org.json.JSONObject;

public class SupManager 
{
	Activity mActivity;
	String requestAPI = null;

	JSONObject responseObject = null;
	JSONObject jsonPost;

	public JSONObject Insertdata(Activity mactivity,String url,
			JSONObject js) 
	{

		System.out.println("Yippi........ SUPManager");

		mActivity = mactivity;
		requestAPI=url;

		System.out.println(requestAPI);

		jsonPost=js;

		try {
			GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(
					requestAPI, mActivity);

			System.out.println("Yippi........ sign up manager submitted the data");
			responseObject = json.getJSONResultAfterPost(jsonPost);

			System.out.println("response is :" + responseObject);
			if (responseObject != null) {
				System.out.println(responseObject + "Resposeobbbbbbbb");

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// If an exception occurs, this returns whatever responseObject held from an earlier call
		// on this instance, or null on the first call.
		return responseObject;

	}

}
