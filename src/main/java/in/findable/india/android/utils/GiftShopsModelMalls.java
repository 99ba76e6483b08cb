/*
 * Describes one selectable shop by id, name and latitude/longitude strings; setSelected and
 * getCheckedValue manage its selection, and toString returns the id.
 */
package in.findable.india.android.utils;

public class GiftShopsModelMalls{

	Boolean value;
	String id;
     String lat;
	 String lng;
	 String shopName;
	
	public GiftShopsModelMalls(Boolean value, String lat,String lng, String id, String shopName){
		
		this.id = id;
		this.shopName=shopName;
		this.lat=lat;
		this.lng=lng;
		this.value = value;
		
	}
	
	/**
	 * Takes a primitive, so after any call the stored Boolean is non-null even if the constructor
	 * got null.
	 */
	public void setSelected(boolean value){
		this.value = value;
	}
	
	public Boolean getCheckedValue(){
		return value;
	}
	
	
	
	
	public String getGiftId(){
		return id;
	}

	public String getGiftShopName(){
		return shopName;
	}
	public String getGiftLat(){
		return lat;
	}
	public String getGiftLng(){
		return lng;
	}
	public String toString() {
		return id;
	}
	


}
