/*
 * Sets up ItemTouchHelper for drag-only reordering and forwards its events to an
 * ArrangementPlaylistAdapter.ItemTouchListener, which owns the data. Each drag step arrives as a
 * pair of adapter positions. The end of the interaction, whether a drop or a cancel, arrives as
 * onDragFinish.
 */
package com.ak41.mp3player.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.adapter.ArrangementPlaylistAdapter;

/**
 * Drag-to-reorder for lists whose rows start a drag from a handle (ItemTouchHelper.startDrag):
 * rows move up and down, long press and swipe do nothing. Each step of the drag goes to
 * onItemMove, and onDragFinish follows when the row is dropped.
 */
public final class TouchHelperCallback extends ItemTouchHelper.Callback {

    private final ArrangementPlaylistAdapter.ItemTouchListener listener;

    public TouchHelperCallback(ArrangementPlaylistAdapter.ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move happened, so the listener must reorder its
        // data and notify the adapter. While a layout is pending, positions can be
        // RecyclerView.NO_POSITION (-1).
        listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // super resets the dragged view's translation and elevation before the listener is told
        // the drag has ended.
        super.clearView(recyclerView, viewHolder);
        listener.onDragFinish();
    }
}
