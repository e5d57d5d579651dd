// Stand-in for drag-select-recyclerview's DragSelectRecyclerView (the served 1.0.0 is built on android.support, not
// AndroidX): once setDragSelectActive() starts a selection at an item, dragging the finger selects every item
// between that one and the one under the finger, until the finger lifts.
package com.afollestad.dragselectrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DragSelectRecyclerView extends RecyclerView {
    private boolean dragSelectActive;
    private int initialSelection = NO_POSITION;
    private int lastDraggedIndex = NO_POSITION;

    public DragSelectRecyclerView(Context context) {
        this(context, null);
    }

    public DragSelectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private IDragSelectAdapter dragAdapter() {
        return getAdapter() instanceof IDragSelectAdapter ? (IDragSelectAdapter) getAdapter() : null;
    }

    /** Starts (or stops) drag selection at the given item, selecting it; false when the item can't be selected. */
    public boolean setDragSelectActive(boolean active, int initialSelection) {
        IDragSelectAdapter adapter = dragAdapter();
        if (active && (dragSelectActive || adapter == null || !adapter.isIndexSelectable(initialSelection))) return false;
        dragSelectActive = active;
        this.initialSelection = active ? initialSelection : NO_POSITION;
        lastDraggedIndex = this.initialSelection;
        if (active) adapter.setSelected(initialSelection, true);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        IDragSelectAdapter adapter = dragAdapter();
        if (!dragSelectActive || adapter == null) return super.dispatchTouchEvent(e);
        if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            setDragSelectActive(false, NO_POSITION);
            return true;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View child = findChildViewUnder(e.getX(), e.getY());
            int index = child == null ? NO_POSITION : getChildAdapterPosition(child);
            if (index != NO_POSITION && index != lastDraggedIndex) {
                int from = Math.min(initialSelection, lastDraggedIndex), to = Math.max(initialSelection, lastDraggedIndex);
                for (int i = from; i <= to; i++) {
                    if (i != initialSelection) adapter.setSelected(i, false);
                }
                for (int i = Math.min(initialSelection, index); i <= Math.max(initialSelection, index); i++) {
                    if (adapter.isIndexSelectable(i)) adapter.setSelected(i, true);
                }
                lastDraggedIndex = index;
            }
        }
        return true;
    }
}
