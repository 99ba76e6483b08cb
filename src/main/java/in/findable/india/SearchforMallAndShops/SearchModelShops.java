/*
 * Holds one shop search result: its name, shop id, latitude and longitude as strings, and a
 * selection flag. The constructor sets only these five fields, so brandName, price and itemId keep
 * their empty-string defaults.
 */
package in.findable.india.SearchforMallAndShops;

public class SearchModelShops {
	private String name="";
	private String brandName="";
	private String lng="";
	private String lat="";
	private String price="";
	private String itemId="";
	private String shop_id="";
	private Boolean value;
	
	
	public SearchModelShops( Boolean value, String lat, String lng, String name, String shop_id) {
		super();
		
		this.name = name;
		this.shop_id = shop_id;
		this.value = value;		
		this.lat = lat;
		this.lng = lng;
		
	}
	public String getName() { return name; }
	public String getItemId() { return itemId; 	}
	public String getBrandName() { return brandName; }
	public String getlng() { return lng; }
	public String getlat() { return lat; }
	/**
	 * setSelected and getCheckedValue share value, which stays null if the constructor was given
	 * null.
	 */
	public void setSelected( boolean selected ) { this.value = selected; }
	public Boolean getCheckedValue() { return value; }
	public String getShop_id() { return shop_id; }
	public String getPrice() { return price; }
}
