// Stand-in for drag-select-recyclerview's IDragSelectAdapter (the served 1.0.0 is built on android.support, not
// AndroidX): what a DragSelectRecyclerView needs from its adapter.
package com.afollestad.dragselectrecyclerview;

public interface IDragSelectAdapter {
    void setSelected(int index, boolean selected);

    boolean isIndexSelectable(int index);

    int getItemCount();
}
