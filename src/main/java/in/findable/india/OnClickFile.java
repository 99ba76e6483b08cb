/*
 * Launches app screens and contact actions from a Context passed in by the caller. Two methods
 * open ExploreByPageActivity with EXTRA_TEXT set to CATEGORY or BRAND. One dials a fixed support
 * number, and one opens an SMS-to intent for that number, limited to the WhatsApp package. Each
 * method stores its Context in the shared field before using it.
 */
package in.findable.india;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import in.findable.india.android.ui.ExploreByPageActivity;

public class OnClickFile {
	Context context;
	String phnum;

	public OnClickFile() {
		phnum="";
	}

	public void ExploreByCategory(Context _con)
	{
		context=_con;
		
		 // The context must be an Activity here, because it is cast to one to apply the slide
		 // transition after startActivity.
		 Intent i = new Intent(context, ExploreByPageActivity.class);
	        i.setType("text/plain");
	        i.putExtra(android.content.Intent.EXTRA_TEXT, "CATEGORY");
	        context.startActivity(i);
	        ((Activity) context).overridePendingTransition(R.layout.right_slide_in, R.layout.right_slide_out);

    }
	public void ExploreByBrand(Context _con)
	{
		context=_con;
		
		 Intent i = new Intent(context, ExploreByPageActivity.class);
	        i.setType("text/plain");
	        i.putExtra(android.content.Intent.EXTRA_TEXT, "BRAND");
	        context.startActivity(i);
	        

   }
	public void CallToFindable(Context _con)
	{
		context=_con;
		phnum = "+915550000000";
		// ACTION_CALL dials straight away and needs the CALL_PHONE permission; without it
		// startActivity throws a SecurityException.
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:"+phnum));

	
        context.startActivity(intent); 
	}
	
	public void ChatToFindable(Context _con){
		context=_con;
		Uri uri_sms;
		Intent sendIntent;
		try {
			phnum="+915550000000";
			System.out.print("Support num is"+phnum);
			uri_sms= Uri.parse("smsto:"+phnum);
			sendIntent = new Intent(Intent.ACTION_SENDTO ,uri_sms);
			// setPackage restricts the intent to WhatsApp. Any exception raised while launching is
			// printed and swallowed.
			sendIntent.setPackage("com.whatsapp");
		
			context.startActivity(Intent.createChooser(sendIntent, ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
