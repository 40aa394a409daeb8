/*
 * Stores pinned artists in a SQLite database of its own, PIN_ARTIST_MANAGER. It uses the same
 * PINSONGS table name and layout as the album helper, but in a separate database file, so the two
 * sets of rows never mix. onCreate builds the table on first open, onUpgrade rebuilds it, and
 * getList reads all rows back as PinFile objects.
 */
package com.ak41.mp3player.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ak41.mp3player.data.model.PinFile;

import java.util.ArrayList;

public final class PinArtistDatabaseHelper extends SQLiteOpenHelper {

    public String TAG = "MyDatabaseHelper";
    public String TABLE_NAME = "PINSONGS";

    public PinArtistDatabaseHelper(Context paramContext) {
        super(paramContext, "PIN_ARTIST_MANAGER", null, 1);
    }

    // Reads every pinned entry from the table.
    public final ArrayList<PinFile> getList() {
        Log.i(this.TAG, "MyDatabaseHelper.getAllInstaDetails ... ");
        ArrayList<PinFile> localArrayList = new ArrayList();
        String str = "SELECT  * FROM " + this.TABLE_NAME;
        Cursor localCursor = getWritableDatabase().rawQuery(str, null);
        if (localCursor.moveToFirst()) {
            do {
                PinFile pinFile = new PinFile();
                // Columns are read by position, so they must stay in the order PIN_ID, PIN_ALBUM,
                // PIN_ARTIST. The id comes back as text and is parsed into a long.
                pinFile.id = Long.parseLong(localCursor.getString(0));
                pinFile.album = localCursor.getString(1);
                pinFile.artist = localCursor.getString(2);
                localArrayList.add(pinFile);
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
        // Any version change wipes all pinned artists before the empty table is recreated.
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + this.TABLE_NAME);
        onCreate(paramSQLiteDatabase);
    }

}
