/*
 * Puts a drag handle and a text bubble beside a RecyclerView and keeps them in step with the list
 * in both directions. Call setViewsToUse first to build the two children, then setRecyclerView to
 * attach; until both have run, touches go to the LinearLayout and scroll events leave the handle
 * alone. When the list scrolls by itself, the scroll listener moves the handle to the list's
 * scrolled fraction. When the handle is dragged, onTouchEvent turns the finger's height into a
 * fraction, moves the handle there and scrolls the list to the matching item. The handle's
 * selected state marks a drag, and the listener checks it so the two paths do not fight.
 */
package com.ak41.mp3player.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A fast-scroll handle beside a RecyclerView. Dragging the handle scrolls the list to the same
 * fraction; while dragging, a bubble shows the adapter's text for that row (BubbleTextGetter).
 */
public class RecyclerViewFastScroller extends LinearLayout {

    /**
     * Adapters that implement this supply the bubble's text; pos is the adapter position chosen by
     * scrollTo, always within 0 to count - 1.
     */
    public interface BubbleTextGetter {
        String getTextToShowInBubble(int pos);
    }

    private TextView bubble;
    private View handle;
    private RecyclerView recyclerView;
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            // While the handle is selected, a drag is in progress, so scroll events caused by that
            // drag must not pull the handle away from the finger.
            if (handle == null || handle.isSelected()) return;
            int offset = rv.computeVerticalScrollOffset();
            // The fraction is the offset over the scrollable part, which is the full range minus
            // the visible extent. With a range of 2000 and an extent of 500, an offset of 750
            // gives 0.5. A list that fits inside its view has no scrollable part, so the handle
            // stays at the top.
            int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
            setHandlePosition(range <= 0 ? 0 : (float) offset / range);
        }
    };

    public RecyclerViewFastScroller(Context context) {
        this(context, null);
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    /**
     * Converts dp to pixels by the display density, truncating: 8 dp at density 2.75 gives 22 px.
     */
    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    /** Builds the bubble and the handle. */
    public void setViewsToUse() {
        // Clears earlier children so a second call does not stack another bubble and handle; the
        // bubble is added first, so it sits to the left of the handle.
        removeAllViews();
        bubble = new TextView(getContext());
        bubble.setTextColor(Color.WHITE);
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        bubble.setGravity(Gravity.CENTER);
        GradientDrawable bubbleShape = new GradientDrawable();
        bubbleShape.setShape(GradientDrawable.OVAL);
        bubbleShape.setColor(0xCC3F51B5);
        bubble.setBackground(bubbleShape);
        // INVISIBLE rather than GONE keeps the bubble's 56 dp slot in the row, so the handle's x
        // does not shift when the bubble appears.
        bubble.setVisibility(INVISIBLE);
        addView(bubble, new LayoutParams(dp(56), dp(56)));
        handle = new View(getContext());
        GradientDrawable handleShape = new GradientDrawable();
        handleShape.setCornerRadius(dp(4));
        handleShape.setColor(0xFF3F51B5);
        handle.setBackground(handleShape);
        addView(handle, new LayoutParams(dp(8), dp(48)));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // Detaches from the previous list so one scroller never drives two lists; the new
        // recyclerView must be non-null, since it is used right after.
        if (this.recyclerView != null) this.recyclerView.removeOnScrollListener(scrollListener);
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (handle == null || recyclerView == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the handle's column starts a drag
                if (event.getX() < handle.getX() - dp(16)) return false;
                handle.setSelected(true);
                bubble.setVisibility(VISIBLE);
                // fall through
            case MotionEvent.ACTION_MOVE:
                // No clamp here, because setHandlePosition clamps the handle and scrollTo bounds
                // the item; a zero height before layout gives 0 instead of a NaN or infinite
                // fraction.
                float fraction = getHeight() == 0 ? 0 : event.getY() / getHeight();
                setHandlePosition(fraction);
                scrollTo(fraction);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the selection hands the handle back to the scroll listener.
                handle.setSelected(false);
                bubble.setVisibility(INVISIBLE);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollTo(float fraction) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) return;
        int count = adapter.getItemCount();
        // Maps the fraction to an item and clamps it: with 40 items, 0.5 gives item 20, and 1.0
        // gives 40, which is pulled back to 39.
        int position = Math.max(0, Math.min(count - 1, (int) (fraction * count)));
        // A LinearLayoutManager puts the item at the top edge; other layout managers only bring it
        // into view.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        // The bubble text changes only for adapters that implement BubbleTextGetter; with other
        // adapters it keeps its last text.
        if (adapter instanceof BubbleTextGetter) {
            bubble.setText(((BubbleTextGetter) adapter).getTextToShowInBubble(position));
        }
    }

    private void setHandlePosition(float fraction) {
        // Centres the handle on the fraction of the height, held inside the view: in a 1000 px
        // view with a 132 px handle, 0.5 gives y 434, and 0.02 gives -46, which is clamped to 0.
        // The bubble is then centred on the handle's top edge and clamped the same way.
        fraction = Math.max(0, Math.min(1, fraction));
        int height = getHeight();
        handle.setY(Math.max(0, Math.min(height - handle.getHeight(), fraction * height - handle.getHeight() / 2f)));
        bubble.setY(Math.max(0, Math.min(height - bubble.getHeight(), handle.getY() - bubble.getHeight() / 2f)));
    }
}
