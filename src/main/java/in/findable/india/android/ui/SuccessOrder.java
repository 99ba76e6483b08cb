/*
 * Order confirmation screen: onCreate shows the delivery date and time passed as extras, sets the
 * address font, then empties the cart database. Sharing sends a text message with the app link,
 * and both the shopping action and the back key restart the landing screen in a cleared task.
 */
package in.findable.india.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.cart.MyCartHelper;

public class SuccessOrder extends Activity
{
	MyCartHelper db;
	TextView day, time;
	String set_day="";
	String set_date="";
	/**
	 * Field initializer, so it refers to this activity from construction on; used to open the cart
	 * helper.
	 */
	Context context = this;

	/**
	 * Sends the download message and app link, one per line, as plain text through the system
	 * share chooser.
	 */
	public void share(View v)
	{
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.downloadMessage)+"\n"+getResources().getString(R.string.appLink));
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	public void shopping(View v)
	{
		// NEW_TASK with CLEAR_TASK drops every activity in the task, so the landing screen starts
		// fresh and back cannot return to this confirmation.
		Intent i = new Intent(SuccessOrder.this, LatestLandingPageWithTabs.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_success_order);
		init();

		Intent intent = getIntent();
		// The "fromdate" extra goes to the day view and the "time" extra to the time view; a
		// missing extra yields null and an empty label.
		set_day = intent.getStringExtra("time");
		set_date = intent.getStringExtra("fromdate");

		day = (TextView)findViewById(R.id.textday);
		time = (TextView)findViewById(R.id.texttime);
		day.setText(set_date);
		time.setText(set_day);

		cleardata();
	}

	public void init()
	{
		String fontPath700 = GlobalDataStore.fontPath700;
		TextView addressView = (TextView)findViewById(R.id.textaddress);
		Typeface tf = Typeface.createFromAsset(getAssets(), fontPath700);
		addressView.setTypeface(tf);			
	}

	/**
	 * Deletes every cart item once the order screen is shown, logging the count before and after;
	 * the helper is closed afterwards.
	 */
	private void cleardata()
	{	
		db = new MyCartHelper(context);
		db.getAllItems();
		System.out.println("the data base before clearing"+db.getAllItems().size());

		db.deleteAll();
		System.out.println("the data base after clearing"+db.getAllItems().size());
		db.close();	
	}

	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) 
	{
		// Back opens the landing screen as in shopping(), and the super call still lets the
		// default back handling finish this activity.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			try
			{	
				Intent i = new Intent(SuccessOrder.this, LatestLandingPageWithTabs.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
