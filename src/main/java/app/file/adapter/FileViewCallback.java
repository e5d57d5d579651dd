package app.file.adapter;

import dragselect.SelectableAdapter;

import com.tellevo.file.mainview.FileView;

public final class FileViewCallback implements SelectableAdapter.SelectionListener {
    public FileViewCallback() {
    }

    /**
     * Forwards only the selection count. No instance state is kept.
     */
    @Override
    public final void onDragSelectionChanged(int count) {
        FileView.dispatchDragSelectionChanged(count);
    }

    public FileViewCallback(int i) {
    }
}
