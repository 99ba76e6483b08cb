/*
 * Signs an existing user in from a small popup screen. onCreate reads the email from the launching
 * Intent; signin takes the password, starts postdata and finishes the activity at once. postdata
 * posts the email and password as JSON through SupManager on a background thread, stores the reply
 * in response and signals handler2. handler2 saves the token, id and name to GlobalDataStore and
 * the userdetails SharedPreferences.
 */
package in.findable.india.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;

import org.json.JSONException;
import org.json.JSONObject;

public class SigninPopup extends Activity{
    EditText editpswd;
    public String email="";
    public String usr_paswrd="";
    JSONObject response;
    String signinAPI = "https://api.shopspot.example/v1/users/login/";

    String token_rcvd1 ="";
    String name_rcvd="";
    String id="";
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sign_in_pop_up);
        Intent extras =getIntent();
        email=extras.getStringExtra("email");
        editpswd=(EditText)findViewById(R.id.etPass1);



    }
    /**
     * Closes the popup without signing in.
     */
    public void continuea(View v){
        finish();
    }
    Handler handler2 =new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                // A missing token, user or name key throws JSONException, which is caught and
                // skips everything after that key. A null response only clears token_rcvd1.
                if(response != null) {
                    token_rcvd1 = response.get("token").toString();
                    id = response.get("user").toString();
                    name_rcvd = response.get("name").toString();

                    token_rcvd1 = "JWT" + " " + token_rcvd1;
                    System.out.println("token for user is set");
                    // The token with its JWT prefix, such as "JWT abc", is published before the id
                    // check.
                    GlobalDataStore.token_rcvd=token_rcvd1;

                    if(id!= null) {

                        GlobalDataStore.findableID=id;
                        SharedPreferences sharedPreference = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
                        SharedPreferences.Editor Edit = sharedPreference.edit();
                        // clear removes earlier values, including any stored number, since only
                        // id, name, token and email are written back.
                        Edit.clear();
                        Edit.putString("userId", id);
                        Edit.putString("username", name_rcvd);
                        Edit.putString("token", token_rcvd1);
                        Edit.putString("email", email);
                        Edit.commit();
                    }

                    System.out.println("done");

                } else {token_rcvd1="";}

            } catch(JSONException e) {e.printStackTrace();}


        }


    };



    private void postdata()
    {
        // Nothing is posted when the email extra or the password is null or empty, and no message
        // is shown.
        if(email!=null && !email.equals("") && usr_paswrd!=null && !usr_paswrd.equals(""))
        {
            Thread t = new Thread(new Runnable(){
                public void run(){
                    JSONObject jsonPostObject = new JSONObject();
                    try {
                        jsonPostObject.put("email",email);
                        jsonPostObject.put("password",usr_paswrd);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonPostObject = null;
                    }

                    if(jsonPostObject!=null)
                    {
                        System.out.print("Got the values to be posted");
                        SupManager supManager= new SupManager();
                        response = supManager.Insertdata(SigninPopup.this,signinAPI, jsonPostObject);
                        System.out.println("Response from Post Order====" + (response != null ? "received" : "null"));
                        handler2.sendEmptyMessage(1);
                    }
                }
            });
            t.start();
        }
    }




    /**
     * finish runs right after the thread starts. The reply is therefore handled by handler2 after
     * the screen has closed, and the user sees no result here.
     */
    public void signin(View v) {
        usr_paswrd=editpswd.getText().toString();
        postdata();
        finish();
    }

}
