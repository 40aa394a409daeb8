/*
 * Checks that dragging the fast-scroller handle scrolls a list and shows the bubble text of the
 * row it reaches. A 26-row adapter labelled A to Z supplies the bubble text. The list and scroller
 * sit side by side in a 400 by 500 layout. The scroller gets its RecyclerView and setViewsToUse
 * before the touches, which go straight to its onTouchEvent.
 */
package com.ak41.mp3player.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewFastScrollerTest {

    /**
     * Row i shows the letter i places after A, so row and bubble text agree. Rows are 50 px high,
     * so the 500 px list shows ten at a time.
     */
    static class Letters extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements RecyclerViewFastScroller.BubbleTextGetter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView v = new TextView(parent.getContext());
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getTextToShowInBubble(position));
        }

        @Override
        public int getItemCount() {
            return 26;
        }

        @Override
        public String getTextToShowInBubble(int pos) {
            return String.valueOf((char) ('A' + pos));
        }
    }

    @Test
    public void draggingTheHandleScrollsTheListAndShowsTheRowsBubbleText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        list.setLayoutManager(manager);
        list.setAdapter(new Letters());
        RecyclerViewFastScroller scroller = new RecyclerViewFastScroller(activity);
        // A 300 px list and a 100 px scroller side by side in a horizontal LinearLayout, 400 px in
        // all.
        root.addView(list, new LinearLayout.LayoutParams(300, 500));
        root.addView(scroller, new LinearLayout.LayoutParams(100, 500));
        activity.setContentView(root);
        scroller.setRecyclerView(list);
        scroller.setViewsToUse();
        // Laid out by hand at a known size, so positions are fixed without waiting for a frame.
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 500);

        // x 95 falls inside the scroller's 100 px width. The DOWN at y 10 grabs near the top, and
        // the MOVE to y 250 is halfway down the 500 px height.
        scroller.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 95, 10, 0));
        scroller.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 95, 250, 0));
        TextView bubble = (TextView) scroller.getChildAt(0);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("N", bubble.getText().toString());   // half of 26 rows
        // Measured and laid out again so the scroll the drag asked for takes effect before the
        // first visible row is read.
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 500);
        // Half of 26 rows is row 13, the N shown in the bubble.
        assertEquals(13, manager.findFirstVisibleItemPosition());
        scroller.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 95, 250, 0));
        // Lifting the finger hides the bubble as INVISIBLE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, bubble.getVisibility());
    }
}
