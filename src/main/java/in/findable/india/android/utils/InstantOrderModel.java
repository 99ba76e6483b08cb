/*
 * Holds one ordered product's id, brand, product name and quantity as strings, with setters for
 * all but the id; toString returns the brand name.
 */
package in.findable.india.android.utils;

public class InstantOrderModel {

	private String ProductID = "";
	private String BrandName = "";
	private String ProductName = "";
	/**
	 * Quantity is text, so any arithmetic needs a parse first; the constructor always replaces
	 * these empty defaults, possibly with null.
	 */
	private String QTY="";
	
	public InstantOrderModel(String ProductID, String BrandName, String ProductName, String QTY){
		
		this.ProductID = ProductID;
		this.BrandName = BrandName;
		this.ProductName = ProductName;
		this.QTY = QTY;
		
	}
	
	public void setBrandName(String BrandName){
		this.BrandName = BrandName;
	}
	
	public void setProductName(String ProductName){
		this.ProductName = ProductName;
	}
	
	public void setQTY(String QTY){
		this.QTY = QTY;
	}
	
	public String getProductID(){
		return ProductID;
	}
	
	public String getBrandName(){
		return BrandName;
	}
	
	public String getProductName(){
		return ProductName;
	}
	
	public String getQTY(){
		return QTY;
	}
	
	public String toString() {
		return BrandName;
	}
	
}
