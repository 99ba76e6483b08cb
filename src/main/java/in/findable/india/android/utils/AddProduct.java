/*
 * Sends a JSON body to a given endpoint through GetJSONAfterAuthentication and hands back the
 * parsed reply. The activity, endpoint, body and last reply are kept in fields of the instance.
 */
package in.findable.india.android.utils;

import android.app.Activity;

import in.findable.india.android.parser.GetJSONAfterAuthentication;

import org.json.JSONObject;

public class AddProduct {

    //instance variables
    private Activity mActivity;
    String Api = null;
    String cartItemApi = null;
    JSONObject jsonPost;

    JSONObject responseObject = null;


    /**
     * Runs the post on the calling thread and returns null when the reply is null. On any
     * exception it returns the current value of the responseObject field, which is null unless
     * that field was set before the failure.
     */
    public JSONObject AddProductData(Activity mActivity, String api1, JSONObject jsonData2) {

        this.mActivity=mActivity;

        this.Api=api1;
        System.out.println(Api);
        this.jsonPost = jsonData2;

        JSONObject jsonObj;

        try {

            System.out.println("INNNNNNNN");
            GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(Api, mActivity);

            System.out.println("hhhhhhhhhhhhhhhhhh");

            System.out.println("API----" + Api);
            responseObject = json.getJSONResultAfterPost(jsonPost);
            if (responseObject != null) {
                System.out.println(responseObject + "Resposeobbbbbbbb");
                jsonObj = responseObject;

            }else{
                System.out.println(responseObject+"null");
                return responseObject;

            }
        } catch (Exception e) {
            e.printStackTrace();
            jsonObj = responseObject;

        }

        return jsonObj;
    }


}
