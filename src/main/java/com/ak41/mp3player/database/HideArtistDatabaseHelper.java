/*
 * Reuses every query of HideAlbumDatabaseHelper; only the database file name passed to the
 * protected constructor differs.
 */
package com.ak41.mp3player.database;

import android.content.Context;

/**
 * Hidden artists: HIDE_ID holds the artists id, which the loaders leave out. The same table as
 * the hidden albums, in a database file of its own.
 */
public final class HideArtistDatabaseHelper extends HideAlbumDatabaseHelper {

    public HideArtistDatabaseHelper(Context paramContext) {
        super(paramContext, "HIDE_ARTIST_MANAGER");
    }
}
