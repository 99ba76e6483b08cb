/*
 * Holds the strings of one order line, fixed at construction with no setters. toString returns
 * only the product id.
 */
package in.findable.india.android.ui;

public class ViewOrderModel {

	private String prod_id;
	private String brand;
	private String product;
	private String qtty;
	private String price;

	public ViewOrderModel(String prod_id, String brand, String product,
			String qtty, String price) {
		this.prod_id = prod_id;
		this.brand = brand;
		this.product = product;
		this.qtty = qtty;
		this.price = price;
	}

	public String prod_Id() {
		return prod_id;
	}

	public String Brand() {
		return brand;
	}

	public String Product() {
		return product;
	}

	public String Qty() {
		return qtty;
	}

	public String Price() {
		return price;
	}

	@Override
	public String toString() {
		return prod_id;
	}

}
