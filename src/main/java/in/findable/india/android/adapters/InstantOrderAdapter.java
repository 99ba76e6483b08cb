/*
 * Shows each instant-order item as a row with its product ID, brand, product name and quantity,
 * inflating a new instant_order_row for every position. The row keeps its holder as its tag, and
 * the cross image carries the row's model, so a remove handler on that image can tell which item
 * to drop. The list given to the constructor is the one ArrayAdapter counts, so items added to or
 * removed from it appear after notifyDataSetChanged.
 */
package in.findable.india.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.findable.india.R;
import in.findable.india.android.utils.InstantOrderModel;

import java.util.ArrayList;

public class InstantOrderAdapter extends ArrayAdapter<InstantOrderModel> {
	private final Context context;
	private final ArrayList<InstantOrderModel> itemsArrayList;

	public InstantOrderAdapter(Context context, ArrayList<InstantOrderModel> itemsArrayList) {

		super(context, R.layout.instant_order_row, itemsArrayList);
		this.context = context;
		this.itemsArrayList = itemsArrayList;

	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = inflater.inflate(R.layout.instant_order_row, parent, false);
		// A new holder per call, since no recycled view is read back.
		InstantOrderHolder holder=new InstantOrderHolder();;
		holder.instantOrderModel = itemsArrayList.get(position);
		holder.removeOrderImage = (ImageView) rowView.findViewById(R.id.crossImageView);
		// Tagging the cross image with the model, rather than a position, keeps the link to the
		// right item even after the list is reordered.
		holder.removeOrderImage.setTag(holder.instantOrderModel);

		// Get the text views from the rowView
		holder.productIDView = (TextView) rowView.findViewById(R.id.rowProductID);
		holder.brandView = (TextView) rowView.findViewById(R.id.rowBrand);
		holder.productView = (TextView) rowView.findViewById(R.id.rowproduct);
		holder.qtyView = (TextView) rowView.findViewById(R.id.rowQty);

		// Set the text for the text views
		holder.productIDView.setText(itemsArrayList.get(position).getProductID());
		holder.brandView.setText(itemsArrayList.get(position).getBrandName());
		holder.productView.setText(itemsArrayList.get(position).getProductName());
		holder.qtyView.setText(itemsArrayList.get(position).getQTY());

		rowView.setTag(holder);
		return rowView;
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	public static class InstantOrderHolder {
		InstantOrderModel instantOrderModel;
		ImageView removeOrderImage;
		TextView productIDView;
		TextView brandView;
		TextView productView;
		TextView qtyView;
	}

}
