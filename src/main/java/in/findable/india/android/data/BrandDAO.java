package in.findable.india.android.data;

/**
 * Plain holder for one brand of the brand filter: its name, its path for the "&br[]=" parameter,
 * and whether it is checked.
 */
public class BrandDAO
{
	private String brandName;
	private String brandPath;
	private boolean status;

	public String getBrandName()
	{
		return brandName;
	}

	public void setBrandName(String brandName)
	{
		this.brandName = brandName;
	}

	public String getBrandPath()
	{
		return brandPath;
	}

	public void setBrandPath(String brandPath)
	{
		this.brandPath = brandPath;
	}

	public boolean getStatus()
	{
		return status;
	}

	public void setStatus(boolean status)
	{
		this.status = status;
	}
}
