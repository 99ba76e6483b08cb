/*
 * Builds one list row per cart item from a list of CartModel objects. getView inflates
 * row_latest_cart_detail and loads the item image with Picasso. It sets the name, quantity and
 * price, using two font paths taken from GlobalDataStore. It then tags both quantity buttons and
 * the row with the item's model, so code handling those views can recover which item they belong
 * to.
 */
package in.findable.india.LatestCart;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.cart.CartModel;

import java.util.List;

class LatestCartAdapter extends ArrayAdapter<CartModel> {

    private final Context context;
    /**
     * The same list handed to the superclass; getView reads items by position straight from this
     * reference.
     */
    private final List<CartModel> itemsArrayList;
    /**
     * Groups a row's views with its model; a new holder is built on each getView call and is not
     * attached to the row.
     */
    class AdapterHolder {
        TextView itemQty;
        ImageView item_image, cartItemDelete;
        TextView itemName, itemPrice;
        Button incre, decre;
        CartModel model;
    }
    String fontPath500 = GlobalDataStore.fontPath500;
    String fontPath300 = GlobalDataStore.fontPath300;

    public LatestCartAdapter(Context context, List<CartModel> itemsArrayList) {
        super(context, R.layout.row_latest_cart_detail, itemsArrayList);
        this.context = context;
        this.itemsArrayList = itemsArrayList;
    }   
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AdapterHolder holder = new AdapterHolder();

        // A fresh row is inflated on every call and convertView is not reused, so each row gets
        // its own views.
        View rowView = inflater.inflate(R.layout.row_latest_cart_detail, parent, false);

        holder.model = itemsArrayList.get(position);
        holder.itemQty = (TextView) rowView.findViewById(R.id.txtView_quantity);
        holder.item_image = (ImageView) rowView.findViewById(R.id.imageView);
        holder.itemName = (TextView) rowView.findViewById(R.id.txtView_productName);
        // The name uses the fontPath300 typeface and the price below uses fontPath500; both are
        // loaded from assets again for each row.
        Typeface tf = Typeface.createFromAsset(context .getAssets(), fontPath300);
        holder.itemName.setTypeface(tf);


        holder.incre = (Button) rowView.findViewById(R.id.btn_increment);
        holder.decre = (Button) rowView.findViewById(R.id.btn_decrement);
        holder.itemPrice = (TextView) rowView.findViewById(R.id.txtView_Price);
        Typeface tf1 = Typeface.createFromAsset(context.getAssets(), fontPath500);
        holder.itemPrice.setTypeface(tf1);

        // An empty image string skips Picasso and leaves the ImageView as inflated; any exception
        // from starting the load is caught and printed.
        if (!itemsArrayList.get(position).getImage().toString().equals("")) {
            try {
                Picasso.with(context)
                        .load(itemsArrayList.get(position).getImage().toString())
                        .into(holder.item_image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        System.out.println("price---" + itemsArrayList.get(position).getPrice());
        System.out.println("IMAGE---" + itemsArrayList.get(position).getImage());


        if (itemsArrayList.get(position).getPrice().equals("")) {
        }
        String name = itemsArrayList.get(position).getItemName();
        holder.itemName.setText(name);
        System.out.println("QUANTITY---" + itemsArrayList.get(position).getQty());
        holder.itemQty.setText(itemsArrayList.get(position).getQty());
        // The price gets a "Rs. " prefix, so "250" is shown as "Rs. 250".
        holder.itemPrice.setText("Rs. " + itemsArrayList.get(position).getPrice());

        // Both buttons and the row carry the same CartModel, so reading the tag from any of them
        // yields the item at this position.
        holder.incre.setTag(holder.model);
        holder.decre.setTag(holder.model);
        rowView.setTag(holder.model);


        return rowView;
    }

}
