// Stand-in for DragDropSwipeRecyclerView 1.2's OnItemDragListener: an item moved while dragged, and where it was dropped.
package com.ernestoyaquello.dragdropswiperecyclerview.listener;

public interface OnItemDragListener<T> {
    void onItemDragged(int previousPosition, int newPosition, T item);

    void onItemDropped(int initialPosition, int finalPosition, T item);
}
