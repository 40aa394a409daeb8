/*
 * Data access for playlists in FavoriteSqliteHelper's FAVORITE_TABLE, one row per Favorite with a
 * row ID, a string FAVORITE_ID, a name and a sort index. All reads go through getAllFavorite.
 * insertFavorite takes its string id from the PreferenceUtils playlist counter, which is why it
 * needs a Context.
 */
package com.ak41.mp3player.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ak41.mp3player.data.model.Favorite;
import com.ak41.mp3player.utils.PreferenceUtils;

import java.util.ArrayList;

/**
 * Reads and writes the playlists in FAVORITE_TABLE.
 */
public final class FavoriteDao {
    public FavoriteSqliteHelper database;
    public SQLiteDatabase sqLiteDatabase;
    /**
     * Set only by the two-argument constructor; insertFavorite passes it to PreferenceUtils.
     */
    public Context context;

    public FavoriteDao(FavoriteSqliteHelper database) {
        this.database = database;
    }

    public FavoriteDao(Context context, FavoriteSqliteHelper database) {
        this.context = context;
        this.database = database;
    }

    /**
     * Every playlist, the built-in ones first, in FAVORITE_INDEX order.
     */
    public final ArrayList<Favorite> getAllFavorite() {
        ArrayList<Favorite> list = new ArrayList<>();
        this.sqLiteDatabase = this.database.getReadableDatabase();
        // Ordering by FAVORITE_INDEX and then ID keeps playlists that share an index in insertion
        // order.
        Cursor cursor = this.sqLiteDatabase.query("FAVORITE_TABLE", new String[]{"ID", "FAVORITE_ID", "FAVORITE_NAME", "FAVORITE_INDEX"},
                null, null, null, null, "FAVORITE_INDEX, ID");
        while (cursor.moveToNext()) {
            // Columns are read by index in the projection order: ID, FAVORITE_ID, FAVORITE_NAME,
            // FAVORITE_INDEX.
            list.add(new Favorite(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the same list as getAllFavorite.
     */
    public final ArrayList<Favorite> getPlaylist() {
        return getAllFavorite();
    }

    /**
     * The playlists a song can be added to: the favourite songs and the user's playlists, without
     * the smart lists (recently added, last played, most played).
     */
    public final ArrayList<Favorite> getAllFavoriteWithoutDefault() {
        ArrayList<Favorite> list = new ArrayList<>();
        for (Favorite favorite : getAllFavorite()) {
            // Matches on FAVORITE_ID, not on the displayed name.
            if (!favorite.favorite_id.equals("playlist_recently_added")
                    && !favorite.favorite_id.equals("playlist_last_played")
                    && !favorite.favorite_id.equals("playlist_most_played")) {
                list.add(favorite);
            }
        }
        return list;
    }

    /**
     * Names in the same order as getAllFavorite.
     */
    public final ArrayList<String> getAllNameFavorite() {
        ArrayList<String> list = new ArrayList<>();
        for (Favorite favorite : getAllFavorite()) {
            list.add(favorite.name);
        }
        return list;
    }

    /**
     * Adds a playlist named name. Its id is "MP3_" + the playlist counter, which then moves on, so
     * DialogFavorite reads the same id just before this call. Returns the row id, or -1.
     */
    public final long insertFavorite(String name) {
        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(this.context);
        // The counter's value before this insert becomes the id; for example, 7 gives "MP3_7".
        int idPlaylist = preferenceUtils.getIDPlaylist();
        this.sqLiteDatabase = this.database.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("FAVORITE_ID", "MP3_" + idPlaylist);
        values.put("FAVORITE_NAME", name);
        // The new playlist's index equals the current count, so it sorts after all the others;
        // with five playlists it gets 5.
        values.put("FAVORITE_INDEX", getAllFavorite().size());
        long id = this.sqLiteDatabase.insert("FAVORITE_TABLE", null, values);
        // The counter moves on only after a successful insert, so a failed insert leaves that id
        // free for the next try.
        if (id != -1) {
            preferenceUtils.putInt(PreferenceUtils.KEY_ID_PLAYLIST, idPlaylist + 1);
        }
        return id;
    }
}
