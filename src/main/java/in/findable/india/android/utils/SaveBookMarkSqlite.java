package in.findable.india.android.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

/**
 * SQLite helper for shop bookmarks in FindableDB. Each method opens its own writable connection
 * and closes it before returning.
 */
public class SaveBookMarkSqlite extends SQLiteOpenHelper {
	// Database Version
	private static final int DATABASE_VERSION = 1;
	// Database Name
	private static final String DATABASE_NAME = "FindableDB";
	// Book table name
	private static final String TABLE_BOOKMARK = "BookMark";
	// Book Table Columns names
	private static final String Row_ID = "rowID";
	private static final String Shop_ID = "shopID";
	private static final String Shop_Name = "shopName";
	private static final String Shop_Distance = "shopDistance";
	private static final String Shop_ContactNumber = "shopContactNumber";
	private static final String Shop_Address = "shopAddress";
	
	/**
	 * This order matches the table's column order; getAllBooks reads columns by these positions.
	 */
	private static final String[] COLUMNS = { Row_ID, Shop_ID,
			Shop_Name, Shop_Distance, Shop_ContactNumber, Shop_Address };

	public SaveBookMarkSqlite(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Book table create query
		String CREATE_BOOKMARK_TABLE = "CREATE TABLE " + TABLE_BOOKMARK
				+ " ( " + "rowID INTEGER PRIMARY KEY AUTOINCREMENT, "  + Shop_ID
				+ " TEXT, " + Shop_Name + " TEXT, " + Shop_Distance+ " TEXT, " + Shop_ContactNumber+ " TEXT, " + Shop_Address+ " TEXT )";

		// create books table
		db.execSQL(CREATE_BOOKMARK_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older books table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOKMARK);
		// create fresh books table
		this.onCreate(db);
	}

	/**
	 * Inserts one row. shopID has no unique constraint, so adding the same shop twice gives two
	 * rows.
	 */
	public void addBook(BookMarkModel book) {
		// for logging
		Log.d("addBookMark", book.toString());
		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		// 2. create ContentValues to add key "column"/value
		ContentValues values = new ContentValues();
		values.put(Shop_ID, book.getShopID());
		values.put(Shop_Name, book.getShopName());
		values.put(Shop_Distance, book.getShopDistance());
		values.put(Shop_ContactNumber, book.getShopContactNumber());
		values.put(Shop_Address, book.getShopAddress());
		// 3. insert
		db.insert(TABLE_BOOKMARK, null, values);

		// 4. close
		db.close();
	}

	/**
	 * Matches on shopID, not rowID, so every bookmark with that shop ID is removed.
	 */
	public void deleteBook(int id) {
		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		// 2. delete
		db.delete(TABLE_BOOKMARK, //table name
				Shop_ID + " = ?", // selections
				new String[] { String.valueOf(id) }); // selections args

		// 3. close
		db.close();
	}

	/**
	 * Reads columns by index 1 to 5, skipping rowID at 0, so reordering the columns in onCreate
	 * breaks this mapping. An empty table gives an empty list.
	 */
	public List<BookMarkModel> getAllBooks() {
		List<BookMarkModel> books = new LinkedList<BookMarkModel>();

		String query = "SELECT " + " * " + " FROM " + TABLE_BOOKMARK;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);

		// go over each row, build book and add it to list
		BookMarkModel book = null;
		if (cursor.moveToFirst()) {
			do {
				book = new BookMarkModel();
				book.setShopID(cursor.getString(1));
				book.setShopName(cursor.getString(2));
				book.setShopDistance(cursor.getString(3));
				book.setShopContactNumber(cursor.getString(4));
				book.setShopAddress(cursor.getString(5));
				// Add book to books
				books.add(book);
			} while (cursor.moveToNext());
		}

		Log.d("getAllBooks()", books.toString());

		cursor.close();
		db.close();
		return books;
	}
}
