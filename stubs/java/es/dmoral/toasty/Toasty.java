// Stand-in for Toasty (es.dmoral.toasty.Toasty): each kind of message is a short Toast with the
// given text; the caller shows it.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {
    private Toasty() {
    }

    /**
     * Every kind is a plain system toast here, whereas Toasty tints each kind and gives it its own
     * icon.
     */
    private static Toast make(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, CharSequence message) {
        return make(context, message);
    }

    public static Toast success(Context context, int messageRes) {
        return make(context, context.getString(messageRes));
    }

    /** A success toast with no text. */
    public static Toast success(Context context) {
        return make(context, "");
    }

    public static Toast error(Context context, CharSequence message) {
        return make(context, message);
    }

    public static Toast error(Context context, int messageRes) {
        return make(context, context.getString(messageRes));
    }

    public static Toast info(Context context, CharSequence message) {
        return make(context, message);
    }

    public static Toast info(Context context, int messageRes) {
        return make(context, context.getString(messageRes));
    }

    /** A warning toast with no text. */
    public static Toast warning(Context context) {
        return make(context, "");
    }

    public static Toast warning(Context context, CharSequence message) {
        return make(context, message);
    }

    public static Toast warning(Context context, int messageRes) {
        return make(context, context.getString(messageRes));
    }
}
