// Stand-in for DragDropSwipeRecyclerView 1.2's DragDropSwipeRecyclerView: a vertical list whose items are dragged by
// their handle and swiped away sideways, reporting to drag, swipe and scroll listeners. The item layout comes from
// the layout attribute item_layout.
package com.ernestoyaquello.dragdropswiperecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnItemDragListener;
import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnItemSwipeListener;
import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnListScrollListener;

@SuppressWarnings({"unchecked", "rawtypes"})
public class DragDropSwipeRecyclerView extends RecyclerView {
    public enum ListOrientation {
        VERTICAL_LIST_WITH_VERTICAL_DRAGGING;

        public enum DirectionFlag {
            UP(ItemTouchHelper.UP), DOWN(ItemTouchHelper.DOWN), LEFT(ItemTouchHelper.LEFT), RIGHT(ItemTouchHelper.RIGHT);

            final int flag;

            DirectionFlag(int flag) {
                this.flag = flag;
            }
        }
    }

    private int itemLayoutId;
    private int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
    private int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
    private OnItemSwipeListener<?> swipeListener;
    private OnItemDragListener<?> dragListener;
    private OnListScrollListener scrollListener;
    private final ItemTouchHelper touchHelper;
    private int dragStart = NO_POSITION;

    public DragDropSwipeRecyclerView(Context context) {
        this(context, null);
    }

    public DragDropSwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("item_layout".equals(attrs.getAttributeName(i))) itemLayoutId = attrs.getAttributeResourceValue(i, 0);
            }
        }
        setLayoutManager(new LinearLayoutManager(context));
        touchHelper = new ItemTouchHelper(new Callback());
        touchHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (scrollListener == null || (dx == 0 && dy == 0)) return;
                if (dy != 0) scrollListener.onListScrolled(dy > 0 ? OnListScrollListener.ScrollDirection.DOWN : OnListScrollListener.ScrollDirection.UP, Math.abs(dy));
                else scrollListener.onListScrolled(dx > 0 ? OnListScrollListener.ScrollDirection.RIGHT : OnListScrollListener.ScrollDirection.LEFT, Math.abs(dx));
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int state) {
                if (scrollListener != null) scrollListener.onListScrollStateChanged(OnListScrollListener.ScrollState.values()[state]);
            }
        });
    }

    public int getItemLayoutId() { return itemLayoutId; }
    public void setItemLayoutId(int id) { itemLayoutId = id; }
    public OnItemSwipeListener<?> getSwipeListener() { return swipeListener; }
    public void setSwipeListener(OnItemSwipeListener<?> l) { swipeListener = l; }
    public OnItemDragListener<?> getDragListener() { return dragListener; }
    public void setDragListener(OnItemDragListener<?> l) { dragListener = l; }
    public OnListScrollListener getScrollListener() { return scrollListener; }
    public void setScrollListener(OnListScrollListener l) { scrollListener = l; }
    public void disableSwipeDirection(ListOrientation.DirectionFlag d) { swipeFlags &= ~d.flag; }
    public void enableSwipeDirection(ListOrientation.DirectionFlag d) { swipeFlags |= d.flag; }
    public void disableDragDirection(ListOrientation.DirectionFlag d) { dragFlags &= ~d.flag; }
    public void enableDragDirection(ListOrientation.DirectionFlag d) { dragFlags |= d.flag; }

    void startDrag(ViewHolder holder) {
        touchHelper.startDrag(holder);
    }

    private DragDropSwipeAdapter adapter() {
        return getAdapter() instanceof DragDropSwipeAdapter ? (DragDropSwipeAdapter) getAdapter() : null;
    }

    private class Callback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(@NonNull RecyclerView rv, @NonNull ViewHolder holder) {
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public void onSelectedChanged(ViewHolder holder, int actionState) {
            super.onSelectedChanged(holder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && holder != null) dragStart = holder.getAdapterPosition();
        }

        @Override
        public boolean onMove(@NonNull RecyclerView rv, @NonNull ViewHolder source, @NonNull ViewHolder target) {
            DragDropSwipeAdapter a = adapter();
            int from = source.getAdapterPosition(), to = target.getAdapterPosition();
            if (a == null || from == NO_POSITION || to == NO_POSITION) return false;
            a.moveItem(from, to);
            if (dragListener != null) ((OnItemDragListener) dragListener).onItemDragged(from, to, a.getDataSet().get(to));
            return true;
        }

        @Override
        public void clearView(@NonNull RecyclerView rv, @NonNull ViewHolder holder) {
            super.clearView(rv, holder);
            DragDropSwipeAdapter a = adapter();
            int end = holder.getAdapterPosition();
            if (dragStart != NO_POSITION && a != null && end != NO_POSITION && dragListener != null) {
                ((OnItemDragListener) dragListener).onItemDropped(dragStart, end, a.getDataSet().get(end));
            }
            dragStart = NO_POSITION;
        }

        @Override
        public void onSwiped(@NonNull ViewHolder holder, int direction) {
            DragDropSwipeAdapter a = adapter();
            int pos = holder.getAdapterPosition();
            if (a == null || pos == NO_POSITION) return;
            OnItemSwipeListener.SwipeDirection d = direction == ItemTouchHelper.LEFT ? OnItemSwipeListener.SwipeDirection.RIGHT_TO_LEFT
                    : direction == ItemTouchHelper.RIGHT ? OnItemSwipeListener.SwipeDirection.LEFT_TO_RIGHT
                    : direction == ItemTouchHelper.UP ? OnItemSwipeListener.SwipeDirection.DOWN_TO_UP : OnItemSwipeListener.SwipeDirection.UP_TO_DOWN;
            boolean handled = swipeListener != null && ((OnItemSwipeListener) swipeListener).onItemSwiped(pos, d, a.getDataSet().get(pos));
            if (handled) a.notifyItemChanged(pos);
            else a.removeItem(pos);
        }
    }
}
