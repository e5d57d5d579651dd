/*
 * Item long-click listener for a quick adapter list. It keeps the fragment and the drag-select
 * recycler view it was built with, and forwards each long click to
 * DolphinFolderFragment.onDragSelectItemLongClick together with the adapter, view and position.
 */
package app.ui2;

import android.view.View;

import com.afollestad.dragselectrecyclerview.DragSelectRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellevo.file.fragment.DolphinFolderFragment;

public final class ItemLongClickListener2 implements BaseQuickAdapter.OnItemLongClickListener {

    public final DragSelectRecyclerView recyclerView;
    public final DolphinFolderFragment fragment;

    public ItemLongClickListener2(DolphinFolderFragment fragment, DragSelectRecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        DolphinFolderFragment.onDragSelectItemLongClick(fragment, recyclerView, adapter, view, position);
        // Returning true marks the long click as handled.
        return true;
    }
}
