/*
 * One row of a filter list that may stand for a category or a brand, with a checked flag changed
 * through setSelected.
 */
package in.findable.india.android.utils;

public class FilterBrandModel {

	private String name = "";
	private String catSplit = "";
	private boolean checked;
	private boolean isCat;
	private boolean isBrand;
	private String cat_id = "";
	
	public FilterBrandModel(String name, String catSplit, boolean checked, boolean isCat,
			boolean isBrand, String cat_id) {
		
		this.name = name;
		this.checked = checked;
		this.catSplit = catSplit;
		this.isCat = isCat;
		this.isBrand = isBrand;
		this.cat_id = cat_id;
	}
	/**
	 * This short form leaves catSplit and cat_id empty and both isCat and isBrand false, so such
	 * rows count as neither category nor brand.
	 */
	public FilterBrandModel(String name, boolean checked) {
		this.name = name;
		this.checked = checked;
	}
	
	
	public String getName() {
		return name;
	}
	
	public String getCatSplit(){
		return catSplit;
	}

	public boolean isChecked() {
		return checked;
	}
	
	public boolean isCat() {
		return isCat;
	}
	
	public boolean isBrand() {
		return isBrand;
	}
	public String getCatId() {
		return cat_id;
	}

	public void setSelected(boolean checked) {
		this.checked = checked;
	}

}
