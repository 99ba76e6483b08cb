package in.findable.india.android.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Compares the installed version with the one the store page of the app shows, and offers the
 * store when the store has a newer one. Any failure leaves it silent.
 */
public class CheckUpdate {

	private static final Pattern STORE_VERSION = Pattern.compile("itemprop=\"softwareVersion\">\\s*([0-9.]+)\\s*<");

	public void check(final String appId, final Context context) {
		new Thread(new Runnable() {
			public void run() {
				try {
					String installed = context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0).versionName;
					HttpResponse response = new DefaultHttpClient().execute(
							new HttpGet("https://play.google.com/store/apps/details?id=" + appId));
					Matcher m = STORE_VERSION.matcher(EntityUtils.toString(response.getEntity()));
					if (m.find() && isNewer(m.group(1), installed)) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
								try {
									showUpdateDialog(appId, context);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Compares dotted numbers part by part: "1.10" is newer than "1.9", "1.2" equals "1.2.0".
	 */
	static boolean isNewer(String store, String installed) {
		String[] s = store.split("\\.");
		String[] i = installed.split("\\.");
		for (int k = 0; k < Math.max(s.length, i.length); k++) {
			int a = k < s.length ? Integer.parseInt(s[k]) : 0;
			int b = k < i.length ? Integer.parseInt(i[k]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}

	private void showUpdateDialog(final String appId, final Context context) {
		new AlertDialog.Builder(context)
				.setTitle("Update available")
				.setMessage("A new version of Findable is available.")
				.setPositiveButton("Update", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							context.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + appId)));
						} catch (ActivityNotFoundException e) {
							// No app on this device can open the store link.
						}
					}
				})
				.setNegativeButton("Later", null)
				.show();
	}
}
