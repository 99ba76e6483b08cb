package in.findable.india.android.ui;

/**
 * The collection model of AllCollections (a model, not an Activity): the same fields as HomeCategoryModel.
 */
public class HomeCategoryModelActivity extends HomeCategoryModel {

	public HomeCategoryModelActivity(String icon,String title,String id,String url){
		super(icon,title,id,url);
	}
}
