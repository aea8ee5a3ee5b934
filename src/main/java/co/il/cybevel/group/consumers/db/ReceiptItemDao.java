/*
 * Reads and writes recipts_items rows through a database handle opened from ReceiptDatabaseHelper.
 * Callers must call open() before any other method, since only open() sets the database field, and
 * call close() when finished. Rows are read through one fixed column projection, and
 * cursorToReceiptItem reads them by position in that array. It turns null columns into default
 * field values and date text back into Date objects using DATE_FORMAT. insert sets status NEW and
 * the creation time, updateSentDate moves a row to SENT_AND_WAITING, and updateStatus writes any
 * status text. Each of these three returns a fresh copy read with getById.
 */
package co.il.cybevel.group.consumers.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import co.il.cybevel.group.consumers.entities.receipt.ImageMetaData;
import co.il.cybevel.group.consumers.entities.receipt.PdfDocumentInfo;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A class represent the Data Access Object design pattern for the DB
 */
public class ReceiptItemDao {

    // Constants
    private static final String DATE_FORMAT = "dd.MM.yyyy HH:mm:ss";
    /**
     * Positions in this array are the cursor indexes used by cursorToReceiptItem: 0 id, 1 file
     * path, 2 file name, 3 server id, 4 sent date, 5 status, 6 user id, 7 date created, 8 TIFF
     * path, 9 images meta, 10 session id, 11 is_narrow, 12 document JSON. Reordering the array
     * changes what each field receives.
     */
    private String[] columns = { ReceiptDatabaseHelper.COLUMN_ID, ReceiptDatabaseHelper.COLUMN_FILE_PATH,
                                 ReceiptDatabaseHelper.COLUMN_FILE_NAME, ReceiptDatabaseHelper.COLUMN_SERVER_ID,
                                 ReceiptDatabaseHelper.COLUMN_SENT_DATE, ReceiptDatabaseHelper.COLUMN_STATUS,
                                 ReceiptDatabaseHelper.COLUMN_USER_ID, ReceiptDatabaseHelper.COLUMN_DATE_CREATED,
                                 ReceiptDatabaseHelper.COLUMN_TIFF_FILE_PATH, ReceiptDatabaseHelper.COLUMN_IMAGES_META,
                                 ReceiptDatabaseHelper.COLUMN_SESSION_ID, ReceiptDatabaseHelper.COLUMN_IS_NARROW,
                                 ReceiptDatabaseHelper.COLUMN_DOCUMENT_JSON};

    // Member Variables
    private SQLiteDatabase database;
    /**
     * Created once in the constructor. The database field is taken from it only in open().
     */
    private ReceiptDatabaseHelper helper;

    public ReceiptItemDao(Context context) {
        helper = new ReceiptDatabaseHelper(context);
    }

    /** Here we are mapping cursor colum to attribute of the ReceiptItem class */
    private ReceiptItem cursorToReceiptItem(Cursor cursor) {

        // Reads the row at the cursor's current position, so the caller must already have moved
        // onto a row. Index 6 (user id) is not copied, because ReceiptItem has no field for it.
        ReceiptItem receiptItem = new ReceiptItem();
        receiptItem.setId(cursor.getLong(0));
        receiptItem.setFullPath(cursor.getString(1));
        receiptItem.setFileName(cursor.getString(2));
        receiptItem.setStatus(cursor.getString(5));

        // A null server_id leaves serverId at its default of 0 instead of being read.
        if (!cursor.isNull(3)) {
            receiptItem.setServerId(cursor.getInt(3));
        }

        if (!cursor.isNull(4)) {
            String sentDateString = cursor.getString(4);
            // A new formatter is made for each date. The stored text must follow dd.MM.yyyy
            // HH:mm:ss, the same pattern that insert and updateSentDate write.
            SimpleDateFormat timestampFormatter = new SimpleDateFormat(DATE_FORMAT);
            try {
                receiptItem.setSentDate(timestampFormatter.parse(sentDateString));
            } catch (ParseException e) { }
        }
        if (!cursor.isNull(7)) {
            String dateCreatedString = cursor.getString(7);
            SimpleDateFormat timestampFormatter = new SimpleDateFormat(DATE_FORMAT);
            try {
                receiptItem.setDateCreated(timestampFormatter.parse(dateCreatedString));
            } catch (ParseException e) { }
        }
        // The TIFF path and images meta are read without a null check, matching their not null
        // columns.
        receiptItem.setTiffFullPath(cursor.getString(8));
        receiptItem.setMetaJson(cursor.getString(9));
        if (!cursor.isNull(10)) {
            receiptItem.setSessionId(cursor.getString(10));
        }
        if (!cursor.isNull(11)) {
            // Only a stored 1 becomes true; 0 or any other integer gives false. This matches
            // insert, which writes 1 or 0.
            receiptItem.setNarrow(cursor.getInt(11) == 1);
        }
        if (!cursor.isNull(12)) {
            receiptItem.setDocumentJson(cursor.getString(12));
        }

        return receiptItem;
    }

    /** Close with close the connection to the database */
    public void close() {
        helper.close();
    }

    /** Here will will insert a new receipt item to the data base */
    public ReceiptItem insert(String fileName, String fullPath, String tiffFullPath,
                              int userId, ArrayList<ImageMetaData> imagesMeta, String sessionId,
                              boolean isNarrow, PdfDocumentInfo docInfo) {
        ContentValues values = new ContentValues();
        values.put(ReceiptDatabaseHelper.COLUMN_FILE_PATH, fullPath);
        values.put(ReceiptDatabaseHelper.COLUMN_FILE_NAME, fileName);
        // Every new row starts with status NEW. The creation time is the device's current time,
        // formatted with DATE_FORMAT.
        values.put(ReceiptDatabaseHelper.COLUMN_STATUS, ReceiptStatus.STATUS_NEW);
        values.put(ReceiptDatabaseHelper.COLUMN_USER_ID, userId);

        SimpleDateFormat timestampFormatter = new SimpleDateFormat(DATE_FORMAT);
        values.put(ReceiptDatabaseHelper.COLUMN_DATE_CREATED, timestampFormatter.format(new Date()));
        values.put(ReceiptDatabaseHelper.COLUMN_TIFF_FILE_PATH, tiffFullPath);
        values.put(ReceiptDatabaseHelper.COLUMN_SESSION_ID, sessionId);
        values.put(ReceiptDatabaseHelper.COLUMN_IS_NARROW, isNarrow ? 1 : 0);

        Gson gsonObj = new Gson();
        Type type = new TypeToken<List<ImageMetaData>>(){}.getType();
        // The list is serialized with the List<ImageMetaData> type, so getImagesMeta can parse it
        // back with the same type.
        values.put(ReceiptDatabaseHelper.COLUMN_IMAGES_META, gsonObj.toJson(imagesMeta, type));
        // document_json stays SQL NULL when docInfo is null, and cursorToReceiptItem then leaves
        // documentJson null.
        if (docInfo != null)
            values.put(ReceiptDatabaseHelper.COLUMN_DOCUMENT_JSON, gsonObj.toJson(docInfo));

        // insert returns the new row's id. The row is then read back so the returned item carries
        // the generated id and the stored creation date.
        long insertId = database.insert(ReceiptDatabaseHelper.TABLE_NAME, null, values);
        ReceiptItem receitpItem = getById(insertId);
        return receitpItem;
    }

    /** Here we will delete a receipt Item from the data base */
    public void delete(long itemId) {
        System.out.println("reciptItem deleted with id: " + itemId);

        // Deletes by primary key, so an id with no matching row deletes nothing.
        database.delete(ReceiptDatabaseHelper.TABLE_NAME,
                        ReceiptDatabaseHelper.COLUMN_ID + " = " + itemId,
                        null);
    }

    /** Get the list of the receipt of a specific user */
    public List<ReceiptItem> getByUserId(int userId) {

        List<ReceiptItem> receiptItems = new ArrayList<ReceiptItem>();
        // No grouping, having or ordering is given, so rows come back in whatever order SQLite
        // returns them.
        Cursor cursor = database.query(ReceiptDatabaseHelper.TABLE_NAME,
                                       columns,
                                       ReceiptDatabaseHelper.COLUMN_USER_ID + " = " + userId,
                                       null, null, null, null);
        // On an empty result, moveToFirst leaves isAfterLast true, so the loop never runs and an
        // empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ReceiptItem item = cursorToReceiptItem(cursor);
            receiptItems.add(item);
            cursor.moveToNext();
        }
        // Closing releases the cursor. The items already hold their own copies of the values.
        cursor.close();
        return receiptItems;
    }

    /** Get the list of the receipt in error */
    public List<ReceiptItem> getErrorsByUserId(int userId) {

        List<ReceiptItem> receiptItems = new ArrayList<ReceiptItem>();
        // Same as getByUserId plus a status filter, with the ERROR text quoted as an SQL string
        // literal.
        Cursor cursor = database.query(ReceiptDatabaseHelper.TABLE_NAME,
                columns,
                ReceiptDatabaseHelper.COLUMN_USER_ID + " = " + userId +
                " AND " + ReceiptDatabaseHelper.COLUMN_STATUS + " = '" + ReceiptStatus.STATUS_ERROR + "'",
                null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ReceiptItem item = cursorToReceiptItem(cursor);
            receiptItems.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return receiptItems;
    }

    /** We can get receiptItem from the data base by item ID */
    public ReceiptItem getById(long itemId) {

        // The filter is on the primary key, so at most one row matches.
        Cursor cursor = database.query(ReceiptDatabaseHelper.TABLE_NAME, columns,
                                       ReceiptDatabaseHelper.COLUMN_ID + " = " + itemId,
                                       null, null, null, null);
        cursor.moveToFirst();
        ReceiptItem comment = cursorToReceiptItem(cursor);
        cursor.close();
        return comment;
    }

    /** Open will open the connection to the database */
    public void open() throws SQLException {

        // getWritableDatabase creates or upgrades the file through the helper on first use. The
        // handle is kept for all later calls.
        database = helper.getWritableDatabase();

    }

    /** Here we are updating the send date of the receiptItem */
    public ReceiptItem updateSentDate(ReceiptItem receiptItem) {

        long itemId = receiptItem.getId();
        System.out.println("reciptItem update sent date with id: " + itemId);

        SimpleDateFormat timestampFormatter = new SimpleDateFormat(DATE_FORMAT);
        ContentValues values = new ContentValues();
        // The sent date is the time of this call, not a value from the item. The server id is
        // taken from the item, so it must be set before calling.
        values.put(ReceiptDatabaseHelper.COLUMN_SENT_DATE, timestampFormatter.format(new Date()));
        values.put(ReceiptDatabaseHelper.COLUMN_SERVER_ID, receiptItem.getServerId());
        // Moves the row to SENT_AND_WAITING whatever its previous status was.
        values.put(ReceiptDatabaseHelper.COLUMN_STATUS, ReceiptStatus.STATUS_SENT_AND_WAITING);

        database.update (
                ReceiptDatabaseHelper.TABLE_NAME, values,
                ReceiptDatabaseHelper.COLUMN_ID + " = " + itemId,
                null);
        // Returns a freshly read item rather than the argument, which still holds the old sent
        // date and status.
        return getById(itemId);
    }

    /** We are updating the status of a receipt Item */
    public ReceiptItem updateStatus(ReceiptItem receiptItem, String status) {
        long itemId = receiptItem.getId();
        System.out.println("reciptItem updateStatusFromServer with id: " + itemId);

        ContentValues values = new ContentValues();
        // Any string is written as given. getErrorsByUserId matches only rows whose status equals
        // the ERROR constant.
        values.put(ReceiptDatabaseHelper.COLUMN_STATUS, status);

        database.update (
                ReceiptDatabaseHelper.TABLE_NAME, values,
                ReceiptDatabaseHelper.COLUMN_ID + " = " + itemId,
                null);
        return getById(itemId);
    }
}
