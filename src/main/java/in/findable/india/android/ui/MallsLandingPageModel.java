/*
 * Holds one mall's icon, title and id, with private fields and no setters, and toString returns
 * the title for ArrayAdapter's default row text.
 */
package in.findable.india.android.ui;

public class MallsLandingPageModel {
	private String mall_icon,mall_title,mall_id;
	
	public MallsLandingPageModel(String mall_image,String mall_title,String mall_id){
		// The mall_image argument is what getMall_icon returns.
		this.mall_icon=mall_image;
		this.mall_title=mall_title;
		this.mall_id=mall_id;
	}
	
	public String getMall_id() {
		return mall_id;
	}
	public String getMall_title() {
		return mall_title;
	}
	public String getMall_icon() {
		return mall_icon;
	}

	@Override
	public String toString() {
	 return mall_title;
	}
}
