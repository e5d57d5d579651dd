package app.garvarex;

import android.view.View;

import com.afollestad.dragselectrecyclerview.DragSelectRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Sends item long-clicks to GarvaRexFragment.onItemLongClick together with the recycler view. It
 * always returns true, so the long-click is reported as consumed.
 */
public final class DragSelectLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {
    public final GarvaRexFragment fragment;
    public final DragSelectRecyclerView recyclerView;

    public DragSelectLongClickListener(GarvaRexFragment garvaRexFragment, DragSelectRecyclerView dragSelectRecyclerView) {
        this.fragment = garvaRexFragment;
        this.recyclerView = dragSelectRecyclerView;
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter.OnItemLongClickListener
    public final boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        GarvaRexFragment.onItemLongClick(this.fragment, this.recyclerView, baseQuickAdapter, view, position);
        return true;
    }
}
