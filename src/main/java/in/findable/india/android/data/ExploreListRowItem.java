/*
 * Mutable row model that pairs a list item's label with an int checkbox value and a checked flag,
 * all set by the constructor and changeable through the accessors.
 */
package in.findable.india.android.data;

public class ExploreListRowItem
{
	private String listItemName;
	/**
	 * Stored as an int, not a boolean; the checked state itself lives in status.
	 */
	private int checkBox;
	private boolean status;
	
	public ExploreListRowItem( String listItem, int checkbox, boolean status)
	{
		this.listItemName = listItem;
		this.checkBox = checkbox;
		this.status = status;
	}

	public String getListItemName()
	{
		return listItemName;
	}

	public void setListItemName(String listItemName)
	{
		this.listItemName = listItemName;
	}

	public int getCheckBox()
	{
		return checkBox;
	}

	public void setCheckBox(int checkBox)
	{
		this.checkBox = checkBox;
	}

	public boolean getCheckedStatus()
	{
		return status;
	}

	public void setCheckedStatus(boolean status)
	{
		this.status = status;
	}
}
