/*
 * Keeps the wishlist in the private SharedPreferences file "MyWishList". Each key is an item id,
 * and each value is the name and cost joined as "name - cost". Reading splits each value back into
 * name and cost. The image link is not stored, so loaded items always have null there.
 */
package in.findable.india.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import in.findable.india.android.data.WishListItem;

import java.util.ArrayList;
import java.util.Map;

public class WishListManager {

	Context context;

	public WishListManager(Context context) {
		this.context = context;
	}

	/**
	 * Saving an existing id replaces its earlier entry. commit writes synchronously, and its
	 * success result is ignored.
	 */
	public void addWishLIstItemInPreferences(String itemId, String itemName, String itemCost) {
		SharedPreferences wishlistPreference = context.getSharedPreferences("MyWishList", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = wishlistPreference.edit();
		edit.putString(itemId, itemName+" - "+itemCost);
		edit.commit();
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<WishListItem> getWishlistFromPreferences() {
		SharedPreferences wishlistPreference = context.getSharedPreferences("MyWishList", Context.MODE_PRIVATE);
		// The cast assumes every stored value is a String; the loop below only calls toString on
		// each value.
		Map<String,String> wishListMap = (Map<String, String>) wishlistPreference.getAll();
		ArrayList<WishListItem> wishlistArrayList = new ArrayList<WishListItem>();
		for (Map.Entry<String, ?> entry : wishListMap.entrySet()) {
			WishListItem item;
			String nameCost = entry.getValue().toString();
			String id = entry.getKey();
			// Splits at the last '-', so "Shoes - 499" gives name "Shoes " and cost " 499" with
			// the spaces kept. A '-' inside the cost splits there instead, and a value with no '-'
			// makes substring throw.
			String name = nameCost.substring(0, nameCost.lastIndexOf('-'));
			String cost = nameCost.substring(nameCost.lastIndexOf('-')+1, nameCost.length());
			// The image link is passed as null because the stored value holds only the name and
			// cost.
			item = new WishListItem(id, name, cost, null);
			wishlistArrayList.add(item);
		}
		return wishlistArrayList;
	}
	
	
	/**
	 * Returns true whether or not the id was present, and ignores commit's result.
	 */
	public boolean deleteWishItemFromLIst(String ItemTodeleteId){
		
		SharedPreferences wishlistPreference = context.getSharedPreferences("MyWishList", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = wishlistPreference.edit();
		edit.remove(ItemTodeleteId);
		edit.commit();
		return true;
	}

}
