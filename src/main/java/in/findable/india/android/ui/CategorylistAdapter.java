/*
 * Builds one list row per CategoriesInfoModel, showing the category name beside a round badge with
 * its first letter. The badge colour is derived from the name, so the same name always gets the
 * same colour. The name view, the image and the row container are all tagged with the model, so a
 * click handler on any of them can recover the category.
 */
package in.findable.india.android.ui;

import android.app.Activity;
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
import in.findable.india.android.utils.CategoriesInfoModel;

import java.util.ArrayList;

public class CategorylistAdapter extends ArrayAdapter<CategoriesInfoModel> {

    private final Activity context;
    private final ArrayList<CategoriesInfoModel> categorylist;
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    private TextDrawable.IBuilder mDrawableBuilder;


    public CategorylistAdapter(Activity context, ArrayList<CategoriesInfoModel> categorylist) {
        super(context, R.layout.category_list_view_item, categorylist);
        this.context = context;
        this.categorylist = categorylist;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The round-badge builder is recreated on each call.
        mDrawableBuilder = TextDrawable.builder().round();
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on each call, and the recycled view passed in is not reused.
        View rowView = inflater.inflate(R.layout.category_list_view_item, null, true);
        final HolderView holder = new HolderView();
        holder.model = categorylist.get(position);
        holder.categoryname = (TextView) rowView.findViewById(R.id.getcategory);
        holder.image = (ImageView) rowView.findViewById(R.id.imageView);
        holder.rlayout = (RelativeLayout) rowView.findViewById(R.id.senddata);
        //Display image of letter of string
        TextDrawable drawable = mDrawableBuilder.build(String.valueOf(categorylist.get(position).CategoryName().charAt(0)), mColorGenerator.getColor(categorylist.get(position).CategoryName()));
        holder.image.setImageDrawable(drawable);


        holder.categoryname.setText(categorylist.get(position).CategoryName());
        // All three views carry the same model, so SendData in Categoriesinfo can read it from
        // whichever view was tapped.
        holder.categoryname.setTag(holder.model);
        holder.image.setTag(holder.model);
        holder.rlayout.setTag(holder.model);
        return rowView;
    }

    /**
     * Groups the views and model for one row; a new instance is made in each getView call and is
     * not stored on the row.
     */
    class HolderView {
        TextView categoryname;
        ImageView image;
        CategoriesInfoModel model;
        RelativeLayout rlayout;
    }
}
