/*
 * Grid adapter that pairs each ProductInfoModel with the image URL at the same index in a separate
 * list. Each cell shows the product name and the price with a rupee icon. It also shows an image
 * loaded by Picasso, with a spinner that hides when loading ends either way. The image view is
 * tagged with the model and the cell with its holder.
 */
package in.findable.india.android.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import in.findable.india.R;
import in.findable.india.android.utils.ProductInfoModel;

import java.util.ArrayList;

public class ProductGridViewAdapter extends ArrayAdapter<ProductInfoModel> {
    private final Activity context;
    private ArrayList<ProductInfoModel> itemsList;
    /**
     * Read in parallel with itemsList: position n uses imagelist.get(n). It must hold at least as
     * many entries as itemsList, or getView throws IndexOutOfBoundsException.
     */
    private final ArrayList<String> imagelist;

    public ProductGridViewAdapter(Activity context,ArrayList<ProductInfoModel> itemsList, ArrayList<String> imagelist) {
        super(context, R.layout.prod_grid_item,itemsList);
        this.context = context;
        this.itemsList = itemsList;
        this.imagelist = imagelist;

    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        // A new cell is inflated on every call with no parent; convertView is not reused.
        View rowView = inflater.inflate(R.layout.prod_grid_item,  null, true);

        HolderView holder = new HolderView();

        holder.model = (itemsList.get(position));

        holder.name = (TextView) rowView.findViewById(R.id.Prod_name);
        holder.itemProgressBar = (ProgressBar) rowView.findViewById(R.id.image_loading_progress);

        holder.price = (TextView) rowView.findViewById(R.id.prod_price);
        holder.ionimage = (ImageView) rowView.findViewById(R.id.prod_image);
        holder.itemRupeeSymbol = (ImageView) rowView.findViewById(R.id.productListingItem_rupeeSymbol);

        // Every cell starts with its spinner visible until Picasso reports back.
        holder.itemProgressBar.setVisibility(View.VISIBLE);

        // Picasso loads asynchronously, so the progress bar is hidden in the callback once the
        // image arrives or fails.
        final ProgressBar progressBar = holder.itemProgressBar;
        Picasso.with(context).load(imagelist.get(position).toString()).into(holder.ionimage, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
            }
        });

        System.out.println(imagelist.get(position).toString());


        holder.name.setText(itemsList.get(position).Name());
        // A price of "499" shows the icon and "499". A null price, or the literal text "null",
        // hides the icon and clears the text.
        if(itemsList.get(position).Price() != null && !itemsList.get(position).Price().equals("null")){
            holder.itemRupeeSymbol.setVisibility(View.VISIBLE);
            holder.price.setText(itemsList.get(position).Price());
        } else {
            holder.itemRupeeSymbol.setVisibility(View.GONE);
            holder.price.setText("");
        }

        // The model goes on the image view and the holder on the cell, so a listener can recover
        // either.
        holder.ionimage.setTag(holder.model);
        rowView.setTag(holder);



        return rowView;
    }

    class HolderView {
        ProductInfoModel model;
        TextView name,price,pk;
        ImageView ionimage,itemRupeeSymbol;

        private ProgressBar itemProgressBar;
    }

}
