package in.findable.india.android.adapters;

import android.support.v4.app.FragmentManager;

/**
 * The two tabs of ShopNearMeSwipeable: products, then shops.
 */
public class ShopNearByTabsPagerAdapter extends NewShopsPagersAdapter {

    public ShopNearByTabsPagerAdapter(FragmentManager fm) {
        super(fm, new CharSequence[]{"PRODUCTS", "SHOPS"}, 2);
    }
}
