/*
 * Callback that receives the Snackbar whose action was clicked.
 */
package in.findable.india.android.thirdpartyclasses;

public interface ActionClickListener {
    void onActionClicked(Snackbar snackbar);

}
