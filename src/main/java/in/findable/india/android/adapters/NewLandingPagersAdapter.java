package in.findable.india.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import in.findable.india.android.ui.ExploreFromNewLandingActivity;
import in.findable.india.android.ui.OrderNowNewFromLandingActivity;

/**
 * Two tabs. FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem only
 * runs when a position has no fragment yet.
 */
public class NewLandingPagersAdapter extends FragmentPagerAdapter {

    /**
     * The titles of the tabs.
     */
    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when NewLandingPagersAdapter is created
    int NumbOfTabs;   // Store the number of tabs

    /**
     * Constructor
     *
     * @param fm   Fragment Manager
     * @param mTitles String array containing tab titles.
     * @param mNumbOfTabsumb Number of fragments to be added to this adapter.
     */
    public NewLandingPagersAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;

    }

    /**
     * This method return the fragment item to the tab according to its position.
     */
    @Override
    public Fragment getItem(int position) {
    	Fragment fragment = null;
        // Only positions 0 and 1 map to a fragment, and any other position returns null. So
        // NumbOfTabs must be 2 or less.
        switch (position) {
            case 0:
                fragment =new ExploreFromNewLandingActivity();
                break;
            case 1:
            	 // Page 1 comes from the newInstance() factory, while page 0 uses a plain
            	 // constructor.
            	 fragment = OrderNowNewFromLandingActivity.newInstance();
                break;


        }
        return fragment;
       
    }

    /**
     * This method return the titles for the tabs from the corresponding position.
     * @param position position of the tab.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes Titles directly, so Titles needs at least NumbOfTabs entries.
        return Titles[position];
    }

    // This method return the Number of tabs for the Tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
