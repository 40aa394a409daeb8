/*
 * Turns LYRICS rows into LyricsOnline objects, reading the four columns in the order the
 * LyricsOnline constructor takes them. Each read first refreshes sqLiteDatabase from the helper,
 * which keeps the database it opened. The field therefore holds a handle only after a read has
 * run.
 */
package com.ak41.mp3player.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Reads the lyrics kept in LYRICS (LyricsHelper). Callers write through sqLiteDatabase.
 */
public final class LyricsDao {
    public LyricsHelper database;
    public SQLiteDatabase sqLiteDatabase;

    public LyricsDao(LyricsHelper database) {
        this.database = database;
    }

    public final ArrayList<LyricsOnline> getAllLyric() {
        ArrayList<LyricsOnline> list = new ArrayList<>();
        this.sqLiteDatabase = this.database.getReadableDatabase();
        Cursor cursor = this.sqLiteDatabase.rawQuery("SELECT PATH_SONG, NAME_SONG, LYRIC_SONG, TYPE_LYRIC FROM LYRICS", null);
        // A new cursor starts before the first row, so moveToNext both advances and ends the loop;
        // no rows gives an empty list.
        while (cursor.moveToNext()) {
            list.add(new LyricsOnline(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
        }
        cursor.close();
        return list;
    }

    /**
     * The lyrics stored for the song at pathSong, or null.
     */
    public final LyricsOnline findLyric(String pathSong) {
        // Returning early avoids binding null as a query argument, which SQLiteDatabase rejects
        // with an exception.
        if (pathSong == null) {
            return null;
        }
        this.sqLiteDatabase = this.database.getReadableDatabase();
        Cursor cursor = this.sqLiteDatabase.rawQuery("SELECT PATH_SONG, NAME_SONG, LYRIC_SONG, TYPE_LYRIC FROM LYRICS WHERE PATH_SONG = ?", new String[]{pathSong});
        LyricsOnline lyric = null;
        // If several rows share the path, only the first one is read.
        if (cursor.moveToFirst()) {
            lyric = new LyricsOnline(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
        }
        cursor.close();
        return lyric;
    }
}
