/*
 * Holds one shop entry's data with the same fields, constructor order and behaviour as
 * AllMallsModel: strings plus a Boolean selection flag, with toString returning itemDefination.
 */
package in.findable.india.android.ui;

public class AllShopModel {

	/**
	 * Argument order is flag, lat, lng, itemDefination, slug, shopName, distance, contact,
	 * address, unlike the field order; swapped strings still compile.
	 */
	public AllShopModel(Boolean value, String lat, String lng, String itemDefination, String slug, String shopName, String shopDistance, String shopContactnumber, String shopAddress) {
		this.value = value;
		this.itemDefination = itemDefination;
		this.shopName = shopName;
		this.shopDistance = shopDistance;
		this.shopContactnumber = shopContactnumber;
		this.shopAddress = shopAddress;
		this.slug = slug;
		this.lat = lat;
		this.lng = lng;
	}

	String shopName, slug, shopDistance, shopContactnumber, shopAddress, itemDefination, lat, lng;

	/**
	 * Null only if passed in as null; setSelected always stores a non-null value.
	 */
	Boolean value;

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

	@Override
	public String toString() {
		return itemDefination;
	}

}
