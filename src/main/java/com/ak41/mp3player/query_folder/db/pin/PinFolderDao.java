/*
 * Inserts, deletes and looks up pinned folders, keyed by path. Each method first fetches a
 * database from PinFolderHelper into sqLiteDatabase, which SQLiteOpenHelper keeps open between
 * calls, and then runs one statement.
 */
package com.ak41.mp3player.query_folder.db.pin;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ak41.mp3player.data.model.Folder;

/**
 * Pinned folders in PIN_FOLDER, one row per folder path.
 */
public final class PinFolderDao {
    public SQLiteDatabase sqLiteDatabase;
    public PinFolderHelper database;

    public PinFolderDao(PinFolderHelper database) {
        this.database = database;
    }

    public final void insertPinFolder(Folder folder) {
        this.sqLiteDatabase = database.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("FOLDER_PATH", folder.path);
        values.put("FOLDER_NAME", folder.name);
        // FOLDER_ID stores the folder's parentId, the MediaStore bucket id.
        values.put("FOLDER_ID", folder.parentId);
        sqLiteDatabase.insert("PIN_FOLDER", null, values);
    }

    public final long deletePinFolder(Folder folder) {
        this.sqLiteDatabase = database.getWritableDatabase();
        // Returns the number of rows removed, which is 0 when the path was not pinned. A null path
        // makes the bound argument null, which SQLiteDatabase rejects with an exception.
        return sqLiteDatabase.delete("PIN_FOLDER", "FOLDER_PATH = ?", new String[]{folder.path});
    }

    public final boolean isPinFolder(Folder folder) {
        this.sqLiteDatabase = database.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT FOLDER_PATH FROM PIN_FOLDER WHERE FOLDER_PATH = ?", new String[]{folder.path});
        // Only the row count matters: any row with the same path means the folder is pinned.
        boolean pinned = cursor.getCount() > 0;
        cursor.close();
        return pinned;
    }
}
