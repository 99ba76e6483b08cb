/*
 * Creates and versions the local SQLite database wishlist.db, whose one table stores item id,
 * name, cost and image link as text beside an autoincrement key. SQLiteOpenHelper calls onCreate
 * on first open and onUpgrade when DATABASE_VERSION exceeds the stored version.
 */
package in.findable.india.android.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

	public static final String TABLE_WISHLIST = "wishlist";

	/**
	 * _id is the key column name Android's CursorAdapter expects.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_ITEM_ID = "item_id";
	public static final String COLUMN_ITEM_NAME = "item_name";
	public static final String COLUMN_ITEM_COST = "item_cost";
	public static final String COLUMN_ITEM_IMAGELINK = "item_imagelink";

	private static final String DATABASE_NAME = "wishlist.db";
	/**
	 * Raising this runs onUpgrade on existing installs, which deletes every saved wishlist row.
	 */
	private static final int DATABASE_VERSION = 1;

	// Database creation sql statement
	private static final String TABLE_CREATE = "create table " + TABLE_WISHLIST
			+ "(" + COLUMN_ID
			+ " integer primary key autoincrement," + COLUMN_ITEM_ID
			+ " text , " + COLUMN_ITEM_NAME + " text,"+ COLUMN_ITEM_COST + " text,"
			+ COLUMN_ITEM_IMAGELINK + " text);";

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		Log.d("database", "database created ");
		database.execSQL(TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(MySQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// Dropping first keeps onCreate's plain create table from failing on an existing table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_WISHLIST);
		onCreate(db);
	}

}
