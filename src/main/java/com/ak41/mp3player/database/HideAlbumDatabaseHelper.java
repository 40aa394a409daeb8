/*
 * Keeps hidden entries in the SQLite table named by TABLE_NAME. getList reads them back all at
 * once, and removeItem deletes them one by one. The protected constructor lets a subclass reuse
 * the same layout and queries under another database file name. The table is created lazily on the
 * first getWritableDatabase call, and by then the instance fields are already set.
 */
package com.ak41.mp3player.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ak41.mp3player.data.model.HideFile;

import java.util.ArrayList;

/**
 * Hidden albums: HIDE_ID holds the albums id, which the loaders leave out.
 */
public class HideAlbumDatabaseHelper extends SQLiteOpenHelper {

    public String TAG = "MyDatabaseHelper";
    /**
     * Both this class and HideArtistDatabaseHelper use this table name; their entries stay apart
     * only because the database files differ.
     */
    public String TABLE_NAME = "HIDESONGS";

    public HideAlbumDatabaseHelper(Context paramContext) {
        this(paramContext, "HIDE_ALBUM_MANAGER");
    }

    // Each hide helper has a database file of its own, holding the same table.
    protected HideAlbumDatabaseHelper(Context paramContext, String databaseName) {
        super(paramContext, databaseName, null, 1);
    }

    // Reads every hidden entry from the table.
    public final ArrayList<HideFile> getList() {
        ArrayList<HideFile> localArrayList = new ArrayList<>();
        Cursor localCursor = getWritableDatabase().rawQuery("SELECT  * FROM " + this.TABLE_NAME, null);
        // On an empty table moveToFirst returns false, so the do-while body never runs and an
        // empty list is returned.
        if (localCursor.moveToFirst()) {
            do {
                HideFile hideFile = new HideFile();
                // Columns are read by position in onCreate's order: HIDE_ID, HIDE_ALBUM, HIDE_ARTIST.
                hideFile.id = localCursor.getLong(0);
                hideFile.album = localCursor.getString(1);
                hideFile.artist = localCursor.getString(2);
                localArrayList.add(hideFile);
            } while (localCursor.moveToNext());
        }
        localCursor.close();
        return localArrayList;
    }

    // Unhides one entry, matched by its id.
    public final void removeItem(HideFile hideFile) {
        // An id that matches no row deletes nothing and raises no error.
        getWritableDatabase().delete(this.TABLE_NAME, "HIDE_ID = ?", new String[]{String.valueOf(hideFile.id)});
    }

    @Override
    public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        Log.i(this.TAG, "MyDatabaseHelper.onCreate ... ");
        paramSQLiteDatabase.execSQL("CREATE TABLE " + this.TABLE_NAME + "(HIDE_ID INTEGER PRIMARY KEY,HIDE_ALBUM TEXT,HIDE_ARTIST TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {
        // Dropping and recreating the table discards every hidden entry whenever the version
        // changes.
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + this.TABLE_NAME);
        onCreate(paramSQLiteDatabase);
    }
}
