/*
 * Opens one SQLite database per playlist, using the same string as both file name and table name,
 * and creates that song table on first open.
 */
package com.ak41.mp3player.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The songs of one playlist. The playlist's favorite_id names both the database file and its
 * table ("DEFAULT_FAVORITE" is the favourite songs).
 */
public final class SongListSqliteHelper extends SQLiteOpenHelper {
    public String TABLE_NAME;
    /**
     * ORDER BY of SongListDao's reads: the order the user set by dragging.
     */
    public String SQL_QUERRY = "INDEX_POSITION";

    public SongListSqliteHelper(Context context, String name) {
        super(context, name, null, 1);
        // The name goes into CREATE TABLE without quoting, so it must be a valid SQLite
        // identifier, such as "playlist_recently_added".
        this.TABLE_NAME = name;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // SONG_ID is the primary key, so adding a song that is already in the list fails and
        // insert returns -1.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + this.TABLE_NAME + "(SONG_ID INTEGER PRIMARY KEY,TITLE TEXT,"
                + "SONG_PATH TEXT NOT NULL,ARTIST TEXT,ALBULM TEXT,TRACK_NUMBER INTEGER,ALBUM_ID TEXT,GENRE TEXT,"
                + "YEAR TEXT,LYRICS TEXT,ARTIST_ID TEXT,DURATION TEXT,INDEX_POSITION INTEGER)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
