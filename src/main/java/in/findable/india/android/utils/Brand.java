/*
 * Plain holder of a brand's name and path in public mutable fields.
 */
package in.findable.india.android.utils;

public class Brand {

	public String name;
	public String path;
	public Brand() {
	}

}
