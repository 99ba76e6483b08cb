/*
 * Serializable category record with id, name, parent id and slug, all public and settable, so it
 * can travel in an Intent or Bundle.
 */
package in.findable.india.android.utils;

import java.io.Serializable;

public class MasterCategory implements Serializable {

	private static final long serialVersionUID = 5642498826073617531L;

	public int id;
	public String name;
	public int pid;
	public String slug;
	
	public MasterCategory() {}
	
	public MasterCategory(int id, String name, int pId, String slug) {

		this.id = id;
		this.name = name;
		this.slug = slug;
		this.pid = pId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPid(int pId) {
		this.pid = pId;
	}
	
	public void setSlug(String slug) {
		this.slug = slug;
	}

	@Override
	public String toString() {
		// int + String concatenates without separators: id 3, name "Toys", pid 1 and slug "toys"
		// give "3Toys1toys".
		return this.id + this.name +this.pid+ this.slug;
	}
}
