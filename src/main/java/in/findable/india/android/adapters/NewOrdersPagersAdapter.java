package in.findable.india.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import in.findable.india.android.ui.New_pending_orders_in_me_tab;
import in.findable.india.android.ui.RecentOrdersFromTabs;

/**
 * Two order tabs: recent orders at position 0 and pending orders at position 1. The state adapter
 * may call getItem again for pages it dropped.
 */
public class NewOrdersPagersAdapter extends FragmentStatePagerAdapter {

    /**
     * The titles of the tabs.
     */
    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when NewOrdersPagersAdapter is created
    int NumbOfTabs;   // Store the number of tabs

    /**
     * Constructor
     *
     * @param fm   Fragment Manager
     * @param mTitles String array containing tab titles.
     * @param mNumbOfTabsumb Number of fragments to be added to this adapter.
     */
    public NewOrdersPagersAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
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
        // Positions other than 0 and 1 return null, so NumbOfTabs must be 2 or less.
        switch (position) {
            case 0:
                fragment =new RecentOrdersFromTabs();
                break;
            case 1:
            	fragment =new New_pending_orders_in_me_tab();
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
        // Titles must line up with the switch order above, and must have at least NumbOfTabs
        // entries.
        return Titles[position];
    }

    // This method return the Number of tabs for the Tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
