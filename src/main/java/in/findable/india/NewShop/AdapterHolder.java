/*
 * Holds one filter row's model, its label and two icon views, which FilterAdapter fills and
 * attaches to each row as its tag.
 */
package in.findable.india.NewShop;

import android.widget.ImageView;
import android.widget.TextView;

import in.findable.india.android.adapters.Filtermodel;

class AdapterHolder {
	Filtermodel model;
	TextView mShopName;
	ImageView imv;
	ImageView imv2;
}
