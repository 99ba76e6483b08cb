/*
 * Mutable row that holds a shop's name, its distance as a float and a call number; all are public
 * and set by the constructor.
 */
package in.findable.india.android.data;

public class ShowLocationShopLinksRowItems
{
	public float distance = 0;

	public String ShopName = null;

	/**
	 * The only constructor replaces these initial values with its arguments, so a null callNumber
	 * leaves this field null rather than "".
	 */
	public String Call_Number = "";

	public ShowLocationShopLinksRowItems(float distance, String shopName,
			String callNumber)
	{
		super();
		this.distance = distance;
		ShopName = shopName;
		this.Call_Number = callNumber;
	}

	public float getDistance()
	{
		return distance;
	}

	public void setDistance(float distance)
	{
		this.distance = distance;
	}

	public String getShopName()
	{
		return ShopName;
	}

	public void setShopName(String shopName)
	{
		ShopName = shopName;
	}

	public String getCall_Number()
	{
		return Call_Number;
	}

	public void setCall_Number(String call_Number)
	{
		Call_Number = call_Number;
	}

}
