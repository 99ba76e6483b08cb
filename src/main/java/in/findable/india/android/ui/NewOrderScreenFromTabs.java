/*
 * Declares an empty support-library Fragment with no view or behaviour of its own.
 */
package in.findable.india.android.ui;

import android.support.v4.app.Fragment;

public class NewOrderScreenFromTabs extends Fragment {

}
