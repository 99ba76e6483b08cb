package in.findable.india;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Cells of UserMainGroupActivity's grid. A cell calls cellClick with its GridData as the tag.
 */
public class GridAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<GridData> gridList;

    public GridAdapter(Context context, ArrayList<GridData> gridList) {
        this.context = context;
        this.gridList = gridList;
    }

    @Override
    public int getCount() {
        return gridList.size();
    }

    @Override
    public GridData getItem(int position) {
        return gridList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_adapter_cell, parent, false);
            holder = new ViewHolder();
            holder.main = (RelativeLayout) convertView.findViewById(R.id.grid_adapter_main);
            holder.heading = (TextView) convertView.findViewById(R.id.grid_adapter_heading);
            holder.name = (TextView) convertView.findViewById(R.id.grid_adapter_name);
            holder.image = (ImageView) convertView.findViewById(R.id.grid_adapter_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.model = gridList.get(position);
        holder.heading.setText(holder.model.getHeading());
        holder.name.setText(holder.model.getName());
        holder.image.setImageResource(holder.model.getImage());
        holder.main.setTag(holder.model);
        return convertView;
    }
}
