/*
 * Image view that, when the stored preference allows, shows a branding drawable and, when a touch
 * is released, opens SdkUtils.whiteLabelUrl followed by the app's package name. Only the
 * constructor taking an AttributeSet, which layout inflation uses, reads the preference and sets
 * showimage; views built otherwise never open the link.
 */
package com.cyveria.wom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.cyveria.android.SdkUtils;
import com.cyveria.android.UserPreferences;

/**
 * Image view that shows the "cyveria_whitelabel" drawable only when the stored preference
 * enables it, and opens a link when a touch is released.
 */
public class WhilteLabel extends ImageView {
private Context context;
	public WhilteLabel(Context context) {
		super(context); this.context=context;
		
		
	}
	private boolean showimage =false;
	public WhilteLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		try{if((new UserPreferences(context)).isImage()){
			showimage =true;
			// getIdentifier returns 0 when no drawable of that name exists, and a resource id of 0
			// clears the background.
			setBackgroundResource(context.getResources().getIdentifier("cyveria_whitelabel", "drawable", context.getPackageName()));
		   this.setLayoutParams(new android.view.ViewGroup.LayoutParams(
				        android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				        android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		   
		   
	}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public WhilteLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try{
	 switch (event.getAction()){
     case MotionEvent.ACTION_UP:
    if(showimage){
    	 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SdkUtils.whiteLabelUrl+context.getPackageName()));
    	context.startActivity(intent);     
    }
    
         break;     
         }
		}catch (Exception e) {
			e.printStackTrace();
		}
// Returning true for every event, including ACTION_DOWN, keeps the view receiving the gesture, so
// ACTION_UP arrives.
return true ;
}//End of UI click
}
