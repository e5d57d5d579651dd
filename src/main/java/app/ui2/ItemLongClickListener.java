/*
 * Long-press handler that records the pressed item's position in the fragment's
 * selectedBucketPosition.
 */
package app.ui2;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellevo.file.fragment.PhotoFragment;

public final class ItemLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {
    public final PhotoFragment fragment;

    public ItemLongClickListener(PhotoFragment photoFragment) {
        this.fragment = photoFragment;
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        this.fragment.selectedBucketPosition = position;
        // The position is stored before false is returned to the adapter.
        return false;
    }
}
