package in.findable.india.android.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pages of AllShopsNear, in the order of its tabs: all shops, grocery, beauty products, baby care,
 * electronics and gifts.
 */
public class AllShopNearTabsPagerAdapter extends FragmentStatePagerAdapter {

	public AllShopNearTabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {

		switch (position) {
		case 0:
			return new AllShopsFagment();
		case 1:
			return new GroceryShopDetailFragment();
		case 2:
			return new BeautyShopDetailFragment();
		case 3:
			return new BabyShopDetailFragment();
		case 4:
			return new ElectronicsShopDetailFragment();
		case 5:
			return new GiftsShopDetailFragment();
		}
		return null;
	}

	@Override
	public int getCount() {
		return 6;
	}
}
