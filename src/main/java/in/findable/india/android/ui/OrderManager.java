/*
 * Posts cart data to a caller-supplied endpoint through GetJSONAfterAuthentication and returns the
 * parsed JSON response, or null. Every InsertOrder call overwrites all four fields, so one
 * instance only remembers the latest request and response.
 */
package in.findable.india.android.ui;

import android.app.Activity;

import in.findable.india.android.parser.GetJSONAfterAuthentication;

import org.json.JSONObject;

public class OrderManager {

    Activity mActivity;
    String ordersAPI = null;
    JSONObject jsonPost;
    JSONObject responseObject = null;


    public JSONObject InsertOrder(Activity context, String marketplaceAPI, JSONObject cartData) {
        System.out.println("Yippi........ OrderManager");
        mActivity = context;
        ordersAPI = marketplaceAPI;
        System.out.println(ordersAPI);
        jsonPost = cartData;
        // Cleared first so that a failure before the response arrives returns null, not the
        // previous call's response.
        responseObject = null;
        try {
            GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(ordersAPI, mActivity);
            System.out.println("Yippi........ orderManager submited the orders");
            responseObject = json.getJSONResultAfterPostnewforcart(jsonPost);
            System.out.println("response is :" + responseObject);
            if (responseObject != null) {
                System.out.println(responseObject + "Resposeobbbbbbbb");
                // get throws when the response has no "id" key. The catch then only prints it, and
                // the response already stored is still returned.
                String id = responseObject.get("id").toString();
                System.out.println(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseObject;
    }

}
