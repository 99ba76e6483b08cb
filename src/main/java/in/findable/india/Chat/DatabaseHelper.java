package in.findable.india.Chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import in.findable.india.android.protocol.GlobalDataStore;

import java.util.ArrayList;

/**
 * SQLite helper holding the constants and queries for the chats and channels tables
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_CHANNELS = "channels";
    public static final String TABLE_CHATS = "all_chats";

    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_FULL_NAME_COMPANION = "fullNameTo";
    public static final String COLUMN_NAME_FROM_JID = "fromJID";
    public static final String COLUMN_NAME_TO_JID = "toJID";
    public static final String COLUMN_NAME_MESSAGE = "message";
    public static final String COLUMN_IS_OUTGOING = "isOutgoing";
    public static final String COLUMN_UNREAD_MESSAGES = "unreadMessages";
    public static final String COLUMN_IMAGE_FILE_NAME = "imageFileName";
    public static final String COLUMN_CHANNEL_NAME = "channelName";
    public static final String COLUMN_JABBER_ID = "jabberId";
    public static final String COLUMN_LAST_MESSAGE = "lasMessage";
    public static final String COLUMN_FULL_NAME = "fullName";
    public static final String CREATE_TABLE_ALL_CHATS =
            "CREATE TABLE " + TABLE_CHATS + " (" +
                    COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_NAME_FULL_NAME_COMPANION + " TEXT, " +
                    COLUMN_NAME_FROM_JID + " TEXT, " +
                    COLUMN_NAME_TO_JID + " TEXT, " +
                    COLUMN_IS_OUTGOING + " TEXT, " +
                    COLUMN_NAME_MESSAGE + " TEXT)";
    public static final String CREATE_TABLE_CHANNELS =
            "CREATE TABLE " + TABLE_CHANNELS + " (" +
                    COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_CHANNEL_NAME + " TEXT, " +
                    COLUMN_IMAGE_FILE_NAME + " TEXT, " +
                    COLUMN_JABBER_ID + " TEXT, " +
                    COLUMN_FULL_NAME + " TEXT, " +
                    COLUMN_LAST_MESSAGE + " TEXT, " +
                    COLUMN_UNREAD_MESSAGES + " INTEGER DEFAULT 0);";
    public static final String DELETE_TABLE_CHATS = "DROP TABLE IF EXISTS " + TABLE_CHATS;
    public static final String DELETE_TABLE_CHANNELS = "DROP TABLE IF EXISTS " + TABLE_CHANNELS;

    public static final String DATABASE_NAME = "ALL_CHATS.db";
    public static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_ALL_CHATS);
        db.execSQL(CREATE_TABLE_CHANNELS);
        ArrayList<Channel> channels = GlobalDataStore.getChannels();
        for (Channel channel : channels) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_CHANNEL_NAME, channel.getChannelName());
            values.put(COLUMN_IMAGE_FILE_NAME, channel.getImageFileName());
            values.put(COLUMN_JABBER_ID, channel.getJabberID());
            values.put(COLUMN_FULL_NAME, channel.getFullName());
            values.put(COLUMN_LAST_MESSAGE, channel.getLastMessage());
            values.put(COLUMN_UNREAD_MESSAGES, channel.getUnreadMessages());
            db.insert(TABLE_CHANNELS, null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            db.execSQL(DELETE_TABLE_CHATS);
            db.execSQL(DELETE_TABLE_CHANNELS);
            onCreate(db);
        }
    }

    public void addMessage(MessageWrapper messageWrapper) {
        //messageWrapper is added to the table with the toJID, fromJID and message
        Log.d("addMessage", messageWrapper.toString());
        System.out.println("the message"+messageWrapper.toString());
        System.out.println("the message"+ messageWrapper.getBody());
        System.out.println("the message"+ messageWrapper.getFullNameTo());
        System.out.println("the message"+ messageWrapper.getToJID());
        System.out.println("the message"+ messageWrapper.getId());
        System.out.println("the message"+ messageWrapper.getFromJID());
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_FULL_NAME_COMPANION, messageWrapper.getFullNameTo());
        values.put(COLUMN_NAME_FROM_JID, messageWrapper.getFromJID());
        values.put(COLUMN_NAME_TO_JID, messageWrapper.getToJID());
        values.put(COLUMN_NAME_MESSAGE, messageWrapper.getBody());
        values.put(COLUMN_IS_OUTGOING, messageWrapper.getIsOutgoing());
        db.insert(TABLE_CHATS, null, values);
    }
    //NOTE THAT INSTEAD OF CREATING METHODS TO GET THE CONTENT,  I HAVE CREATED A RETURN CURSOR METHOD

    public Cursor getMessagesCursor(String fullNameOfCompanion) {
        String selectQuery = "SELECT  * FROM all_chats WHERE fullNameTo = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery(selectQuery, new String[]{String.valueOf(fullNameOfCompanion)});
    }
    public Cursor getChannelsCursor() {
        String selectQuery = "SELECT  * FROM channels";
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery(selectQuery, null);
    }

    public Channel getChannel(int selectedChannelNumber) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM channels WHERE _id = \"" + selectedChannelNumber + "\"";
        Cursor c = db.rawQuery(selectQuery, null);

        Channel channel = new Channel();
        if (c.moveToFirst()) {
            do {
                channel.setChannelName(c.getString(1));
                channel.setImageFileName(c.getString(2));
                channel.setJabberID(c.getString(3));
                channel.setFullName(c.getString(4));
                channel.setLastMessage(c.getString(5));
                channel.setUnreadMessages(c.getInt(6));

            } while (c.moveToNext());
        }
        c.close();
        return channel;
    }
    public void updateUnreadMessages(String companionName) {
        SQLiteDatabase db = this.getWritableDatabase();
        String updateQuery = "UPDATE channels SET " + COLUMN_UNREAD_MESSAGES + " = " + COLUMN_UNREAD_MESSAGES + " + 1 WHERE "+ COLUMN_FULL_NAME + " = ?";
        Cursor cursor = db.rawQuery(updateQuery, new String[]{String.valueOf(companionName)});
        // The update statement runs when the cursor is moved
        printCursor(cursor);
        cursor.close();
    }

    public void resetUnreadMessages(String companionName) {
        SQLiteDatabase db = this.getWritableDatabase();
        String updateQuery = "UPDATE channels SET " + COLUMN_UNREAD_MESSAGES + " = 0 WHERE "+ COLUMN_FULL_NAME + " = ?";
        Cursor cursor = db.rawQuery(updateQuery, new String[]{String.valueOf(companionName)});
        printCursor(cursor);
        cursor.close();
    }

    public void printCursor(Cursor c){
        System.out.println("PRINTING CURSOR: ");
        System.out.println("---------------------------------");
        if (c.moveToFirst()) {
            do {
                System.out.print(c.getShort(0)+ ", CHANNEL NAME: "+c.getString(1)+", IMAGE: "+c.getString(2)+", JID: "+c.getString(3)+", FULL NAME: "+c.getString(4)+", LAST MESG: "+c.getString(5)+", UNREAD: "+c.getInt(6) + "\n");
            } while (c.moveToNext());
        }
        System.out.println("\n---------------------------------");
        Log.d("printDatabase()", "Printed above");
    }
}
