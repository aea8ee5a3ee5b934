/*
 * Owns the SQLite file recipts.db and its single table recipts_items, which stores one row per
 * receipt file. Each row holds file paths, status text, a user id, timestamps kept as text, image
 * metadata and document JSON. ReceiptItemDao uses the column-name constants and opens the database
 * through this helper. onCreate builds the table from CREATE_TABLE_SQL. When the stored version is
 * below DATABASE_VERSION, onUpgrade drops the table and recreates it empty, so every upgrade
 * discards the saved rows.
 */
package co.il.cybevel.group.consumers.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * A class that represent the data base itself
 */
public class ReceiptDatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "recipts_items";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_FILE_NAME = "file_name";
    public static final String COLUMN_FILE_PATH = "file_path";
    public static final String COLUMN_SERVER_ID = "server_id";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_SENT_DATE = "sent_date";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_DATE_CREATED = "date_created";
    public static final String COLUMN_TIFF_FILE_PATH = "tiff_file_path";
    public static final String COLUMN_IMAGES_META = "images_meta";
    public static final String COLUMN_SESSION_ID = "session_id";
    public static final String COLUMN_IS_NARROW = "is_narrow";
    public static final String COLUMN_DOCUMENT_JSON = "document_json";


    // Database fields
    private static final String DATABASE_NAME = "recipts.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, and
     * onUpgrade empties the table.
     */
    private static final int DATABASE_VERSION = 6;
    /**
     * Columns marked not null (file path, file name, status, user id, TIFF path and images meta)
     * must be given on every insert, or the insert fails. The column order here differs from the
     * DAO's projection, which reads columns by the positions in its own array.
     */
    private static final String CREATE_TABLE_SQL = "create table "
            + TABLE_NAME + "("
            + COLUMN_ID +        " integer primary key autoincrement, "
            + COLUMN_FILE_PATH + " text not null, "
            + COLUMN_FILE_NAME + " text not null, "
            + COLUMN_SERVER_ID + " int, "
            + COLUMN_SENT_DATE + " text,"
            + COLUMN_DATE_CREATED + " text,"
            + COLUMN_STATUS + " text not null, "
            + COLUMN_USER_ID + " int not null, "
            + COLUMN_TIFF_FILE_PATH + " text not null, "
            + COLUMN_IMAGES_META + " text not null, "
            + COLUMN_SESSION_ID + " text, "
            + COLUMN_IS_NARROW + " int, "
            + COLUMN_DOCUMENT_JSON + " text"
                + ");";

    /** Constructor of the class */
    public ReceiptDatabaseHelper(Context context) {
        // A null cursor factory means default cursors are used. The database file is opened or
        // created only when a readable or writable database is first requested.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(ReceiptDatabaseHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // IF EXISTS keeps the drop from failing when the table is absent. onCreate then rebuilds
        // the table with the current schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
