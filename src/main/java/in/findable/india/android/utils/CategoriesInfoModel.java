/*
 * Wraps one category name, and toString returns it, so anything that renders items with toString
 * shows the name.
 */
package in.findable.india.android.utils;

public class CategoriesInfoModel {

	private String categoryname;
	private String categorycat;
	
	public CategoriesInfoModel(String categoryname){
         this.categoryname=categoryname;
	}
	
	public String CategoryName(){
		return categoryname;
	}
	
	@Override
	public String toString() {
		return categoryname;
	}
}
