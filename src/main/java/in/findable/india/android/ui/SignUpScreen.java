/*
 * Registers a new user. Tapping sign up runs validate, which reads the four fields and sets yes.
 * If that passes, onprexcute shows a blocking progress dialog and postdata posts the details as
 * JSON on a background thread through SupManager. The thread stores the reply in response and
 * signals the handlers, which run on the thread that created the activity. handlerfrmin saves the
 * token and user, handler21 reports an already-registered email, and handler1 closes the dialog
 * and, once trust is set, moves on to the screen chosen by the From_Page extra.
 */
package in.findable.india.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flurry.android.FlurryAgent;
import com.mobileapptracker.MobileAppTracker;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpScreen extends AppCompatActivity {
    Toolbar toolbar;

    public String email="",pass="",name="",number="";
    /**
     * yes holds the result of the last validate. trust becomes true only after a reply carrying a
     * user id has been saved, and it gates navigation in handler1.
     */
    public boolean yes=false,no=false,trust=false;
    final Context context = this;
    public String token_rcvd1 = "";
    public String name_rcvd="";
    public String id;
    MaterialDialog pDialog;
    JSONObject response;
    /**
     * onCreate overwrites this with the From_Page extra; handler1 compares it with "" and
     * "CartDetail".
     */
    String from_page ="";
    Button signin,signup;
    GlobalDataStore globalData ;
    EditText edname,edemail,edpswrd,etNumber;
    String signinAPI = "https://api.shopspot.example/v1/users/login/";
    String signupAPI = "https://api.shopspot.example/v1/users/register/";
    /**
     * Created with the no-argument Handler constructor while the activity is constructed. It is
     * therefore bound to that thread's Looper, and handleMessage runs there rather than on the
     * posting thread.
     */
    Handler handlerfrmin = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {

                if (response != null) {
                    // If a key is missing, get throws JSONException. The catch below then skips
                    // the rest and sends handler1, which only closes the dialog.
                    token_rcvd1 = response.get("token").toString();
                    id = response.get("user").toString();

                    name_rcvd = response.get("name").toString();

                    // The stored token carries a JWT prefix: a token abc is saved as "JWT abc",
                    // both in GlobalDataStore.token_rcvd and in the prefs.
                    token_rcvd1 = "JWT" + " " + token_rcvd1;
                    System.out.println("token for user is set");


                    try {
                        GlobalDataStore.username = name_rcvd;
                        GlobalDataStore.findableID = id;
                        GlobalDataStore.token_rcvd = token_rcvd1;
                        System.out.println("values are set");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (id != null) {

                        // clear drops any earlier values in userdetails before the new id, name,
                        // token, email and number are written. commit writes synchronously.
                        SharedPreferences sharedPreference = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
                        SharedPreferences.Editor Edit = sharedPreference.edit();
                        Edit.clear();
                        Edit.putString("userId", id);
                        Edit.putString("username", name_rcvd);
                        Edit.putString("token", token_rcvd1);
                        Edit.putString("email", email);
                        Edit.putString("number", number);
                        Edit.commit();
                        //Mobile App Tracker (MAT)
                        try {
                            // Tracker failures are caught separately so they cannot stop trust
                            // from being set.
                            final MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
                            mobileAppTracker.setUserEmail(email);
                            mobileAppTracker.setUserName(name_rcvd);
                            mobileAppTracker.setUserId(id);

                            mobileAppTracker.measureEvent("registration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        System.out.println("user id and name" + id + "/" + name_rcvd);

                        trust = true;

                    }
                    System.out.println("done");
                    // handler1 is signalled on every path, including the JSON failure below, so
                    // the progress dialog is closed after each reply.
                    handler1.sendEmptyMessage(1);
                } else {
                    token_rcvd1 = "";
                    handler1.sendEmptyMessage(1);
                }

            }

            catch(
                    JSONException e
                    )

            {
                e.printStackTrace();
                handler1.sendEmptyMessage(1);
            }


        }

    };



    Handler handler21= new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg) {

            // Shown when the post returned no response; the message assumes the email is already
            // registered. The positive button does nothing beyond closing the dialog.
            pDialog.dismiss();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("ShopSpot");
            alertDialogBuilder
                    .setMessage(email+" "+"is already registered with ShopSpot")
                    .setCancelable(false)
                    .setPositiveButton("Yes, right away!",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });

            AlertDialog alertDialog = alertDialogBuilder.create();

            Window window = alertDialog.getWindow();
            window.setGravity(Gravity.CENTER_VERTICAL);
            window.setGravity(Gravity.CENTER_VERTICAL);
            alertDialog.show();

        };
    };




    Handler handler1 = new Handler() {
        public void handleMessage(android.os.Message msg) {

            // Closes the progress dialog first. Without trust, the user stays on this screen with
            // the fields intact.
            pDialog.dismiss();
            if (trust) {

                // A blank From_Page goes to the tabbed landing page and CartDetail goes on to the
                // address screen. finish removes sign-up from the back stack, and any other value
                // leaves the user here.
                if (from_page.equals("")) {
                    Intent in = new Intent(SignUpScreen.this, LatestLandingPageWithTabs.class);
                    startActivity(in);
                    finish();
                }
                if (from_page.equals("CartDetail")) {
                    Intent i = new Intent(SignUpScreen.this, FindableAddress.class);
                    startActivity(i);
                    finish();
                }
            }



        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        initToolbar();
        Intent extras = getIntent();
        // The extra tells handler1 where to go after a successful sign-up.
        from_page = extras.getStringExtra("From_Page");
        edname = (EditText) findViewById(R.id.etName);
        edemail= (EditText)findViewById(R.id.etEmail);
        edpswrd = (EditText)findViewById(R.id.etPass);
        etNumber= (EditText)findViewById(R.id.etNumber);
    }



    private void initToolbar() {

        toolbar = (Toolbar) findViewById(R.id.tool_bar_signup);
        setSupportActionBar(toolbar);
        ImageView imageback= (ImageView)findViewById(R.id.imageviewforsignup);
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Validation runs first, and the network post starts only when yes is true, so invalid input
     * only shows field errors.
     */
    public void signup(View v) {
        FlurryAgent.logEvent("Sign Up TextView Clicked on Sign Up Screen");
        validate();
        if(yes){

            onprexcute();
        }

    }

    private void onprexcute() {
        try {
            // The dialog is not cancelable, which blocks a second submit while the request runs.
            // The handlers close it.
            pDialog =

                    new MaterialDialog.Builder(context)
                            .cancelable(false)
                            .content("Loading...")
                            .progress(true, 0)
                            .widgetColorRes(R.color.orange)
                            .show();

            // postdata runs after the dialog exists, so the handlers that dismiss it find pDialog
            // set.
            postdata();
        }catch(Exception e){
            e.printStackTrace();
        }


    }

    private void postdata()
    {
        if(email!="" && pass!="" && name !="")
        {
             // Network work runs off the UI thread. Results reach the UI only through the
             // handlers, which read the shared response field.
             Thread t = new Thread(new Runnable(){
                public void run(){
                    JSONObject jsonPostObject = new JSONObject();
                    try {
                        jsonPostObject.put("first_name",name);
                        jsonPostObject.put("email",email);
                        jsonPostObject.put("password",pass);
                        jsonPostObject.put("mobile",number);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A null object marks a failure to build the request. The post is skipped
                        // and control goes straight to handler1 with trust false.
                        jsonPostObject = null;
                    }

                    if(jsonPostObject!=null)
                    {
                        System.out.print("Got the values to be posted");
                        SupManager supManager= new SupManager();
                        response = supManager.Insertdata(SignUpScreen.this,signupAPI, jsonPostObject);
                        System.out.println("Response from Sign up function ====" + (response != null ? "received" : "null"));
                        // A null response signals both handler21 and handlerfrmin. handlerfrmin
                        // then clears the token and signals handler1, so the dialog is dismissed
                        // on both paths.
                        if(response == null){
                            handler21.sendEmptyMessage(1);
                        }
                        handlerfrmin.sendEmptyMessage(1);
                        no=true;
                    }
                    else
                    {
                        trust=false;
                        handler1.sendEmptyMessage(1);
                    }
                }
            });
            t.start();
        }
    }



    private boolean isValidEmail(String email) {

        // Requires a local part of letters, digits, _, - or +, optionally with dotted parts, then
        // @ and a domain whose last label has at least two letters. A domain ending in .c
        // therefore fails.
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
    private boolean isValidPassword(String pass) {
        // Length must exceed 4, so abcd is rejected and abcde accepted.
        return pass != null && pass.length() > 4 ;
    }


    /**
     * Each field is checked in turn and gets an error when it fails. The final line overwrites
     * every yes=true branch, so yes ends true only when all four checks passed.
     */
    private void validate() {
        boolean valid = true;
        name = edname.getText().toString();
        if(name.isEmpty()) {
            edname.setError("Invalid name");
            valid = false;
        }else{
            yes=true;
        }

        email=  edemail.getText().toString();
        if (!isValidEmail(email)) {
            edemail.setError("Invalid Email");
            valid = false;

        }else {
            yes=true;
        }

        pass= edpswrd.getText().toString();
        if(!isValidPassword(pass)){
            edpswrd.setError("Invalid Password");
            valid = false;
        }else {
            yes=true;
        }
        number= etNumber.getText().toString();
        // Accepts exactly 10 characters; only the length is checked here.
        if(number.length()<10||number.length()>10) {
            etNumber.setError("Please Enter a 10 Digits number");
            valid = false;
        }else{
            yes=true;
        }
        yes = valid;
    }
}
