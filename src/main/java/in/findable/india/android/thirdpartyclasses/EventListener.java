/*
 * Six callbacks, each given a Snackbar, for its show and dismiss stages, including replacement.
 */
package in.findable.india.android.thirdpartyclasses;

public interface EventListener {
	void onShow(Snackbar snackbar);
	void onShown(Snackbar snackbar);
	void onDismissByReplace(Snackbar snackbar);
	void onDismiss(Snackbar snackbar);
	void onDismissed(Snackbar snackbar);
	void onShowByReplace(Snackbar snackbar);
}
