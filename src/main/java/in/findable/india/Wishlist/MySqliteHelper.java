/*
 * Stores wishlist entries in one SQLite table through SQLiteOpenHelper, which creates the database
 * on first use and calls onCreate or onUpgrade as the stored version requires. addGroup writes a
 * Group as a new row, and getAllGroups reads every row back into Group objects by column position.
 * updateGroup sets the API id and sync flag on the rows that match an item id. The column order in
 * the CREATE statement must stay in step with the cursor indexes used when reading.
 */
package in.findable.india.Wishlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedList;
import java.util.List;

public class MySqliteHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "GroupDB1";
    private static final String TABLE_GROUPS = "groups";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_UID = "uid";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_API_ID = "apiid";
    private static final String KEY_SYNC = "sync";
    private static final String KEY_ITEM_ID = "itemid";

    private static final String[] COLUMNS = {KEY_ID,KEY_NAME,KEY_UID,KEY_EMAIL,KEY_API_ID,KEY_SYNC,KEY_ITEM_ID};

    public MySqliteHelper(Context context) {
        // The null factory means default cursors are used. Raising DATABASE_VERSION makes the
        // framework call onUpgrade on databases that already exist.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // SQL statement to create groups table
        String CREATE_GROUP_TABLE = "CREATE TABLE groups ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, "+
                "name TEXT, "+
                "uid TEXT, "+
                "email TEXT, "+
                "apiid TEXT, "+
                "sync TEXT, "+
                "itemid TEXT )";

        // create groups table
        db.execSQL(CREATE_GROUP_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older groups table if existed
        db.execSQL("DROP TABLE IF EXISTS groups");

        // create fresh groups table
        this.onCreate(db);
    }
    //---------------------------------------------------------------------

    /**
     * Operations on the groups table: add a row, read all rows, update sync state.
     */



    public void addGroup(Group group){

        SQLiteDatabase db = this.getWritableDatabase();

        // 1. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        // The id column is not written, so SQLite assigns it through AUTOINCREMENT and any id held
        // by the Group is ignored.
        values.put("name", group.getName());
        values.put("uid", group.getUid());
        values.put("email", group.getEmail());
        values.put("apiid", group.getApiid());
        values.put("sync", group.getSync());
        values.put("itemid", group.getItemId());

        // 2. insert
        db.insert("groups", null, values);

        // 3. close
        db.close();

    }

    public List<Group> getAllGroups() {
        List<Group> groups = new LinkedList<Group>();

        String query = "SELECT  * FROM " + "groups";

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        // 2. build group and add it to list
        Group group = null;
        // moveToFirst returns false on an empty table, so no Group is built and an empty list is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                group = new Group();
                // Indexes 0 to 6 follow the column order of the CREATE statement, which SELECT *
                // returns, so adding or reordering columns would shift these reads. The integer id
                // comes back as a string and is parsed again here.
                group.setId(Integer.parseInt(cursor.getString(0)));
                group.setName(cursor.getString(1));
                group.setUid(cursor.getString(2));
                group.setEmail(cursor.getString(3));
                group.setApiid(cursor.getString(4));
                group.setSync(cursor.getString(5));
                group.setItemId(cursor.getString(6));


                // Add group to groups
                groups.add(group);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return groups;
    }


    public int updateGroup(String itemID, String apiid, String sync) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        values.put("apiid", apiid);
        values.put("sync", sync);

        // 3. updating row
        int i = db.update(TABLE_GROUPS, //table
                values, // column/value
                KEY_ITEM_ID+" = ?", // selections
                new String[] { itemID }); //selection args

        return i;

    }

}
