/*
 * Single callback with no arguments, named for swipe-to-dismiss.
 */
package in.findable.india.android.thirdpartyclasses;

public interface ActionSwipeListener {
	    void onSwipeToDismiss();
}
