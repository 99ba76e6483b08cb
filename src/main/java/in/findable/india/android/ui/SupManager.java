package in.findable.india.android.ui;

import android.app.Activity;

import in.findable.india.android.parser.GetJSONAfterAuthentication;

import org.json.JSONObject;

public class SupManager 
{
	Activity mActivity;
	String signupAPI = null;

	JSONObject responseObject = null;
	JSONObject jsonPost;

	public JSONObject Insertdata(Activity mactivity,String url,
			JSONObject js) 
	{

		System.out.println("Yippi........ SUPManager");

		mActivity = mactivity;
		signupAPI=url;

		System.out.println(signupAPI);

		jsonPost=js;

		try {
			GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(
					signupAPI, mActivity);

			System.out.println("Yippi........ sign up manager submitted the data");
			responseObject = json.getJSONResultAfterPost(jsonPost);

			System.out.println("response is :" + responseObject);
			if (responseObject != null) {
				System.out.println(responseObject + "Resposeobbbbbbbb");

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return responseObject;

	}

}
