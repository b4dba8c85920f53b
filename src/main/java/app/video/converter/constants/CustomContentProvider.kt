/*
 * Exposes one SQLite table of finished outputs through a ContentProvider. The helper creates the
 * table on first open. Each query reads the table and registers its cursor for change notices on
 * the given uri. Each insert, update or delete writes the table and notifies that uri.
 */
package app.video.converter.constants

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri

/**
 * The history of finished outputs: one row per result (output path, input path, sizes and
 * resolutions as text), written by the services and tool screens, listed and deleted by
 * CompressedVideoListActvity.
 */
class CustomContentProvider : ContentProvider() {

    private var dbHelper: DatabaseHelper? = null

    /**
     * Schema version 1; onUpgrade does nothing, so raising the version keeps the existing table
     * unchanged.
     */
    class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // Every column but the autoincrement id is TEXT, sizes and resolutions included, so
            // sorting on them compares text: "9" sorts after "10".
            db.execSQL(
                "CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "file_path TEXT, input_file_path TEXT, inputresolution TEXT, " +
                        "inputfilesize TEXT, outputfilesize TEXT, outputresolution TEXT)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    override fun onCreate(): Boolean {
        // Only builds the helper; the database file opens on the first query or write.
        dbHelper = DatabaseHelper(context!!)
        return true
    }

    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?,
        selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor {
        // The uri does not narrow the rows: selection, arguments and order go straight to the
        // table query, with no grouping.
        val cursor = dbHelper!!.readableDatabase.query(
            TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder
        )
        cursor.setNotificationUri(context!!.contentResolver, uri)
        return cursor
    }

    /**
     * Always the directory type, here
     * vnd.android.cursor.dir/vnd.app.video.converter.provider.converted_files.
     */
    override fun getType(uri: Uri): String = "vnd.android.cursor.dir/vnd.$AUTHORITY.$TABLE_NAME"

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = dbHelper!!.writableDatabase.insert(TABLE_NAME, null, values)
        context!!.contentResolver.notifyChange(uri, null)
        // The returned uri is built on CONTENT_URI, not on the uri passed in; a failed insert
        // yields id -1.
        return ContentUris.withAppendedId(CONTENT_URI, id)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        // A null selection deletes every row; the number of deleted rows is returned.
        val count = dbHelper!!.writableDatabase.delete(TABLE_NAME, selection, selectionArgs)
        context!!.contentResolver.notifyChange(uri, null)
        return count
    }

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?
    ): Int {
        val count = dbHelper!!.writableDatabase.update(TABLE_NAME, values, selection, selectionArgs)
        context!!.contentResolver.notifyChange(uri, null)
        return count
    }

    companion object {
        const val AUTHORITY = "app.video.converter.provider"
        const val DATABASE_NAME = "converted_files.db"
        const val TABLE_NAME = "converted_files"

        @JvmField
        val CONTENT_URI: Uri = Uri.parse("content://$AUTHORITY/$TABLE_NAME")
    }
}
