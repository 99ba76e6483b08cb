package in.findable.india.android.adapters;

import in.findable.india.android.utils.FilterBrandModel;

/**
 * One filter group name ("Brand", "Category") in the filter menus.
 */
public class Filtermodel extends FilterBrandModel {

    public Filtermodel(String name) {
        super(name, false);
    }
}
