/*
 * Sends a JSON object to the given URL through GetJSONAfterAuthentication and returns the JSON
 * response, or null when any exception occurs. The activity, URL and request are stored in fields,
 * so each call overwrites the values of the previous one.
 */
package in.findable.india.android.ui;

import android.app.Activity;

import in.findable.india.android.parser.GetJSONAfterAuthentication;

import org.json.JSONObject;

public class FgtManager {

	String forgotAPI = null;
	Activity mActivity;
	JSONObject jsonPost, responseObject = null;

	public JSONObject Insertdata(Activity activity, String fgtUrl,
			JSONObject postObject) {
		System.out.println("Yippi........ SUPManager");
		mActivity = activity;
		forgotAPI = fgtUrl;
		System.out.println(forgotAPI);
		jsonPost = postObject;

		try {

			GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(
					forgotAPI, mActivity);

			System.out.println("Yippi........ fgt manager submitted the data");

			responseObject = json.getJSONResultAfterPost(jsonPost);

			System.out.println("response is :" + responseObject);

		} catch (Exception e) {
			e.printStackTrace();
			responseObject = null;
		}

		return responseObject;

	}

}
