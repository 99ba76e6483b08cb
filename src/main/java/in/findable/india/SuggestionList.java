package in.findable.india;

/**
 * One checkable suggestion with a shop id; toString returns the name, which ArrayAdapter displays
 * by default.
 */
public class SuggestionList {
	String name,shopid;
	boolean val;

	/** Holds a name, a checked flag and a shop id.
	 * @param name
	 * @param val
	 * @param shopid
	 */
	
	public SuggestionList(String name,boolean val,String shopid){
		this.name=name;
		this.val=val;
		this.shopid=shopid;
		}
	
	public void setVal(boolean val) {
		this.val = val;
	}
	
	public boolean getVal() {
		return val;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
		}
	
	public String getId(){
		return shopid;
	}
	
	@Override
	public String toString() {
		return name;
	}
}
