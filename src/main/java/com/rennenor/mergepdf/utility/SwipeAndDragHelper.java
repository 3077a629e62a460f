/*
 * An ItemTouchHelper callback that forwards each gesture to FileListArrangeAdapter, which changes
 * its list and notifies the RecyclerView.
 */
package com.rennenor.mergepdf.utility;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.rennenor.mergepdf.adapter.FileListArrangeAdapter;

/**
 * Dragging a row up or down moves it and swiping it sideways removes it, both in the adapter's list.
 */
public class SwipeAndDragHelper extends ItemTouchHelper.Callback {
    private final FileListArrangeAdapter adapter;

    public SwipeAndDragHelper(FileListArrangeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The vertical flags allow dragging between rows, and the horizontal flags allow swiping
        // in either direction.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Called for each step a dragged row passes a neighbour. Returning true tells
        // ItemTouchHelper that the move has been applied.
        adapter.onViewMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Swipes in both directions remove the row, and direction is not used.
        adapter.onViewSwiped(viewHolder.getAdapterPosition());
    }
}
