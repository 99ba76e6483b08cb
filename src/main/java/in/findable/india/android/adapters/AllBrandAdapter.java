/*
 * Supplies one row per brand model to a list widget and narrows the shown rows by name prefix.
 * getCount and getView read modelsArrayList, while ListFilter searches allBrands and
 * publishResults swaps the matching list into modelsArrayList before telling the widget to redraw.
 * getCount and both filter phases take mLock, so the swap and the size read do not interleave.
 * Each row shows a round letter badge, the brand name in the font at fontPath700, and carries its
 * model as a tag on the row, its layout and its name view.
 */
package in.findable.india.android.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.AllBrandModel;

import java.util.ArrayList;
import java.util.List;

public class AllBrandAdapter extends BaseAdapter implements Filterable {
	LayoutInflater inflater;
	
	AdapterHolder holder;
	
	Context mContext;
	private ArrayList<AllBrandModel> modelsArrayList;
	private List<AllBrandModel> allBrands;
	Typeface tf;
	int pos;
	int j = 0;
	/**
	 * Shared by getCount and both filter phases; getView reads the shown list without it.
	 */
	private final Object mLock = new Object();
	private Filter mFilter = null;
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    private TextDrawable.IBuilder mDrawableBuilder;
    private LayoutInflater inflator;
    String fontPath700 = GlobalDataStore.fontPath700;

	public AllBrandAdapter(Context context, int textViewResourceId,
			ArrayList<AllBrandModel> modelsArrayList) {
		this.mContext = context;
		this.modelsArrayList = modelsArrayList;
		// Both fields start as the same list. allBrands stays the full list that the
		// filter searches, and modelsArrayList is the shown list, replaced by each filter result.
		this.allBrands = modelsArrayList;
	}

	@Override
	public int getCount() {
		synchronized (mLock) {
			return modelsArrayList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Each call builds a new holder and inflates a new row, so the passed convertView is
		// replaced; the holder field keeps only the last row built.
		holder = new AdapterHolder();

		mDrawableBuilder = TextDrawable.builder().round();
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = layoutInflater.inflate(R.layout.row_brand_all, parent, false);

		holder.model = modelsArrayList.get(position);

		holder.brandRelativeLayout = (RelativeLayout) convertView
				.findViewById(R.id.brandRelativeLayout);

		holder.brandName = (TextView) convertView.findViewById(R.id.brand_name);
		
		holder.imv = (ImageView) convertView.findViewById(R.id.imageView);
		// The badge text is the first character of the brand name, and its colour comes from the
		// material palette keyed on the full name, so a given name gets the same colour on every
		// redraw; for example "Adidas" gets an "A" badge.
		TextDrawable drawable = mDrawableBuilder.build(String.valueOf(modelsArrayList.get(position).getBrandName().charAt(0)),
                mColorGenerator.getColor(modelsArrayList.get(position).getBrandName()));
        holder.imv.setImageDrawable(drawable);

		tf = Typeface.createFromAsset(mContext.getAssets(),
				fontPath700);
		holder.brandName.setTypeface(tf);

		holder.brandName.setText(modelsArrayList.get(position).getBrandName());

		// The model is tagged on the layout, the name view and the row itself, so code holding any
		// of these views can read the brand without a position lookup.
		holder.brandRelativeLayout.setTag(holder.model);
		holder.brandName.setTag(holder.model);

		convertView.setTag(holder.model);

		return convertView;
	}

	class AdapterHolder {
		RelativeLayout brandRelativeLayout;
		TextView brandName;
		ImageView imv;
		CheckBox chkbox;
		AllBrandModel model;

	}

	@Override
	public Filter getFilter() {
		// Created on first request and then reused, so every caller shares one filter.
		if (mFilter == null) {
			mFilter = new ListFilter();
		}
		return mFilter;

	}

	class ListFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			List<AllBrandModel> FilteredArrList = new ArrayList<AllBrandModel>();
			// Null or empty text publishes allBrands itself rather than a copy, restoring the full
			// list.
			if (constraint == null || constraint.length() == 0) {
				synchronized (mLock) {
					results.count = allBrands.size();
					results.values = allBrands;
				}
			} else {
				synchronized (mLock) {
					// Both sides are lowercased, so matching ignores case, and only names that
					// start with the text match; "ad" matches "Adidas" but not "Nomad".
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < allBrands.size(); i++) {
						String data = allBrands.get(i)
								.getBrandName();
						if (data.toLowerCase().startsWith(
								constraint.toString())) {
							FilteredArrList.add(allBrands.get(i));
						}
					}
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
				// results.values is an ArrayList in both branches, because allBrands came in as
				// one and FilteredArrList is built as one, so the cast holds.
				modelsArrayList = (ArrayList<AllBrandModel>) results.values;
				notifyDataSetChanged();
			}
		}
	}

}
