package in.findable.india.android.thirdpartyclasses;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small bar of text, with an optional action, shown at the bottom of an activity's window.
 * Built with with(context) and the chained setters, then shown through SnackbarManager.
 */
public class Snackbar {

    /** How long the bar stays: LENGTH_INDEFINITE stays until the action is pressed or a new bar replaces it. */
    public enum SnackbarDuration {
        LENGTH_SHORT(2000), LENGTH_INDEFINITE(-1);

        final long millis;

        SnackbarDuration(long millis) {
            this.millis = millis;
        }
    }

    private final Context mContext;
    private CharSequence mText = "";
    private CharSequence mActionLabel;
    private ActionClickListener mActionListener;
    private SnackbarDuration mDuration = SnackbarDuration.LENGTH_SHORT;
    private SnackbarType mType;
    private int mColor = 0xff323232;
    private int mTextColor = Color.WHITE;
    private View mView;

    private Snackbar(Context context) {
        mContext = context;
    }

    public static Snackbar with(Context context) {
        return new Snackbar(context);
    }

    public Snackbar text(CharSequence text) {
        mText = text;
        return this;
    }

    public Snackbar type(SnackbarType type) {
        mType = type;
        return this;
    }

    public Snackbar duration(SnackbarDuration duration) {
        mDuration = duration;
        return this;
    }

    public Snackbar actionLabel(CharSequence label) {
        mActionLabel = label;
        return this;
    }

    public Snackbar actionListener(ActionClickListener listener) {
        mActionListener = listener;
        return this;
    }

    public Snackbar color(int color) {
        mColor = color;
        return this;
    }

    public Snackbar textColor(int color) {
        mTextColor = color;
        return this;
    }

    /**
     * The bar has no swipe gesture; every caller asks for false.
     */
    public Snackbar swipeToDismiss(boolean swipeToDismiss) {
        return this;
    }

    Context getContext() {
        return mContext;
    }

    /**
     * Adds the bar to the bottom of the activity's content and, unless indefinite, removes it
     * again when its duration is over.
     */
    void showIn(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (14 * density);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(mColor);
        bar.setPadding(pad, pad, pad, pad);
        bar.setClickable(true);

        TextView message = new TextView(activity);
        message.setText(mText);
        message.setTextColor(mTextColor);
        if (mType == SnackbarType.MULTI_LINE) {
            message.setMaxLines(2);
        } else {
            message.setSingleLine(true);
        }
        message.setEllipsize(TextUtils.TruncateAt.END);
        bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        if (mActionLabel != null) {
            TextView action = new TextView(activity);
            action.setText(mActionLabel);
            action.setTextColor(mTextColor);
            action.setPadding(pad, 0, 0, 0);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionListener != null) {
                        mActionListener.onActionClicked(Snackbar.this);
                    }
                    SnackbarManager.dismiss(Snackbar.this);
                }
            });
            bar.addView(action);
        }

        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mView = bar;
        if (mDuration.millis > 0) {
            bar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SnackbarManager.dismiss(Snackbar.this);
                }
            }, mDuration.millis);
        }
    }

    void removeView() {
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
    }
}
