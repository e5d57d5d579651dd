/*
 * Long-press handler that hands the fragment and the pressed view to
 * DolphinFolderFragment.handleViewAction and returns true for each long press.
 */
package app.ui2;

import android.view.View;

import com.tellevo.file.fragment.DolphinFolderFragment;

public final class LongClickListener implements View.OnLongClickListener {
    public final DolphinFolderFragment fragment;

    public LongClickListener(DolphinFolderFragment dolphinFolderFragment) {
        this.fragment = dolphinFolderFragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        DolphinFolderFragment.handleViewAction(this.fragment, view);
        return true;
    }
}
