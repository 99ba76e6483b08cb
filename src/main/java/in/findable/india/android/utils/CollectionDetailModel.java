/*
 * Holds one collection entry's image, id, name, price, shop count and shop id as strings, exactly
 * as the constructor receives them, with read-only getters.
 */
package in.findable.india.android.utils;

public class CollectionDetailModel {

	String name;
	String price;
	String image;
	String id;
	String shopCount;
	/**
	 * The constructor always replaces this empty default with its argument, including null.
	 */
	String shopId="";
	
	public CollectionDetailModel(String image,String id,String name,String price, String shopCount, String shopId){
		this.id = id;
		this.name = name;
		this.price = price;
		this.image=image;
		this.shopCount = shopCount;
		this.shopId = shopId;
		System.out.println(">>>>>>>>>>>>>>"+id + name + price);
	}
	
	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getId() {
		return id;
	}
	
	public String getImage() {
		return image;
	}
	
	public String getShopId() {
		return shopId;
	}
	public String getShopCount() {
		return shopCount;
	}
	
}
