/*
 * Value holder for a contact address: name, three address lines, city, state, PIN code, key, user,
 * id, email and phone. All fields are strings set once by the constructor, with no setters.
 */
package in.findable.india.android.ui;

public class AddressInfoModel {
	private String Name;
	private String Address1;
	private String Address2;
	private String Address3 ;
	private String City;
	private String State;
	private String pinCode;
	private String Key;
	private String User;
	private String id;
	private String email;
	private String contact;
	/**
	 * All twelve parameters are strings, so swapping any two compiles but stores them in the wrong
	 * fields; ID is read back by getId and user by getuserid.
	 */
	public  AddressInfoModel(String name, String add1, String add2, String add3, String city, String state, String pincode,String key, String user, String ID,String e_mail, String phoneno) {
		this.Name= name;
		this.Address1= add1;
		this.Address2 = add2;
		this.Address3 = add3;
		this.City = city;
		this.State = state;
		this.pinCode = pincode;
		this.Key  = key;
		this.User= user;
		this.id =ID;
		this.email = e_mail;
		this.contact = phoneno;
	
	}
	public String getName()
	{
		return Name;
	}
	public String getAddress1(){
		return Address1;		
	}
	public String getAddress2()
	{
		return Address2;
		
	}
	public String getAddress3()
	{
		return Address3;
		
	}
	public String getCity()
	{
		return City;
		
	}
	public String getState()
	{
		return State;
		
	}
	public String getpinCode(){
		return pinCode;
		
	}
	public String getKey()
	{
		return Key;
		
	}
	public String getuserid()
	{
		return User;
		
	}
	public String getId()
	{
		return id;
		
	}
	public String getemail()
	{
		return email;
		
	}
	public String getcontact()
	{
		return contact;
		
	}
	/**
	 * Returns only the name, so an adapter that displays items through toString shows the name.
	 */
	@Override
	public String toString() {
		return this.Name;
	}

}
