package in.findable.india.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * Wraps Facebook session handling for posting a photo or a status update. Both posts need the
 * publish_actions permission on the active session.
 */
public class fbAuthenticate{
	
	Context context;
	Activity activity;
	
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");

    public fbAuthenticate(Context context, Activity activity) {
    	this.context = context;
    	this.activity = activity;
    }
    
    /**
     * Use to create a new session
     */
    public Session.StatusCallback createNewSession() {
		return new Session.StatusCallback() {

			@Override
			public void call(Session session, SessionState state,
					Exception exception) {

				if( state.isOpened() ) {
					Log.d("fbAuth", "Facebook session opened");
				} else if( state.isClosed() ) {
					Log.d("fbAuth", "Facebook session closed");
				}

			}
		};
    }
    

    /**
     * Without publish_actions this only starts the permission request. The photo is not posted
     * afterwards, so the user has to trigger it again.
     */
    public void postImageClicked(String imagelink) {
    	if(checkPermissions()) {
	    	try {
				URL newurl = new URL(imagelink);
				// The image is downloaded on the calling thread before the upload request is
				// built. A malformed link or a read failure is only printed, and nothing is
				// uploaded.
				InputStream in = newurl.openConnection().getInputStream();
				Bitmap img;
				try {
					img = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
				
		    	Request uploadRequest = Request.newUploadPhotoRequest(Session.getActiveSession(), img, new Request.Callback() {
	                @Override
	                public void onCompleted(Response response) {
	                	if(response.getError() == null) {
	                		Toast.makeText(context, "Photo uploaded successfully", Toast.LENGTH_LONG).show();
	                	}
	                }
	            });
		    	uploadRequest.executeAsync();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    	else {
    		requestPermissions();
    	}
    }

    public void updateStatusClicked(View view) {
    	if(checkPermissions()) {
	    	// Posts fixed text; the view argument is not read.
	    	Request request = Request.newStatusUpdateRequest( Session.getActiveSession(), "param posted it...", new Request.Callback() {
	            @Override
	            public void onCompleted(Response response) {
	            	if(response.getError() == null) {
	            		Toast.makeText(context, "Status updated successfully", Toast.LENGTH_LONG).show();
	            	}
	            }
	        });
	
	    	request.executeAsync();
    	}
    	else {
    		requestPermissions();
    	}
    }
    
    /**
     * Returns false when there is no active session.
     */
    public boolean checkPermissions() {
        Session s = Session.getActiveSession();
        if (s != null) {
            return s.getPermissions().contains("publish_actions");
        } else
            return false;
    }

    public void requestPermissions() {		
		//Creating new FB session by default and calling 'openForPublish' on it later if it was closed
		Session.StatusCallback newSession = null;
		
		Session currentSession = Session.getActiveSession();
		// A new session is created only if none is active or it is not open yet.
		if (currentSession == null || !currentSession.getState().isOpened()) {
			newSession = createNewSession();
			currentSession = new Session(context);
			Session.setActiveSession(currentSession);
		}
		
		//Check if Session available and if not open the login page
		if (currentSession != null && !currentSession.isOpened()) {
			
			// This point is reached only while the session is still not open. If it was already
			// open, publish_actions is requested on it below.
			Session.OpenRequest openRequest = new Session.OpenRequest(activity).setCallback(newSession);
			
			if (openRequest != null) {
				openRequest.setDefaultAudience(SessionDefaultAudience.FRIENDS);
				openRequest.setPermissions(PERMISSIONS);
				openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
				
				currentSession.openForPublish(openRequest);
			}
		} else if (currentSession != null) {
			// The session is already open, so publish permission is asked for on it.
			currentSession.requestNewPublishPermissions(new Session.NewPermissionsRequest(activity, PERMISSIONS));
		}
		
	}
    
}
