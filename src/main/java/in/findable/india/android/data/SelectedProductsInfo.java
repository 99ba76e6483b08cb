/*
 * Mutable model for one selected product's details: key, code, name, slug, price, brand,
 * thumbnail, images, description, shop count, review count, the shops that carry it and its
 * reviews. The only constructor sets every field, and each field has a getter and a setter.
 */
package in.findable.india.android.data;

import java.util.ArrayList;

public class SelectedProductsInfo
{
	/**
	 * The only constructor overwrites these initial strings, so a getter never returns them. The
	 * fields are package-private, so classes in this package can read or set them directly.
	 */
	String ITEM_PK="pk", CODE="code", NAME="name", SLUG="slug", PRICE="price",
			BRAND="brand", THUMBNAIL="thumbnail", IMAGE_DESC="description",
			SHOP_COUNT="available_shop_count", REVIEW_COUNT="count";
	
	
	ArrayList<String> IMAGES = null;
	ArrayList<AvailableShopList> selectedShopsAvailableShopList;
	ArrayList<ReviewDAO> productReviews;

	/**
	 * Thirteen arguments are assigned by position. SHOP_COUNT and REVIEW_COUNT are both Strings,
	 * so swapping them compiles but mixes up the two counts.
	 */
	public SelectedProductsInfo(String iTEM_PK, String cODE, String nAME,
			String slug, String pRICE, String bRAND, String tHUMBNAIL,
			ArrayList<String> iMAGES, String iMAGE_DESC, String sHOP_COUNT,
			ArrayList<AvailableShopList> selectedShopsAvailableShopList,
			String reviewCount, ArrayList<ReviewDAO> reviews)
	{

		ITEM_PK = iTEM_PK;
		CODE = cODE;
		NAME = nAME;
		SLUG = slug;
		PRICE = pRICE;
		BRAND = bRAND;
		THUMBNAIL = tHUMBNAIL;
		IMAGE_DESC = iMAGE_DESC;
		SHOP_COUNT = sHOP_COUNT;
		// The image, shop and review lists keep the caller's references; passing null leaves them
		// null for the getters.
		IMAGES = iMAGES;
		this.selectedShopsAvailableShopList = selectedShopsAvailableShopList;
		REVIEW_COUNT = reviewCount;
		this.productReviews = reviews;
	}

	public String getITEM_PK()
	{
		return ITEM_PK;
	}

	public void setITEM_PK(String iTEM_PK)
	{
		ITEM_PK = iTEM_PK;
	}

	public String getCODE()
	{
		return CODE;
	}

	public void setCODE(String cODE)
	{
		CODE = cODE;
	}

	public String getNAME()
	{
		return NAME;
	}

	public void setNAME(String nAME)
	{
		NAME = nAME;
	}

	public String getSLUG()
	{
		return SLUG;
	}

	public void setSLUG(String slug)
	{
		SLUG = slug;
	}

	public String getPRICE()
	{
		return PRICE;
	}

	public void setPRICE(String pRICE)
	{
		PRICE = pRICE;
	}

	public String getBRAND()
	{
		return BRAND;
	}

	public void setBRAND(String bRAND)
	{
		BRAND = bRAND;
	}

	/**
	 * The THUMBNAIL accessors are named getThmbnail and setThmbnail, and the image list uses
	 * getIMAGE and setIMAGE_Array.
	 */
	public String getThmbnail()
	{
		return THUMBNAIL;
	}

	public void setThmbnail(String thmbnail)
	{
		this.THUMBNAIL = thmbnail;
	}

	public ArrayList<String> getIMAGE()
	{
		return IMAGES;
	}

	public void setIMAGE_Array(ArrayList<String> iMAGES)
	{
		this.IMAGES = iMAGES;
	}

	public String getIMAGE_DESC()
	{
		return IMAGE_DESC;
	}

	public void setIMAGE_DESC(String iMAGE_DESC)
	{
		IMAGE_DESC = iMAGE_DESC;
	}

	public String getSHOP_COUNT()
	{
		return SHOP_COUNT;
	}

	public void setSHOP_COUNT(String sHOP_COUNT)
	{
		SHOP_COUNT = sHOP_COUNT;
	}
	
	public String getREVIEW_COUNT()
	{
		return REVIEW_COUNT;
	}

	public void setREVIEW_COUNT(String review_COUNT)
	{
		REVIEW_COUNT = review_COUNT;
	}

	public ArrayList<AvailableShopList> getSelectedShopsAvailableShopList()
	{
		return selectedShopsAvailableShopList;
	}

	public void setSelectedShopsAvailableShopList(
			ArrayList<AvailableShopList> selectedShopsAvailableShopList)
	{
		this.selectedShopsAvailableShopList = selectedShopsAvailableShopList;
	}
	
	public ArrayList<ReviewDAO> getReviewsList()
	{
		return productReviews;
	}

	public void setReviewsList(ArrayList<ReviewDAO> reviews)
	{
		this.productReviews = reviews;
	}
}
