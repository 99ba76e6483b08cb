/*
 * Opens the payment page for the current user in a WebView with JavaScript enabled. The user id
 * comes from the "userdetails" preferences; if it is absent, the default empty string leaves an
 * empty path segment in the URL. The Facebook id is only printed. The plain WebViewClient keeps
 * link navigation inside this WebView.
 */
package in.findable.india.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.findable.india.R;

public class WebViewOrderDetailActivity extends Activity {

	WebView webView;
	SharedPreferences userDetails;
	String facebookID, findableID,email;

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_order_detail);

		userDetails = getSharedPreferences("userdetails",MODE_PRIVATE);
		findableID = userDetails.getString("userId","");
		facebookID = userDetails.getString("facebookId","");
		System.out.print("Facebook ID-----===="+facebookID);

		webView=(WebView) findViewById(R.id.webView_orderDetail);
		webView.getSettings().setJavaScriptEnabled(true);

		String url ="http://www.shop.example/payment/mobile/"+findableID+"/";
		System.out.println("from shop"+url);
		webView.loadUrl("http://www.shop.example/payment/mobile/"+findableID+"/");
		System.out.print("Facebook ID-----===="+facebookID);
		webView.setWebViewClient(new WebViewClient());

	} 

}
