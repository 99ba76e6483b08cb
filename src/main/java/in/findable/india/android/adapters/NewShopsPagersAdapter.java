package in.findable.india.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import in.findable.india.android.ui.ShopDetailFragment;
import in.findable.india.android.ui.ShopProductFagment;

/**
 * Two shop tabs: products at position 0 and details at position 1. Each getItem call returns a new
 * fragment.
 */
public class NewShopsPagersAdapter extends FragmentStatePagerAdapter {

    /**
     * The titles of the tabs.
     */
    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when NewShopsPagersAdapter is created
    int NumbOfTabs;   // Store the number of tabs

    /**
     * Constructor
     *
     * @param fm   Fragment Manager
     * @param mTitles String array containing tab titles.
     * @param mNumbOfTabsumb Number of fragments to be added to this adapter.
     */
    public NewShopsPagersAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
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
        // Case 1 returns straight away, with the same effect as a break. Any position other than 0
        // or 1 returns null.
        switch (position) {
            case 0:
                fragment =new ShopProductFagment();
                break;
            case 1:
            	return new ShopDetailFragment();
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
