// Stand-in for DragDropSwipeRecyclerView 1.2's OnListScrollListener: scroll direction, distance and state.
package com.ernestoyaquello.dragdropswiperecyclerview.listener;

public interface OnListScrollListener {
    enum ScrollDirection { UP, DOWN, LEFT, RIGHT }

    enum ScrollState { IDLE, DRAGGING, SETTLING }

    void onListScrolled(ScrollDirection scrollDirection, int distance);

    void onListScrollStateChanged(ScrollState scrollState);
}
