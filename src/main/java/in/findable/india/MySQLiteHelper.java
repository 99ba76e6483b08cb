package in.findable.india;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * The speed-dial groups table: the stores and brands saved under a group by AddGroupActivity and
 * listed by SpeedDialActivity.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "GroupDB";
    private static final String TABLE_GROUPS = "groups";

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // SQL statement to create groups table
        String CREATE_GROUP_TABLE = "CREATE TABLE groups ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, "+
                "name TEXT, "+
                "shopID TEXT, "+
                "gName TEXT, "+
                "author TEXT )";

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

    public void addGroup(Group group){

        SQLiteDatabase db = this.getWritableDatabase();

        // 1. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        values.put("name", group.getName());
        values.put("shopID", group.getShopID());
        values.put("gName", group.getGName());
        values.put("author", group.getAuthor());

        // 2. insert
        db.insert(TABLE_GROUPS, null, values);

        // 3. close
        db.close();

    }

    public List<Group> getAllGroups() {
        List<Group> groups = new LinkedList<Group>();

        String query = "SELECT  * FROM " + TABLE_GROUPS;

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        // 2. build group and add it to list
        if (cursor.moveToFirst()) {
            do {
                groups.add(new Group(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return groups;
    }

}
