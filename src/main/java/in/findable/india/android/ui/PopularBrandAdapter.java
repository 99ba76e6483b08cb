/*
 * ArrayAdapter that draws each PopularBrandModel as a row. The brand name is set in the bold asset
 * font, next to a round letter avatar. The avatar shows the name's first character, coloured from
 * the name by the material palette. The model is attached as a tag to the row, its layout and its
 * name view.
 */
package in.findable.india.android.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.PopularBrandModel;

import java.util.ArrayList;

public class PopularBrandAdapter extends ArrayAdapter<PopularBrandModel> {

    private ArrayList<PopularBrandModel> modelsArrayList;
    Context mContext;
    LayoutInflater inflater;


    /**
     * Both are shared by all rows: j counts getView calls for the log line, and pos keeps the last
     * position drawn.
     */
    int j = 0;
    int pos=0;
    private TextDrawable.IBuilder mDrawableBuilder;
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

    /**
     * A single shared field, replaced on every getView call, so it only refers to the most
     * recently built row.
     */
    AdapterHolder holder;

    Typeface tf;
    String fontPath700 = GlobalDataStore.fontPath700;

    public PopularBrandAdapter(Context context, int resource, ArrayList<PopularBrandModel> objects) {
        super(context, R.layout.row_brand_popular, objects);
        this.mContext = context;
        this.modelsArrayList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new holder and row are made on every call; convertView is not reused.
        holder = new PopularBrandAdapter.AdapterHolder();
        mDrawableBuilder = TextDrawable.builder().round();


        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.row_brand_popular, parent, false);

        holder.model = (modelsArrayList.get(position));

        holder.brandRelativeLayout = (RelativeLayout) rowView.findViewById(R.id.brandRelativeLayout);
        holder.brandName = (TextView) rowView.findViewById(R.id.brand_name);
        holder.imv = (ImageView) rowView.findViewById(R.id.imageView);

        // The typeface is loaded from assets again for each row.
        tf = Typeface.createFromAsset(mContext.getAssets(), fontPath700);
        holder.brandName.setTypeface(tf);

        holder.brandName.setText(modelsArrayList.get(position).getbrandname());



        // For "Nike" the avatar shows "N". The colour is derived from the whole name, so the same
        // name always gets the same colour. An empty name makes charAt(0) throw.
        TextDrawable td = mDrawableBuilder.build(String.valueOf(modelsArrayList.get(position).getbrandname().charAt(0)), mColorGenerator.getColor(modelsArrayList.get(position).getbrandname()));
        holder.imv.setImageDrawable(td);

        holder.brandName.setTag(holder.model);

        System.out.println("hello" + j++);
        pos = position;


        holder.brandRelativeLayout.setTag(holder.model);
        // The same model is on three tags, so a listener on any of these views can read it.
        rowView.setTag(holder.model);
        return rowView;



   }

    class AdapterHolder {
        PopularBrandModel model;
        TextView brandName;
        RelativeLayout brandRelativeLayout;
        ImageView imv;

    }
}
