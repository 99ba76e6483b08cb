/*
 * Places a phone call to a fixed number with ACTION_CALL and finishes at once, so the activity
 * shows no screen of its own.
 */
package in.findable.india.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class Call extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			String contactNumber = "09000000000";
			System.out.println(contactNumber);
			Intent in = new Intent(Intent.ACTION_CALL);
			in.setData(Uri.parse("tel:" + contactNumber));
			System.out.println(contactNumber);
			startActivity(in);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
