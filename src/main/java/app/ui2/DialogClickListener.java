/*
 * Dialog button handler that passes the dialog and the index of the pressed button to
 * DeleteFileDialogFragment.dismissDialog.
 */
package app.ui2;

import android.content.DialogInterface;

import com.tellevo.file.fragment.DeleteFileDialogFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public DialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        DeleteFileDialogFragment.dismissDialog(dialogInterface, which);
    }

    public DialogClickListener(int marker) {
    }
}
