/*
 * Shows a list of `HomeCategoryModel` entries as rows, inflating a new row for every position.
 * `getView` takes the model at the position and collects the row's layout, icon, title, id, url
 * and container views into a holder. It loads the icon with Picasso and writes the upper-cased
 * title, the url and the id into their text views. It then tags the layout, id, icon and container
 * views, and the row itself, with the model. Counts and items come straight from the list given to
 * the constructor.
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

public class NewHomeCategoryAdapter extends ArrayAdapter<HomeCategoryModel> {

    private final Context context;
    private final ArrayList<HomeCategoryModel> modelsArrayList;

    /**
     * Replaced on every `getView` call, so it only refers to the latest row; each row keeps its
     * own holder as its tag.
     */
    NearMeHolder holder;

    public NewHomeCategoryAdapter(Context context, ArrayList<HomeCategoryModel> modelsArrayList) {

        super(context, R.layout.home_cat_row1, modelsArrayList);

        this.context = context;
        this.modelsArrayList = modelsArrayList;

    }

    @Override
    public int getCount() {
        return modelsArrayList.size();
    }

    @Override
    public HomeCategoryModel getItem(int position) {
        return modelsArrayList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // `convertView` is not used, so every position gets a new holder and a newly inflated row.
        holder = new NearMeHolder();

        // Get rowView from inflater
        View rowView = inflater.inflate(R.layout.home_cat_row1, parent,
                    false);

            holder.model = modelsArrayList.get(position);

            // Get layout, icon, title, id, url & container views from the rowView
            holder.rLayout = (RelativeLayout) rowView.findViewById(R.id.homeCat_Rlayout);

            holder.imgView = (ImageView) rowView.findViewById(R.id.homeCat_icon);

            holder.titleView = (TextView) rowView.findViewById(R.id.homeCat_title);

            holder.id = (TextView) rowView.findViewById(R.id.homeCat_id);

            // The url view carries the category's URL text, so the row holds it alongside the
            // title and id.
            holder.url = (TextView) rowView.findViewById(R.id.homeCat_url);

            holder.home=(RelativeLayout)rowView.findViewById(R.id.homecattitle1);


        System.out.println("ddddddddddddddddddddddddddddddddddddddate for id" + modelsArrayList.get(position).getId());


            // A load failure, such as a null icon hitting `toString()`, is caught and printed, and
            // the row is still returned without an image.
            try {
                Picasso.with(context).load(modelsArrayList.get(position).getIcon().toString())
                        .into(holder.imgView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.titleView.setText(modelsArrayList.get(position).getTitle().toUpperCase());
            holder.url.setText(modelsArrayList.get(position).getUrl());
            holder.id.setText(modelsArrayList.get(position).getId());

        // Tagging the layout, id, icon and container views with the same model lets a click on any
        // of them recover which category was chosen.
        holder.rLayout.setTag(holder.model);

        holder.id.setTag(holder.model);
            holder.imgView.setTag(holder.model);
            holder.home.setTag(holder.model);

            rowView.setTag(holder) ;



        return rowView;

    }

    public class NearMeHolder{
        RelativeLayout rLayout;
        TextView titleView,url, id ;
        ImageView imgView;
        HomeCategoryModel model;

        RelativeLayout home;
    }

}
