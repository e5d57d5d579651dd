/*
 * Forwards each drag-selection count change to a static FileView handler; it keeps no state, so
 * both constructors build identical objects.
 */
package app.file.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.tellevo.file.mainview.FileView;

public final class FileViewCallback implements BaseQuickAdapter.SelectionListener {
    public FileViewCallback() {
    }

    @Override
    public final void onDragSelectionChanged(int count) {
        FileView.dispatchDragSelectionChanged(count);
    }

    public FileViewCallback(int i) {
    }
}
