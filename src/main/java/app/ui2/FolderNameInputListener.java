/*
 * Confirmation listener for a text input dialog that captures two adapters, a folder fragment, a
 * list and a ParcelUuid when it is built. On confirm it passes all five, together with the entered
 * text, to the folder fragment's static handleDecryptResult. The fields are final, so every
 * confirmation acts on the same objects the listener was created with.
 */
package app.ui2;

import android.os.ParcelUuid;

import com.tellevo.file.fragment.DolphinFolderAdapter;
import com.tellevo.file.fragment.DolphinFolderFragment;
import com.tellevo.file.fragment.FileListAdapter;
import com.tellevo.file.fragment.InputTextDialogFragment;

import java.util.ArrayList;

public final class FolderNameInputListener implements InputTextDialogFragment.OnInputConfirmListener {
    public final DolphinFolderAdapter adapter;
    public final FileListAdapter fileListAdapter;
    public final DolphinFolderFragment fragment;
    public final ArrayList list;
    public final ParcelUuid uuid;

    public FolderNameInputListener(DolphinFolderAdapter dolphinFolderAdapter, FileListAdapter fileListAdapter, DolphinFolderFragment dolphinFolderFragment, ArrayList arrayList, ParcelUuid parcelUuid) {
        this.adapter = dolphinFolderAdapter;
        this.fileListAdapter = fileListAdapter;
        this.fragment = dolphinFolderFragment;
        this.list = arrayList;
        this.uuid = parcelUuid;
    }

    @Override
    public final boolean onConfirm(String str) {
        DolphinFolderFragment.handleDecryptResult(this.adapter, this.fileListAdapter, this.fragment, this.list, this.uuid, str);
        // Reports the input as accepted once it has been handed off, whatever the handler did with
        // the text.
        return true;
    }
}
