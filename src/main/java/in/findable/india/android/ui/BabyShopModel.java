/*
 * Holds one shop row's data: values passed to the constructor, readable through getters, with only
 * the selection flag changeable afterwards.
 */
package in.findable.india.android.ui;

public class BabyShopModel {

	/**
	 * Filled with the shop_id by the fragment, and also returned by toString.
	 */
	String itemDefination;

	/**
	 * Boxed selection flag, changed through setSelected and read back by getCheckedValue.
	 */
	Boolean value;

	String shopName;
	String shopDistance;
	String shopContactnumber;
	String shopAddress;
	String slug;
	String lat,lng;

	public BabyShopModel(Boolean value,String lat,String lng, String itemDefination,
			String slug,String shopName,String shopDistance,String shopContactnumber, String shopAddress) {
		super();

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

	public void setSelected(boolean value) {
		this.value = value;
	}

	public Boolean getCheckedValue(){
		return value;
	}

	public String getShopName() {
		return shopName;
	}

	public String getLat(){
		return lat;
	}

	public String getLng(){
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
