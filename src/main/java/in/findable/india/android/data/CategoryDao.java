package in.findable.india.android.data;

/**
 * Plain holder for one category of the category filter: its name, its path for the "&path="
 * parameter, and its image url.
 */
public class CategoryDao
{
	private String categoryName;
	private String categoryPath;
	private String categoryImageURL;

	public String getCategoryName()
	{
		return categoryName;
	}

	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;
	}

	public String getCategoryPath()
	{
		return categoryPath;
	}

	public void setCategoryPath(String categoryPath)
	{
		this.categoryPath = categoryPath;
	}

	public String getCategoryImageURL()
	{
		return categoryImageURL;
	}

	public void setCategoryImageURL(String categoryImageURL)
	{
		this.categoryImageURL = categoryImageURL;
	}
}
