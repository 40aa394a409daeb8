/*
 * Decodes a picture file synchronously on the caller's thread and reports through
 * OnLoadBitmapListener. getBitmapFromPath only ever calls the bitmap form of onLoadSuccess or
 * onLoadFailed.
 */
package com.ak41.mp3player.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class LoadUtils {

    public interface OnLoadBitmapListener {
        void onLoadSuccess(String path);

        void onLoadSuccess(Bitmap bmp, String path);

        void onLoadFailed(String message);
    }

    private LoadUtils() {
    }

    /**
     * Decodes the picture file at path and hands it to the listener; a file that is missing or
     * not a picture gives onLoadFailed.
     */
    public static void getBitmapFromPath(Context context, String path, OnLoadBitmapListener listener) {
        // Decodes at full size with no sampling. A missing path or a file that is not a picture
        // gives null.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            listener.onLoadFailed("Cannot decode " + path);
        } else {
            listener.onLoadSuccess(bitmap, path);
        }
    }
}
