/*
 * Builds one list row per ShopInfoModel, showing its name and address. getView inflates a fresh
 * row on every call rather than reusing the passed view. It tags the row with a HolderView and the
 * name TextView with the item's model, so a click handler can recover the shop from either view.
 */
package in.findable.india.android.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.findable.india.R;

import java.util.ArrayList;

public class ShoplistAdapter extends ArrayAdapter<ShopInfoModel> {

	private final Activity context;
	/**
	 * The same list handed to the ArrayAdapter superclass; getView indexes it directly by
	 * position.
	 */
	private final ArrayList<ShopInfoModel> shopslist;

	public ShoplistAdapter(Activity context,ArrayList<ShopInfoModel> shopslist) {
		super(context, R.layout.shops_list_view_item, shopslist);
		this.context = context;
		this.shopslist = shopslist;

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {


		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.shops_list_view_item,
				null, true);

		HolderView holder = new HolderView();

		holder.model = shopslist.get(position);

		holder.getShopname= (TextView) rowView.findViewById(R.id.getShopname);
		holder.getShopname.setText(shopslist.get(position).ShopsName());
		holder.getshopaddress=(TextView) rowView.findViewById(R.id.getshopaddress);
		holder.getshopaddress.setText(shopslist.get(position).ShopsAddress());

		holder.getShopname.setTag(holder.model);
		rowView.setTag(holder);



		return rowView;
	}



	class HolderView {
		TextView getShopname;
		TextView getshopaddress;
		ShopInfoModel model;

	}



}
