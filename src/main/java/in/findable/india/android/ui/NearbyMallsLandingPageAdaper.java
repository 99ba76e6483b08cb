/*
 * Shows a list of `MallsLandingPageModel` entries as rows, building a new row view for every
 * position. `getView` takes the model at the position and fills a holder with the row's icon,
 * title, id and container views. It loads the icon through Picasso, sets the upper-cased title and
 * the id, and tags the views with the model so listeners can get it back with `getTag`. `getCount`
 * and `getItem` read straight from the list passed to the constructor, so a caller that changes
 * that list must then call `notifyDataSetChanged`.
 */
package in.findable.india.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.findable.india.R;

import java.util.ArrayList;

public class NearbyMallsLandingPageAdaper extends ArrayAdapter<MallsLandingPageModel> {

    private final Context context;
    private final ArrayList<MallsLandingPageModel> modelsArrayList;

    /**
     * Overwritten on every `getView` call, so it refers only to the most recently built row; each
     * row's own holder is kept in that row's tag.
     */
    NearMeMallsHolder holder;

    public NearbyMallsLandingPageAdaper(Context context, ArrayList<MallsLandingPageModel> modelsArrayList) {

        super(context, R.layout.malls_row_layout_landing_page_new, modelsArrayList);

        this.context = context;
        this.modelsArrayList = modelsArrayList;

    }

    @Override
    public int getCount() {
        return modelsArrayList.size();
    }

    @Override
    public MallsLandingPageModel getItem(int position) {
        return modelsArrayList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh holder and a freshly inflated row are made on each call, and `convertView` is
        // never used, so no state carries over between rows.
        holder = new NearMeMallsHolder();

        // Get rowView from inflater
        View rowView = inflater.inflate(R.layout.malls_row_layout_landing_page_new, parent,
                false);

        holder.model = modelsArrayList.get(position);

        // Get icon, title, id & container views from the rowView
        holder.imgView = (ImageView) rowView.findViewById(R.id.nearMe_mall_icon);
        holder.titleView = (TextView) rowView.findViewById(R.id.nearMe_title_malls);
        holder.id = (TextView) rowView.findViewById(R.id.nearMe_mall_id);
        holder.home = (RelativeLayout) rowView.findViewById(R.id.homecattitle_mall);

        System.out.println("ddddddddddddddddddddddddddddddddddddddate for id" + modelsArrayList.get(position).getMall_id());

        // A failure here, including a null icon hitting `toString()`, is caught and printed, so
        // the row is still returned without an image.
        try {
            Picasso.with(context).load(modelsArrayList.get(position).getMall_icon().toString())
                    .into(holder.imgView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.titleView.setText(modelsArrayList.get(position).getMall_title().toUpperCase());
        holder.id.setText(modelsArrayList.get(position).getMall_id());

        // Tagging the id, icon and container views with the same model lets a click handler on any
        // of them find the mall the row shows.
        holder.id.setTag(holder.model);
        holder.imgView.setTag(holder.model);
        holder.home.setTag(holder.model);

        rowView.setTag(holder);


        return rowView;

    }

    /**
     * Per-row view references plus the model they display; `rLayout` is never assigned in this
     * adapter.
     */
    public class NearMeMallsHolder {
        TextView titleView;
        TextView id;
        ImageView imgView;
        RelativeLayout rLayout;
        MallsLandingPageModel model;

        RelativeLayout home;
    }


}
