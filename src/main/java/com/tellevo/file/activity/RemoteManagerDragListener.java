/*
 * Drag callbacks for the remote server list that only log: the start and end of a drag and, on
 * each move, the adapter positions of the source and target holders.
 */
package com.tellevo.file.activity;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemDragListener;

public class RemoteManagerDragListener implements OnItemDragListener {

    public final RemoteManagerActivity activity;

    public RemoteManagerDragListener(final RemoteManagerActivity activity) {
        this.activity = activity;
    }

    @Override public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        Log.d(RemoteManagerActivity.TAG, "drag start");
        BaseViewHolder helper = (BaseViewHolder) viewHolder;
    }

    /**
     * The logged positions come from the holders' adapter positions, not from the from and to
     * arguments.
     */
    @Override public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        Log.d(RemoteManagerActivity.TAG, "move from: " + fromPosition + " to: " + toPosition);
    }

    @Override public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        Log.d(RemoteManagerActivity.TAG, "drag end");
        BaseViewHolder helper = (BaseViewHolder) viewHolder;
    }
}
