/*
 * Shows city names in checkable text rows and narrows them by name prefix. cityArrayList is the
 * shown list and allCities the full one; CityListFilter searches allCities, and publishResults
 * swaps the matching list into cityArrayList before the widget redraws. getCount and both filter
 * phases share mLock. Rows reuse the brand_item layout, with the city name set on its checked text
 * view.
 */
package in.findable.india.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.Filterable;

import in.findable.india.R;
import in.findable.india.android.data.CityDAO;
import in.findable.india.android.protocol.GlobalDataStore;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends BaseAdapter implements Filterable {

	Context mContext;
	ArrayList<CityDAO> cityArrayList;
	private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private final Object mLock = new Object();
	private Filter mFilter = null;
	ArrayList<CityDAO> allCities;
	
	public CityListAdapter(Context context, ArrayList<CityDAO> items) {
		super();
		this.mContext = context;
		this.cityArrayList = items;
		// allCities stays the full list that the filter searches. cityArrayList is the shown
		// list and is replaced on publish.
		this.allCities = cityArrayList;
	}
	
	@Override
	public int getCount() {
		synchronized (mLock) {
			return cityArrayList.size();
		}
	}

	@Override
	public CityDAO getItem(int arg0) {
		// A null list yields null instead of an exception.
		return cityArrayList != null ? cityArrayList.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Inflates only when there is no view to recycle; the font and text are set on every call,
		// so a recycled row shows the current city.
		if(v == null){
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.brand_item, null);
        }
		CheckedTextView post = (CheckedTextView)v.findViewById(R.id.brand_list_item);
		post.setTypeface(GlobalDataStore.quattcentroRegular);
		post.setText(cityArrayList.get(position).getCityName());
		return v;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new CityListFilter();
		}
		return mFilter;
	}
	
	class CityListFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			List<CityDAO> FilteredArrList = new ArrayList<CityDAO>();

			if (constraint == null || constraint.length() == 0) {
				// Null or empty text hands back allCities itself.
				synchronized (mLock) {
					// set the Original result to return
					results.count = allCities.size();
					results.values = allCities;
				}

			} else {
				synchronized (mLock) {
					// Matching ignores case and only tests the start of the name, so "del" matches
					// "Delhi" but not "New Delhi".
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < allCities.size(); i++) {
						String data = allCities.get(i).getCityName();
						if (data.toLowerCase().startsWith(
								constraint.toString())) {
							FilteredArrList.add(allCities.get(i));
						} 
					}
					// set the Filtered result to return
					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			synchronized (mLock) {
				// Positions passed to getView and getItem now refer to the filtered list.
				cityArrayList = (ArrayList<CityDAO>) results.values;
				notifyDataSetChanged();
			}
		}
	}

}
