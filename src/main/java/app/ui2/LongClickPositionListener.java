/*
 * Long-click listener for a quick adapter that stores the pressed position in the photo fragment's
 * selectedPhotoPosition field.
 */
package app.ui2;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellevo.file.fragment.PhotoFragment;

public final class LongClickPositionListener implements BaseQuickAdapter.OnItemLongClickListener {
    public final PhotoFragment fragment;

    public LongClickPositionListener(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View it, int pos) {
        this.fragment.selectedPhotoPosition = pos;
        // Returning false leaves the long click unconsumed, so the position is recorded without
        // claiming the event.
        return false;
    }
}
