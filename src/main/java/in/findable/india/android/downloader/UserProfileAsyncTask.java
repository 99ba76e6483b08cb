/*
 * Logs a Facebook-authenticated user in against the app's backend, stores the result, then moves
 * the UI on. onPreExecute shows a blocking progress dialog when the caller passed none.
 * doInBackground posts jsonPost to the URL given as the first execute argument and reads user,
 * token and mobile from the reply. It saves these with the Graph user's name, id and email through
 * storeUserPreferences. onPostExecute closes the dialog, shows a snackbar and, on success, opens a
 * screen chosen by from_page.
 */
package in.findable.india.android.downloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyveria.android.CyveriaAPI;
import com.facebook.model.GraphUser;
import com.flurry.android.FlurryAgent;

import in.findable.india.R;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.ui.FindableAddress;
import in.findable.india.android.ui.LatestLandingPageWithTabs;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileAsyncTask extends
		AsyncTask<String, Void, Boolean> {
	JSONObject jsonPost;
	GraphUser graphUserObject;
	Activity currentActivity;
	MaterialDialog pDialog;
	/**
	 * Read once when the task is created, so a later change to GlobalDataStore.Again_loginFrompage
	 * does not change where this task navigates.
	 */
	String from_page = GlobalDataStore.Again_loginFrompage;
	Context appcontext;

	public UserProfileAsyncTask(Activity fbLoginActivity,
			JSONObject jsonPost, GraphUser graphUserObject, MaterialDialog pDialog,Context appcontext) {
		this.currentActivity = fbLoginActivity;
		this.jsonPost = jsonPost;
		this.graphUserObject = graphUserObject;
		this.pDialog = pDialog;
		this.appcontext = appcontext;
	}

	String token_rcvd1 = "";
	String phone_number = "";

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
			// A dialog passed in by the caller is reused as is. Exceptions while building a new
			// one are swallowed, so the login still runs without a dialog.
			if (pDialog == null) {
				try {
				pDialog = new MaterialDialog.Builder(currentActivity).cancelable(false)
						.content("Logging User...")
						.progress(true, 0)
						.widgetColorRes(R.color.orange)
						.show();
				if(!currentActivity.isFinishing()){
					pDialog.show();
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

	}

	@Override
	protected Boolean doInBackground(String... params) {
		JSONObject responseObject;
		boolean loginStatus = false;
		try {
			// params[0] is the endpoint URL. Executing with no argument throws inside the try and
			// is reported as a failed login.
			GetJSONAfterAuthentication jParser = new GetJSONAfterAuthentication(
					params[0], currentActivity);
			responseObject = jParser.getJSONResultAfterPost(jsonPost);

			if (responseObject != null) {// If valid login
				// getString throws JSONException when any of the three keys is missing, so nothing
				// is stored and the result is false.
				String user_id = responseObject.getString("user");
				token_rcvd1 = responseObject.getString("token");
				phone_number = responseObject.getString("mobile");
				// A JSON null mobile comes back from getString as the text "null"; it is saved as
				// an empty string instead.
				if (phone_number.equals("null") || phone_number == "null")
					phone_number = "";
				// The "JWT " prefix is part of the saved value, e.g. a token abc is stored as "JWT
				// abc" both in preferences and in GlobalDataStore.token_rcvd.
				token_rcvd1 = "JWT " + token_rcvd1;
				// store all details of the user.
				storeUserPreferences(user_id);
				loginStatus = true;
			} else {
				loginStatus = false;
			}
		} catch (JSONException e) {
			loginStatus = false;
			e.printStackTrace();
		} catch (Exception e1) {
			loginStatus = false;
			e1.printStackTrace();
		}
		return loginStatus;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		System.out.println("result--" + result);
		if (!isCancelled()) {
			try {
				if (null != pDialog && pDialog.isShowing()) {
					pDialog.cancel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (result) {
				SnackbarManager.show(
						Snackbar.with(currentActivity).text("Login Successful")
								.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));

				// These are two separate checks. An empty from_page opens the landing page and
				// "CartDetail" opens the address screen. Any other value leaves the user on the
				// current activity with only the snackbar.
				if (from_page.equals("")) {
					FlurryAgent
							.logEvent("Login Successful from FACEBOOK via normal route");
					Intent i;
					i = new Intent(currentActivity,
							LatestLandingPageWithTabs.class);
					currentActivity.startActivity(i);
					currentActivity.finish();
				}
				if (from_page.equals("CartDetail")) {
					FlurryAgent
							.logEvent("Login Successful from FACEBOOK via Cart Details.");
					Intent i1;
					i1 = new Intent(currentActivity, FindableAddress.class);
					currentActivity.startActivity(i1);
					currentActivity.finish();
				}
			} else {
				SnackbarManager.show(Snackbar.with(currentActivity)
						.text("Login Failed")
						.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
				FlurryAgent.logEvent("Login failed from FACEBOOK.");
			}
		}

	}

	private void storeUserPreferences(String user_id) {
		// Clearing first leaves the userdetails file holding only this login's keys; any other
		// values previously stored there are removed.
		SharedPreferences userDetails = currentActivity.getSharedPreferences("userdetails",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = userDetails.edit();
		edit.clear();
		System.out.println("USERID" + user_id);
		System.out.println("GETNAME" + graphUserObject.getName() + "GETID"
				+ graphUserObject.getId() + "GET--" + user_id);
		
		edit.putString("username", graphUserObject.getName());
		edit.putString("facebookId", graphUserObject.getId());
		edit.putString("number", phone_number);
		edit.putString("userId", user_id);
		edit.putString("token", token_rcvd1); // Storing the token
		// If the Graph user has no email property, toString throws before commit. Nothing is then
		// saved, and doInBackground reports the login as failed.
		edit.putString("email", graphUserObject.getProperty("email").toString());
		
		edit.commit();

		// Setting User details to Cyveria
		CyveriaAPI.UserDetails
			    .setInstance(appcontext)
				.setUserEmail( graphUserObject.getProperty("email").toString())
			    .setUserName(graphUserObject.getName())
			    .setUseridInStore("storeId")
			    .setProfileImage("userProfileUrl")
				.setCountry("Country")
				.setState("State")
				.setCity("City")
				.isExistingUser(false)
			    .Update();
		try {
			// Set last. If the Cyveria update throws, the preferences already hold the new
			// token but this global does not.
			GlobalDataStore.token_rcvd = token_rcvd1;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
