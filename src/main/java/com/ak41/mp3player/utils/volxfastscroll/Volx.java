/*
 * Builds a fast-scroll letter index over a RecyclerView once, when Builder.build runs execute.
 * Each row's text gives a letter, the first row of each new letter is remembered, and a column of
 * those letters plus a hidden centred bubble are added to the FrameLayout. Touches on the column
 * map the finger's height to a letter, scroll that letter's first row to the top, and show the
 * bubble until the finger lifts. The lists reflect the rows present at build time, and execute
 * appends to them and adds views each time it runs.
 */
package com.ak41.mp3player.utils.volxfastscroll;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A letter index for a list: a column of first letters on the right of parentLayout. Touching a
 * letter scrolls the list to the first row starting with it and shows the letter large in the
 * middle. The list's adapter must be an IVolxAdapter.
 */
public final class Volx {

    public final RecyclerView recyclerView;
    public final FrameLayout parentLayout;
    public LinearLayout rightIndicatorLayout;
    public TextView middleText;
    /** The row texts, in row order. */
    public final ArrayList<String> allStringList = new ArrayList<>();
    /** The index letter of each row: its first letter upper-cased, "#" for a row not starting with a letter. */
    public final ArrayList<String> charArr = new ArrayList<>();
    /** The letters shown in the column, each once, in row order. */
    public final ArrayList<String> charList = new ArrayList<>();
    /** The first row of each letter in charList. */
    public final ArrayList<Integer> positionList = new ArrayList<>();

    private Volx(Builder builder) {
        this.recyclerView = builder.recyclerView;
        this.parentLayout = builder.parentLayout;
        execute();
    }

    /**
     * Reads the adapter's rows, builds the letter lists and adds the column and the middle letter
     * to parentLayout.
     */
    public void execute() {
        // The adapter must be set on the RecyclerView before build and must implement
        // IVolxAdapter, or this cast or call fails.
        List<?> rows = ((IVolxAdapter<?>) recyclerView.getAdapter()).getList();
        for (int i = 0; i < rows.size(); i++) {
            String text = String.valueOf(rows.get(i));
            allStringList.add(text);
            // Example: rows "abba", "Adele", "2Pac", "Beck", "Ace" give A, A, #, B, A. charList
            // becomes A, #, B and positionList 0, 2, 3, because a letter already listed is not
            // added again, so the column follows row order rather than the alphabet. The default
            // locale decides the upper-casing.
            String letter = text.isEmpty() || !Character.isLetter(text.charAt(0))
                    ? "#" : text.substring(0, 1).toUpperCase(Locale.getDefault());
            charArr.add(letter);
            if (!charList.contains(letter)) {
                charList.add(letter);
                positionList.add(i);
            }
        }
        Context context = parentLayout.getContext();

        rightIndicatorLayout = new LinearLayout(context);
        rightIndicatorLayout.setOrientation(LinearLayout.VERTICAL);
        rightIndicatorLayout.setGravity(Gravity.CENTER);
        int padding = dp(context, 4);
        rightIndicatorLayout.setPadding(padding, padding, padding, padding);
        for (String letter : charList) {
            TextView tv = new TextView(context);
            tv.setText(letter);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tv.setGravity(Gravity.CENTER);
            // Each letter gets height 0 and weight 1, so all letters share the column equally and
            // a finger's height maps linearly to a letter index in onIndicatorTouch.
            rightIndicatorLayout.addView(tv, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f));
        }
        // The listener sits on the column itself, so y in each touch event is measured from the
        // column's top.
        rightIndicatorLayout.setOnTouchListener(this::onIndicatorTouch);
        parentLayout.addView(rightIndicatorLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));

        middleText = new TextView(context);
        middleText.setTextColor(Color.WHITE);
        middleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        middleText.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x99000000);
        background.setCornerRadius(dp(context, 8));
        middleText.setBackground(background);
        middleText.setVisibility(View.GONE);
        int size = dp(context, 72);
        // Added after the column, so the bubble draws above it; it stays GONE until a touch.
        parentLayout.addView(middleText, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
    }

    private boolean onIndicatorTouch(View v, MotionEvent event) {
        // With no rows there is nothing to jump to, and returning false leaves the touch
        // unclaimed.
        if (charList.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: a 600 px column with letters A, #, B and a finger at y 450 gives 450 /
                // 600 * 3 = 2.25. That is index 2, letter B, which scrolls to row 3.
                int index = (int) (event.getY() / v.getHeight() * charList.size());
                // A drag can leave the column, giving a negative y or one past its height; the
                // clamp keeps the index within charList.
                index = Math.max(0, Math.min(charList.size() - 1, index));
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(positionList.get(index), 0);
                } else {
                    recyclerView.scrollToPosition(positionList.get(index));
                }
                middleText.setText(charList.get(index));
                middleText.setVisibility(View.VISIBLE);
                return true;
            default:
                // Lifting or cancelling the touch, or any other action, hides the bubble; the
                // touch is still claimed.
                middleText.setVisibility(View.GONE);
                return true;
        }
    }

    private static int dp(Context context, int dp) {
        // Converts density-independent pixels to pixels, rounded; at a density of 2.75, 4 dp
        // becomes 11 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static final class Builder {
        private RecyclerView recyclerView;
        private FrameLayout parentLayout;

        public Builder userRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder parentLayout(FrameLayout parentLayout) {
            this.parentLayout = parentLayout;
            return this;
        }

        /**
         * Both the RecyclerView and the layout must be set first, since the constructor runs
         * execute with them straight away.
         */
        public Volx build() {
            return new Volx(this);
        }
    }
}
