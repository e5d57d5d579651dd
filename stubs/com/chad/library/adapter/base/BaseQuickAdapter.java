// Stand-in for BaseRecyclerViewAdapterHelper 2.9's BaseQuickAdapter (with the drag-select selection the callers use):
// inflates one row layout, binds items through convert(), shows an empty view, reports clicks and tracks selected rows.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.dragselectrecyclerview.IDragSelectAdapter;
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> implements IDragSelectAdapter {
    public static final String TAG = BaseQuickAdapter.class.getSimpleName();
    /** View type of the empty view (FileView gives it the full span). */
    public static final int EMPTY_VIEW = 0x555;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private RecyclerView mRecyclerView;
    private FrameLayout mEmptyLayout;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private final TreeSet<Integer> mSelected = new TreeSet<>();
    private SelectionListener mSelectionListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface SelectionListener {
        void onDragSelectionChanged(int count);
    }

    public BaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        if (layoutResId != 0) mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    @NonNull
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        mSelected.clear();
        notifyDataSetChanged();
    }

    public void setNewDiffData(@NonNull BaseQuickDiffCallback<T> callback) {
        setNewDiffData(callback, false);
    }

    /** Swaps in the callback's new list and dispatches only the changes DiffUtil finds. */
    public void setNewDiffData(@NonNull BaseQuickDiffCallback<T> callback, boolean detectMoves) {
        if (isEmptyViewShown()) {
            setNewData(callback.getNewList());
            return;
        }
        callback.setOldList(mData);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback, detectMoves);
        mData = callback.getNewList();
        result.dispatchUpdatesTo(this);
    }

    public void remove(int position) {
        if (position < 0 || position >= mData.size()) return;
        mData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mData.size() - position);
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        recyclerView.setAdapter(this);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /** Needs bindToRecyclerView() first: the layout is inflated into the list's context. */
    public void setEmptyView(int layoutResId) {
        if (mRecyclerView == null) throw new IllegalStateException("bindToRecyclerView() before setEmptyView()");
        setEmptyView(LayoutInflater.from(mRecyclerView.getContext()).inflate(layoutResId, mRecyclerView, false));
    }

    public void setEmptyView(View emptyView) {
        boolean added = mEmptyLayout == null;
        if (added) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
        }
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        if (lp != null) mEmptyLayout.getLayoutParams().height = lp.height;
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    private boolean isEmptyViewShown() {
        return mEmptyLayout != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        return isEmptyViewShown() ? 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isEmptyViewShown() ? EMPTY_VIEW : getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == EMPTY_VIEW) {
            if (mEmptyLayout.getParent() instanceof ViewGroup) ((ViewGroup) mEmptyLayout.getParent()).removeView(mEmptyLayout);
            return createBaseViewHolder(mEmptyLayout);
        }
        K holder = onCreateDefViewHolder(parent, viewType);
        bindViewClickListener(holder);
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    private void bindViewClickListener(final K holder) {
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) mOnItemClickListener.onItemClick(this, v, pos);
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            return mOnItemLongClickListener != null && pos != RecyclerView.NO_POSITION
                    && mOnItemLongClickListener.onItemLongClick(this, v, pos);
        });
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW) return;
        convert(holder, getItem(position));
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    // Selection, as a drag-select list uses it.

    public void setSelectionListener(@Nullable SelectionListener listener) {
        mSelectionListener = listener;
    }

    @Override
    public boolean isIndexSelectable(int index) {
        return index >= 0 && index < mData.size();
    }

    @Override
    public void setSelected(int index, boolean selected) {
        if (!isIndexSelectable(index)) selected = false;
        boolean changed = selected ? mSelected.add(index) : mSelected.remove(index);
        if (!changed) return;
        notifyItemChanged(index);
        if (mSelectionListener != null) mSelectionListener.onDragSelectionChanged(mSelected.size());
    }

    public boolean toggleSelected(int index) {
        setSelected(index, !mSelected.contains(index));
        return mSelected.contains(index);
    }

    public boolean isIndexSelected(int index) {
        return mSelected.contains(index);
    }

    public int getSelectedCount() {
        return mSelected.size();
    }

    public Integer[] getSelectedIndices() {
        return mSelected.toArray(new Integer[0]);
    }

    public void clearSelected() {
        if (mSelected.isEmpty()) return;
        mSelected.clear();
        notifyDataSetChanged();
        if (mSelectionListener != null) mSelectionListener.onDragSelectionChanged(0);
    }
}
