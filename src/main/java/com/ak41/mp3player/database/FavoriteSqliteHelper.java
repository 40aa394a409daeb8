/*
 * Creates the playlist index database FAVORITE_DB with one table, FAVORITE_TABLE. Each row lists a
 * playlist by FAVORITE_ID and orders it by FAVORITE_INDEX. SQLiteOpenHelper calls onCreate only
 * when the database file does not exist yet, so the four built-in rows are seeded once.
 */
package com.ak41.mp3player.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The list of playlists. FAVORITE_ID names the playlist's song table (SongListSqliteHelper). The
 * favourite songs and the three smart lists are rows from the start, with their id as name.
 */
public final class FavoriteSqliteHelper extends SQLiteOpenHelper {
    public static final String[] DEFAULT_PLAYLISTS = {"DEFAULT_FAVORITE", "playlist_recently_added",
            "playlist_last_played", "playlist_most_played"};

    public FavoriteSqliteHelper(Context context) {
        super(context, "FAVORITE_DB", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS FAVORITE_TABLE(ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "FAVORITE_ID TEXT NOT NULL UNIQUE,FAVORITE_NAME TEXT,FAVORITE_INDEX INTEGER)");
        // Each built-in entry starts with its id as its name and its array position as its index,
        // so the rows get FAVORITE_INDEX 0 to 3; for example, "playlist_last_played" gets 2.
        for (int i = 0; i < DEFAULT_PLAYLISTS.length; i++) {
            ContentValues values = new ContentValues();
            values.put("FAVORITE_ID", DEFAULT_PLAYLISTS[i]);
            values.put("FAVORITE_NAME", DEFAULT_PLAYLISTS[i]);
            values.put("FAVORITE_INDEX", i);
            database.insert("FAVORITE_TABLE", null, values);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
