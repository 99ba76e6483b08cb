/*
 * Collects an email address, checks it against a pattern, and posts it as JSON to a reset endpoint
 * on a worker thread while a non-cancelable progress dialog is shown. The worker reports back
 * through three handlers in a fixed order. First, handler1 or handler10 sets the flag b, depending
 * on whether a response arrived and carried an "email" key. Then handler11 dismisses the dialog
 * and shows the success or not-registered alert based on b. The fields mailid, response,
 * email_rcvd, b and yes are each written by one step and read by a later one. On success, the
 * alert's OK button returns to the login screen according to the From_Page extra.
 */
package in.findable.india.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flurry.android.FlurryAgent;

import in.findable.india.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Signinupscreen extends AppCompatActivity{
    Button signin, signup;
    MaterialDialog pDialog;
    /**
     * Text last read from the email field by validating; it is posted and also shown in the
     * not-registered alert.
     */
    public String mailid = "";
    /**
     * The "email" value from the server response, shown in the success alert.
     */
    public String email_rcvd = "";
    /**
     * The From_Page extra of the launching intent; it is null when that extra is absent.
     */
    String from_page = "";
    EditText edmail;
    public String forgotAPI = "https://api3.storely.example/v1/users/reset/";
    /**
     * Result of the last validating call; submit only sends the request when this is true.
     */
    public boolean yes = false;
    /**
     * Written on the worker thread and read later by handler1 on the UI thread.
     */
    JSONObject response;
    Toolbar toolbar;
    /**
     * Success flag set by handler1 or handler10 and read by handler11 to choose which alert to
     * show.
     */
    public boolean b = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from_page = getIntent().getStringExtra("From_Page");
        setContentView(R.layout.sign_in_up_screen);
        initToolbar();
        signin = (Button) findViewById(R.id.btnSubmit);
        edmail = (EditText) findViewById(R.id.etUserName);

    }

    /**
     * Initializing the toolbar
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar_forgot);
        setSupportActionBar(toolbar);
        ImageView imageback = (ImageView) findViewById(R.id.imageviewforforgot);
        // The back image closes this screen without sending anything.
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Click handler for the clicked view. It validates first, so the progress dialog and request
     * start only for a well-formed address.
     */
    public void submit(View v) {
        FlurryAgent.logEvent("Submit button Clicked on Sign inUp Screen");
        System.out.println("clicked");
        validating();
        if (yes) {
            onprexcute();
        }
    }


    /**
     * Shows the blocking progress dialog, then starts the post. handler11 later dismisses this
     * same dialog.
     */
    private void onprexcute() {
        // Not cancelable, so it stays up until handler11 dismisses it after the request.
        pDialog = new MaterialDialog.Builder(this)
                .cancelable(false)
                .content(
                        "Loading...")
                .progress(true, 0)
                .widgetColorRes(R.color.orange)
                .show();
        postdata();

    }

    private void postdata() {

        if (mailid != "") {
            // post the email to the reset API on a background thread
            new Thread(new Runnable() {
                public void run() {
                    // The body is {"email": mailid}. If building it fails, the object becomes null
                    // and no request or handler message follows.
                    JSONObject jsonPostObject = new JSONObject();
                    try {

                        jsonPostObject.put("email", mailid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonPostObject = null;
                    }
                    if (jsonPostObject != null) {
                        System.out.print("Got the values to be posted");
                        // FgtManager sends the JSON to forgotAPI. A null return is treated as no
                        // response from the server.
                        FgtManager fgtManager = new FgtManager();

                        // This is where we are sending the reset request to the server
                        response = fgtManager.Insertdata(Signinupscreen.this, forgotAPI,
                                jsonPostObject);
                        System.out.println("Response from Post Order===="
                                + response);

                        // This is where we are passing the result to the UI
                        if (response == null)
                            try {
                                // This message and the one to handler1 are sent before
                                // handler11's, and all three handlers use the main looper, so b is
                                // already set when handler11 reads it.
                                handler10.sendEmptyMessage(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        else
                            handler1.sendEmptyMessage(1);
                        // this is where we stop the pDialog

                        handler11.sendEmptyMessage(1);

                    }
                }
            }).start();

        }
        return;

    }


    /**
     * Runs last for each request: it closes the progress dialog and turns b into the user-facing
     * result.
     */
    Handler handler11 = new Handler() {
        public void handleMessage(Message msg) {

            pDialog.dismiss();

            if (b) {

                Showalert();
            } else {
                showalert1();
            }


        }
    };


    // Handler to catch when the server returned a response
    Handler handler1 = new Handler() {
        // Runs when a response object came back. Success means the object holds an "email" value,
        // which is kept for the success alert.
        public void handleMessage(Message msg) {

            // A response without an "email" key throws here and sets b to false.
            try {
                email_rcvd = response.get("email").toString();
                b = true;
            } catch (JSONException e) {
                b = false;
                e.printStackTrace();
            }


        }
    };
    // Handler to catch when the server returned no response
    Handler handler10 = new Handler() {
        // Runs when the request returned null, so the not-registered alert is shown.
        public void handleMessage(Message msg) {

            b = false;
        }
    };


    /**
     * Copies the field text into mailid and sets yes. An invalid address also gets an inline error
     * on the field.
     */
    private void validating() {

        mailid = edmail.getText().toString();

        if (!isValidEmail(mailid)) {
            edmail.setError(Html
                    .fromHtml("<font color='orange'>Invalid Email</font>"));
            yes = false;
        } else {
            yes = true;
        }

    }


    /**
     * Success dialog that names the address the server returned. Its OK action navigates back to
     * login.
     */
    public void Showalert() {
        try {
            //Creating the dialog
            new MaterialDialog.Builder(this)
                    .title("Storely")
                    .content(
                            "You will be receiving a reset link shortly on " + email_rcvd)
                    .positiveText("OK")
                    .positiveColorRes(R.color.orange)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {

                            try {
                                // An empty From_Page opens login with no extra. "CartDetail"
                                // passes that value on to login. For any other value the dialog
                                // just closes and this screen stays.
                                if (from_page.equals("")) {

                                    Intent intent = new Intent(
                                            Signinupscreen.this,
                                            LoginPageActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                                if (from_page.equals("CartDetail")) {

                                    Intent intent = new Intent(
                                            Signinupscreen.this,
                                            LoginPageActivity.class);
                                    intent.putExtra("From_Page",
                                            "CartDetail");
                                    startActivity(intent);
                                    finish();
                                }
                            } catch (Exception ex) {

                            }
                        }

                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Failure dialog that echoes the address as typed. OK only closes it.
     */
    public void showalert1() {

        try {
            //Creating the dialog
            new MaterialDialog.Builder(this)
                    .title("Storely")
                    .content(
                            mailid + " is not registered with storely")
                    .positiveText("OK")
                    .positiveColorRes(R.color.orange)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {

                        }

                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean isValidEmail(String mailid) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(mailid);
        return matcher.matches();
    }
}
