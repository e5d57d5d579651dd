/*
 * View long-click handler that passes the stored fragment and the pressed view to
 * DolphinFolderFragment.handleViewClick, then returns true to consume the click.
 */
package app.ui2;

import android.view.View;

import com.tellevo.file.fragment.DolphinFolderFragment;

public final class FragmentLongClickListener implements View.OnLongClickListener {
    public final DolphinFolderFragment fragment;

    public FragmentLongClickListener(DolphinFolderFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        DolphinFolderFragment.handleViewClick(this.fragment, view);
        return true;
    }
}
