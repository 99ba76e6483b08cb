/*
 * Holds a brand name and shop id; toString returns the name, so widgets that show items by
 * toString display it.
 */
package in.findable.india.android.ui;

public class MallBrandInfoModel {

	private String brandname;
	private String shopid;

	public MallBrandInfoModel(String name,String shop_id)
	{

		this.brandname = name;
		shopid = shop_id;
	}

	public String BrandName() {
		return brandname;
	}

	public String Shop_id() {
		return shopid;
	}

	@Override
	public String toString() {
		return brandname;
	}

}
