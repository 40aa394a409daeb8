/*
 * Filters clicks by time on the elapsed-realtime clock. That clock keeps counting in deep sleep
 * and is not affected by changes to the wall clock.
 */
package com.ak41.mp3player.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops the clicks coming within MIN_CLICK_INTERVAL ms of the last one it
 * took, so a double tap runs onSingleClick once.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 600;

    /**
     * Starting at -600 makes the first click always pass, even at elapsed time 0, since 0 - (-600)
     * is 600.
     */
    private long mLastClickTime = -MIN_CLICK_INTERVAL;

    public abstract void onSingleClick();

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Taps at 0, 400 and 700 ms: the one at 400 is dropped, and the one at 700 is taken since
        // 700 - 0 is at least 600. A dropped tap does not move the mark.
        if (now - mLastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        mLastClickTime = now;
        onSingleClick();
    }
}
