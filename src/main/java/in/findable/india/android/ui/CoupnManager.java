package in.findable.india.android.ui;

import android.app.Activity;

import in.findable.india.android.parser.GetJSONAfterAuthentication;

import org.json.JSONObject;

public class CoupnManager {

    String requestAPI = null;
    JSONObject jsonPost;
    Activity mActivity;
    JSONObject responseObject = null;



    /**
     * Posts jsondata to url and returns the response. Exceptions are printed, not thrown: a
     * failure returns null.
     */
    public JSONObject Insertdata(Activity a, String url, JSONObject jsondata) {
        System.out.println("Yippi........ SUPManager");
        mActivity = a;
        requestAPI = url;
        System.out.println(requestAPI);
        jsonPost = jsondata;
        try {
            // send JSON Request and get JSON Response from server;
            GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(
                    requestAPI, mActivity);
            System.out.println("Yippi........ coupon up manager submitted the data");
            responseObject = json.getJSONResultAfterPostnewforcart(jsonPost);
            System.out.println("response is :"+responseObject);


        } catch (Exception e) {
            e.printStackTrace();
            responseObject = null;
        }
        return responseObject;
    }


}
