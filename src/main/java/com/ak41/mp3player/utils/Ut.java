/*
 * Hides the on-screen keyboard for an activity by asking the input method manager to close it for
 * the window of whichever view holds focus.
 */
package com.ak41.mp3player.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class Ut {

    private Ut() {
    }

    /**
     * Hides the soft keyboard of the focused view; nothing happens when no view has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The token ties the request to the focused view's window; with flag 0 the keyboard is
            // hidden even if it was shown explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
