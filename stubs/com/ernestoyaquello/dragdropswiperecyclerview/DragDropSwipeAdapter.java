// Stand-in for DragDropSwipeRecyclerView 1.2's DragDropSwipeAdapter: binds a data set into the list's item layout
// and starts a drag when an item's drag handle is touched.
package com.ernestoyaquello.dragdropswiperecyclerview;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class DragDropSwipeAdapter<T, U extends DragDropSwipeAdapter.ViewHolder> extends RecyclerView.Adapter<U> {
    private List<T> dataSet;
    private DragDropSwipeRecyclerView list;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public DragDropSwipeAdapter(List<T> dataSet) {
        this.dataSet = new ArrayList<>(dataSet == null ? new ArrayList<>() : dataSet);
    }

    public List<T> getDataSet() {
        return dataSet;
    }

    public void setDataSet(List<T> dataSet) {
        this.dataSet = new ArrayList<>(dataSet == null ? new ArrayList<>() : dataSet);
        notifyDataSetChanged();
    }

    protected abstract U getViewHolder(View itemLayout);

    protected abstract void onBindViewHolder(T item, U viewHolder, int position);

    protected abstract View getViewToTouchToStartDraggingItem(T item, U viewHolder, int position);

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (recyclerView instanceof DragDropSwipeRecyclerView) list = (DragDropSwipeRecyclerView) recyclerView;
    }

    @NonNull
    @Override
    public U onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = list != null ? list.getItemLayoutId() : 0;
        if (layout == 0) throw new IllegalStateException("DragDropSwipeRecyclerView needs an item_layout");
        return getViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull U holder, int position) {
        T item = dataSet.get(position);
        onBindViewHolder(item, holder, position);
        View handle = getViewToTouchToStartDraggingItem(item, holder, position);
        if (handle != null) {
            handle.setOnTouchListener((v, e) -> {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN && list != null) list.startDrag(holder);
                return false;
            });
        }
    }

    /** Moves one item one step during a drag. */
    void moveItem(int from, int to) {
        dataSet.add(to, dataSet.remove(from));
        notifyItemMoved(from, to);
    }

    T removeItem(int position) {
        T item = dataSet.remove(position);
        notifyItemRemoved(position);
        return item;
    }
}
