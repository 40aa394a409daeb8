/*
 * Checks that a VerticalSeekBar laid out 40 by 300 px with no padding turns a finger's height
 * above its bottom edge into progress. It expects touch changes reported as from the user, framed
 * by start and stop, and setProgress reported as from code.
 */
package com.ak41.mp3player.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerticalSeekBarTest {

    @Test
    public void fingerHeightSetsProgressFromTheBottom_reportedAsFromUser() {
        VerticalSeekBar bar = new VerticalSeekBar(RuntimeEnvironment.getApplication());
        bar.setMax(3000);
        // With no padding the whole 300 px height spans the 0..3000 range.
        bar.setPadding(0, 0, 0, 0);
        // Measure and layout give the bar its 300 px height before any touch arrives.
        bar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 40, 300);
        List<String> calls = new ArrayList<>();
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                calls.add(progress + (fromUser ? " user" : " code"));
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
                calls.add("start");
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
                calls.add("stop");
            }
        });
        // y = 225 is 75 px above the bottom: 75 / 300 * 3000 = 750, expected right after start.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 225, 0));
        // y = 75 is 225 px above the bottom: 225 / 300 * 3000 = 2250. The up event sets this value
        // before tracking ends, so "stop" follows it.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 75, 0));
        // This is set from code after tracking has ended, so it is expected with fromUser false
        // and no start or stop around it.
        bar.setProgress(1500);
        assertEquals(List.of("start", "750 user", "2250 user", "stop", "1500 code"), calls);
    }
}
