/*
 * Supplies the pages for the profile pager from a fixed position switch, with titles and page
 * count passed in by the caller. FragmentStatePagerAdapter creates pages through getItem and may
 * destroy and recreate them as the user swipes.
 */
package in.findable.india.UserProfile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class UserProfilePagerAdapters extends FragmentStatePagerAdapter {
    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    int NumbOfTabs;

    public UserProfilePagerAdapters(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 return null, so the count passed in must be at most 2.
        Fragment fragment = null;
        switch (position){
            case 0:
                fragment = new UserFavouritesFragment();
                break;
            case 1:
                fragment  = new UserWishlistFragment();
                break;
        }

        return fragment;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the given titles directly, so a position past the array's end throws.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
