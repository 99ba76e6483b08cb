/*
 * Holds one recent or delivered order, all set once by the constructor. Most getters end in
 * _Delivered, but the order-number and icon getters use the _pending names also found in
 * PendingOrdersModel. toString returns the id.
 */
package in.findable.india.android.utils;

import android.graphics.drawable.Drawable;

public class RecentOrdersModel {
	private String  id,shop_name,qty,item_name, amount, image;
	/**
	 * status and icon are package-private, so code in the same package can change them without a
	 * setter.
	 */
	String status; 
	private String Order_Number;
	Drawable icon;
	
	/**
	 * Argument order is id, shop, qty, item, amount, icon, order number, status, image; callers
	 * must follow it, because every value but the icon is a String and a swap still compiles.
	 */
	public RecentOrdersModel(String id, String shop_name,String qty, String item_name

			, String amount,Drawable icon, String order_Number, String status, String image
			) {
		this.id = id;
		this.shop_name=shop_name;
		this.qty = qty;
		this.item_name = item_name;
		this.amount = amount;
		this.icon = icon;
		this.Order_Number=order_Number;
		this.status = status;
		this.image=image;
	}

	public String IDName_Delivered() {
		return id;
	}
	public String getShop_name_Delivered() {
		return shop_name;
	}
	public String getqty_Delivered() {
		return qty;
	}
	public String getitem_name_Delivered() {
		return item_name;
	}
	public String getamount_Delivered() {
		return amount;
	}
	@Override
	public String toString() {
		return id;
	}
	public String getstatus_Delivered() {
		return status;
	}
	public String getOrder_Number_pending() {
		return Order_Number;
	}
	public Drawable getIcon_pending(){
		return icon;
	}
	public String getImage() {
		return image;
	}
}
