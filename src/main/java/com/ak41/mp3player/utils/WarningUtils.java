/*
 * Shows a warning-styled Toasty toast for a string resource id.
 */
package com.ak41.mp3player.utils;

import android.content.Context;
import es.dmoral.toasty.Toasty;

/**
 * Shows its message through the app's toast helper.
 */
public final class WarningUtils {

    private WarningUtils() {
    }

    public static void warning(Context context, int messageId) {
        Toasty.warning(context, messageId).show();
    }
}
