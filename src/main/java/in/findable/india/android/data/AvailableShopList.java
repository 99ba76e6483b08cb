package in.findable.india.android.data;

/**
 * One shop that stocks a product, from the "shop" array of a product in the search results.
 * distance is in km.
 */
public class AvailableShopList
{
	private int shop_pk;

	private float distance;

	private String name;

	private String slug;

	private String location;

	private String address;

	private String phoneNo;

	private String image;

	private double latitude;

	private double longitude;

	public AvailableShopList(int shop_pk, float distance, String name, String slug, String location,
			String address, String phoneNo, String image, double latitude, double longitude)
	{
		super();
		this.shop_pk = shop_pk;
		this.distance = distance;
		this.name = name;
		this.slug = slug;
		this.location = location;
		this.address = address;
		this.phoneNo = phoneNo;
		this.image = image;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public void setShop_pk(int shop_pk)
	{
		this.shop_pk = shop_pk;
	}

	public float getDistance()
	{
		return distance;
	}

	public void setDistance(float distance)
	{
		this.distance = distance;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setSlug(String slug)
	{
		this.slug = slug;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public void setPhoneNo(String phoneNo)
	{
		this.phoneNo = phoneNo;
	}

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}
}
