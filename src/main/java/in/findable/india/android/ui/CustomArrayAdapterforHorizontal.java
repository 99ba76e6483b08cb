/*
 * Shows shop entries as rows with an icon, an upper-cased title and an id. The list goes to
 * ArrayAdapter and is also kept in a field, and getCount and getItem read that field directly.
 * getView builds a new row and a new NearMeShopsHolder on each call and fills them from the model
 * at that position. It tags the views with the model and the row with its holder, so code holding
 * a view can get the model or holder back.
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

public class CustomArrayAdapterforHorizontal extends ArrayAdapter<ShopsLandingPageModel> {
    private final Context context;
    private final ArrayList<ShopsLandingPageModel> modelsArrayList;
    /**
     * Holds only the holder from the latest getView call; each row's own holder is reached through
     * that row's tag.
     */
    NearMeShopsHolder holder;

    public CustomArrayAdapterforHorizontal(Context context, ArrayList<ShopsLandingPageModel> modelsArrayList) {

        super(context, R.layout.custom_data_view_for_landing_page, modelsArrayList);

        this.context = context;
        this.modelsArrayList = modelsArrayList;

    }


    @Override
    public int getCount() {
        return modelsArrayList.size();
    }

    @Override
    public ShopsLandingPageModel getItem(int position) {

        return modelsArrayList.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        holder = new NearMeShopsHolder();
        View rowView = inflater.inflate(R.layout.custom_data_view_for_landing_page, parent, false);

        holder.model=modelsArrayList.get(position);

        holder.imgView = (ImageView) rowView.findViewById(R.id.nearMe_shop_icon);
        holder.titleView = (TextView) rowView.findViewById(R.id.nearMe_title_shops);
        holder.id = (TextView) rowView.findViewById(R.id.nearMe_shop_id);
        holder.home = (RelativeLayout) rowView.findViewById(R.id.homecattitle_shop);
        System.out.println("ddddddddddddddddddddddddddddddddddddddate for id" + modelsArrayList.get(position).getShop_id());


        // If the icon load fails, for example because the icon value is null and toString throws,
        // the error is printed and skipped so the row still shows its title and id.
        try {
            Picasso.with(context).load(modelsArrayList.get(position).getShop_icon().toString()).into(holder.imgView);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // The title must not be null, because this call is outside the try block.
        holder.titleView.setText(modelsArrayList.get(position).getShop_title().toUpperCase());

        holder.id.setText(modelsArrayList.get(position).getShop_id());

        holder.id.setTag(holder.model);
        holder.imgView.setTag(holder.model);
        holder.home.setTag(holder.model);

        rowView.setTag(holder);
        return rowView;
    }

    public class NearMeShopsHolder {
        ShopsLandingPageModel model;
        TextView titleView,id;
        ImageView imgView,r;
        RelativeLayout home,rLayout;

    }


}
