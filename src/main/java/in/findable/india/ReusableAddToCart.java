/*
 * Holds the product, shop, price and user details for an add-to-cart action. The constructor
 * stores them and clears shopID and cartID to empty strings.
 */
package in.findable.india;

import android.content.Context;

import org.json.JSONObject;

public class ReusableAddToCart {
	String shopID, cartID, result, aaa, Brandname, findableID, itemID,
			name, shopId, price;
	int cartCount;
	JSONObject jsonObject, mainJson;
	Context context;

	public ReusableAddToCart(Context context, String prodId, String findableID,
			String shopId, String price, String name) {
		this.shopID = "";
		this.cartID = "";
		itemID = prodId;
		this.findableID = findableID;
		this.name = name;
		this.shopId = shopId;
		this.price = price;
		this.context = context;
	}

	public void addToCart(){

	}
}
