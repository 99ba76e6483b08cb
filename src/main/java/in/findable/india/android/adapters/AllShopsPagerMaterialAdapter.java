package in.findable.india.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import in.findable.india.android.ui.AccessoriesShopDetailFragment;
import in.findable.india.android.ui.AllShopsFagment;
import in.findable.india.android.ui.ApparelShopDetailFragment;
import in.findable.india.android.ui.BeautyShopDetailFragment;
import in.findable.india.android.ui.ElectronicsShopDetailFragment;
import in.findable.india.android.ui.GiftsShopDetailFragment;
import in.findable.india.android.ui.HomeShopDetailFragment;
import in.findable.india.android.ui.ShoesShopDetailFragment;

/**
 * Tab pager: position 0 is all shops and positions 1 to 7 are one shop category each.
 */
public class AllShopsPagerMaterialAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[]; // This will Store the Titles of the Tabs which are passed when the adapter is created
    int NumbOfTabs; // Store the number of tabs, this will also be passed when the adapter is created
    
	/**
	 * getCount returns mNumbOfTabsumb, so Titles needs at least that many entries. Positions past
	 * 7 get no fragment.
	 */
	public AllShopsPagerMaterialAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
		super(fm);
		this.Titles = mTitles;
		this.NumbOfTabs = mNumbOfTabsumb;
	}

	/**
	 * FragmentStatePagerAdapter may destroy pages and ask again, so every call builds a new
	 * fragment instance.
	 */
	@Override
	public Fragment getItem(int position) {
		
        //switch the fragment on the basis of selected position
        switch(position){
        
            case 0:
                return new AllShopsFagment();
            case 1:
                return new ApparelShopDetailFragment();
            case 2:
            	return new AccessoriesShopDetailFragment();
            case 3:
            	return new ShoesShopDetailFragment();
            case 4:
            	return new BeautyShopDetailFragment();
            case 5:
            	return new GiftsShopDetailFragment();
            case 6:
            	return new HomeShopDetailFragment();
            case 7:
            	return new ElectronicsShopDetailFragment();
            	
         }
		// Reached only for a position outside 0 to 7.
		return null;

	}

	@Override
	public CharSequence getPageTitle(int position) {
		return Titles[position];
	}

	@Override
	public int getCount() {
		return NumbOfTabs;
	}

}
