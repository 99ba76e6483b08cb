/*
 * An Application subclass that serves fixed sample lists as static arrays, plus one shared static
 * shop selection list; any code can read them without an instance.
 */
package in.findable.india.android.data;

import android.app.Application;

import java.util.ArrayList;

public class ListDataStorageClass extends Application
{
	/**
	 * Starts null and is shared across the whole process, so readers must check for null before
	 * use.
	 */
	public static ArrayList<AvailableShopList> selectdItemsShopList = null;

	public static final String[] HomeTopSpinnerList =
	{ "Home", "Top Liked", "Top Reviewed", "Products Near Me" };

	public static final String[] top25_Item_name =
	{ "Black Top ", "blue  Top ", "red Top ", "white Top ", "green Top " };

	public static final String[] brands =
	{ "Apple", "Audi", "Avene", "Basecamp Traveller", "Bebe", "Blick", "Bmw",
			"Bombay High Fashion", "Boss Orange", "Burberry", "callway" };

	public static final String[] categories =
	{ "Accessories", "electronics and appliances", "women", "personal care",
			"Home decore", "Travel Gear", "mens", "baby product" };
	/**
	 * Unlike the other arrays, this one is not final, so the reference can be replaced at runtime.
	 */
	public static String[] locations =
	{ "Bandra", "Thane", "kurla", "Dadar", "Matunga", "warali", "Wileparle",
			"mumbra", "kalawa", "mulund", "Gharlopar", "mahalakshmi",
			"girgaon", "marine lines", "churchgate" };

	/**
	 * Each of these four arrays, like top25_Item_name, has five entries, so any index from 0 to 4
	 * is valid in all of them.
	 */
	public static final int[] text_likes_count =
	{ 10, 11, 12, 13, 14 };

	public static final int[] top25_item_cost =
	{ 100, 110, 120, 130, 140 };
	public static final int[] Shop_Distance_inKM =
	{ 5, 6, 7, 8, 9 };
	public static final String Shop_names[] =
	{ "surat shop ", "moolchand shop  ", "vihar shop", "kajari shop",
			"tanish shop" };

}
