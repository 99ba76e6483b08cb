/*
 * Starts a card payment inside a WebView. onCreate reads customer and order details from the
 * Intent and builds a pipe-separated token; getstarted URL-encodes it and, on a new thread, asks
 * HashManager for a hash. The decoded "result" is stored in hash, and an empty message wakes
 * handler on the main thread. handler posts a form-encoded body to the payment gateway and
 * installs a client that opens SuccessOrder once navigation reaches the success URL. The back key
 * relaunches the landing page in a cleared task.
 */
package in.findable.india.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.findable.india.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WebviewActivity extends Activity{


    public String hash = "";
    public String email1 = "";
    public String email2 = "";
    /**
     * This is the gateway endpoint that the payment form is posted to.
     */
    final String URL = "https://secure.payu.in/_payment";
    public String email = "";
    public String postData = "";
    public String firstname = "";

    public String amount = "";
    public String productinfo = "";
    public String txnid = "";
    public String phone = "";


    /**
     * key goes into the token, the JSON body and the posted form, while SALT goes only into the
     * token and the JSON body.
     */
    public String key = "YOUR_PAYU_KEY";
    public String SALT = "YOUR_PAYU_SALT";



    public String SURL = "";
    public String SURL1 = "";

    public String FURL = "http://shop.example/payment/failure";
    String saltedToken = "saltedToken";

    public String service_provider_value ="";
    private String serviceProvider = "payu_paisa";
    String set_day ="";
    String set_date = "";
    WebView webView;
    String hashAPI = "https://api3.shop.example/v1/hash?str=";
    JSONObject jsonPostObject;

    public String id = "";

    MessageDigest md = null;

    Context context = this;
    public String genhash = "";
    public String genhash1 = "";


    byte[] data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payuwebview);
        Intent extras = getIntent();
        firstname = extras.getStringExtra("user_name");
        phone = extras.getStringExtra("user_mobile");
        txnid = extras.getStringExtra("order");
        amount = extras.getStringExtra("amount");
        email = extras.getStringExtra("email");
        id = extras.getStringExtra("suces");
        productinfo = extras.getStringExtra("itemstotal");
        set_day = extras.getStringExtra("time");
        set_date = extras.getStringExtra("fromdate");
        // The success URL is built from the "suces" extra. Its path contains "paymentsuccess",
        // which the navigation check in handler looks for.
        SURL = "http://shop.example/paymentsuccess/" + id;
        // This overrides the "itemstotal" extra, so the token, the JSON and the form all carry
        // this fixed value.
        productinfo ="AppShopping";
        service_provider_value ="payu_paisa";

        System.out.println(SURL);

        // The field order here, with ten empty positions between email and SALT, forms the string
        // that gets hashed. For example, with txnid "T1" and amount "100", it reads
        // key|T1|100|AppShopping|firstname|email followed by the empties and SALT. Changing a
        // posted value without rebuilding this string leaves hash out of step with the form.
        saltedToken = key + "|" + txnid + "|" + amount + "|" + productinfo + "|" + firstname + "|" + email + "|||||||||||"
                + SALT;

        getstarted();


    }

    private void getstarted() {
        try {
            // Encoding keeps the pipes and other reserved characters intact as a query value. If
            // encoding fails, the raw token is used.
            saltedToken = URLEncoder.encode(saltedToken, "UTF-8");
            // the token carries the salt, so it is not logged
            System.out.println("url which is sent");
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        // This local value, with the encoded token appended, is the one the thread sends, not the
        // field of the same name.
        final String hashAPI = "https://api3.shop.example/v1/hash?str=" + saltedToken;
        jsonPostObject = new JSONObject();
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    jsonPostObject.put("key", key);
                    jsonPostObject.put("txnid", txnid);
                    jsonPostObject.put("amount", amount);
                    jsonPostObject.put("productinfo", productinfo);
                    jsonPostObject.put("firstname", firstname);
                    jsonPostObject.put("email", email);
                    jsonPostObject.put("SALT", SALT);
                    if (jsonPostObject != null) {
                        System.out.print("Got data to generate hash");
                        HashManager hashManager = new HashManager();
                        JSONObject responseJSON = hashManager.Inserthash(WebviewActivity.this, hashAPI, jsonPostObject);
                        System.out.println("Response from Post data====" + responseJSON);
                        // If the response lacks "result", a JSONException is caught below, no
                        // message is sent, and the payment page never loads.
                        String result = URLDecoder.decode(responseJSON.get("result").toString(), "UTF-8");

                        hash = result;
                        System.out.println(hash);

                        handler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsonPostObject = null;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        })).start();
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            // While hash is empty, a message does nothing.
            if (!hash.equals("")) {

                webView = (WebView) findViewById(R.id.webView1);

                webView.getSettings().setJavaScriptEnabled(true);

                // Every value passes through formValue, lastname is sent empty, and the hash from
                // the worker closes the body.
                postData = String.format("key=%s&txnid=%s&amount=%s&productinfo=%s&firstname=%s&lastname=%s&email=%s&phone=%s&surl=%s&furl=%s&hash=%s", formValue(key), formValue(txnid), formValue(amount), formValue(productinfo), formValue(firstname), "", formValue(email),
                        formValue(phone), formValue(SURL), formValue(FURL), formValue(hash));

                System.out.println(postData);

                byte[] post = EncodingUtils.getBytes(postData, "UTF-8");

                webView.postUrl(URL, post);
                System.out.println(post);


                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                        // here you execute an action when the URL you want is about to load

                        System.out.println(">>>>>>>>>>>>>> URL " + url);
                        // A URL containing "paymentsuccess" starts SuccessOrder with the date and
                        // time extras, and returning false lets the WebView load that page too.
                        // Any other URL is loaded explicitly in this same view.
                        if (url.contains("paymentsuccess")) {
                            System.out.println(">>> URL " + url);
                            Intent sucess = new Intent(context, SuccessOrder.class);
                            sucess.putExtra("fromdate", set_date);
                            sucess.putExtra("time", set_day);
                            startActivity(sucess);
                            return false;
                        }
                        view.loadUrl(url);
                        return true;
                    }
                });
            }
        }
    };

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // always loads the success URL instead of the requested one
            view.loadUrl(SURL);

            return true;
        }
    }


    /**
     * String.valueOf turns null into the text "null", so a missing Intent extra is posted as that
     * word. For example, "a b&c" becomes "a+b%26c".
     */
    private static String formValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * The landing page starts with NEW_TASK and CLEAR_TASK, and the key event still goes on to the
     * default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                Intent i = new Intent(this, LatestLandingPageWithTabs.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
