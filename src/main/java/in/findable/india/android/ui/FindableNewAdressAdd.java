/*
 * Collects a delivery address from nine text fields, checks it, and posts it as JSON on a
 * background thread. Add runs validate, which copies every field into the String_ members and sets
 * one yes_ flag per field. Only when all nine flags are true does onprexcute show a blocking
 * progress dialog and call postdata. postdata picks the logged-in or guest request from the stored
 * user id and sends the String_ values that validate captured. The worker thread reports through
 * handler21 or Success, and both post their UI work back to the main thread.
 */
package in.findable.india.android.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FindableNewAdressAdd extends AppCompatActivity {

    /**
     * The activity itself; used to open the preferences and to build the dialog.
     */
    Context context = this;
    MaterialDialog pDialog;
    /**
     * Written by the posting thread; a null value is treated as a failed save.
     */
    JSONObject response;
    String facebookID = "";
    String userName = "";
    String token_rcvd = "";
    String findableID = "";
    String result = "";
    /**
     * Sent as "key" in place of a user id when no user id is stored.
     */
    String key = GlobalDataStore.keyforposttocart;
    SharedPreferences userDetails;
    /**
     * The endpoint serves both posting branches. The String_ members hold the text read by
     * validate and are read later by the posting thread, so validate must run before postdata.
     */
    String AddaddtesAPI="https://api.shop.example/v1/useraddress/",String_Name,String_Email,String_Number,String_Address1,String_Address2,String_Address3,String_Address4,String_State,String_Pincode,String_MainAddress;
    EditText Name,Email,Number,Address1,Address2,Address3,Address4,State,Pincode;
    /**
     * One flag per input field, set by validate; Add posts only when all nine are true.
     */
    public boolean yes_name = false,yes_email = false,yes_number = false,yes_add1 = false,yes_add2 = false,yes_add3 = false,yes_add4 = false,yes_state = false,yes_pcode = false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_to_add_new_address);
        // Keys missing from "userdetails" read as "", so an empty userId marks a guest in
        // postdata.
        userDetails = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
        if (userDetails != null) {
            findableID = userDetails.getString("userId", "");
            facebookID = userDetails.getString("facebookId", "");
            userName = userDetails.getString("username", "");
            token_rcvd = userDetails.getString("token", "");

        } else {
            key = GlobalDataStore.keyforposttocart;
        }
        // The lookups must follow setContentView; validate dereferences every one of these fields.
        Name=(EditText)findViewById(R.id.Name);
        Email=(EditText)findViewById(R.id.Email);
        Number=(EditText)findViewById(R.id.Number);
        Address1=(EditText)findViewById(R.id.Address1);
        Address2=(EditText)findViewById(R.id.Address2);
        Address3=(EditText)findViewById(R.id.Address3);
        Address4=(EditText)findViewById(R.id.Address4);
        State=(EditText)findViewById(R.id.State);
        Pincode=(EditText)findViewById(R.id.Pincode);

    }

    /**
     * When any field is invalid, the fields only get their error marks: no dialog is shown and
     * nothing is sent.
     */
    public void Add(View v){
        validate();
        if(yes_name && yes_email && yes_number && yes_add1 && yes_add2 && yes_add3 && yes_add4 && yes_state && yes_pcode){
            onprexcute();
        }
    }

    /**
     * The progress dialog cannot be cancelled. It is closed only by handler21() or Success(), so
     * every path out of postdata() must reach one of them.
     */
    private void onprexcute() {
        pDialog = new MaterialDialog.Builder(context)
                .cancelable(false)
                .content("Processing Your address...")
                .progress(true, 0).widgetColorRes(R.color.orange)
                .show();
        postdata();
    }

    private void postdata() {
        // A stored user id selects the logged-in request; otherwise the guest cart key is sent.
        if(!findableID.equals("")) {
            // The first three address lines are sent as one field, separated by "---"
            String_MainAddress = String_Address1 + "---" + String_Address2 + "---" + String_Address3;
            // The request runs off the main thread, so the UI stays responsive; the results return
            // to it through runOnUiThread.
            new Thread(new Runnable() {
                public void run() {
                    JSONObject jsonPostObject = new JSONObject();
                    try {
                        jsonPostObject.put("user", findableID);
                        jsonPostObject.put("address", String_MainAddress);
                        jsonPostObject.put("city", String_Address4);
                        jsonPostObject.put("email", String_Email);
                        jsonPostObject.put("username", String_Name);
                        jsonPostObject.put("usermobile", String_Number);
                        jsonPostObject.put("state", String_State);
                        jsonPostObject.put("pincode", String_Pincode);
                        // The country is fixed and has no input field.
                        jsonPostObject.put("country", "India");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A null object marks a build failure, so no request is sent and the
                        // failure path runs.
                        jsonPostObject = null;
                    }
                    if (jsonPostObject != null) {

                        System.out.print("Got the values to be posted");
                        InsertAddressManagerwithLogin Manager = new InsertAddressManagerwithLogin();
                        response = Manager.Insertdata(FindableNewAdressAdd.this,
                                AddaddtesAPI,jsonPostObject);
                        System.out.println("Response from Sign up function ====" + response);

                        // Any non-null response counts as success; none of its contents are
                        // inspected.
                        if (response == null) {

                            handler21();
                        } else {
                            System.out.println("response is" + response);
                            Success();
                        }

                    } else {

                        handler21();

                    }


                }
            }).start();
        }else{
            // The guest branch builds the same payload, but "key" replaces "user".
            String_MainAddress = String_Address1 + "---" + String_Address2 + "---" + String_Address3;
            new Thread(new Runnable() {
                public void run() {
                    JSONObject jsonPostObject = new JSONObject();
                    try {
                        jsonPostObject.put("key", key);
                        jsonPostObject.put("address", String_MainAddress);
                        jsonPostObject.put("email", String_Email);
                        jsonPostObject.put("username", String_Name);
                        jsonPostObject.put("usermobile", String_Number);
                        jsonPostObject.put("city", String_Address4);
                        jsonPostObject.put("state", String_State);
                        jsonPostObject.put("pincode", String_Pincode);
                        jsonPostObject.put("country", "India");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonPostObject = null;
                    }
                    if (jsonPostObject != null) {

                        System.out.print("Got the values to be posted");
                        // Same flow as the logged-in branch, with the guest manager.
                        InsertAddressManagerwithoutLogin Manager = new InsertAddressManagerwithoutLogin();
                        response = Manager.Insertdata(FindableNewAdressAdd.this,
                                AddaddtesAPI,jsonPostObject);
                        System.out.println("Response from Sign up function ====" + response);

                        if (response == null) {

                            handler21();
                        } else {
                            System.out.println("response is" + response);
                            Success();
                        }

                    } else {

                        handler21();

                    }


                }
            }).start();
        }
    }
    /**
     * Failure path, run on the UI thread. Exceptions while hiding the dialog or showing the message
     * are caught and printed.
     */
    private void handler21() {
        // handler21 is called from the worker thread, so the dialog and the snackbar must be
        // handled on the UI thread.
        runOnUiThread(new Runnable() { public void run() {
        try {
            // The activity stays open, so the user can correct the input and press Add again.
            pDialog.dismiss();
           SnackbarManager.show(Snackbar.with(FindableNewAdressAdd.this).text("Address could not be saved!!").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        }});
    }

    /**
     * Runs on the UI thread. RESULT_OK is set before finish() so the calling screen can tell that an
     * address was added.
     */
    private void Success() {
        runOnUiThread(new Runnable() { public void run() {
        try {
            // A failed dismissal is caught here alone, so the snackbar, the result and finish()
            // still run.
            pDialog.dismiss();
        }catch(Exception e){
            e.printStackTrace();
        }
        SnackbarManager.show(Snackbar.with(FindableNewAdressAdd.this).text("Address added successfully").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        setResult(RESULT_OK);
        finish();
        }});
    }

    private void validate() {
        // Every flag is cleared first, so a field that passed on an earlier attempt but is now
        // empty cannot stay true.
        yes_name = yes_email = yes_number = yes_add1 = yes_add2 = yes_add3 = yes_add4 = yes_state = yes_pcode = false;
        // Every field is checked without stopping early, so all invalid fields show their errors
        // at once.
        String_Name = Name.getText().toString();
        if (String_Name.equals("")) {
            Name.setError("Please Enter Name");
        }else{
            yes_name = true;
        }
        String_Email = Email.getText().toString();
        if (!isValidEmail(String_Email)) {
            Email.setError("Invalid Email");
        }else{
            yes_email = true;
        }

        String_Number = Number.getText().toString();
        // Only a length of exactly 10 is accepted; the characters themselves are not checked here.
        if (String_Number.length() >= 10 && String_Number.length()<=10) {
            yes_number = true;
        } else {
            Number.setError("Please Enter a 10 Digits number");
        }


        String_Address1 = Address1.getText().toString();
        if (String_Address1.equals("")) {
            Address1.setError("This field is required");
        }else{
            yes_add1 = true;
        }
        String_Address2 = Address2.getText().toString();
        if (String_Address2.equals("")) {
            Address2.setError("This field is required");
        }else{
            yes_add2 = true;
        }
        String_Address3 = Address3.getText().toString();
        if (String_Address3.equals("")) {
            Address3.setError("This field is required");
        }else{
            yes_add3 = true;
        }
        String_Address4 = Address4.getText().toString();
        if (String_Address4.equals("")) {
            Address4.setError("This field is required");
        }else{
            yes_add4 = true;
        }
        String_State = State.getText().toString();
        if (String_State.equals("")) {
            State.setError("Please Enter State");
        }else{
            yes_state = true;
        }

        String_Pincode = Pincode.getText().toString();
        // Only a length of exactly 6 is accepted.
        if (String_Pincode.length() >= 6 && String_Pincode.length()<=6) {
            yes_pcode = true;
        } else {
            Pincode.setError("Invalid PinCode");
        }
    }

    private boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    private boolean isValidNumber(String number) {
        String Number_PATTERN = "0-9";
        Pattern pattern = Pattern.compile(Number_PATTERN);
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }

}
