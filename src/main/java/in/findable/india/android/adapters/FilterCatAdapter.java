/*
 * Shows a list of named models, each as a row with a label in the font at fontPath500 and a
 * checkbox set from the model's checked flag. The list is shown as given, with no filtering, and
 * the row and its checkbox both carry the model as a tag, so code holding either view can reach
 * the model.
 */
package in.findable.india.android.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.FilterBrandModel;

import java.util.ArrayList;

public class FilterCatAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<FilterBrandModel> modelsArrayList;
	AdapterHolder holder;
	String fontPath500 = GlobalDataStore.fontPath500;
	public FilterCatAdapter(Context context,
			ArrayList<FilterBrandModel> modelsArrayList2) {
		this.mContext = context;
		this.modelsArrayList = modelsArrayList2;
	}

	@Override
	public int getCount() {
		
		return modelsArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return modelsArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and builds a new holder; the holder field keeps only the
		// last row built.
		holder = new AdapterHolder();
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.filter_cat_row, null);

		holder.model = modelsArrayList.get(position);
		holder.catName = (TextView) convertView.findViewById(R.id.cat_name);
		// The typeface is loaded from the assets on every call.
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
				fontPath500);
		holder.catName.setTypeface(tf);
		
		holder.catChk = (CheckBox) convertView.findViewById(R.id.cat_chk);

		holder.catName.setText(modelsArrayList.get(position).getName());
		System.out.println("the data for list"+modelsArrayList.get(position).getName());
		// The checkbox only mirrors the model here; this adapter does not write a checkbox change
		// back to the model.
		holder.catChk.setChecked(modelsArrayList.get(position).isChecked());
		holder.catChk.setTag(holder.model);

		convertView.setTag(holder.model);
		return convertView;
	}
	
	class AdapterHolder {
		TextView catName;
		CheckBox catChk;

		FilterBrandModel model;

	}
}
