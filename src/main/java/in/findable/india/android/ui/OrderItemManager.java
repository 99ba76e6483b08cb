/*
 * Posts a JSON payload to an order-item endpoint as soon as the object is constructed. The
 * constructor stores the activity, URL and payload, and builds a GetJSONAfterAuthentication for
 * that URL and activity. It keeps whatever getJSONResultAfterPostnewforcart returns in
 * responseObject.
 */
package in.findable.india.android.ui;

import android.app.Activity;

import in.findable.india.android.parser.GetJSONAfterAuthentication;

import org.json.JSONObject;

public class OrderItemManager {

    Activity mActivity;

    String ordersitemAPI = null;
    JSONObject jsonPost;
    JSONObject responseObject = null;


    public OrderItemManager(Activity context, String orderitemAPI, JSONObject jsondata) {
        System.out.println("Yippi........ OrderItemManager");
        this.mActivity = context;
        this.ordersitemAPI = orderitemAPI;
        System.out.println(ordersitemAPI);
        this.jsonPost = jsondata;
        try {
            GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(this.ordersitemAPI, mActivity);
            System.out.println("Yippi........ orderitemManager submited the orders");
            // Any exception from building the request or posting it is printed and swallowed, so
            // on failure responseObject keeps its initial null.
            this.responseObject = json.getJSONResultAfterPostnewforcart(jsonPost);
            System.out.println("response is :" + responseObject);
            if (responseObject != null) {
                System.out.println(responseObject + "Resposeobbbbbbbb");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
