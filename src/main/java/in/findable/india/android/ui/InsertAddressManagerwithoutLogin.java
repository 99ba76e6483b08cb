/*
 * Posts a JSON body to the given API through
 * GetJSONAfterAuthentication.getJSONResultAfterPostnewforcart and returns the parsed response.
 */
package in.findable.india.android.ui;

import android.app.Activity;

import in.findable.india.android.parser.GetJSONAfterAuthentication;

import org.json.JSONObject;

public class InsertAddressManagerwithoutLogin {

	Activity mActivity;
	String requestAPI = null;
	JSONObject responseObject = null;
	JSONObject jsonPost;

	public JSONObject Insertdata(Activity activity, String API,
			JSONObject jsonDataStore) {

		mActivity = activity;
		requestAPI = API;
		System.out.println(requestAPI);
		jsonPost = jsonDataStore;

		
			try {
				
				GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(
						requestAPI, mActivity);
				System.out.println("Yippi........ add address manager submitted the data");
				
				responseObject = json.getJSONResultAfterPostnewforcart(jsonPost);
				
				System.out.println("response is :"+ responseObject);
				
				if (responseObject != null)
				{
					System.out.println(responseObject + "Resposeobbbbbbbb");
					
				} 

			} catch (Exception e) {

				// On an exception, responseObject keeps whatever it held before the call, which is
				// null for a new instance.
				e.printStackTrace();
			}

		return responseObject;

	}
}
