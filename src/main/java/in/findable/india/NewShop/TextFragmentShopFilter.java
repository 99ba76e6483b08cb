package in.findable.india.NewShop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.ui.TextFragment;

/**
 * The right-hand list of the shop filter: it opens on the shop brands instead of the product brands.
 */
public class TextFragmentShopFilter extends TextFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		change("yy", GlobalDataStore.BRAND_FILTER_DATA_For_Shops, "");
		return view;
	}
}
