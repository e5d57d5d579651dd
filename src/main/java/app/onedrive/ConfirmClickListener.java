/*
 * Dialog click listener that forwards each click, with the dialog and the button index, to
 * OneDriveFolderDialogFragment.onCancelClicked.
 */
package app.onedrive;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public ConfirmClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        OneDriveFolderDialogFragment.onCancelClicked(dialogInterface, i);
    }

    public ConfirmClickListener(int i) {
    }
}
