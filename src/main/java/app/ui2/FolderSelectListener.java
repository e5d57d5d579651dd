/*
 * Confirm listener for a text input dialog: it keeps the adapter, folder fragment, path list and
 * ParcelUuid given at construction and, on confirm, passes them with the entered text to
 * DolphinFolderFragment.onPasteTargetSelected.
 */
package app.ui2;

import android.os.ParcelUuid;

import com.tellevo.file.fragment.DolphinFolderAdapter;
import com.tellevo.file.fragment.DolphinFolderFragment;
import com.tellevo.file.fragment.InputTextDialogFragment;

import java.util.ArrayList;

public final class FolderSelectListener implements InputTextDialogFragment.OnInputConfirmListener {
    public final DolphinFolderAdapter adapter;
    public final DolphinFolderFragment fragment;
    public final ArrayList paths;
    public final ParcelUuid uuid;

    public FolderSelectListener(DolphinFolderAdapter adapter, DolphinFolderFragment folder, ArrayList list, ParcelUuid uuid) {
        this.adapter = adapter;
        this.fragment = folder;
        this.paths = list;
        this.uuid = uuid;
    }

    @Override
    public final boolean onConfirm(String text) {
        DolphinFolderFragment.onPasteTargetSelected(this.adapter, this.fragment, this.paths, this.uuid, text);
        // Returns true for every input, whatever the helper did.
        return true;
    }
}
