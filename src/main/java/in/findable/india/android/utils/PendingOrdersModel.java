/*
 * Holds one pending order: id, shop, item, icon, order number, status, amount and quantity, all
 * set once by the constructor and read through getters ending in _pending. Amount and quantity
 * stay unparsed strings, and toString returns the id.
 */
package in.findable.india.android.utils;

import android.graphics.drawable.Drawable;

public class PendingOrdersModel {
	private String  id,Shop_name,item_name, Order_Number, status, amount, qty;
	
	/**
	 * Package-private rather than private, so other classes in this package can read or replace it
	 * directly.
	 */
	Drawable icon;

	/**
	 * The drawable arrives as iconm and is stored as icon. The argument order differs from
	 * RecentOrdersModel's constructor.
	 */
	public PendingOrdersModel(String id, String shop_name,String item_name,
			Drawable iconm, String order_Number, String status, String amount,
			String qty) {
		this.id = id;
		this.item_name=item_name;
		this.Shop_name = shop_name;
		this.icon=iconm;
		this.Order_Number = order_Number;
		this.status = status;
		this.amount = amount;
		this.qty = qty;
	}
	
	public String IDName_pending_order() {
		return id;
	}
	public String getShop_name_pending() {
		return Shop_name;
	}
	public String getItem_name_pending() {
		return item_name;
	}
	public Drawable getIcon_pending(){
		return icon;
	}
	public String getOrder_Number_pending() {
		return Order_Number;
	}
	public String getstatus_pending() {
		return status;
	}
	public String getamount_pending() {
		return amount;
	}
	public String getqty_pending() {
		return qty;
	}
	@Override
	public String toString() {
		return id;
	}
}
