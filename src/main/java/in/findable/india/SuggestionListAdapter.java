/*
 * Shows a list of SuggestionList items, each as a row with the item's name and a checkbox set from
 * its checked flag. getView inflates a fresh row_suggestion view for every position and records
 * the row's views and model in a ViewHolder.
 */
package in.findable.india;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SuggestionListAdapter extends ArrayAdapter<SuggestionList>{

	private final Context context;
	private final ArrayList<SuggestionList> modelsArrayList;

	public SuggestionListAdapter(Context context,ArrayList<SuggestionList> modelsArrayList) {
		super(context, R.layout.row_suggestion, modelsArrayList);
		this.context = context;
		this.modelsArrayList = modelsArrayList;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater =
		(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// holder is a field, so after each call it refers to the row built last.
		holder=new ViewHolder();
		View rowView= inflater.inflate(R.layout.row_suggestion, parent, false);
		
		holder.model=modelsArrayList.get(position);
		
		holder.rLayout=(RelativeLayout)rowView.findViewById(R.id.Rl_container);
		holder.name= (TextView) rowView.findViewById(R.id.txt1);
		holder.cb = (CheckBox) rowView.findViewById(R.id.chkBox);
		
		holder.name.setText(modelsArrayList.get(position).getName());
		holder.cb.setChecked(modelsArrayList.get(position).getVal());
		
		// The checkbox and the container carry the model itself as their tag, so a listener given
		// either view can reach the SuggestionList through getTag. The row view carries the
		// ViewHolder instead.
		holder.cb.setTag(holder.model);
		rowView.setTag(holder);
		holder.rLayout.setTag(holder.model);
		
			return rowView;
	}


	ViewHolder holder;
	
	public class ViewHolder{
		SuggestionList model;
		RelativeLayout rLayout;
		TextView name;
		CheckBox cb;
		
	}
	
}
