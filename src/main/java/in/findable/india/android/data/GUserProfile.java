/*
 * Runs a post-login request on a background thread after Google sign-in, then sends the user on.
 * onPreExecute shows a progress dialog if none was passed in. doInBackground posts jsonPost to the
 * URL in params[0], reads the user id, mobile and token from the reply, and writes them with the
 * profile to the "userdetails" preferences. onPostExecute closes the dialog, shows a Snackbar and,
 * on success, opens the next screen chosen by from_page. The task holds the Activity for its whole
 * run.
 */
package in.findable.india.android.data;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.plus.model.people.Person;

import in.findable.india.R;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.ui.FindableAddress;
import in.findable.india.android.ui.LatestLandingPageWithTabs;

import org.json.JSONObject;

//-------------------For google plus authantication-------------------------
public class GUserProfile extends AsyncTask<String, Void, Boolean>
{
	Activity currentActivity;
	Person graphUserObject;
	JSONObject jsonPost;
	MaterialDialog pDialog;
	JSONObject responseObject;
/**
 * Read once when the task object is created, so a later change to
 * GlobalDataStore.Again_loginFrompage does not affect this run.
 */
String from_page=GlobalDataStore.Again_loginFrompage;
	String token_rcvd1="";
    String userEmail="";
    String phone_number="";

	public GUserProfile(Activity activity, JSONObject jsonPostObject,Person user, MaterialDialog pDialog,String emailId)
	{
		currentActivity = activity;
		jsonPost = jsonPostObject;
		graphUserObject = user;
		this.pDialog = pDialog;
		this.userEmail=emailId;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		// A dialog passed to the constructor is reused as it is; only when it is null is a new,
		// non-cancelable spinner built here.
		if (pDialog == null)
		{
			try
			{
				pDialog = new MaterialDialog.Builder(currentActivity)
						.cancelable(false).content("Logging User...").progress(true, 0).widgetColorRes(R.color.orange).show();

				if (!currentActivity.isFinishing())
				{
					pDialog.show();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	protected Boolean doInBackground(String... params)
	{
		boolean flag = false;

		try
		{
			GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(
					params[0], currentActivity);

			// A null reply leaves flag false. A reply missing "user", "mobile" or "token" makes
			// getString throw, and the catch turns that into false as well.
			responseObject = json.getJSONResultAfterPost(jsonPost);
			if (responseObject != null)
			{
				String userID = responseObject.getString("user");
				phone_number=responseObject.getString("mobile");
				// A JSON null read through getString comes back as the text "null", which is
				// blanked here so it is not stored as a phone number.
				if(phone_number.equals("null") || phone_number=="null")
					phone_number="";
			token_rcvd1=responseObject.getString("token");
				// The token is kept with a "JWT " prefix, so "abc" becomes "JWT abc", and that is
				// the value stored under "token".
				token_rcvd1= "JWT "+token_rcvd1;
				storeUserPreferences(userID);
				flag = true;
			}
		}
		catch (Exception e)
		{
			flag = false;
			e.printStackTrace();
		}

		return flag;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		super.onPostExecute(result);
System.out.println("result--"+result);
		// After cancel() nothing here runs, so the dialog stays up and no navigation happens.
		if (isCancelled() == false)
		{
			if (pDialog != null)
			{
				if (pDialog.isShowing())
				{
					try
					{
						pDialog.cancel();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

			if (result)
			{
				SnackbarManager.show(Snackbar.with(currentActivity)
						.text("Login Successful")
						.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
				
				// An empty from_page leads to the tabbed landing page and "CartDetail" leads to
				// the address screen. Any other value shows the Snackbar but starts no Activity
				// and leaves this one open.
				if(from_page.equals(""))
				{
					FlurryAgent.logEvent("Login Successful from GMAIL via normal route");
					Intent intent = new Intent(currentActivity,LatestLandingPageWithTabs.class);
					currentActivity.startActivity(intent);
					currentActivity.finish();
				}
				if(from_page.equals("CartDetail"))
				{
					FlurryAgent.logEvent("Login Successful from GMAIL via Cart Details.");
					Intent intent=new Intent(currentActivity,FindableAddress.class);
					currentActivity.startActivity(intent);
					currentActivity.finish();
				}
			}
			else
			{
				SnackbarManager.show(Snackbar.with(currentActivity)
						.text("Login Failed")
						.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
				FlurryAgent.logEvent("Login failed from GMAIL.");
			}
		}
	}

	private void storeUserPreferences(String user_id)
	{
		SharedPreferences userDetails = currentActivity
				.getSharedPreferences("userdetails", Activity.MODE_PRIVATE);
		
		SharedPreferences.Editor edit = userDetails.edit();
		// clear() wipes every earlier entry in "userdetails" before the new login's values go in,
		// and all of them are saved in one commit.
		edit.clear();
		System.out.println("email"+userEmail);
		System.out.println("USERID"+user_id);
		System.out.println("GETNAME"+graphUserObject.getName().getGivenName()+"GETID"+graphUserObject.getId()+"GET--"+user_id);
		edit.putString("username", graphUserObject.getName().getGivenName());
		// The Google Person id is stored under the "facebookId" key.
		edit.putString("facebookId", graphUserObject.getId());
		edit.putString("number", phone_number);
		edit.putString("userId", user_id);
		edit.putString("token", token_rcvd1);
		edit.putString("email", userEmail.toString());
		edit.commit();
	}
}
