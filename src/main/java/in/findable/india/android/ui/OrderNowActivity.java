package in.findable.india.android.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * The order-now form (OrderNow) as a screen: what another app shares to this one (a line of text,
 * one or more pictures) opens it, and OrderNow reads the share from this screen's intent. The saved
 * addresses' toggle and rows (row_show_address) name their onClick handlers here; OrderNow has them.
 */
public class OrderNowActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OrderNow()).commit();
	}

	public void insertData(View v) {
		((OrderNow) getSupportFragmentManager().findFragmentById(android.R.id.content)).insertData(v);
	}

	public void deleteAddress(View v) {
		((OrderNow) getSupportFragmentManager().findFragmentById(android.R.id.content)).deleteAddress(v);
	}

	public void showAddress(View v) {
		((OrderNow) getSupportFragmentManager().findFragmentById(android.R.id.content)).showAddress(v);
	}
}
