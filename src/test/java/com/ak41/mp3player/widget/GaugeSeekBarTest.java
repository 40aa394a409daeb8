/*
 * Drives the equalizer's GaugeSeekBar, laid out at 200 by 200 px, with touches at known points and
 * records the step its callback reports. A non-interactive gauge must ignore touches, while
 * setProgress still reports. setProgress takes a fraction, and 0.3 is reported as step 3.
 */
package com.ak41.mp3player.widget;

import com.ak41.equalizer.customview.gaugeseekbar.GaugeSeekBar;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class GaugeSeekBarTest {

    @Test
    public void touchAngleGivesTheStep_onlyWhileInteractive() {
        GaugeSeekBar gauge = new GaugeSeekBar(RuntimeEnvironment.getApplication());
        gauge.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        gauge.layout(0, 0, 200, 200);
        List<Integer> steps = new ArrayList<>();
        // The callback is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        gauge.setProgressChangedCallback(step -> {
            steps.add(step);
            return Unit.INSTANCE;
        });
        // The ring runs 300 degrees clockwise from 30 degrees left of the bottom: the top is its
        // middle, three o'clock is 240/300 of it
        gauge.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        gauge.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 190, 100, 0));
        // In the opening at the bottom, nearer the end
        gauge.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 110, 190, 0));
        // The top gives 5, three o'clock gives 240/300 of 10, which is 8, and the touch in the
        // bottom opening is taken as the nearer end, 10.
        assertEquals(List.of(5, 8, 10), steps);
        gauge.setInteractive(false);
        // This is the same top touch that gave 5 before, and it now adds nothing.
        gauge.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        gauge.setProgress(0.3f);
        assertEquals(List.of(5, 8, 10, 3), steps);
    }
}
