package in.findable.india.android.ui;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * A plain GET whose body is a JSON object.
 */
public class JSONParser {

	/**
	 * Returns null when the request fails or the body is not a JSON object.
	 */
	public JSONObject getJSONFromUrl(String url) {
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(new HttpGet(url));
			return new JSONObject(EntityUtils.toString(response.getEntity()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
