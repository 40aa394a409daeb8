/*
 * Keeps folder rows in their own SQLite database, separate from the block list. The folder table
 * is created there the first time the file is made.
 */
package com.ak41.mp3player.query_folder.db.pin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PinFolderHelper extends SQLiteOpenHelper {

    public PinFolderHelper(Context context) {
        super(context, "PIN_FOLDER_DB", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        // The layout matches the block table, with the path as the unique, non-null key and a name
        // and numeric id beside it.
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS PIN_FOLDER(FOLDER_PATH NVARCHAR PRIMARY KEY NOT NULL,FOLDER_NAME NVARCHAR,FOLDER_ID INTEGER)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {

    }
}
