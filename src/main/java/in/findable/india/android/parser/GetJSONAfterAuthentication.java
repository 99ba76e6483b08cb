/*
 * Sends JSON requests to a server through Apache HttpClient and turns each reply into a
 * JSONObject, or null on failure. A constructor fixes the target URL, and the two-argument form
 * also copies a username, password and token from the application's GlobalDataStore into fields.
 * Each request method builds a fresh DefaultHttpClient and adds one of three kinds of
 * authentication: a Basic Authorization header, a raw Authorization header holding the token, or
 * none. It then runs one GET, POST, PUT or DELETE, reads the body and shuts the client down.
 * Results pass through the shared fields response and MainJsonObj, which every call overwrites and
 * then returns. For POST, PUT and DELETE, success means status 200 or 201, and other statuses keep
 * the parsed body only when it has an "__all__" key.
 */
package in.findable.india.android.parser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import in.findable.india.android.protocol.ApiListStorage;
import in.findable.india.android.protocol.GlobalDataStore;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description This class will get the JSON object from server 
 */
public class GetJSONAfterAuthentication {

	/**
	 * Sent as-is as the Authorization header by the methods whose names end in "new". It is copied
	 * once in the two-argument constructor and stays null when the three-argument one is used.
	 */
	String token_rcvd;
	/**
	 * The last HttpResponse received. Every request overwrites it, so its status line belongs to
	 * the most recent call only.
	 */
	HttpResponse response;
	SharedPreferences userDetails;
	/**
	 * Full request URL. getJSONobj, getJSONobjnew and getJSONResultnewforcart also compare it,
	 * ignoring case, with ApiListStorage entries to decide how to wrap the reply body.
	 */
	String JSONurl = null;
	/**
	 * Result holder shared by all request methods. Each method sets it to a parsed object or to
	 * null and then returns that same reference.
	 */
	JSONObject MainJsonObj;
	private static final String TAG = "JSONAfterAuthntication";
	Activity activity;
	GlobalDataStore globalData;
	/**
	 * Used with password to build the Basic header in doDelete and doUpdate. Both values are
	 * copied at construction time.
	 */
	String username;
	String password;

	/**
	 * Casts context to Activity and its application to GlobalDataStore, so any other context or
	 * Application class throws ClassCastException. username and token_rcvd come from static fields
	 * and password from the instance. They are read once here, so later changes in GlobalDataStore
	 * reach only instances built afterwards.
	 */
	public GetJSONAfterAuthentication(String APIurl, Context context) {
		this.JSONurl = APIurl;
		activity = (Activity) context;
		globalData = (GlobalDataStore) activity.getApplication();
		username = GlobalDataStore.username;
		password = globalData.password;
		token_rcvd = GlobalDataStore.token_rcvd;
		

	}
	
	/**
	 * Sets only the URL and the activity. novalue is ignored, and username, password and
	 * token_rcvd stay null. The methods that read none of these fields are getJSONobj,
	 * getJSONResultAfterPost, getJSONResultAfterPost1 and the two forcart methods.
	 */
	public GetJSONAfterAuthentication(String APIurl, Context context,String novalue) {
		this.JSONurl = APIurl;
		activity = (Activity) context;
		
	}

	public JSONObject doDelete(JSONObject jsonObject) throws IOException {

		try {
			DefaultHttpClient httpClient = null;
			HttpDelete httpDelete = null;
			httpClient = new DefaultHttpClient();
			
			// An AuthScope with a null host and port -1 matches any host and port, so the
			// credentials are offered to whichever server sends a challenge.
			AuthScope as = new AuthScope(null,-1);
	        UsernamePasswordCredentials upc = new UsernamePasswordCredentials(username, password);
	        httpClient.getCredentialsProvider().setCredentials(as, upc);
			httpDelete = new HttpDelete(JSONurl);

			// Builds the Basic header up front, with false meaning a server header rather than a
			// proxy one. The first request therefore already carries the credentials instead of
			// waiting for a 401 challenge.
			org.apache.http.Header auth = BasicScheme.authenticate(upc, "UTF-8", false);
	        httpDelete.addHeader(auth);
	        
	        StringEntity s = new StringEntity(jsonObject.toString());
	        s.setContentEncoding("UTF-8");
	        s.setContentType(new BasicHeader("Content-Type","application/json"));
	        System.out.print("Json URl===="+ JSONurl);

	        System.out.print("Before Response --Ssssssss---" );
	        
			response = httpClient.execute(httpDelete);
			
			System.out.println("Response==="+ response );

			// The body is read into a string before shutdown, because shutting down the connection
			// manager closes the connection the entity streams from.
			String response_str = EntityUtils.toString(response.getEntity());
			httpClient.getConnectionManager().shutdown();
			System.out.print("Response ----" + response_str + "--Ssssssss---" );

			// Only 200 and 201 count as success. Any other code, including other 2xx codes, takes
			// the error branch.
			if (response.getStatusLine().getStatusCode() == 200
					|| response.getStatusLine().getStatusCode() == 201)

			{

				MainJsonObj = new JSONObject(response_str);
				System.out.println("Main JSon OBJ===" + MainJsonObj);

			} else {
				// Error bodies are parsed too and kept only when they carry an "__all__" key. For
				// example, a 400 with {"__all__":["msg"]} is returned to the caller, while a 400
				// with {"detail":"msg"} gives null. A non-JSON body, such as an HTML error page,
				// throws JSONException instead.
				MainJsonObj = new JSONObject(response_str);
				System.out.println("Main JSon OBJ===" + MainJsonObj);
				if (!MainJsonObj.has("__all__"))
					MainJsonObj = null;
				System.out.println("Main JSon OBJ===" + MainJsonObj);
			}
		} catch (JSONException e) {
			// A body that is not a JSON object lands here, and the method then returns null.
			// IOException, including ClientProtocolException, is not caught and reaches the
			// caller.
			e.printStackTrace();
			MainJsonObj = null;
		
		}
		return MainJsonObj;
	}
	
	
	
	

	/**
	 * Follows the same flow and result rules as doDelete. It authenticates only with token_rcvd in
	 * the Authorization header, with no Basic credentials and no credentials provider.
	 */
	public JSONObject doDeletenew(JSONObject jsonObject) throws IOException {

		try {
			DefaultHttpClient httpClient = null;
			HttpDelete httpDelete = null;
			httpClient = new DefaultHttpClient();
			
			
			httpDelete = new HttpDelete(JSONurl);

			System.out.println("---------Token Recieved");
			// setHeader replaces any earlier Authorization header. This code adds no scheme prefix
			// in front of the token.
			httpDelete.setHeader("Authorization",  token_rcvd);
	        
	        StringEntity s = new StringEntity(jsonObject.toString());
	        s.setContentEncoding("UTF-8");
	        s.setContentType(new BasicHeader("Content-Type","application/json"));
	        System.out.print("Json URl===="+ JSONurl);

	        System.out.print("Before Response --Ssssssss---" );
	        
			response = httpClient.execute(httpDelete);
			
			System.out.println("Response==="+ response );

			String response_str = EntityUtils.toString(response.getEntity());
			httpClient.getConnectionManager().shutdown();
			System.out.print("Response ----" + response_str + "--Ssssssss---" );

			if (response.getStatusLine().getStatusCode() == 200
					|| response.getStatusLine().getStatusCode() == 201)

			{

				MainJsonObj = new JSONObject(response_str);
				System.out.println("Main JSon OBJ===" + MainJsonObj);

			} else {
				MainJsonObj = new JSONObject(response_str);
				System.out.println("Main JSon OBJ===" + MainJsonObj);
				if (!MainJsonObj.has("__all__"))
					MainJsonObj = null;
				System.out.println("Main JSon OBJ===" + MainJsonObj);
			}
		} catch (JSONException e) {
			// Same as in doDelete: on bad JSON the method returns null, and IOException
			// reaches the caller.
			e.printStackTrace();
			MainJsonObj = null;
		
		}
		return MainJsonObj;
	}
	
	

	/**
	 * Sends jsonObject as the PUT body with Basic credentials from username and password. It
	 * applies the same 200/201 and "__all__" rules as doDelete: JSONException gives null and
	 * IOException reaches the caller.
	 */
	public JSONObject doUpdate(JSONObject jsonObject) throws IOException {

		try {
			DefaultHttpClient httpClient = null;

			HttpPut httpPut = null;
			httpClient = new DefaultHttpClient();
			
			AuthScope as = new AuthScope(null,-1);
	        UsernamePasswordCredentials upc = new UsernamePasswordCredentials(username, password);
	        httpClient.getCredentialsProvider().setCredentials(as, upc);
	     
			httpPut = new HttpPut(JSONurl);

			org.apache.http.Header auth = BasicScheme.authenticate(upc, "UTF-8", false);
	        httpPut.addHeader(auth);
	        
	        StringEntity s = new StringEntity(jsonObject.toString());
	        s.setContentType(new BasicHeader("Content-Type","application/json"));
	        System.out.print("Json URl===="+ JSONurl);
	        // Attaching the entity is what makes the JSON text the request body of the PUT.
	        httpPut.setEntity(s);
	        System.out.print("Before Response --Ssssssss---" );
	        
			response = httpClient.execute(httpPut);
			
			System.out.println("Response==="+ response );

			String response_str = EntityUtils.toString(response.getEntity());
			httpClient.getConnectionManager().shutdown();
			System.out.print("Response ----" + response_str + "--Ssssssss---" );

			if (response.getStatusLine().getStatusCode() == 200
					|| response.getStatusLine().getStatusCode() == 201)

			{

				MainJsonObj = new JSONObject(response_str);
				System.out.println("Main JSon OBJ===" + MainJsonObj);

			} else {
				MainJsonObj = new JSONObject(response_str);
				System.out.println("Main JSon OBJ===" + MainJsonObj);
				if (!MainJsonObj.has("__all__"))
					MainJsonObj = null;
				System.out.println("Main JSon OBJ===" + MainJsonObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			MainJsonObj = null;
		}
		return MainJsonObj;
	}
	
	
	/**
	 * Token-authenticated form of doUpdate, with the same result rules and the same exception
	 * behaviour.
	 */
	public JSONObject doUpdatenew(JSONObject jsonObject) throws IOException {

		try {
			DefaultHttpClient httpClient = null;

			HttpPut httpPut = null;
			httpClient = new DefaultHttpClient();
	     
			httpPut = new HttpPut(JSONurl);

	        httpPut.setHeader("Authorization",  token_rcvd);
	        
	        StringEntity s = new StringEntity(jsonObject.toString());
	        s.setContentEncoding("UTF-8");
	        s.setContentType(new BasicHeader("Content-Type","application/json"));
	        System.out.print("Json URl===="+ JSONurl);
	        httpPut.setEntity(s);
	        System.out.print("Before Response --Ssssssss---" );
	        
			response = httpClient.execute(httpPut);
			
			System.out.println("Response==="+ response );

			String response_str = EntityUtils.toString(response.getEntity());
			httpClient.getConnectionManager().shutdown();
			System.out.print("Response ----" + response_str + "--Ssssssss---" );

			if (response.getStatusLine().getStatusCode() == 200
					|| response.getStatusLine().getStatusCode() == 201)

			{

				MainJsonObj = new JSONObject(response_str);
				System.out.println("Main JSon OBJ===" + MainJsonObj);

			} else {
				MainJsonObj = new JSONObject(response_str);
				System.out.println("Main JSon OBJ===" + MainJsonObj);
				if (!MainJsonObj.has("__all__"))
					MainJsonObj = null;
				System.out.println("Main JSon OBJ===" + MainJsonObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			MainJsonObj = null;
		}
		return MainJsonObj;
	}
	
	
	
	/**
	 * 
	 * @return JSONObject
	 */
	public JSONObject getJSONobj() {

		// A plain GET with no credentials. Every failure, from network errors to bad JSON, is
		// logged and turned into a null result, so the return value alone cannot tell the causes
		// apart.
		try {

			DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(JSONurl);
			response = httpclient.execute(httpGet);
			// The status code is only logged, so a non-200 reply whose body is a JSON object is
			// still returned as a normal result.
			int responseCode = response.getStatusLine().getStatusCode();
			System.out.println("--responseCode-----"+responseCode) ;              
			Log.d("Tag", "response code is " + responseCode);
		
			
			String response_str = EntityUtils.toString(response.getEntity());
			httpclient.getConnectionManager().shutdown();
			// The location list reply is an object whose array sits at response.docs, and it is
			// rewrapped under one key: {"response":{"docs":[a,b]}} becomes {"city_name":[a,b]}.
			// The match is on the whole URL, so the same endpoint with extra query text falls to
			// the generic branch.
			if(JSONurl.equalsIgnoreCase(ApiListStorage.locationListAPI)){
				JSONArray tempArray = new JSONObject(response_str).getJSONObject("response").getJSONArray("docs");
				MainJsonObj = new JSONObject();
				MainJsonObj.put("city_name",tempArray);
			}else  if(JSONurl.equalsIgnoreCase(ApiListStorage.featuredProductsAPI)){
				// The featured products reply is a top-level JSON array, which JSONObject cannot
				// parse. It is wrapped as {"featured_products":[...]} so the method can still
				// return an object.
				JSONArray tempArray = new JSONArray(response_str);
				MainJsonObj = new JSONObject();
				MainJsonObj.put("featured_products",tempArray);
			}else{
				// Any other URL must return a JSON object. An array or an empty body throws
				// JSONException and gives null.
				MainJsonObj = new JSONObject(response_str);
			}

		} catch (ClientProtocolException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (ParseException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (IOException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (JSONException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (Exception e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		}
		return MainJsonObj;
	}
	
	
	/**
	 * Token-authenticated GET with the same catch-all null handling as getJSONobj. Its location
	 * list branch differs: here the body itself is the array, and it goes under "cities", not
	 * "city_name".
	 */
	public JSONObject getJSONobjnew() {

		try {

			DefaultHttpClient httpclient = new DefaultHttpClient();

			
			AuthScope as = new AuthScope(null,-1);

			HttpGet httpget = new HttpGet(JSONurl);
			httpget.setHeader("Authorization",  token_rcvd);
			System.out.println("--HTTP GET------"+httpget) ;              
			
			 response = httpclient.execute(httpget);
             int responseCode = response.getStatusLine().getStatusCode();
             System.out.println("--responseCode-----"+responseCode) ;              
			Log.d("Tag", "response code is " + responseCode);
		
			
			String response_str = EntityUtils.toString(response.getEntity());
			httpclient.getConnectionManager().shutdown();

			if(JSONurl.equalsIgnoreCase(ApiListStorage.locationListAPI)){
				// Expects a top-level array, so [a,b] becomes {"cities":[a,b]}. An object body
				// here throws JSONException and gives null.
				JSONArray tempArray = new JSONArray(response_str);
				
				MainJsonObj = new JSONObject();
				MainJsonObj.put("cities",tempArray);
			}else  if(JSONurl.equalsIgnoreCase(ApiListStorage.featuredProductsAPI)){
				JSONArray tempArray = new JSONArray(response_str);
				MainJsonObj = new JSONObject();
				MainJsonObj.put("featured_products",tempArray);
				
			}else{
				MainJsonObj = new JSONObject(response_str);
				
			}

		} catch (ClientProtocolException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (ParseException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (IOException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (JSONException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (Exception e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		}
		return MainJsonObj;
	}
	
	
	/**
	 * POST with no credentials, whose body is the string form of jsonObject. Unlike doDelete and
	 * doUpdate, it catches every exception, IOException included, and returns null. The same
	 * 200/201 and "__all__" rules decide the result.
	 */
	public JSONObject getJSONResultAfterPost(JSONObject jsonObject) {

		try {
			DefaultHttpClient httpClient = null;
			HttpPost httpPost = null;
			httpClient = new DefaultHttpClient();

			httpPost = new HttpPost(JSONurl);
			System.out.println("---HTTP Post----" + httpPost);

			StringEntity se = new StringEntity(jsonObject.toString());
			se.setContentType(new BasicHeader("Content-Type", "application/json"));
			httpPost.setEntity(se);

			// The request runs on the calling thread and blocks until the reply arrives or an
			// exception is thrown.
			response = httpClient.execute(httpPost);

			String response_str = EntityUtils.toString(response.getEntity());
			httpClient.getConnectionManager().shutdown();
			System.out.print("Response ----" + response_str + "--Ssssssss---" );
			
			if (response.getStatusLine().getStatusCode() == 200
					|| response.getStatusLine().getStatusCode() == 201)

			{

				MainJsonObj = new JSONObject(response_str);

			} else {
				MainJsonObj = new JSONObject(response_str);
				if (!MainJsonObj.has("__all__"))
					MainJsonObj = null;
				
			}

		} catch (ClientProtocolException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (ParseException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (IOException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (JSONException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (Exception e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		}
		return MainJsonObj;
	}
	
	
	
	/**
	 * Same as getJSONResultAfterPost, with the Authorization header also set to token_rcvd.
	 */
	public JSONObject getJSONResultAfterPostnew(JSONObject jsonObject) {

		try {
			DefaultHttpClient httpClient = null;
			HttpPost httpPost = null;
			httpClient = new DefaultHttpClient();

			httpPost = new HttpPost(JSONurl);
			System.out.println("---HTTP Post----" + httpPost);

			httpPost.setHeader("Authorization",  token_rcvd);
			StringEntity se = new StringEntity(jsonObject.toString());
			se.setContentType(new BasicHeader("Content-Type", "application/json"));
			httpPost.setEntity(se);

			response = httpClient.execute(httpPost);

			String response_str = EntityUtils.toString(response.getEntity());
			httpClient.getConnectionManager().shutdown();
			System.out.print("Response ----" + response_str + "--Ssssssss---" );
			
			if (response.getStatusLine().getStatusCode() == 200
					|| response.getStatusLine().getStatusCode() == 201)

			{

				MainJsonObj = new JSONObject(response_str);

			} else {
				MainJsonObj = new JSONObject(response_str);
				if (!MainJsonObj.has("__all__"))
					MainJsonObj = null;
				
			}

		} catch (ClientProtocolException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (ParseException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (IOException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (JSONException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (Exception e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		}
		return MainJsonObj;
	}
	
	
	
	/**
	 * Sends the same request and applies the same result and exception rules as
	 * getJSONResultAfterPost.
	 */
	public JSONObject getJSONResultAfterPost1(JSONObject jsonObject) {

		try {
			DefaultHttpClient httpClient = null;
			HttpPost httpPost = null;
			httpClient = new DefaultHttpClient();

			httpPost = new HttpPost(JSONurl);
			System.out.println("---HTTP Post----" + httpPost);

			StringEntity se = new StringEntity(jsonObject.toString());
			se.setContentType(new BasicHeader("Content-Type", "application/json"));
			httpPost.setEntity(se);

			response = httpClient.execute(httpPost);

			String response_str = EntityUtils.toString(response.getEntity());
			httpClient.getConnectionManager().shutdown();
			System.out.print("Response ----" + response_str + "--Ssssssss---" );
			
			if (response.getStatusLine().getStatusCode() == 200
					|| response.getStatusLine().getStatusCode() == 201)

			{

				MainJsonObj = new JSONObject(response_str);

			} else {
				MainJsonObj = new JSONObject(response_str);
				if (!MainJsonObj.has("__all__"))
					MainJsonObj = null;
				
			}

		} catch (ClientProtocolException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (ParseException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (IOException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (JSONException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (Exception e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		}
		return MainJsonObj;
	}
	
	
	
	/**
	 * Same as getJSONResultAfterPostnew: token header, JSON body, a 200/201 or "__all__" result,
	 * and null on any exception.
	 */
	public JSONObject getJSONResultAfterPost1new(JSONObject jsonObject) {

		try {
			DefaultHttpClient httpClient = null;
			HttpPost httpPost = null;
			httpClient = new DefaultHttpClient();

			httpPost = new HttpPost(JSONurl);
			System.out.println("---HTTP Post----" + httpPost);

			httpPost.setHeader("Authorization",  token_rcvd);
			StringEntity se = new StringEntity(jsonObject.toString());
			se.setContentType(new BasicHeader("Content-Type", "application/json"));
			httpPost.setEntity(se);

			response = httpClient.execute(httpPost);

			String response_str = EntityUtils.toString(response.getEntity());
			httpClient.getConnectionManager().shutdown();
			System.out.print("Response ----" + response_str + "--Ssssssss---" );
			
			if (response.getStatusLine().getStatusCode() == 200
					|| response.getStatusLine().getStatusCode() == 201)

			{

				MainJsonObj = new JSONObject(response_str);

			} else {
				MainJsonObj = new JSONObject(response_str);
				if (!MainJsonObj.has("__all__"))
					MainJsonObj = null;
				
			}

		} catch (ClientProtocolException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (ParseException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (IOException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (JSONException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (Exception e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		}
		return MainJsonObj;
	}
	
	
	/**
	 * POST with Basic credentials fixed inside the method rather than taken from the username and
	 * password fields. It therefore needs nothing from GlobalDataStore and also works on an
	 * instance built by the three-argument constructor. Result and exception handling match
	 * getJSONResultAfterPost.
	 */
	public JSONObject getJSONResultAfterPostnewforcart(JSONObject jsonObject) {

		try {
			DefaultHttpClient httpClient = null;
			HttpPost httpPost = null;
			httpClient = new DefaultHttpClient();

			AuthScope as = new AuthScope(null,-1);
	        UsernamePasswordCredentials upc = new UsernamePasswordCredentials("cart-user@example.com", "CART_PASSWORD_PLACEHOLDER");
	        httpClient.getCredentialsProvider().setCredentials(as, upc);
			httpPost = new HttpPost(JSONurl);
		    // The Basic header and the credentials provider carry the same pair. The header covers
		    // the first request, and the provider answers any challenge.
		    org.apache.http.Header auth = BasicScheme.authenticate(upc, "UTF-8", false);
			System.out.println("---HTTP Post----" + httpPost);

			httpPost.addHeader(auth);
			StringEntity se = new StringEntity(jsonObject.toString());
			se.setContentType(new BasicHeader("Content-Type", "application/json"));
			httpPost.setEntity(se);

			response = httpClient.execute(httpPost);

			String response_str = EntityUtils.toString(response.getEntity());
			httpClient.getConnectionManager().shutdown();
			System.out.print("Response ----" + response_str + "--Ssssssss---" );
			
			if (response.getStatusLine().getStatusCode() == 200
					|| response.getStatusLine().getStatusCode() == 201)

			{

				MainJsonObj = new JSONObject(response_str);

			} else {
				MainJsonObj = new JSONObject(response_str);
				if (!MainJsonObj.has("__all__"))
					MainJsonObj = null;
				
			}

		} catch (ClientProtocolException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (ParseException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (IOException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (JSONException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (Exception e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		}
		return MainJsonObj;
	}


	
	/**
	 * GET with the same fixed Basic credentials as getJSONResultAfterPostnewforcart. It uses the
	 * same URL-based wrapping as getJSONobjnew: location list arrays go under "cities", featured
	 * products under "featured_products", and anything else is parsed as an object. Every failure
	 * gives null.
	 */
	public JSONObject getJSONResultnewforcart() {

		try {

			DefaultHttpClient httpclient = new DefaultHttpClient();

			
			AuthScope as = new AuthScope(null,-1);
	        UsernamePasswordCredentials upc = new UsernamePasswordCredentials("cart-user@example.com", "CART_PASSWORD_PLACEHOLDER");
	        httpclient.getCredentialsProvider().setCredentials(as, upc);

			HttpGet httpget = new HttpGet(JSONurl);
			org.apache.http.Header auth = BasicScheme.authenticate(upc, "UTF-8", false);
			System.out.println("--HTTP GET------"+httpget) ;              
			httpget.addHeader(auth);
			
			 response = httpclient.execute(httpget);
             int responseCode = response.getStatusLine().getStatusCode();
             System.out.println("--responseCode-----"+responseCode) ;              
			Log.d("Tag", "response code is " + responseCode);
		
			
			String response_str = EntityUtils.toString(response.getEntity());
			// The status is only logged here, so a 401 whose body is a JSON object still comes
			// back as a normal result.
			httpclient.getConnectionManager().shutdown();

			if(JSONurl.equalsIgnoreCase(ApiListStorage.locationListAPI)){
				JSONArray tempArray = new JSONArray(response_str);
				
				MainJsonObj = new JSONObject();
				MainJsonObj.put("cities",tempArray);
			}else  if(JSONurl.equalsIgnoreCase(ApiListStorage.featuredProductsAPI)){
				JSONArray tempArray = new JSONArray(response_str);
				MainJsonObj = new JSONObject();
				MainJsonObj.put("featured_products",tempArray);
			}else{
				MainJsonObj = new JSONObject(response_str);
			
			}

		} catch (ClientProtocolException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (ParseException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (IOException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (JSONException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		} catch (Exception e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			MainJsonObj = null;
		}
		return MainJsonObj;
	}
}
