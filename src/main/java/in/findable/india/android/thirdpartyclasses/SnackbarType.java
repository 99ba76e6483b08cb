package in.findable.india.android.thirdpartyclasses;

/**
 * How many lines of text a Snackbar may take.
 */
public enum SnackbarType {
    /** The text wraps onto a second line instead of being cut. */
    MULTI_LINE
}
