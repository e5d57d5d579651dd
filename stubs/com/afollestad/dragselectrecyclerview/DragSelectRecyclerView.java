// Stand-in for DragSelectRecyclerView (com.afollestad:drag-select-recyclerview 1.0.0, built on the old support
// RecyclerView, which the AndroidX code can't take). An AndroidX RecyclerView that can be put in drag-select mode
// from a long-pressed item; the adapters here keep their own selection, so the drag itself selects nothing more.
package com.afollestad.dragselectrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class DragSelectRecyclerView extends RecyclerView {

    private boolean dragSelectActive;

    public DragSelectRecyclerView(Context context) {
        super(context);
    }

    public DragSelectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setDragSelectActive(boolean active, int initialSelection) {
        if (active && (getAdapter() == null || initialSelection < 0 || initialSelection >= getAdapter().getItemCount())) {
            return false;
        }
        dragSelectActive = active;
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (dragSelectActive && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            dragSelectActive = false;
        }
        return super.dispatchTouchEvent(e);
    }
}
