package in.findable.india.android.ui;

/**
 * Holds a collection's icon url, title, id and detail url as strings.
 */
public class HomeCategoryModel {
	private String icon,title,id,url;

	public HomeCategoryModel(String icon,String title,String id,String url){
		this.icon=icon;
		this.title=title;
		this.id=id;
		this.url=url;
	}

	public String getIcon() {
		return icon;
	}
	public String getTitle() {
		return title;
	}
	public String getId() {
		return id;
	}
	public String getUrl() {
		return url;
	}
}
