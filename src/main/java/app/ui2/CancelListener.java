/*
 * Cancel callback for the text input dialog that calls a static no-argument method on the folder
 * fragment whenever the dialog is cancelled.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;
import com.tellevo.file.fragment.InputTextDialogFragment;

public final class CancelListener implements InputTextDialogFragment.OnCancelListener {

    public CancelListener() {
    }

    @Override
    public final void onCancel() {
        DolphinFolderFragment.noOp3();
    }

    public CancelListener(int i) {
    }
}
