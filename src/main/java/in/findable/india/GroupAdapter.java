package in.findable.india;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Speed dial rows for the stores and brands saved in groups, each showing the name and the group
 * name. The row calls shopDetail1 with the Group as its tag.
 */
public class GroupAdapter extends ArrayAdapter<Group> {

	private final Context context;
	private final List<Group> itemsArrayList;

	public GroupAdapter(Context context, List<Group> itemsArrayList) {
		super(context, R.layout.group_adapter_row, itemsArrayList);

		this.context = context;
		this.itemsArrayList = itemsArrayList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = inflater.inflate(R.layout.group_adapter_row, parent, false);

		Group group = itemsArrayList.get(position);
		TextView name = (TextView) rowView.findViewById(R.id.group_adapter_name);
		TextView gName = (TextView) rowView.findViewById(R.id.group_adapter_gname);
		name.setText(group.getName());
		gName.setText(group.getGName());

		rowView.setTag(group);

		return rowView;
	}

}
