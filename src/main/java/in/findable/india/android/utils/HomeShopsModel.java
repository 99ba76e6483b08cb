/*
 * Holds one shop's identifier string, slug, name, distance, contact number, address and
 * coordinates, all as strings, plus a boxed selection flag. toString returns itemDefination, so
 * renderers that use toString show that value rather than the shop name.
 */
package in.findable.india.android.utils;

public class HomeShopsModel {

	Boolean value;
	String itemDefination;
	String slug;
	String shopDistance;
	String shopName;
	String shopContactnumber;
	String shopAddress;
	String lat;
	String lng;

	 /**
	  * Arguments are positional, with name sixth and distance seventh; swapping two of these
	  * strings still compiles but fills the wrong fields.
	  */
	 public HomeShopsModel(Boolean value, String lat, String lng ,String itemDefination, String slug, String name,
				String distance, String shopContactnumber, String shopAddress){
		this.value = value;
		this.itemDefination = itemDefination;
		this.shopName=name;
		this.shopDistance=distance;
		this.shopContactnumber=shopContactnumber;
		this.shopAddress=shopAddress;
		this.slug=slug;
		this.lat=lat;
		this.lng=lng;
	}
	
	public void setSelected(boolean value){
		this.value = value;
	}
	
	public Boolean getCheckedValue(){
		return value;
	}
	
	public String getShopName(){
		return shopName;
	}
	public String getLat(){
		return lat;
	}
	public String getLng(){
		return lng;
	}
	
	public String getShopSlug(){
		return slug;
	}
	
	public String getShopDistance(){
		return shopDistance;
	}
	public String getItemDefination(){
		return itemDefination;
	}
	public String getShopContactNumber(){
		return shopContactnumber;
	}
	public String getShopAddress(){
		return shopAddress;
	}
	
	
	
	public String toString() {
		return itemDefination;
	}
	


}
