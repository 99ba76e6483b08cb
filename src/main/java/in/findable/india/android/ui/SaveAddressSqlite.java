/*
 * Keeps addresses in a local SQLite table in which each row has an auto-increment id plus email,
 * contact and address text. addAddress inserts one row, getAllAddresses reads every row back as an
 * AddressModel in query order, and deleteAddress removes a row by id. Add and delete each open and
 * close the database per call.
 */
package in.findable.india.android.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import in.findable.india.android.utils.AddressModel;

import java.util.LinkedList;
import java.util.List;

public class SaveAddressSqlite extends SQLiteOpenHelper {
   SQLiteDatabase db;
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "AddressDB";
    private static final String TABLE_ADDRESS = "address";


    private static final String KEY_ID = "id";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_CONTACT = "contact";
    private static final String KEY_ADDRESS = "address";



    private static final String[] COLUMNS = {KEY_ID,KEY_EMAIL,KEY_CONTACT,KEY_ADDRESS};


    public SaveAddressSqlite(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The column names differ in case from the KEY_ constants, which still works because
        // SQLite matches column names case-insensitively. The column order here fixes the
        // positions getAllAddresses reads.
        String CREATE_ADDRESS_TABLE = "CREATE TABLE " +
                TABLE_ADDRESS + " ( " +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
                "Email TEXT, " +
                "Contact TEXT, "+
                "Address TEXT )";


        db.execSQL(CREATE_ADDRESS_TABLE);
    }

    /**
     * Raising DATABASE_VERSION drops the table, so every saved address is lost before an empty
     * table is recreated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older address table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADDRESS);

        // create fresh address table
        this.onCreate(db);
    }

    public void addAddress(AddressModel address){

        Log.d("addAddress", address.toString());
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        values.put(KEY_EMAIL, address.getEmail());
        values.put(KEY_CONTACT,address.getContact());
        values.put(KEY_ADDRESS, address.getAddress());

        // 3. insert
        db.insert(TABLE_ADDRESS, null, values);

        // 4. close
        db.close();
    }

    /**
     * Reads columns by position 0 to 3, relying on SELECT * returning them in CREATE order. pos is
     * the row's 0-based place in this result, not its id: after id 1 is deleted, the row with id 2
     * gets pos 0. An empty table gives an empty list.
     */
    public List<AddressModel> getAllAddresses() {
        List<AddressModel> addresses = new LinkedList<AddressModel>();

        // 1. build the query
        String query = "SELECT  * FROM " + TABLE_ADDRESS;

        // 2. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // 3. go over each row, build address and add it to list
        AddressModel address;
        int pos = 0;
        if (cursor.moveToFirst()) {
            do {
                address = new AddressModel();
                address.setId(Integer.parseInt(cursor.getString(0)));
                address.setEmail(cursor.getString(1));
                address.setContact(cursor.getString(2));
                address.setAddress(cursor.getString(3));
                address.setPos(pos);
                pos++;
                // Add address to list
                addresses.add(address);
            } while (cursor.moveToNext());
        }

        cursor.close();

        Log.d("getAllAddresses()", addresses.toString());

        return addresses;
    }

    /**
     * The id is passed as a string bound to the placeholder; an id with no matching row deletes
     * nothing.
     */
    public void deleteAddress(String numberOfDeletedAddress) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. delete
        db.delete(TABLE_ADDRESS,
                KEY_ID+" = ?",
                new String[] { numberOfDeletedAddress});

        // 3. close
        db.close();

    }


}
