/*
 * Holds one shop's coordinates, identifier string, slug, name, distance, contact number and
 * address as strings, plus a boxed selection flag. The constructor logs each value at verbose
 * level, and toString returns itemDefination.
 */
package in.findable.india.android.utils;

import android.util.Log;

public class NearByShopModel {

	/**
	 * Boxed, so getCheckedValue returns null if constructed with null, until setSelected stores a
	 * primitive value.
	 */
	Boolean value;
	String itemDefination;
	String slug;
	String shopDistance;
	String shopName;
	String shopContactnumber;
	String shopAddress;
	String lat;
	String lng;

	public NearByShopModel(Boolean value, String lat, String lng,
			String itemDefination, String slug, String name, String distance,
			String shopContactnumber, String shopAddress) {
		this.value = value;
		this.itemDefination = itemDefination;
		this.shopName = name;
		this.shopDistance = distance;
		this.shopContactnumber = shopContactnumber;
		this.shopAddress = shopAddress;
		this.slug = slug;
		this.lat = lat;
		this.lng = lng;
		// Log.v needs a non-null message, so lat, lng, itemDefination, name, distance,
		// shopContactnumber and shopAddress must all be non-null, or construction throws here.
		Log.v("Lat ", lat);
		Log.v("Lng ", lng);
		Log.v("pk", itemDefination);
		Log.v("shopName", name);
		Log.v("distance", distance);
		Log.v("shopContactnumber", shopContactnumber);
		Log.v("shopAddress", shopAddress);

	}

	public void setSelected(boolean value) {
		this.value = value;
	}

	public Boolean getCheckedValue() {
		return value;
	}

	public String getShopName() {
		return shopName;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getShopSlug() {
		return slug;
	}

	public String getShopDistance() {
		return shopDistance;
	}

	public String getItemDefination() {
		return itemDefination;
	}

	public String getShopContactNumber() {
		return shopContactnumber;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public String toString() {
		return itemDefination;
	}

}
