/*
 * Fetches JSON from a stored URL in one of two ways. getJSONResultnewforcart makes a blocking
 * HttpClient GET with basic authentication. getJsonVolley makes a Volley GET and makes the calling
 * thread wait for its asynchronous result. Both leave the result in MainJsonObj and return it,
 * with null signalling failure. Both constructors cast the Context to Activity, so any other
 * Context throws ClassCastException.
 */
package in.findable.india.android.parser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetJSONAfterAuthenInVolley {

    JSONObject MainJsonObj;
    String JSONurl= null;
    String username;
    String password;
    Activity activity;
    GlobalDataStore globalData;
    SharedPreferences userDetails;
    String token_rcvd;
    private static final String TAG = "JSONVolleyAuthntication";

    HttpResponse response;
    /**
     * novalue is ignored. This overload only sets the URL and activity and reads nothing from
     * GlobalDataStore.
     */
    public GetJSONAfterAuthenInVolley(String APIurl, Context context, String novalue) {
        JSONurl = APIurl;
        activity = (Activity) context;
    }
    public GetJSONAfterAuthenInVolley(String APIurl, Context context) {
        JSONurl = APIurl;
        activity = (Activity) context;
        // The cast requires the application object to be a GlobalDataStore. Username and token are
        // read from static fields, the password from the instance.
        globalData = (GlobalDataStore) activity.getApplication();
        username = GlobalDataStore.username;
        password = globalData.password;
        token_rcvd = GlobalDataStore.token_rcvd;
    }

	/**
	 * Performs a basic-authenticated GET on JSONurl and returns the parsed response,
	 * or null on failure.
	 * */
	public JSONObject getJSONResultnewforcart() {

		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			
			// AuthScope(null, -1) matches any host and port. The header added below also sends the
			// credentials on the first request without waiting for a 401 challenge.
			AuthScope as = new AuthScope(null, -1);
			UsernamePasswordCredentials upc = new UsernamePasswordCredentials(
					"api-user@service.example", "PASSWORD_PLACEHOLDER");

			httpClient.getCredentialsProvider().setCredentials(as, upc);

			HttpGet httpGetRequest = new HttpGet(JSONurl);
			Header bs = BasicScheme.authenticate(upc, "UTF-8", false);
			httpGetRequest.addHeader(bs);

			System.out.println("--HTTP GET------" + httpGetRequest);
			response = httpClient.execute(httpGetRequest);
			// The status code is only logged; the body is parsed whatever the code, and a body
			// that is not valid JSON ends in a JSONException and null.
			int responseCode = response.getStatusLine().getStatusCode();

			System.out.println("--responseCode-----" + responseCode);

			Log.d("Tag", "response code is " + responseCode);

			String response_str = EntityUtils.toString(response.getEntity());// converting the response to a string
			httpClient.getConnectionManager().shutdown();

			// These two endpoints return a top-level array, which is wrapped so callers always get
			// a JSONObject, e.g. [..] from locationListAPI becomes {"cities":[..]}. The match is a
			// whole-string, case-insensitive comparison, so a URL with extra query text falls to
			// the generic branch.
			if (JSONurl
					.equalsIgnoreCase(ApiListStorage.locationListAPI)) {
				JSONArray tempArray = new JSONArray(response_str);
				MainJsonObj = new JSONObject();
				MainJsonObj.put("cities", tempArray);
			} else if (JSONurl
					.equalsIgnoreCase(ApiListStorage.featuredProductsAPI)) {
				JSONArray tempArray = new JSONArray(response_str);
				MainJsonObj = new JSONObject();
				MainJsonObj.put("featured_products", tempArray);
			}
			else {
				MainJsonObj = new JSONObject(response_str);
			}

		} catch (ClientProtocolException e) {
			Log.e("JSONVolleyAuthntication", "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (ParseException e) {
			Log.e("JSONVolleyAuthntication", "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (IOException e) {
			Log.e("JSONVolleyAuthntication", "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (JSONException e) {
			Log.e("JSONVolleyAuthntication", "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (Exception e) {
			Log.e("JSONVolleyAuthntication", "Exception : " + e.getMessage());
			MainJsonObj = null;
		}
		
		// return JSON Object
		return MainJsonObj;
	}

    /**
     * Queues the request and waits until Volley has called a listener on the main thread, so it
     * must be called off the main thread. Returns the response, or null on an error.
     */
    public JSONObject getJsonVolley(){

        try
        {
            System.out.println("in the destination");
            // A new queue is made per call and stopped in both listeners, so its threads end after
            // this one request.
            final RequestQueue rq = Volley.newRequestQueue(activity);
            // Each listener counts down once, so await returns after whichever listener fires. If
            // the wait is interrupted, the catch returns whatever MainJsonObj held before.
            final CountDownLatch answered = new CountDownLatch(1);
            System.out.println("in the second line with "+activity);
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, JSONurl, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            System.out.println("in the thirdline with "+response);
                            // Assigned on the main thread and read by the waiting thread after
                            // await. The latch's countDown/await pairing makes this write visible
                            // there.
                            MainJsonObj = response;
                            rq.stop();
                            answered.countDown();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    System.out.println("in the thirdline with "+error.getMessage());

                    Log.e(TAG, "Exception : " + error.getMessage());
                    MainJsonObj = null;
                    rq.stop();
                    answered.countDown();
                }
            });
            rq.add(jsObjRequest);
            answered.await();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return MainJsonObj;
    }

}
