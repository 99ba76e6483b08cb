/*
 * Stores the shopping cart in a local SQLite database named MyCartDB. onCreate builds a cart
 * table, one row per added line with every value held as text, and a second table with findableid,
 * cartid and emailid columns; onUpgrade drops both and rebuilds them. Callers add rows with
 * addItem from a CartModel, read them back with getAllItems, and change them by item id: the
 * updateItem overloads and updateQunatityprice set the sync column to "true", and updateUid fills
 * in uid and cart id. Most methods open the writable database and close it before returning.
 */
package in.findable.india.cart;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import in.findable.india.android.data.SelectedProductsInfo;
import in.findable.india.android.ui.NewProductListingModel;
import in.findable.india.android.utils.CollectionDetailModel;
import in.findable.india.android.utils.ProductInfoModel;
import in.findable.india.android.utils.ProductSearchModel;
import in.findable.india.android.utils.ShopProductFragmentModel;

import java.util.LinkedList;
import java.util.List;

public class MyCartHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
	 * both tables, so every stored cart row is lost.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "MyCartDB";
	private static final String TABLE_CART = "cart";
	

	private static final String KEY_ID = "id";
	private static final String KEY_MY_CART_ID = "mycartid";
	private static final String KEY_ITEM_QTY = "qty";
	private static final String KEY_ITEM_NAME = "itemName";
	private static final String KEY_ITEM_ID = "itemId";
	private static final String KEY_IMAGE = "image";
	private static final String KEY_PRICE = "price";
	private static final String KEY_SHOP_ID = "shopId";
	private static final String KEY_UID = "uid";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_APIID = "apiid";
	private static final String KEY_SYNC = "sync";

	private static final String[] COLUMNS = { 
		KEY_ID,
		KEY_MY_CART_ID, 
		KEY_ITEM_NAME,
		KEY_ITEM_ID,
		KEY_IMAGE, 
		KEY_PRICE, 
		KEY_SHOP_ID,
		KEY_UID,
		KEY_EMAIL,
		KEY_APIID,
		KEY_SYNC
		};
	
	/**
	 * Names for the second table created in onCreate; Table_CartId serves both as that table's
	 * name and as the name of one of its columns.
	 */
	private static final String KEY_IDS = "ids";
	private static final String KEY_FINDABLE_ID = "findableid";
	private static final String KEY_EMAIL_ID = "emailid";
    private static final String Table_CartId = "cartid";

    
    private static final String[] COLUMNS1 = {
		KEY_IDS, 
		KEY_FINDABLE_ID, 
		Table_CartId,		
		KEY_EMAIL_ID,
		};

	public MyCartHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	    // getAllItems reads columns by index in this order: id 0, mycartid 1, qty 2, itemName 3,
	    // itemId 4, image 5, price 6, shopId 7, uid 8, email 9, apiid 10, sync 11. Reordering or
	    // inserting columns here shifts every read. itemId has no unique constraint, so several
	    // rows can share one item id, and deleting or updating by item id affects all of them.
	    String CREATE_TABLE = "CREATE TABLE "+TABLE_CART+" ( "
	    		+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
	            + KEY_MY_CART_ID+" TEXT, "
	    		+ KEY_ITEM_QTY+" TEXT, "
	            + KEY_ITEM_NAME+" TEXT, "	    		
	    		+ KEY_ITEM_ID+" TEXT, "
	            + KEY_IMAGE+" TEXT, "
	    		+ KEY_PRICE+" TEXT, "
	    		+ KEY_SHOP_ID+" TEXT, "
	            + KEY_UID+" TEXT, "	    		
	            + KEY_EMAIL+" TEXT, "
	            + KEY_APIID+" TEXT, "
	            + KEY_SYNC +" TEXT )";
	    
	    	    
	    String Create_Table_CartId = "CREATE TABLE "+Table_CartId+" ( "
	    		+ KEY_IDS + " INTEGER PRIMARY KEY AUTOINCREMENT, "
	    		+ KEY_FINDABLE_ID+" TEXT, "
	    		+ Table_CartId+" TEXT, "
	    		+ KEY_EMAIL_ID+" TEXT )";	    
	    db.execSQL(CREATE_TABLE);	    
	    db.execSQL(Create_Table_CartId);	   
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The cart table name is written out literally here and matches TABLE_CART; if the two
		// drift apart, the old table is not dropped and the CREATE in onCreate fails because the
		// table still exists.
		db.execSQL("DROP TABLE IF EXISTS cart");
		db.execSQL("DROP TABLE IF EXISTS "+Table_CartId);
		// Create tables again
		onCreate(db);

	}

	/**
	 * The row id is left out of the values so SQLite's AUTOINCREMENT assigns it; whatever id the
	 * CartModel holds is not stored. Nothing checks for an existing row with the same item id, so
	 * adding the same item twice yields two rows.
	 */
	public void addItem(CartModel item) {
		Log.d("addCart", item.toString());
		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		// 2. create ContentValues to add key "column"/value
		ContentValues values = new ContentValues();
		values.put(KEY_MY_CART_ID, item.getCartID()); 
		values.put(KEY_ITEM_QTY, item.getQty());
		values.put(KEY_ITEM_NAME, item.getItemName()); 
		values.put(KEY_ITEM_ID, item.getItemId());
		values.put(KEY_IMAGE, item.getImage());	
		values.put(KEY_PRICE, item.getPrice());	
		values.put(KEY_SHOP_ID, item.getShopId());	
		values.put(KEY_UID, item.getUid());	
		
		values.put(KEY_EMAIL, item.getEmail());
		values.put(KEY_APIID, item.getApiid());
		values.put(KEY_SYNC, item.getSync());	

		// 3. insert
		db.insert(TABLE_CART, // table
				null, // nullColumnHack
				values); // key/value -> keys = column names/ values = column values

		// 4. close
		db.close();
	}

	/**
	 * Returns every cart row as a CartModel, or an empty list when the table has no rows. The
	 * query has no ORDER BY, so callers should not depend on row order. Columns are read by index,
	 * so this must follow the column order in onCreate; the id column is read as a string and
	 * parsed back to an int.
	 */
	public List<CartModel> getAllItems() {
		List<CartModel> items = new LinkedList<CartModel>();

		// 1. build the query
		String query = "SELECT  * FROM " + TABLE_CART;

		// 2. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);

		// 3. go over each row, build item and add it to list
		CartModel item = null;
		if (cursor.moveToFirst()) {
			do {
				item = new CartModel();
				item.setId(Integer.parseInt(cursor.getString(0)));
				item.setCartID(cursor.getString(1));
				item.setQty(cursor.getString(2));
				item.setItemName(cursor.getString(3));
				item.setItemId(cursor.getString(4));
				item.setImage(cursor.getString(5));
				item.setPrice(cursor.getString(6));
				item.setShopId(cursor.getString(7));
				item.setUid(cursor.getString(8));
				item.setEmail(cursor.getString(9));
				item.setApiid(cursor.getString(10));
				item.setSync(cursor.getString(11));
				// Add item to items
				items.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		return items;
	}
	
	
	// Deleting the rows of one item
	public void deleteItem(CartModel item) {

		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		// 2. delete
		db.delete(TABLE_CART, KEY_ITEM_ID + " = ?",new String[] { item.getItemId() });
		
		// 3. close
		db.close();

	}



	// Deleting all items
	public void deleteAll() { 

		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		// 2. delete
		db.delete(TABLE_CART, null, null);

		// 3. close
		db.close();

	}
	

	/**
	 * Marks every row with this item id as synced by setting sync to the text "true", and returns
	 * how many rows changed; 0 means no row had that item id. The other updateItem overloads run
	 * the same update and differ only in the type of their second argument.
	 */
	public int updateItem(String itemid, ShopProductFragmentModel model ) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_SYNC, "true");
		
		int i = db.update(TABLE_CART, values, KEY_ITEM_ID + " = ?",	new String[] { itemid });
		db.close();
		System.out.println("val -of i-"+i);
		return i;
	}
	
	/**
	 * Same update as the overload above, without a second argument.
	 */
	public int updateItem(String itemid) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_SYNC, "true");		
		int i = db.update(TABLE_CART, values, KEY_ITEM_ID + " = ?",	new String[] { itemid });
		db.close();
		System.out.println("val -of i-"+i);
		return i;
	}
	
	/**
	 * Sets uid and cart id together on every row whose uid equals the bound argument, and returns
	 * the number of rows changed. In SQL a NULL uid never equals a string, so rows stored with a
	 * null uid are not touched.
	 */
	public int updateUid(String cartid,String uid) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_UID, uid);
		values.put(KEY_MY_CART_ID, cartid);		
		int i = db.update(TABLE_CART, values, KEY_UID + " = ?",	new String[] { "" });
		db.close();
		System.out.println("val -of i-"+i);
		return i;
	}
	
	public int updateItem(String itemid, ProductInfoModel model ) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_SYNC, "true");		
		int i = db.update(TABLE_CART, values, KEY_ITEM_ID + " = ?",	new String[] { itemid });
		db.close();
		System.out.println("val -of i-"+i);
		return i;
	}
	public int updateItem(String itemid, NewProductListingModel model ) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_SYNC, "true");		
		int i = db.update(TABLE_CART, values, KEY_ITEM_ID + " = ?",	new String[] { itemid });
		db.close();
		System.out.println("val -of i-"+i);
		return i;
	}
	public int updateItem(String itemid, SelectedProductsInfo model ) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_SYNC, "true");		
		int i = db.update(TABLE_CART, values, KEY_ITEM_ID + " = ?",	new String[] { itemid });
		db.close();
		System.out.println("val -of i-"+i);
		return i;
	}
	
	public int updateItem(String itemid, ProductSearchModel model ) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_SYNC, "true");		
		int i = db.update(TABLE_CART, values, KEY_ITEM_ID + " = ?",	new String[] { itemid });
		db.close();
		System.out.println("val -of i-"+i);
		return i;
	}
	public int updateItem(String itemid, CollectionDetailModel model ) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_SYNC, "true");		
		int i = db.update(TABLE_CART, values, KEY_ITEM_ID + " = ?",	new String[] { itemid });
		db.close();
		System.out.println("val -of i-"+i);
		return i;
	}
	
	/**
	 * Overwrites quantity and price on every row with this item id and also sets sync to "true",
	 * returning the number of rows changed. Both values are stored as text, exactly as passed.
	 */
	public int updateQunatityprice(String itemId, String quantity,
			String price) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_SYNC, "true");	
		values.put(KEY_ITEM_QTY, quantity);
		values.put(KEY_PRICE, price);		
		int i = db.update(TABLE_CART, values, KEY_ITEM_ID + " = ?",	new String[] { itemId });
		System.out.println("updated"+ i);
		db.close();
		return i;
	}
	

}
