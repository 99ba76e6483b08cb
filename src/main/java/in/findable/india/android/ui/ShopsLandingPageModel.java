/*
 * Holds a shop's icon, title and id strings exactly as given to the constructor. toString returns
 * the title, so a default ArrayAdapter displays the title.
 */
package in.findable.india.android.ui;

public class ShopsLandingPageModel {
	private String shop_icon, shop_title,shop_id;

	public  ShopsLandingPageModel(String shop_icon, String shop_title,
								  String shop_id) {

		this.shop_icon = shop_icon;

		this.shop_title = shop_title;
		this.shop_id = shop_id;

	}

	public String getShop_id() {
		return shop_id;
	}

	public String getShop_title() {
		return shop_title;
	}

	public String getShop_icon() {
		return shop_icon;
	}

	public String toString() {
		return shop_title;
	}
}
