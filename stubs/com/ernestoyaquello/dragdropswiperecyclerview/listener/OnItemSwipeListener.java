// Stand-in for DragDropSwipeRecyclerView 1.2's OnItemSwipeListener: an item was swiped away.
package com.ernestoyaquello.dragdropswiperecyclerview.listener;

public interface OnItemSwipeListener<T> {
    enum SwipeDirection { RIGHT_TO_LEFT, LEFT_TO_RIGHT, DOWN_TO_UP, UP_TO_DOWN }

    /** @return true when the listener handled the item itself; false lets the list remove it */
    boolean onItemSwiped(int position, SwipeDirection direction, T item);
}
