/*
 * View long-click handler that passes the pressed view and the fragment captured at construction
 * to DolphinFolderFragment.onViewLongClick, then reports the click as consumed.
 */
package app.ui2;

import android.view.View;

import com.tellevo.file.fragment.DolphinFolderFragment;

public final class FragmentFileLongClickListener implements View.OnLongClickListener {
    public final DolphinFolderFragment fragment;

    public FragmentFileLongClickListener(DolphinFolderFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        DolphinFolderFragment.onViewLongClick(this.fragment, view);
        return true;
    }
}
