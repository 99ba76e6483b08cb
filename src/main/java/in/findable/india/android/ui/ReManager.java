/*
 * Runs the update synchronously on the caller's thread. It keeps the activity, URL, body and
 * response of the last call in instance fields, so an instance reflects only its latest request.
 */
package in.findable.india.android.ui;

import android.app.Activity;

import in.findable.india.android.parser.GetJSONAfterAuthentication;

import org.json.JSONObject;

/**
 * Sends an update request through GetJSONAfterAuthentication and returns the response.
 */
public class ReManager {

    JSONObject jsonPost;
    Activity mActivity;
    String requestAPI = null;
    JSONObject responseObject = null;

    /**
     * Any exception is printed and swallowed, and the method then returns responseObject as it
     * stands: null on a new instance, or the previous response on a reused one.
     */
    public JSONObject Insertdata(Activity activity, String url, JSONObject jsonUploadData) {

        System.out.println("Yippi........ SUPManager");
        mActivity = activity;
        requestAPI = url;
        System.out.println(requestAPI);
        jsonPost = jsonUploadData;
        try {
            GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(requestAPI,mActivity);
            System.out.println("Yippi........ coupon up manager submitted the data");
            responseObject = json.doUpdate(jsonPost);
            System.out.println("response is :"+responseObject);


        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return responseObject;
    }


}
