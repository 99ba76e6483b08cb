package in.findable.india.android.utils;

/**
 * Model holding a saved delivery address: a row of the AddressDB table (SaveAddressSqlite).
 *
 */

public class AddressModel {

	// Private fields
	private int id;
	private String email;
	private String contact;
	private String address;
	private int pos;

	// Constructors

	public AddressModel() {
	}

	public AddressModel(String email, String address, String contact) {
		this.email = email;
		this.address = address;
		this.contact = contact;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	@Override
	public String toString() {
		return "AddressModel [id=" + id + ", pos=" + pos + ", email=" + email + ", contact=" + contact + ", address=" + address + "]";
	}
}
