package in.findable.india.android.thirdpartyclasses;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Shows one Snackbar at a time: a new bar takes the place of the one on screen.
 */
public class SnackbarManager {

    private static Snackbar current;

    private static boolean callbacksRegistered;

    private static void releaseOnDestroy(Activity activity) {
        if (callbacksRegistered) {
            return;
        }
        callbacksRegistered = true;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                if (current != null && current.getContext() == a) {
                    current = null;
                }
            }
        });
    }

    /**
     * Shows the bar in the activity it was made with; a bar made with any other context is not shown.
     */
    public static void show(Snackbar snackbar) {
        Context context = snackbar.getContext();
        if (context instanceof Activity) {
            show(snackbar, (Activity) context);
        }
    }

    /** Callers may be on any thread: the bar is shown on the activity's UI thread. */
    public static void show(final Snackbar snackbar, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.removeView();
                }
                current = snackbar;
                releaseOnDestroy(activity);
                snackbar.showIn(activity);
            }
        });
    }

    static void dismiss(Snackbar snackbar) {
        snackbar.removeView();
        if (current == snackbar) {
            current = null;
        }
    }
}
