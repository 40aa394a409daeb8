/*
 * Stores pinned albums in their own SQLite database, PIN_ALBUM_MANAGER, in the table named by
 * TABLE_NAME. The framework calls onCreate to build the table the first time the database is
 * opened, and onUpgrade when the version changes. getList then reads every row back as a PinFile.
 * The table name and the column order are shared by onCreate and getList, so they must change
 * together.
 */
package com.ak41.mp3player.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ak41.mp3player.data.model.PinFile;

import java.util.ArrayList;

public final class PinAlbumDatabaseHelper extends SQLiteOpenHelper {

    public String TAG = "MyDatabaseHelper";


    public String TABLE_NAME = "PINSONGS";



    public PinAlbumDatabaseHelper(Context paramContext) {
        super(paramContext, "PIN_ALBUM_MANAGER", null, 1);
    }

    // Reads every pinned entry from the table.
    public final ArrayList<PinFile> getList() {
        ArrayList<PinFile> localArrayList = new ArrayList();
        String sql = "SELECT  * FROM " + this.TABLE_NAME;

        // Opening the database here runs onCreate on first use, so a fresh install returns an
        // empty list rather than failing on a missing table.
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        Cursor localCursor = localSQLiteDatabase.rawQuery(sql, null);

        if (localCursor.moveToFirst()) {
            do {
                PinFile localInstaVideoDetail = new PinFile();
                // Columns are read by position, in the order onCreate declares them. PIN_ID is
                // fetched as text and parsed back into a long.
                localInstaVideoDetail.id = Long.parseLong(localCursor.getString(0));
                localInstaVideoDetail.album = localCursor.getString(1);
                localInstaVideoDetail.artist = localCursor.getString(2);

                Log.i("hnv123123",
                        "MyDatabaseHelper.getAllInstaDetails ... " + localInstaVideoDetail.id);




                localArrayList.add(localInstaVideoDetail);
            } while (localCursor.moveToNext());
        }
        localCursor.close();

        return localArrayList;
    }

    @Override
    public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        Log.i(this.TAG, "MyDatabaseHelper.onCreate ... ");
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("CREATE TABLE ").append(this.TABLE_NAME).append("(").append("PIN_ID").append(" INTEGER PRIMARY KEY,")
                .append("PIN_ALBUM").append(" TEXT,").append("PIN_ARTIST").append(" TEXT)");
        paramSQLiteDatabase.execSQL(localStringBuilder.toString());
    }


    @Override
    public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {
        Log.i(this.TAG, "MyDatabaseHelper.onUpgrade ... ");
        // Upgrading discards every pinned album, because the table is dropped and then rebuilt
        // empty.
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + this.TABLE_NAME);
        onCreate(paramSQLiteDatabase);
    }

}
