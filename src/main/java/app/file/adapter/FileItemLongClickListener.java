/*
 * Turns a list adapter's item long click into a call to a static FileView dispatcher. It passes
 * along the adapter, item view and position, plus the FileView and drag-select list captured at
 * construction.
 */
package app.file.adapter;

import android.view.View;

import com.afollestad.dragselectrecyclerview.DragSelectRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellevo.file.mainview.FileView;

public final class FileItemLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {
    public final FileView fileView;
    public final DragSelectRecyclerView recyclerView;

    public FileItemLongClickListener(FileView fileView, DragSelectRecyclerView recyclerView) {
        super();
        this.fileView = fileView;
        this.recyclerView = recyclerView;
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        FileView.dispatchItemLongClick(this.fileView, this.recyclerView, adapter, view, position);
        // Returning true marks the long click as handled, whatever the dispatcher did, so no
        // further long-click handling runs for this item.
        return true;
    }
}
