/*
 * Holds a bookmarked shop's id, name, distance, contact number and address. Objects are either
 * built empty and filled through setters, or built through one of two constructors that set some
 * or all five strings. toString renders every string field in one bracketed line.
 */
package in.findable.india.android.utils;

import android.util.Log;

/**
 * Model holding a bookmarked shop.
 *
 */

public class BookMarkModel {

	// Private fields
	private int rowID;
	private String shopID;
	private String shopName;
	private String shopDistance;
	private String shopContactNumber;
	private String shopAddress;


	// Constructors

	public BookMarkModel() {
	}

	/**
	 * Sets only id, name and contact number. Distance and address stay null until their setters
	 * are called.
	 */
	public BookMarkModel(String shopID, String shopName, String contactNumber) {
		this.shopID = shopID;
		this.shopName = shopName;
		this.shopContactNumber = contactNumber;
	}

	public BookMarkModel(String shopID, String shopName, String shopDistance,
			String contactNumber, String shopAddress) {
		this.shopID = shopID;
		this.shopName = shopName;
		this.shopDistance = shopDistance;
		this.shopContactNumber = contactNumber;
		this.shopAddress = shopAddress;
		// Logs the five values at verbose level, concatenated with no separator between them.
		Log.v("+++Shop Data", shopID + shopName + shopDistance + contactNumber
				+ shopAddress);
		
	}

	// Setters
	public void setShopID(String shopID) {
		this.shopID = shopID;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	/**
	 * The parameter name differs, but the value is stored as the distance.
	 */
	public void setShopDistance(String shopTime) {
		this.shopDistance = shopTime;
	}

	public void setShopContactNumber(String shopPhone) {
		this.shopContactNumber = shopPhone;
	}

	// Getters
	public String getShopID() {
		return this.shopID;
	}

	public String getShopName() {
		return this.shopName;
	}

	public String getShopAddress() {
		return this.shopAddress;
	}

	public String getShopDistance() {
		return this.shopDistance;
	}

	public String getShopContactNumber() {
		return this.shopContactNumber;
	}

	// To string
	@Override
	public String toString() {
		return "Book [shopID=" + shopID + ", shopName=" + shopName
				+ ", shopDistance =" + shopDistance + ",shopContactNumber="
				+ shopContactNumber + ",shopAddress=" + shopAddress + "]";
	}

}
