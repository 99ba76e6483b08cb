/*
 * Supplies the pages of a tabbed brand pager: position 0 shows popular brands and position 1 shows
 * all brands. Tab titles and the tab count come from the constructor.
 */
package in.findable.india.android.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class NewBrandsPagersAdapter extends FragmentStatePagerAdapter {
    CharSequence Titles[];
    int NumbOfTabs;

    public NewBrandsPagersAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb)
    {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 returns null, so `NumbOfTabs` must not exceed 2.
        Fragment fragment = null;

        switch(position){
            case 0:
                fragment = new PopularBrandFragment();
                break;
            case 1:
                fragment = new AllBrandsFragment();

                break;

        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // `Titles` needs an entry for every position below `NumbOfTabs`.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
