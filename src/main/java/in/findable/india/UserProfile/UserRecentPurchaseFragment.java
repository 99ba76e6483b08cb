/*
 * Defines an empty fragment with only a no-argument constructor and no view of its own.
 */
package in.findable.india.UserProfile;

import android.support.v4.app.Fragment;

public class UserRecentPurchaseFragment extends Fragment {

    public UserRecentPurchaseFragment(){

    }

}
