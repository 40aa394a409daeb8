/*
 * Opens a version 1 SQLite database file of its own. It creates the single folder table the first
 * time the file is made.
 */
package com.ak41.mp3player.query_folder.db.block;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class BlockFolderHelper extends SQLiteOpenHelper {

    public BlockFolderHelper(Context context) {
        super(context, "BLOCK_FOLDER_DB", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        // FOLDER_PATH is the non-null primary key, so each folder path can be stored at most once.
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS BLOCK_FOLDER(FOLDER_PATH NVARCHAR PRIMARY KEY NOT NULL,FOLDER_NAME NVARCHAR,FOLDER_ID INTEGER)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {

    }
}
