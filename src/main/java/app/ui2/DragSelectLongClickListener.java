/*
 * Routes a list adapter's item long click to a static DolphinFolderFragment handler. It passes the
 * adapter, item view and position, plus the fragment and drag-select list captured at
 * construction.
 */
package app.ui2;

import android.view.View;

import com.afollestad.dragselectrecyclerview.DragSelectRecyclerView;
import com.tellevo.file.fragment.DolphinFolderFragment;

public final class DragSelectLongClickListener implements com.chad.library.adapter.base.BaseQuickAdapter.OnItemLongClickListener {
    public final DolphinFolderFragment fragment;
    public final DragSelectRecyclerView recyclerView;

    public DragSelectLongClickListener(DolphinFolderFragment fragment, DragSelectRecyclerView recyclerView) {
        super();
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public final boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        DolphinFolderFragment.handleItemLongClick(this.fragment, this.recyclerView, adapter, view, position);
        // Always reports the long click as consumed, whatever the handler did.
        return true;
    }
}
