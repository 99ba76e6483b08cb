/*
 * Holds a shop's name, address and id, set once in the constructor with no setters; toString
 * returns the name, so the object prints as the shop name.
 */
package in.findable.india.android.ui;

public class ShopInfoModel {

	private String shopsname;
	private String shopaddress;
	private String shopid;
	
	public ShopInfoModel(String shopsname, String shopaddress, String shopid) {
		super();
		this.shopsname = shopsname;
		this.shopaddress = shopaddress;
		this.shopid = shopid;
	}

	public String ShopsName() {
		return shopsname;
	}

	public String ShopsAddress() {
		return shopaddress;
	}
	
	public String Shopid() {
		return shopid;
	}

	public String toString() {
		return shopsname;
	}
}
