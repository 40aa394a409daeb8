/*
 * Drives CircularSeekBar with synthetic touches at chosen angles on its ring and records every
 * progress value its listener reports. Before each test the bar is measured and laid out at 200 by
 * 200 px with max 100. The expected values equal the percentage of the circle swept clockwise from
 * the top.
 */
package com.ak41.mp3player.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CircularSeekBarTest {
    private CircularSeekBar bar;
    /**
     * Every progress value the listener received, in order.
     */
    private final List<Integer> reported = new ArrayList<>();
    // 200 px square; the ring's radius is 100 - (7 + 6 + 2) dp at density 1
    private static final float R = 85;

    @Before
    public void setUp() {
        bar = new CircularSeekBar(RuntimeEnvironment.getApplication());
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 200, 200);
        bar.setMax(100);
        bar.setOnSeekBarChangeListener(reported::add);
    }

    private void touch(int action, double degreesFromTop) {
        // Angles are taken clockwise from twelve o'clock, and subtracting 90 gives the screen
        // angle from three o'clock, where y grows downward. For 90 degrees rad is 0, so the touch
        // lands on the ring at (185, 100).
        double rad = Math.toRadians(degreesFromTop - 90);
        bar.onTouchEvent(MotionEvent.obtain(0, 0, action,
                (float) (100 + R * Math.cos(rad)), (float) (100 + R * Math.sin(rad)), 0));
    }

    @Test
    public void touchAngleSetsProgressAndReportsIt_codeDoesNot() {
        // The value set here is not reported, only the touches are: 25 at a quarter turn and 50 at
        // half. The UP at the same angle adds nothing.
        bar.setProgress(40);
        touch(MotionEvent.ACTION_DOWN, 90);   // three o'clock: a quarter of the circle
        touch(MotionEvent.ACTION_MOVE, 180);
        touch(MotionEvent.ACTION_UP, 180);
        assertEquals(List.of(25, 50), reported);
        assertEquals(50, bar.getProgress());
        // A touch off the ring is not taken
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertEquals(2, reported.size());
    }

    @Test
    public void lockKeepsADragFromJumpingAcrossTheStart() {
        touch(MotionEvent.ACTION_DOWN, 30);
        touch(MotionEvent.ACTION_MOVE, 350);  // past the top, backwards: stays at 0, not 97
        assertEquals(0, bar.getProgress());
        // The last reported value, not just the stored progress, must be 0, so the listener never
        // sees the jump.
        assertEquals(Integer.valueOf(0), reported.get(reported.size() - 1));
    }
}
