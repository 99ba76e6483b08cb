/*
 * Uses the Facebook SDK Session API to upload a photo or post a status. It opens a session or
 * requests publish_actions permission when the active session lacks that permission.
 * postImageClicked and updateStatusClicked both call checkPermissions first and fall back to
 * requestPermissions instead of posting, so nothing is posted on that call and they must be
 * invoked again once permission is granted. The context serves toasts and new sessions, and the
 * activity serves the SDK's login and permission requests.
 */
package in.findable.india.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.HttpMethod;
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

public class FacebookAuthenticate {
    /**
     * The only permission requested, and the only one checkPermissions looks for.
     */
    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    Context context;
    Activity activity;

    public FacebookAuthenticate(Context context,Activity activity){
        this.context=context;
        this.activity=activity;
    }

    /**
     * Returns a new callback on each call; requestPermissions attaches it only to sessions it
     * creates itself.
     */
    public Session.StatusCallback createNewSession(){

        return new Session.StatusCallback(){
            @Override
            public void call(Session session, SessionState state, Exception e) {

                if(state.isOpened()){


                    Log.d("fbAuth", "Facebook session opened");
                    System.out.println("Facebook session opened");

                    // Runs only when the state reports opened; the response callback is empty, so
                    // the feed result is not used.
                    Request request=new Request(session,"v2.1/findable.in/feed",null,HttpMethod.GET,new Request.Callback() {

                        @Override
                        public void onCompleted(Response response) {
                        }
                    });
                    request.executeAsync();
                }
                else if (state.isClosed()) {
                    Log.d("fbAuth", "Facebook session closed");

                }
            }
        };
    }

    public void postImageClicked(String imagelink) {
        // Just make sure we have the right permissions
        if (checkPermissions()) {
            try {
                // Fetches the image over a blocking connection on the calling thread; the stream
                // is closed in finally even if decoding throws.
                URL newurl = new URL(imagelink);
                InputStream in = newurl.openConnection().getInputStream();
                Bitmap img;
                try {
                    img = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                Request.Callback uploadPhotoCallback = new Request.Callback() {
                    @Override
                    public void onCompleted(Response response) {
                        // Success shows a toast; an error response produces no message.
                        if (response.getError() == null)
                            Toast.makeText(context, "Photo uploaded successfully",
                                    Toast.LENGTH_LONG).show();
                    }
                };
                Request uploadRequest = Request.newUploadPhotoRequest(Session.getActiveSession(),
                        img, uploadPhotoCallback);
                uploadRequest.executeAsync();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Otherwise ask for them
        else {
            requestPermissions();
        }
    }

    // Simply update the status of the user, asking for permissions if required
    public void updateStatusClicked(View view) {
        // Just make sure we have the right permissions
        if (checkPermissions()) {
            Request.Callback updateStatusCallback = new Request.Callback() {
                @Override
                public void onCompleted(Response response) {
                    // 2 options, error or okay
                    if (response.getError() == null)
                        Toast.makeText(context, "Status updated successfully",
                                Toast.LENGTH_LONG).show();
                }
            };
            // The status text is a constant, so every call posts the same message.
            Request updateStatusRequest = Request.newStatusUpdateRequest(
                    Session.getActiveSession(), ("param posted it..."),
                    updateStatusCallback);
            updateStatusRequest.executeAsync();
        }
        // Otherwise ask for them
        else {
            requestPermissions();
        }
    }



    // Convenience method to quickly check that all the expected permissions are there
    public boolean checkPermissions() {
        Session s = Session.getActiveSession();
        if (s != null) {

            // Only publish_actions counts; with no active session the answer is false.
            return s.getPermissions().contains("publish_actions");
        } else
            return false;
    }

    /**
     * Opens a new session for publishing when none is open, or asks the open session for publish
     * permission.
     */
    public void requestPermissions() {
        Session session = Session.getActiveSession();
        Session.StatusCallback status=null;
        // A missing or unopened active session is replaced by a fresh one built from the context
        // and made active, and only that fresh one gets the status callback.
        if (session == null || !session.getState().isOpened()){
            status = createNewSession();
            session = new Session(context);
            Session.setActiveSession(session);
        }



        // A session that is not open (always the fresh one by this point) is opened for
        // publishing, trying single sign-on before a web fallback. An already open session is
        // instead asked for the extra publish permission.
        if (session != null && !session.isOpened()){
            Session.OpenRequest openRequest=new Session.OpenRequest(activity).setCallback(status);
            if(openRequest!=null){
                openRequest.setDefaultAudience(SessionDefaultAudience.FRIENDS);
                openRequest.setPermissions(PERMISSIONS);
                openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
                session.openForPublish(openRequest);
            }



        } else if (session != null) {
            session.requestNewPublishPermissions(new Session.NewPermissionsRequest(activity, PERMISSIONS));
        }
       }
}
