/*
 * Mutable model for one search result row. It holds the item's key, four icon values, its image,
 * name, likes and cost text, the shops that carry it with their count, and thumbnail, category and
 * brand data. The constructor fills every field at once, and each field has a getter and setter.
 * shopList and shopCount are also public, so they can change without going through the setters.
 */
package in.findable.india.android.data;

import java.util.ArrayList;

public class SearchedListRowItems
{
	/**
	 * The item key as an int, read through getItem_pk.
	 */
	private int itemPk;
	/**
	 * The four icon fields are plain ints passed in by the caller; this class does nothing else
	 * with them.
	 */
	private int favouriteIcon;
	private int likesIcon;
	private int wishlistIcon;
	private int shareIcon;
	/**
	 * The likes count and cost are Strings, so no arithmetic or number formatting happens here.
	 */
	private String mainItemImage, mainItemName, likesCount, mainItemCost;
	public ArrayList<AvailableShopList> shopList;
	/**
	 * shopCount is separate text and is not derived from shopList, so the two can disagree, for
	 * example "3" alongside an empty list.
	 */
	public String shopCount;
	
	private String thumbnail, category, categoryPath, brand, brandPath;
	
	/**
	 * Arguments map by position: Main_Image goes to mainItemImage and imageName goes to
	 * mainItemName. Swapping those two Strings therefore swaps image and name without any error.
	 */
	public SearchedListRowItems(int pk, int fav_Icon, int likes_Icon,
			int wishlist_Icon, int share_Icon, String Main_Image, String imageName,
			String likes, String cost,  String shopCount, 
			ArrayList<AvailableShopList> shopList, String thumbnail,
			String category, String categoryPath, String brand,
			String brandPath)
	{
		itemPk = pk;
		favouriteIcon = fav_Icon;
		likesIcon = likes_Icon;
		wishlistIcon = wishlist_Icon;
		shareIcon = share_Icon;
		mainItemImage = Main_Image;
		mainItemName = imageName;
		likesCount = likes;
		mainItemCost = cost;
		this.shopCount = shopCount;
		// The list reference is stored, not copied, so later changes the caller makes to that list
		// show up here too.
		this.shopList = shopList;
		
		this.thumbnail = thumbnail;
		this.category = category;
		this.categoryPath = categoryPath;
		this.brand = brand;
		this.brandPath = brandPath;
		
	}

	public int getItem_pk()
	{
		return itemPk;
	}
	
	public void setItem_pk(int item_pk)
	{
		this.itemPk = item_pk;
	}
	
	public int getFavourite_Icon()
	{
		return favouriteIcon;
	}
	public void setFavourite_Icon(int favourite_Icon)
	{
		this.favouriteIcon = favourite_Icon;
	}

	public int getLikes_Icon()
	{
		return likesIcon;
	}

	public void setLikes_Icon(int likes_Icon)
	{
		this.likesIcon = likes_Icon;
	}

	public int getWishlist_icon()
	{
		return wishlistIcon;
	}

	public void setWishlist_icon(int wishlist_icon)
	{
		this.wishlistIcon = wishlist_icon;
	}

	public int getShare_Icon()
	{
		return shareIcon;
	}

	public void setShare_Icon(int share_Icon)
	{
		this.shareIcon = share_Icon;
	}

	public String getMain_Item_Image()
	{
		return mainItemImage;
	}

	public void setMain_Item_Image(String main_Item_Image)
	{
		this.mainItemImage = main_Item_Image;
	}

	public String getLikes_Count()
	{
		return likesCount;
	}

	public void setLikes_Count(String likes_Count)
	{
		this.likesCount = likes_Count;
	}

	public String getMain_Item_Name()
	{
		return mainItemName;
	}

	public void setMain_Item_Name(String main_Item_Name)
	{
		this.mainItemName = main_Item_Name;
	}

	public String getMain_Item_Cost()
	{
		return mainItemCost;
	}

	public void setMain_Item_Cost(String main_Item_Cost)
	{
		this.mainItemCost = main_Item_Cost;
	}
	
	public ArrayList<AvailableShopList> getShopList()
	{
		return shopList;
	}

	public void setShopList(ArrayList<AvailableShopList> shopList)
	{
		this.shopList = shopList;
	}

	public String getShopCount()
	{
		return shopCount;
	}

	public void setShopCount(String shopCount)
	{
		this.shopCount = shopCount;
	}
	
	public String getThumbnail()
	{
		return thumbnail;
	}

	public void setThumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
	}
	
	public String getCategory()
	{
		return category;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}
	
	public String getCategoryPath()
	{
		return categoryPath;
	}

	public void setCategoryPath(String categoryPath)
	{
		this.categoryPath = categoryPath;
	}
	
	public String getBrand()
	{
		return brand;
	}

	public void setBrand(String brand)
	{
		this.brand = brand;
	}
	
	public String getBrandPath()
	{
		return brandPath;
	}

	public void setBrandPath(String brandPath)
	{
		this.brandPath = brandPath;
	}
}
