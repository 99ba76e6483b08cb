package in.findable.india.android.utils;

import android.support.v4.app.FragmentManager;

import in.findable.india.android.ui.NewBrandsPagersAdapter;

/**
 * The two tabs of BrandsSwipeableActivity: popular brands, then all brands.
 */
public class BrandsPagerAdapter extends NewBrandsPagersAdapter {

    public BrandsPagerAdapter(FragmentManager fm) {
        super(fm, new CharSequence[]{"POPULAR BRANDS", "BRANDS"}, 2);
    }
}
