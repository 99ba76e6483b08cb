/*
 * One row of a nearby-places style listing: a title, an id and a url, plus an image given in one
 * of three forms (a resource int, a Bitmap or an image URL string), depending on which constructor
 * built it. Each constructor fills only its own fields, so getters for the rest return null,
 * except icon, which stays 0, and imageUrl, which stays "". toString returns the title, so any
 * widget that shows an object through toString displays it.
 */
package in.findable.india.android.utils;

import android.graphics.Bitmap;

public class NearMeModel {
	private String title,catName;
	private String  id, url,shop_data;
	private int icon;
	private Bitmap bmImage;
    /**
     * Public and mutable. Of the constructors, only the seven-argument one sets Category_id, and
     * getCatId reads it back.
     */
    public String mall_id,Category_id;

    /**
     * imageUrl starts as "" so that objects built from an icon or a Bitmap give an empty string,
     * not null, from getImageUrl.
     */
    private String imageUrl = "",
            shop_name,shop_id,market_name;

    public NearMeModel(int icon, String title,  String id, String url) {
		this.icon = icon;
		this.title = title;
		this.id = id;
		this.url = url;
	}
    /**
     * Same as the four-argument form, but also keeps shop_data and prints the url to standard
     * output.
     */
    public NearMeModel(int icon, String title, String id, String url,String shop_data) {
        this.icon = icon;
        this.title = title;
        this.id = id;
        this.url = url;
        this.shop_data=shop_data;
        System.out.println("URL---"+url);

    }
	public NearMeModel(Bitmap icon, String title, String id, String url) {
		this.bmImage =icon;
		this.title = title;
		this.id = id;
		this.url = url;
	}
	public NearMeModel(Bitmap icon, String title, String id, String url,String shop_data) {
		this.bmImage =icon;
		this.title = title;
		this.id = id;
		this.url = url;
        this.shop_data=shop_data;
        System.out.println("URL---"+url);
	}
    public NearMeModel(Bitmap icon, String title, String id, String url,String shop_data,String catName) {
        this.bmImage =icon;
        this.title = title;
        this.id = id;
        this.url = url;
        this.shop_data=shop_data;
        this.catName=catName;
    }
	/**
	 * The name parameter is stored as title, so getTitle and toString return it.
	 */
	public NearMeModel(String imageUrl, String name, String id, String url,String shop_data,String catName,String Category_id) {
		this.imageUrl = imageUrl;
		this.title = name;
		this.id = id;
		this.url = url;
        this.shop_data=shop_data;
        this.catName=catName;
        this.Category_id=Category_id;
	}
    /**
     * Only this constructor sets shop_id, shop_name and market_name; for any other construction
     * path their getters return null.
     */
    public NearMeModel(String imageUrl, String name, String id, String url,String shop_data,String catName,String shop_id,String shop_name,String market_name) {
        this.imageUrl = imageUrl;
        this.title = name;
        this.id = id;
        this.url = url;
        this.shop_data=shop_data;
        this.catName=catName;
        this.shop_id=shop_id;
        this.shop_name=shop_name;
        this.market_name=market_name;
    }
	public String getImageUrl() {
		return imageUrl;
	}
	
	public Bitmap getBitmapImage() {
		return bmImage;
	}
	
	public String getId() {
		return id;
	}
	
	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}
	public int getIcon(){
		return icon;
	}
	/**
	 * Returns the shop_data value given to the constructor, or null if that constructor took none.
	 */
	public String getShopUrl() {
		return shop_data;
	}
    public String getCatName() {
        return catName;
    }
    public String getShopiD() {
        return shop_id;
    }
    public String getShopName() {
        return shop_name;
    }
    public String getMarket() {
        return market_name;
    }
    public String getCatId() {
        return Category_id;
    }
	@Override
	public String toString() {
		return title;
	}   
}
