/*
 * Holds one row's two images, shop-name text and its Filtermodel.
 */
package in.findable.india.android.ui;

import android.widget.ImageView;
import android.widget.TextView;

import in.findable.india.android.adapters.Filtermodel;

class AdapterHolder {
	ImageView imv;
	ImageView imv2;
	TextView mShopName;
	Filtermodel model;
}
