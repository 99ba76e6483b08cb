package in.findable.india.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.findable.india.R;

/**
 * Shows the Uber sign-up page (the "url" extra) when the Uber app is not installed.
 */
public class UberWebView extends Activity {

	WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_order_detail);

		webView = (WebView) findViewById(R.id.webView_orderDetail);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
