package in.findable.india.android.adapters;

import android.widget.BaseAdapter;

/**
 * List adapter type of ExploreByPageActivity's objAdapter field. Nothing creates one: the screen
 * uses BrandListItemAdapter and CategoryGridAdapter, so no rows are defined here.
 */
public abstract class ExploreListCommonAdapter extends BaseAdapter {
}
