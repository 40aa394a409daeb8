// Stand-in for the toast helper that the app reaches as com.melrovik.nativeadsbig.R.layout
// (an own helper that the shrinker merged into that library's R$layout class): success, error and
// warning show a short toast with the text or string resource given.
package com.melrovik.nativeadsbig;

import android.content.Context;

import es.dmoral.toasty.Toasty;

public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static void success(Context context, CharSequence message) {
            Toasty.success(context, message).show();
        }

        public static void success(Context context, int messageRes) {
            Toasty.success(context, messageRes).show();
        }

        public static void error(Context context, CharSequence message) {
            Toasty.error(context, message).show();
        }

        public static void error(Context context, int messageRes) {
            Toasty.error(context, messageRes).show();
        }

        public static void warning(Context context, CharSequence message) {
            Toasty.warning(context, message).show();
        }

        public static void warning(Context context, int messageRes) {
            Toasty.warning(context, messageRes).show();
        }
    }
}
