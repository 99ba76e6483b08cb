/*
 * Holds a row's text, a second string and an optional thumbnail; toString returns the text.
 */
package in.findable.india.android.utils;

public class HomeScreenListViewModel {
	private String thumbnail;

	/**
	 * This form leaves thumbnail null, so getThumbnail returns null for rows built with it.
	 */
	public HomeScreenListViewModel(String itemDefination, String itemType) {
		this.itemDefination = itemDefination;
		this.itemType = itemType;
		System.out.println("Name==="+itemDefination+"\nItem Type"+itemType);
	}
	
	public HomeScreenListViewModel(String itemName,String itemType, String thumbNail){
		this.itemDefination=itemName;
		this.itemType=itemType;
		this.thumbnail=thumbNail;
	}

	public String itemDefination;
	public String itemType;

	public String getThumbnail() {
		return thumbnail;
	}


	public String getItemName() {
		return itemDefination;
	}

	/**
	 * Returns itemType, the second constructor argument, not a separate id.
	 */
	public String getItemID() {
		return itemType;
	}
	
	public String toString() {
		return itemDefination;
	}
}
