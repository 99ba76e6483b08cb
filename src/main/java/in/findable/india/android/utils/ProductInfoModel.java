/*
 * Read-only product record holding name, price, pk and image strings; the getters are named after
 * the fields without a get prefix, and toString returns the name.
 */
package in.findable.india.android.utils;

public class ProductInfoModel{
	private String name,price,pk, image;
 
	public ProductInfoModel(String name, String price, String pk, String image) {
		this.name = name;
		this.price = price;
		this.pk = pk;
		this.image = image;
	}
	
	public String Name() {
		return name;
	}
	public String Price() {
		return price;
	}
	public String pk() {
		return pk;
	}
	public String image(){
		return image;
	}
	@Override
	public String toString() {
		return name;
	}
}
