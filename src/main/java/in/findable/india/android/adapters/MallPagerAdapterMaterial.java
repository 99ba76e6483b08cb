package in.findable.india.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import in.findable.india.NewMall.AccessoriesShopsMallsNew;
import in.findable.india.NewMall.AllShopsMallsNew;
import in.findable.india.NewMall.ApparelShopsMallsNew;
import in.findable.india.NewMall.BeautyShopsMallsNew;
import in.findable.india.NewMall.ElectronicShopsMallsNew;
import in.findable.india.NewMall.GiftShopsMallsNew;
import in.findable.india.NewMall.ShoesShopsMallsNew;

/**
 * Seven tabs of shop categories. The state adapter may destroy off-screen pages and call getItem
 * again, so each call builds a new fragment.
 */
public class MallPagerAdapterMaterial extends FragmentStatePagerAdapter {

    /**
     * The titles of shopsmalls.
     */
    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when MallPagerAdapterMaterial is created
    int NumbOfTabs;   // Store the number of searchtabs

    /**
     * Constructor
     *
     * @param fm   Fragment Manager
     * @param mTitles String array containing shopsmalls titles.
     * @param mNumbOfTabsumb Number of fragments to be added to this adapter.
     */
    public MallPagerAdapterMaterial(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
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
        // Only positions 0 to 6 map to a fragment, and any other position returns null. So
        // NumbOfTabs must stay at 7 or below.
        switch (position) {
            case 0:
                fragment =new AllShopsMallsNew();
                break;
            case 1:
            	fragment =new ApparelShopsMallsNew();
                break;
            case 2:
            	fragment =new AccessoriesShopsMallsNew();
                break;
            case 3:
                fragment =new ShoesShopsMallsNew();
                break;
            case 4:
            	fragment =new BeautyShopsMallsNew();
                break;
            case 5:
            	fragment =new GiftShopsMallsNew();
                break;
            case 6:
            	fragment =new ElectronicShopsMallsNew();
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
        // Indexes Titles directly, so Titles needs at least NumbOfTabs entries, in the same order
        // as the switch.
        return Titles[position];
    }

    // This method return the Number of tabs for the searchtabs Tabs Strip

    @Override
    public int getCount() {
        // The count comes from the constructor, not from Titles or the switch.
        return NumbOfTabs;
    }
}
