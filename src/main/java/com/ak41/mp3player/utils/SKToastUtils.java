/*
 * Shows an error-styled Toasty toast, at its default length, with the given message.
 */
package com.ak41.mp3player.utils;

import android.content.Context;
import es.dmoral.toasty.Toasty;

/**
 * Shows its message through the app's toast helper.
 */
public final class SKToastUtils {

    private SKToastUtils() {
    }

    public static void error(Context context, String message) {
        Toasty.error(context, message).show();
    }
}
