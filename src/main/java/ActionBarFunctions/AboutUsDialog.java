package ActionBarFunctions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The "About US" dialog of the action bars: the about page from the assets in a WebView.
 */
public class AboutUsDialog {

    /**
     * Static, as it keeps no state: FilterActivity and NewProductListingActivity call it through a
     * field they never assign.
     */
    public static void showAboutUsDialog(Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("About US");
        WebView wv = new WebView(context);
        wv.loadUrl("file:///android_asset/about_us.html");
        // Links tapped inside the about page load in this same WebView.
        wv.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
        });

        alert.setView(wv);
        alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        alert.show();
    }
}
