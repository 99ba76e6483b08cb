/*
 * Shows nearby shops by name and distance, limited to the first five until the caller asks for all
 * of them. Rows are reused through a ViewHolder kept in the view's tag. getItem and getItemId give
 * no real data, so callers must read the shop list directly.
 */
package in.findable.india.android.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.findable.india.R;
import in.findable.india.android.data.AvailableShopList;
import in.findable.india.android.protocol.GlobalDataStore;

import java.util.ArrayList;

public class StoreListAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<AvailableShopList> availableShops;
    /**
     * Starts false, and no method here sets it back to false once setViewAllStores has been
     * called.
     */
    private boolean view_all_stores = false;

    public StoreListAdapter(Activity mActivity, ArrayList<AvailableShopList> availableShops) {
        this.mActivity = mActivity;
        this.availableShops = availableShops;
    }

    @Override
    public int getCount() {
        int count;
        // With 8 shops the count is 5 until the flag is set, then 8. With 3 shops it is 3 either
        // way.
        if (view_all_stores)
            count = availableShops.size();
        else if (availableShops.size() > 5)
            count = 5;
        else
            count = availableShops.size();

        return count;
    }

    @Override
    public Object getItem(int position) {
        // No shop is returned for any position, so a click handler cannot get the shop from the
        // adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mActivity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.store_list_layout, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.storeItemName = (TextView) convertView.findViewById(R.id.store_name);
        viewHolder.storeItemName.setText(availableShops.get(position).getName());
        viewHolder.storeItemName.setTypeface(GlobalDataStore.quattcentroRegular);

        viewHolder.storeItemDistance = (TextView) convertView.findViewById(R.id.store_distance);
        // The distance value is shown as given, with " km" added; nothing converts or rounds it
        // here.
        viewHolder.storeItemDistance.setText(availableShops.get(position).getDistance() + " km");
        viewHolder.storeItemDistance.setTypeface(GlobalDataStore.quattcentroRegular);

        return convertView;
    }

    public class ViewHolder {
        public TextView storeItemName;
        public TextView storeItemDistance;
    }

    /**
     * Only changes what getCount returns. The list shows the extra rows after the adapter is
     * notified of a data change, which this method does not do.
     */
    public void setViewAllStores() {
        view_all_stores = true;
    }

    public boolean getViewAllStores() {
        return view_all_stores;
    }
}
