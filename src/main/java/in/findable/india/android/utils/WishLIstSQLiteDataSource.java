/*
 * Reads and writes the "wishlist" table through a database that open() obtains from
 * MySQLiteHelper. open() must run before the create, delete or list calls, because the database
 * field stays null until then. Inserted items are read back through the same column layout, and
 * close() closes the helper.
 */
package in.findable.india.android.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import in.findable.india.android.data.WishListItem;

import java.util.ArrayList;
import java.util.List;

public class WishLIstSQLiteDataSource {

	// Database fields
	  private SQLiteDatabase database;
	  private MySQLiteHelper dbHelper;
	  /**
	   * Index 0 is _id; cursorToWishListItem reads positions 1 to 4, so this order must match it.
	   */
	  private String[] allColumns = {"_id",
	      "item_id","item_name","item_cost",
	      "item_imagelink"};

	  public WishLIstSQLiteDataSource(Context context) {
	    dbHelper = new MySQLiteHelper(context);
	  }

	  /**
	   * Assigns the database field that every query method uses; calling those methods first
	   * throws NullPointerException.
	   */
	  public void open() throws SQLException {
	    database = dbHelper.getWritableDatabase();
	  }

	  public void close() {
	    dbHelper.close();
	  }

	  /**
	   * Inserts the row and then queries it back by the returned row id, so the result reflects
	   * what was stored. If insert fails it returns -1, no row matches, and reading the cursor
	   * throws.
	   */
	  public WishListItem createWishlistItem(String itemId,String itemName,String itemCost,String imageLink) {
	    ContentValues values = new ContentValues();
	    values.put("item_id", itemId);
	    values.put("item_name", itemName);
	    values.put("item_cost", itemCost);
	    values.put("item_imagelink", imageLink);
	    long insertId = database.insert("wishlist", null,
	        values);
	    Cursor cursor = database.query("wishlist",
	        allColumns, "_id = " + insertId, null,
	        null, null, null);
	    cursor.moveToFirst();
	    WishListItem newWishListItem = cursorToWishListItem(cursor);
	    cursor.close();
	    return newWishListItem;
	  }

	  /**
	   * Matches the item_id column against the item's getItemId value.
	   */
	  public void deleteWishlist(WishListItem wishItem) {
	    String id = wishItem.getItemId();
	    // Every row with the same item_id is removed, so duplicate entries all go at once.
	    database.delete("wishlist", "item_id = ?", new String[] { id });
	  }

	  public List<WishListItem> getAllWishlistItems() {
	    List<WishListItem> wishlistItems = new ArrayList<WishListItem>();

	    Cursor cursor = database.query("wishlist",
	        allColumns, null, null, null, null, null);

	    // On an empty table moveToFirst fails and isAfterLast is true, so the loop is skipped and
	    // an empty list is returned.
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	       WishListItem item = cursorToWishListItem(cursor);
	       wishlistItems.add(item);
	       cursor.moveToNext();
	    }
	    // Make sure to close the cursor
	    cursor.close();
	    return wishlistItems;
	  }

	  /**
	   * Reads by column position, not by name, so it depends on allColumns keeping its order.
	   */
	  private WishListItem cursorToWishListItem(Cursor cursor) {
		  WishListItem wishListitem = new WishListItem();
		  wishListitem.setItemId(cursor.getString(1));
		  wishListitem.setItemName(cursor.getString(2));
		  wishListitem.setItemCost(cursor.getString(3));
		  wishListitem.setItemImageLink(cursor.getString(4));
		  return wishListitem;
	  }
}
