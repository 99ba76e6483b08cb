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
import in.findable.india.android.protocol.GlobalDataStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of strings as checked rows and narrows them by a case-insensitive prefix through
 * getFilter().
 */
public class FilterItemsAdapter extends BaseAdapter implements Filterable{
Context mContext;
	ArrayList<String> items;
	private final Object mLock = new Object();

	ArrayList<String> allItems;
	private Filter mFilter = null;
	public FilterItemsAdapter(Context context, ArrayList<String> list){
		this.mContext = context;
		this.items = list;
		// allItems stays the full source for filtering, while items is what the list shows
		// and is replaced by each filter result. Both start as the same list object.
		this.allItems = list;
	}
	@Override
	public int getCount() {
		// Counts the rows currently shown, not the full source list.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view==null){
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.filter_item, null);
		}

		CheckedTextView post = (CheckedTextView)view.findViewById(R.id.checkListItem);
		post.setText(items.get(position));
		post.setTypeface(GlobalDataStore.quattcentroRegular);
		return view;
	}
	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new ListFilter();
		}
		return mFilter;
	}

	class ListFilter extends Filter {
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			synchronized (mLock) {
				items = (ArrayList<String>) results.values;
				notifyDataSetChanged();
			}
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			List<String> FilteredArrList = new ArrayList<String>();
			// A null or empty constraint hands back the source list object itself, so items points
			// at allItems again.
			if (constraint == null || constraint.length() == 0) {
				// No filter implemented we return all the list
				synchronized (mLock) {
					results.count = allItems.size();
					results.values = allItems;
				}
			} else {
				// We perform filtering operation
				synchronized (mLock) {
					final CharSequence data = constraint.toString().toLowerCase();
					for (int i = 0; i < allItems.size(); i++) {
						String filteredData = allItems.get(i);
						// Prefix match after lower-casing both sides, so "ap" keeps "Apple" but
						// not "Grape".
						if (filteredData.toLowerCase().startsWith(data.toString())) {
							FilteredArrList.add(allItems.get(i));
						}
					}
					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}
			}
			return results;
		}
	}
}
