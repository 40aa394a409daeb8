/*
 * Builds album-art content uris from album ids and decodes the picture behind such a uri, turning
 * every failure into null.
 */
package com.ak41.mp3player.utils;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Album art as MediaStore serves it.
 */
public final class ArtworkUtils {

    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

    private ArtworkUtils() {
    }

    /**
     * The album art uri of an album, e.g. 7 gives content://media/external/audio/albumart/7.
     */
    public static Uri uri(long albumId) {
        return ContentUris.withAppendedId(ALBUM_ART, albumId);
    }

    /**
     * The decoded picture behind the uri, or null when there is none or it cannot be read.
     */
    public static Bitmap getCoverSong(Context context, Uri uri) {
        // try-with-resources closes the stream on every path. decodeStream also gives null for
        // data that is not a picture.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
