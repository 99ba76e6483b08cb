/*
 * Lists brand DAOs as checkable rows, with a name-prefix filter, a "#" plus A to Z side index, and
 * click handling that toggles each brand's status. items is the shown list and allBrands the full
 * one; BrandFilter builds a match list from allBrands and publishResults swaps it into items
 * before the redraw. The checked state lives in each BrandDAO's status: onItemClick flips it and
 * sets the ListView check, and getView copies it back to the ListView whenever a row is drawn.
 * getView and onItemClick cast the parent to ListView, so the adapter must be attached to one.
 */
package in.findable.india.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.SectionIndexer;

import in.findable.india.R;
import in.findable.india.android.data.BrandDAO;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.StringMatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * BrandListItemAdapter extends BaseAdapter , Filterable, SectionIndexer 
 */
public class BrandListItemAdapter extends BaseAdapter implements
		SectionIndexer, Filterable, AdapterView.OnItemClickListener {

	ArrayList<BrandDAO> items;
	/**
	 * Section 0 is "#", standing for names that begin with a digit; sections 1 to 26 are the
	 * letters A to Z.
	 */
	private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	Context mContext;
	private final Object mLock = new Object();
	private Filter mFilter = null;
	ArrayList<BrandDAO> allBrands;
	ArrayList<Boolean> checkedStates = new ArrayList<Boolean>();

	public BrandListItemAdapter(Context context, ArrayList<BrandDAO> items) {
		super();
		this.mContext = context;
		this.items = items;
		// allBrands stays the full list that the filter searches. items is the shown list and
		// is replaced on publish.
		this.allBrands = items;
	}

	 @Override
	    public int getCount() {
		 synchronized (mLock) {
	            return items.size();
		 }
	    }

	    @Override
	    public BrandDAO getItem(int arg0) {
	    	synchronized (mLock) {
	    		return items != null ? items.get(arg0) : null;
	    	}
	    }

	    @Override
	    public long getItemId(int arg0) {
	        // The position itself serves as the row id.
	        return arg0;
	    }

	    @Override
	    public View getView(final int arg0, View arg1, final ViewGroup arg2) {
	        View v = arg1;
	        ViewHolder viewHolder;
	        //For smooth and quick scrolling
	        if(v == null){
	            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(R.layout.brand_item, null);
	            viewHolder = new ViewHolder();
	            viewHolder.brandItemTextView = (CheckedTextView) v
	                    .findViewById(R.id.brand_list_item);
	            viewHolder.brandItemTextView.setTag(items.get(arg0));
	            v.setTag(viewHolder);
	        }else {
	        	viewHolder = (ViewHolder) v.getTag();
	        }
	        
	        // The check mark follows the DAO status each time the row is bound, so a recycled row
	        // shows the state of the brand it now holds.
	        if (items.get(arg0).getStatus()) {
	        	((ListView)arg2).setItemChecked(arg0, true);
			} else {
				((ListView)arg2).setItemChecked(arg0, false);
			}
	        
	        viewHolder.brandItemTextView.setText(items.get(arg0).getBrandName());
	        viewHolder.brandItemTextView.setTypeface(GlobalDataStore.quattcentroRegular);
	        return v;
	    }


	@Override
	public int getPositionForSection(int section) {
		// Scans from the requested section back toward "#", and for each section returns the first
		// row whose name begins with that section's character, so a letter with no brands falls
		// back to an earlier letter. Example: section 3 ("C") with no C brands and a "B" brand at
		// row 5 returns 5. Section 0 tries each digit 0 to 9, and if nothing matches at all the
		// result is row 0.
		for (int i = section; i >=0; i--) {
			for (int j = 0; j < getCount(); j++) {
				if (i == 0) {
					for (int k = 0; k <= 9; k++) {
						if (StringMatcher.match(String.valueOf(getItem(j)
								.getBrandName().charAt(0)), String
								.valueOf(k)))
							return j;
					}
				} else {
					if (StringMatcher.match(String.valueOf(getItem(j)
							.getBrandName().charAt(0)), String
							.valueOf(mSections.charAt(i))))
						return j;
				}
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		// One single-character string per character of mSections, "#" then "A" to "Z", giving 27
		// sections.
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++)
			sections[i] = String.valueOf(mSections.charAt(i));
		return sections;
	}

	public class ViewHolder {
		CheckedTextView brandItemTextView;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new BrandFilter();
		}
		return mFilter;
	}

	class BrandFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			List<BrandDAO> FilteredArrList = new ArrayList<BrandDAO>();

			// Null or empty text hands back the full list object itself.
			if (constraint == null || constraint.length() == 0) {
				synchronized (mLock) {
					// set the Original result to return
					results.count = allBrands.size();
					results.values = allBrands;
				}

			} else {
				synchronized (mLock) {
					// Lowercasing both sides makes the prefix match ignore case; "ni" matches
					// "Nike" but not "Puma Nitro".
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < allBrands.size(); i++) {
						String data = allBrands.get(i).getBrandName();
						if (data.toLowerCase().startsWith(
								constraint.toString())) {
							FilteredArrList.add(allBrands.get(i));
						} 
					}
					// set the Filtered result to return
					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			synchronized (mLock) {
				// Positions now refer to the filtered list. Its entries are the same objects as in
				// allBrands, so a status toggled while filtering is still set after the filter is
				// cleared.
				items = (ArrayList<BrandDAO>) results.values;
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Flips the DAO status and sets the ListView check to match, keeping the model and the
		// widget in step for getView.
		if (items.get(position).getStatus()) {
			items.get(position).setStatus(false);
			((ListView)parent).setItemChecked(position, false);
		} else {
			items.get(position).setStatus(true);
			((ListView)parent).setItemChecked(position, true);
		}
	}
}
