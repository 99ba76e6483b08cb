/*
 * Holds one shop row as strings plus a Boolean flag; the constructor fills every field, and only
 * the flag can change afterwards through setSelected. MyTask puts the shop id into itemDefination,
 * which toString returns.
 */
package in.findable.india.android.ui;

public class GroceryShopModel
{
	String shopName;
	String shopDistance,shopAddress,shopContactnumber,itemDefination,lat,lng;
	/**
	 * Boxed Boolean, so getCheckedValue returns null if null was passed in.
	 */
	Boolean value;
	String slug;
	/**
	 * Lat and lng come before the item id and slug; MyTask passes the shop id as mitem.
	 */
	public GroceryShopModel(Boolean value,String shopLat,String shopLng,String mitem,String mslug,String mshopname,String mshopdistance,String mshopnumber,String mshopaddress)
	{
		this.value = value;
		this.itemDefination = mitem;	
		this.shopName = mshopname;
		this.shopDistance = mshopdistance;
		this.shopContactnumber = mshopnumber;
		this.shopAddress = mshopaddress;
		this.slug = mslug;
		this.lat = shopLat;
		this.lng = shopLng;
	}

	 public void setSelected(boolean value) 
	 {
		this.value = value;
	 }

	 public Boolean getCheckedValue() 
	 {
		return value;
	 }
	 public String getShopName()
	 {
		 return shopName;
	 }
	 
	 public String getLat()
	 {
		 return lat;
	 }
	 
	 public String getLng()
	 {
		 return lng;
	 }
	 public String getShopSlug()
	 {
		 return slug;
	 }
	 
	 public String getShopDistance()
	 {
		return shopDistance;
	 }
	 
	 public String getItemDefination()
	 {
		 return itemDefination;
	 }
	 
	 public String getShopContactNumber()
	 {
		return shopContactnumber;
	 }
	 
	 public String getShopAddress()
	 {
		 return shopAddress;
	 }
	@Override
	public String toString()
	{
		return itemDefination;
	}
}
