/*
 * View long-click handler that passes the fragment captured at construction and the pressed view
 * to DolphinFolderFragment.onSortClicked, always consuming the click.
 */
package app.ui2;

import android.view.View;

import com.tellevo.file.fragment.DolphinFolderFragment;

public final class FragmentFolderLongClickListener implements View.OnLongClickListener {
    public final DolphinFolderFragment fragment;

    public FragmentFolderLongClickListener(DolphinFolderFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        DolphinFolderFragment.onSortClicked(this.fragment, view);
        return true;
    }
}
