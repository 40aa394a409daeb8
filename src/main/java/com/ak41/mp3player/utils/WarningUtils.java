package com.ak41.mp3player.utils;

import android.content.Context;

/**
 * Shows its message through the app's toast helper.
 */
public final class WarningUtils {

    private WarningUtils() {
    }

    public static void warning(Context context, int messageId) {
        com.melrovik.nativeadsbig.R.layout.warning(context, messageId);
    }
}
