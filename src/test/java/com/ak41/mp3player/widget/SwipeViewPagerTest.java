/*
 * Checks that SwipeViewPager turns the page on a leftward swipe only when swiping is enabled.
 * swipeLeft builds a fresh pager with the two TwoPages pages in a 400 px square, sends one drag
 * and returns the page it ends on.
 */
package com.ak41.mp3player.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeViewPagerTest {

    private static int swipeLeft(boolean swipeEnable) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeViewPager pager = new SwipeViewPager(activity);
        pager.setAdapter(new TwoPages());
        pager.setSwipeEnable(swipeEnable);
        activity.setContentView(pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 400);
        // All events share one down time, and each comes 10 ms after the last, so the drag reads
        // as a quick swipe.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 350, 200, 0));
        for (int i = 1; i <= 6; i++) {
            // Moves from x 350 to 50 in six steps of 50 px at the same height, well past the touch
            // slop, before lifting at x 20.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 350 - 50 * i, 200, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, 20, 200, 0));
        return pager.getCurrentItem();
    }

    @Test
    public void swipeTurnsThePageOnlyWhenEnabled() {
        // Enabled, the swipe lands on page 1. Disabled, the pager stays on page 0.
        assertEquals(1, swipeLeft(true));
        assertEquals(0, swipeLeft(false));
    }
}
