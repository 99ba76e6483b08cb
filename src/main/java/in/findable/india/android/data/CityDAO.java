/*
 * Holds one city's name, slug, coordinates and tier as a plain mutable record; the fields are
 * public, so callers can skip the accessors.
 */
package in.findable.india.android.data;

public class CityDAO
{
	public String cityName;
	public String citySlug;
	/**
	 * Latitude and longitude are boxed Double, so they stay null until set, while cityTier starts
	 * at 0.
	 */
	public Double cityLat;
	public Double cityLong;	
	public int cityTier;

	public String getCityName()
	{
		return cityName;
	}

	public void setCityName(String cityName)
	{
		this.cityName = cityName;
	}

	public String getCitySlug()
	{
		return citySlug;
	}

	public void setCitySlug(String citySlug)
	{
		this.citySlug = citySlug;
	}

	public Double getCityLat()
	{
		return cityLat;
	}

	public void setCityLat(Double cityLat)
	{
		this.cityLat = cityLat;
	}

	public Double getCityLong()
	{
		return cityLong;
	}

	public void setCityLong(Double cityLong)
	{
		this.cityLong = cityLong;
	}
	
	public int getCityTier()
	{
		return cityTier;
	}

	public void setCityTier(int cityTier)
	{
		this.cityTier = cityTier;
	}
}
