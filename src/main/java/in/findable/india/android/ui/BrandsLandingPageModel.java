/*
 * Unchanging holder of a brand's icon, title, product URL, shop URL and name, read through
 * getters; toString returns the title, which a plain ArrayAdapter shows as row text.
 */
package in.findable.india.android.ui;

public class BrandsLandingPageModel {

	private String icon;
	private String title;
	private String productUrl;
	private String shopUrl;
	private String brandName;
	
	public BrandsLandingPageModel(String icon, String title,String prodUrl,String shopUrl,String brandName) {
		this.icon = icon;
		this.title = title;
		this.productUrl=prodUrl;
		this.shopUrl=shopUrl;
		this.brandName=brandName;
	}

	public String getBrandIcon() {
		return icon;
	}

	public String getBrandTitle() {
		return title;
	}
	
	public String getProductUrl() {
		return productUrl;
	}
	
	public String getShopUrl() {
		return shopUrl;
	}
	
	
	public String getbrandName() {
		return brandName;
	}

	@Override
	public String toString() {
		return title;
	}

}
