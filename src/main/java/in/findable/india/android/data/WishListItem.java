package in.findable.india.android.data;

/**
 * One wish-list item: its id, name, cost and image link, as kept in the "wishlist" table or the
 * "MyWishList" preferences.
 */
public class WishListItem
{
	private String itemId;
	private String itemName;
	private String itemCost;
	private String itemImageLink;

	public WishListItem()
	{
	}

	public WishListItem(String itemId, String itemName, String itemCost, String itemImageLink)
	{
		this.itemId = itemId;
		this.itemName = itemName;
		this.itemCost = itemCost;
		this.itemImageLink = itemImageLink;
	}

	public String getItemId()
	{
		return itemId;
	}

	public void setItemId(String itemId)
	{
		this.itemId = itemId;
	}

	public void setItemName(String itemName)
	{
		this.itemName = itemName;
	}

	public void setItemCost(String itemCost)
	{
		this.itemCost = itemCost;
	}

	public void setItemImageLink(String itemImageLink)
	{
		this.itemImageLink = itemImageLink;
	}
}
