package com.ak41.mp3player.utils;

import android.content.Context;

/**
 * Shows its message through the app's toast helper.
 */
public final class SKToastUtils {

    private SKToastUtils() {
    }

    public static void error(Context context, String message) {
        com.melrovik.nativeadsbig.R.layout.error(context, message);
    }
}
