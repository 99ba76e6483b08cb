/*
 * Lists cart lines in rows built from the cart_detail_item_row layout, filling name, quantity and
 * price from each CartModel. Each call to getView inflates a new row and stores that row's
 * CartModel as the tag of both the row and its delete icon, so click handlers can tell which line
 * they belong to.
 */
package in.findable.india.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import in.findable.india.R;

import java.util.List;

class NewCartAdapter extends ArrayAdapter<CartModel> {
    private final Context context;
    private final List<CartModel> itemsArrayList;
    public NewCartAdapter(Context context, List<CartModel> itemsArrayList) {
        super(context, R.layout.cart_detail_item_row, itemsArrayList);
        this.context = context;
        this.itemsArrayList = itemsArrayList;
    }
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AdapterHolder holder = new AdapterHolder();
        View rowView = inflater.inflate(R.layout.cart_detail_item_row, parent, false);
        holder.model = itemsArrayList.get(position);
        holder.itemQty = (EditText) rowView.findViewById(R.id.itemQty);
        holder.itemName = (TextView) rowView.findViewById(R.id.itemName);
        holder.cartItemDelete = (ImageView) rowView.findViewById(R.id.cartItemDelete);
        holder.itemPrice = (TextView) rowView.findViewById(R.id.itemPrice);
        System.out.println("price---"+itemsArrayList.get(position).getPrice());
        System.out.println("IMAGE---"+itemsArrayList.get(position).getImage());  
        if (itemsArrayList.get(position).getPrice().equals("")) {
			
		} 
        
        holder.itemName.setText(itemsArrayList.get(position).getItemName());
        // Quantity goes into an EditText, so the user can change it; what is typed is not written
        // back to the CartModel here.
        holder.itemQty.setText(itemsArrayList.get(position).getQty());
        holder.itemPrice.setText(itemsArrayList.get(position).getPrice());
        holder.cartItemDelete.setTag(holder.model);
        rowView.setTag(holder.model);
        return rowView;
    }
     
    /**
     * Groups the row's views and model for getView; it is not kept on the row, so it lives only
     * for one call.
     */
    class AdapterHolder {
    	CartModel model;
    	TextView itemName, itemPrice;
    	EditText itemQty;
    	ImageView cartItemDelete;
    }
}
