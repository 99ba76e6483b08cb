/*
 * Product row for search results; every field starts as "", and quantity is the only one that can
 * change after construction, through setQuantity.
 */
package in.findable.india.android.utils;

public class ProductSearchModel {

	private String name = "", brandName = "", quantity = "", image = "",
			price = "",itemId="";
	private String shop_id_userforcart="";	
	/**
	 * pk_id is stored as itemId and shop_id as shop_id_userforcart. Passing null overwrites the ""
	 * default, so a getter can then return null.
	 */
	public ProductSearchModel(String name,String pk_id, String brandName,
			String quantity, String image, String price,String shop_id) {
		this.name = name;
		this.brandName = brandName;
		this.quantity = quantity;
		this.image = image;
		this.price = price;
		this.itemId=pk_id;
		this.shop_id_userforcart=shop_id;
	}

	public String getName() {
		return name;
	}

	public String getItemId() {
		return itemId;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String qty) {
		this.quantity = qty;
	}

	public String getImage() {
		return image;
	}
	public String getShop_id() {
		return shop_id_userforcart;
	}
	public String getPrice() {
		return price;
	}
}
