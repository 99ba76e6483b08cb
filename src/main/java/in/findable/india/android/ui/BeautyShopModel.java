/*
 * Holds one shop row as built by BeautyShopDetailFragment's parsing: a Boolean bookmark flag and
 * the shop id, formatted name, distance, phone, address, slug and coordinates as strings. The flag
 * can be changed with setSelected, and the other fields are set only in the constructor. toString
 * returns the shop id.
 */
package in.findable.india.android.ui;

public class BeautyShopModel {
	
	String itemDefination;
	String shopName;
	String shopDistance;
	String shopContactnumber;
	String shopAddress;
	/**
	 * Boxed; getCheckedValue returns it as is, and unboxing a null value throws
	 * NullPointerException.
	 */
	Boolean value;
	String slug;
	
	String lat;String lng;
	public BeautyShopModel(Boolean value2,String latitude,String longitude,String psUID,String shopslug,String pshopName,String pshopDistance,String shopContactnumber,String shopAddress) {
	
		value=value2;
		itemDefination= psUID;
	    this.shopName=pshopName;
	    this.shopDistance=pshopDistance;
	    this.shopContactnumber=shopContactnumber;
	    this.shopAddress=shopAddress;
	    this.slug=shopslug;
		this.lat=latitude;
		this.lng=longitude;
	}
	
	public void setSelected(boolean value2) {
		value=value2;
	       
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
