/*
 * Builds one home-category row per position by inflating a new home_cat_row layout, filling the
 * title, id and url text views from the model at that position, and tagging the row's container
 * and icon with that model. The caller's list is handed to ArrayAdapter, which uses it for the
 * count. convertView is never reused, so each call creates fresh views and a fresh holder.
 */
package in.findable.india.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.findable.india.R;
import in.findable.india.android.ui.HomeCategoryModel;

import java.util.ArrayList;

public class HomeCategoryAdapter extends ArrayAdapter<HomeCategoryModel>{
	private final Context context;
	private final ArrayList<HomeCategoryModel> modelsArrayList;
	
	/**
	 * Overwritten on every getView call, so it only refers to the most recently built row; each
	 * row's own holder is on that row's tag.
	 */
	NearMeHolder holder;
	public HomeCategoryAdapter(Context context, ArrayList<HomeCategoryModel> modelsArrayList) {
		
		super(context, R.layout.home_cat_row, modelsArrayList);
		this.context = context;
		this.modelsArrayList = modelsArrayList;
	
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		holder =new NearMeHolder();
		// Inflating against parent without attaching gives the row the parent's layout params
		// while leaving the ListView to add it.
		View rowView = inflater.inflate(R.layout.home_cat_row, parent, false);
	
		holder.model = modelsArrayList.get(position);
		
		// Access the views
		holder.rLayout = (RelativeLayout) rowView.findViewById(R.id.homeCat_Rlayout);
		holder.imgView = (ImageView) rowView.findViewById(R.id.homeCat_icon);
		holder.titleView = (TextView) rowView.findViewById(R.id.homeCat_title);
		holder.id = (TextView) rowView.findViewById(R.id.homeCat_id);
		holder.url = (TextView) rowView.findViewById(R.id.homeCat_url);

	
		// getTitle() must not return null here, because toUpperCase is called on it directly.
		holder.titleView.setText(modelsArrayList.get(position).getTitle().toUpperCase());

		holder.id.setText(modelsArrayList.get(position).getId());
		holder.url.setText(modelsArrayList.get(position).getUrl());
		
		rowView.setTag(holder);
		// The model is put on both the layout and the icon, so code handling either view can
		// recover the tapped category with getTag.
		holder.rLayout.setTag(holder.model);
    	holder.imgView.setTag(holder.model);
		return rowView;
	}
	public class NearMeHolder {
	RelativeLayout rLayout;
		TextView titleView;
		ImageView imgView;
		TextView id;
		TextView url;
		HomeCategoryModel model;
	}

}
