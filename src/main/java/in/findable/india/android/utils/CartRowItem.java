package in.findable.india.android.utils;

import android.net.Uri;

/**
 * A CartRowItem represents a row item in the cart. Each row holds an
 * itemID, name, price, quantity and unit price
 */
public class CartRowItem {

	private String itemID;
	private String name;
	private String desc;
	private String brand;
	private String qty;
	/**
	 * This is a primitive, so setPrice and the constructor unbox their Double argument and throw
	 * NullPointerException on null.
	 */
	private double price;
	/**
	 * This is boxed and left null by the no-arg constructor. getUnitPrice unboxes it, so it must
	 * first be set through the five-argument constructor.
	 */
	private Double unitPrice;
	private Uri imageId;

	public CartRowItem() {

	}

	public CartRowItem(String itemID, String name, Double price, String qty,
			Double unitPrice) {

		this.itemID = itemID;
		this.name = name;
		this.price = price;
		this.qty = qty;
		this.unitPrice = unitPrice;

		// imageId, brand and desc are not assigned yet, so this line always prints them as "null".
		System.out.println("itemIDD----" + itemID
				+ "qty==" + qty + "Image ID---" + imageId + "--Constructor---"
				+ brand + desc + "------------------");
	}

	/**
	 * @return the itemID
	 */
	public String getItemID() {
		return itemID;
	}

	/**
	 * @return the imageId
	 */
	public Uri getImageId() {
		return imageId;
	}

	/**
	 * @param imageId
	 *            the imageId to set
	 */
	public void setImageId(Uri imageId) {
		this.imageId = imageId;
	}

	/**
	 * @return the name of the item
	 */
	public String getName() {
		return name;
	}
	
	public double getUnitPrice(){
		return unitPrice;
	}

	/**
	 * @param name
	 *            the name of the item to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the price of the item
	 */
	public double getPrice() {
		return price;
	}

	/**
	 * @param price
	 *            the price of the item to set
	 */
	public void setPrice(Double price) {
		System.out.println("eeeeeewww" + price);
		this.price = price;
	}

	/**
	 * @return the desc of the item
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * @param des
	 *            the desc of the item to set
	 */
	public void setDesc(String des) {
		this.desc = des;
	}

	/**
	 * @return the brand of the item
	 */
	public String getbrand() {
		return brand;
	}

	/**
	 * @param tit
	 *            the brand of the item to set
	 */
	public void setbrand(String tit) {
		this.brand = tit;
	}
    
	/**
	 * @param qty
	 *            the quantity ordered
	 */
	public void setQty(String qty) {
		System.out.println("YUUUUUUUU" + qty);
		this.qty = qty;
	}
	
	/**
	 * @return the quantity of the item ordered
	 */
	public String getQty() {
		
		return qty;
	}

	@Override
	public String toString() {
		// An unset brand or desc appears as the text "null".
		return brand + "\n" + desc;
	}

}
