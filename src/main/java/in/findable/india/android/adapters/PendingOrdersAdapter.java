/*
 * Renders pending orders as rows. Each row has a round letter avatar, made from the first
 * character of the shop name and coloured from the material palette by that name. It also shows
 * the order id, the "Order Number :" text, the shop name, the item name cut to 20 characters, a
 * status icon, the quantity with " Units" and the bill prefixed with "Total Bill : Rs. ". Every
 * call inflates a new pending_orders_row and builds a new holder, which is stored as the row's
 * tag.
 */
package in.findable.india.android.adapters;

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
import in.findable.india.android.utils.PendingOrdersModel;

import java.util.ArrayList;

public class PendingOrdersAdapter extends ArrayAdapter<PendingOrdersModel> {

	private final Activity context;
	/**
	 * The colour is picked from the key string, so the same shop name always gets the same avatar
	 * colour.
	 */
	private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
	private TextDrawable.IBuilder mDrawableBuilder;
	private final ArrayList<PendingOrdersModel> orderlist;
 

	public PendingOrdersAdapter(Activity context, ArrayList<PendingOrdersModel> orderlist) {
		super(context, R.layout.pending_orders_row, orderlist);
		this.context = context;
		this.orderlist = orderlist;

		
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		// The round builder is created again on every getView call before it is used below.
		mDrawableBuilder = TextDrawable.builder()
				.round();
		LayoutInflater inflater = context.getLayoutInflater();

		// With a null root the attachToRoot flag has no effect, and the XML root's layout params
		// are not resolved against the list.
		View rowView = inflater.inflate(R.layout.pending_orders_row, null, true);
		HolderView holder=new HolderView();
		

		holder.order_id = (TextView) rowView.findViewById(R.id.getorder_id_pending);
		holder.shop_name =(TextView) rowView.findViewById(R.id.getorder_shop_name_pending);
		holder.item_name =(TextView) rowView.findViewById(R.id.getorderitem_name_pending);
		holder.order_number = (TextView) rowView.findViewById(R.id.textOrder);
		holder.imagestatus =(ImageView) rowView.findViewById(R.id.iconpending);
		holder.amount =(TextView) rowView.findViewById(R.id.textPending);
		holder.qty =(TextView) rowView.findViewById(R.id.getorderitem_qty_pending);
		holder.image =(ImageView) rowView.findViewById(R.id.imageView);
		System.out.println("the path is"+orderlist.get(position).getOrder_Number_pending());
		// charAt(0) needs a non-empty shop name: an empty one throws
		// StringIndexOutOfBoundsException, and a null one throws NullPointerException.
		TextDrawable drawable = mDrawableBuilder.build(String.valueOf(orderlist.get(position).getShop_name_pending().charAt(0)), mColorGenerator.getColor(orderlist.get(position).getShop_name_pending()));
		holder.image.setImageDrawable(drawable);


		holder.order_id.setText(orderlist.get(position).IDName_pending_order());
		holder.order_number.setText("Order Number :"+orderlist.get(position).getOrder_Number_pending());
		holder.shop_name.setText(orderlist.get(position).getShop_name_pending());
		  String item_name =orderlist.get(position).getItem_name_pending();
	        // Names over 20 characters keep their first 17 plus "...", so the result is exactly
	        // 20; for example, a 25-character name becomes 17 characters and "...". A name of 20
	        // characters or fewer is shown unchanged.
	        if(item_name.length()>20)
	        {
	        	
	        	 item_name=item_name.substring(0, 17);
	            item_name=item_name+"...";
	           
	        }
	        holder.imagestatus.setImageDrawable(orderlist.get(position).getIcon_pending());
	        System.out.println("the path is"+orderlist.get(position).getIcon_pending());
		holder.item_name.setText(item_name);
		// String concatenation turns the quantity into text, whatever its type, before " Units" is
		// added.
		holder.qty.setText(orderlist.get(position).getqty_pending()+" Units");
		holder.amount.setText("Total Bill : Rs. "+orderlist.get(position).getamount_pending());

		holder.order_id.setTag(holder.model);
		holder.shop_name.setTag(holder.model);
		holder.amount.setTag(holder.model);
		holder.qty.setTag(holder.model);
		holder.item_name.setTag(holder.model);
		holder.image.setTag(holder.model);

		rowView.setTag(holder);
		
		
		
		return rowView;
	}

	class HolderView
	{
		RelativeLayout rlayout;
		ImageView image;
		ImageView imagestatus;
		TextView shop_name,item_name,qty,amount,order_id,order_number;
		PendingOrdersModel model;
		TextView status;
}
}
