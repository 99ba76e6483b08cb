package in.findable.india.android.thirdpartyclasses;

import android.app.Activity;
import android.content.Context;

/**
 * Shows one Snackbar at a time: a new bar takes the place of the one on screen.
 */
public class SnackbarManager {

    private static Snackbar current;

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
