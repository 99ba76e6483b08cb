/*
 * Shows each recent order as a freshly inflated row with a round letter icon, the shop name, a
 * shortened item name, the order number and the bill, and lets the user add the ordered item to
 * the local cart. Only rows whose status is "delivered" get the clickable lower-right area; its
 * click handler checks the cart database (MyCartHelper) for an item of the same name and shows a
 * short snackbar either way. Any exception while binding a row is printed, and the row is returned
 * with whatever was filled before the failure.
 */
package in.findable.india.android.adapters;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.util.Patterns;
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
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.utils.RecentOrdersModel;
import in.findable.india.cart.CartModel;
import in.findable.india.cart.MyCartHelper;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class RecentOrdersAdapter extends ArrayAdapter<RecentOrdersModel> {
	 /**
	  * Rebuilt at the start of every getView call, so it only ever holds the builder made for the
	  * most recent row.
	  */
	 private TextDrawable.IBuilder mDrawableBuilder;
	    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

	private final Activity context;
	private final ArrayList<RecentOrdersModel> dellist;
	/**
	 * Shared field overwritten by each getView call, so after a bind it refers to the last row
	 * built, not to any particular position.
	 */
	HolderView holder;
	
	class HolderView {
		 RelativeLayout rlayout;
		 TextView order_id;
		 TextView shop_name;
		 TextView item_name;
		 TextView order_number;
		 TextView amount;
		 ImageView imagestatus;
		 ImageView image;
		 RecentOrdersModel model;
		
	}
	public RecentOrdersAdapter(Activity context,ArrayList<RecentOrdersModel> dellist) {
		super(context, R.layout.delivered_row_list, dellist);

		this.context = context;
		this.dellist = dellist;
		
		
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		mDrawableBuilder = TextDrawable.builder().round();
		final LayoutInflater inflater = context.getLayoutInflater();
		
		// The recycled view is ignored and a new row is inflated on every call. With a null root
		// the attach flag has no effect and the inflated layout itself is returned.
		final View rowView = inflater.inflate(R.layout.delivered_row_list, null, true);

		holder = new HolderView();

		holder.rlayout = (RelativeLayout) rowView.findViewById(R.id.lowerrightone);
		holder.order_id = (TextView) rowView.findViewById(R.id.getorder_id_pending);
		holder.shop_name = (TextView) rowView.findViewById(R.id.getorder_shop_name_pending);
		holder.item_name = (TextView) rowView.findViewById(R.id.getorderitem_name_pending);
		holder.order_number = (TextView) rowView.findViewById(R.id.textOrder);
		holder.imagestatus = (ImageView) rowView.findViewById(R.id.iconpending);
		
		
		holder.amount = (TextView) rowView.findViewById(R.id.textPending);
		holder.image = (ImageView) rowView.findViewById(R.id.imageView);

		try {

			// The icon letter is the first character of the shop name, and its colour comes from
			// the whole name, so rows for the same shop get the same colour. An empty or null name
			// throws here and is caught below, leaving the row mostly blank.
			TextDrawable drawable = mDrawableBuilder.build(	String.valueOf(dellist.get(position).getShop_name_Delivered().charAt(0)), mColorGenerator.getColor(dellist.get(position).getShop_name_Delivered()));
			holder.image.setImageDrawable(drawable);

			holder.order_id.setText(dellist.get(position).IDName_Delivered());
			System.out.println("the id is in adapter"+dellist.get(position).IDName_Delivered());
			holder.shop_name.setText(dellist.get(position).getShop_name_Delivered());
			String item_name = dellist.get(position).getitem_name_Delivered();
			// Names longer than 20 characters are cut to 17 and given "...", so the shown text is
			// at most 20 characters long; a 25-character name becomes 17 characters plus "...".
			if(item_name.length()>20){
				item_name = item_name.substring(0, 17);
				item_name = item_name+"...";
			}
			
			
			holder.item_name.setText(item_name );
			
			String order_number = dellist.get(position).getOrder_Number_pending();
			// Unlike the item name, the order number keeps 20 characters before "..." is added, so
			// a 30-character number is shown as 23 characters.
			if(order_number.length()>20){
				order_number = order_number.substring(0, 20);
				order_number = order_number+"...";
			}
			
			
			holder.order_number.setText("Order Number :"+ order_number );
			holder.amount.setText("Total Bill: Rs. "+ dellist.get(position).getamount_Delivered());
			holder.imagestatus.setImageDrawable(dellist.get(position)
					.getIcon_pending());

			// Rows with any other status are made invisible, which hides the area but keeps its
			// space in the layout.
			if (dellist.get(position).getstatus_Delivered() == "delivered" || dellist.get(position).getstatus_Delivered().equals("delivered")) {
				holder.rlayout.setVisibility(View.VISIBLE);
				holder.rlayout.setTag(holder.model);
				// The listener captures this row's position and reads the list again at click
				// time, so it uses whatever order is at that index when the area is tapped.
				holder.rlayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CartModel book;
						
						final String getPrice = dellist.get(position)
								.getamount_Delivered();
						final String getshopid ="16629";
						final String getName =dellist.get(position).getitem_name_Delivered();
						
						final String getImage=dellist.get(position).getImage();
						final String getpk="";
						final String findableID="";
						String cartid="cartid";


						
						String EMAIL = null;

						Pattern emailPattern = Patterns.EMAIL_ADDRESS;
						Account[] accounts = AccountManager.get(context)
								.getAccounts();
						for (Account account : accounts) {
							if (emailPattern.matcher(account.name).matches()) {
								EMAIL = account.name;

							}
						}
						MyCartHelper db1 = new MyCartHelper(context);

						boolean isMatch = false;

						// An item counts as already in the cart when any stored cart item has
						// exactly the same name. The first match shows the "already added"
						// snackbar and stops the search.
						for (int j = 0; j < db1.getAllItems().size(); j++) {
							if (db1.getAllItems().get(j).getItemName().equals(getName)) {
								isMatch = true;
								Already();
								break;
							}
						}

						// A new cart entry is written, followed by the success snackbar, only when
						// no stored item matched by name.
						if (isMatch == false) {
							System.out.println("Not Match");
							book = new CartModel(cartid, "1", getName, getpk,
									getImage, getPrice, getshopid, findableID, "email", "apiid", "false");
							db1.addItem(book);
							succees();
						}

						

					}
				});
			} else
				holder.rlayout.setVisibility(View.INVISIBLE);

			// holder.model is not assigned in this method, so these tags, and the tag on the click
			// area, are null.
			holder.order_id.setTag(holder.model);
			holder.shop_name.setTag(holder.model);
			holder.amount.setTag(holder.model);
			holder.item_name.setTag(holder.model);
			holder.image.setTag(holder.model);
			holder.order_number.setTag(holder.model);
			holder.imagestatus.setTag(holder.model);
			
			// The row's own tag is the holder, which code that reads the tag can use to reach the
			// child views.
			rowView.setTag(holder);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowView;
	
	
	}


	/**
	 * Shows the short "added to cart" snackbar in this adapter's context.
	 */
	private void succees() {
		SnackbarManager.show(Snackbar.with(getContext())		
				.text("Product Added to cart").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
		
	}
	
private void Already() {
		
		SnackbarManager.show(Snackbar.with(getContext())		
				.text("Product has been already added in the cart").duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
		
	}
}
