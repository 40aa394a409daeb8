/*
 * Creates and opens the LYRICS_DB SQLite database at version 1. Its LYRICS table keys each row by
 * song path and holds a song name, the lyric text and an integer lyric type.
 */
package com.ak41.mp3player.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LyricsHelper extends SQLiteOpenHelper {
    public LyricsHelper(Context paramContext){
        super(paramContext,"LYRICS_DB",null,1);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS LYRICS" + "(PATH_SONG" + " NVARCHAR PRIMARY KEY NOT NULL,"
            + "NAME_SONG" + " NVARCHAR," + "LYRIC_SONG" + " NVARCHAR," +  "TYPE_LYRIC" + " INTEGER)"); }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {  }
    }
