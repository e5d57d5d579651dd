package app.ui2;

import android.content.DialogInterface;

import com.tellevo.file.fragment.FileDialogFragment;

public final class FileDialogClickListener implements DialogInterface.OnClickListener {
    public FileDialogClickListener() {
    }

    /**
     * Forwards both the dialog and the button index to FileDialogFragment.onCancelClick unchanged.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FileDialogFragment.onCancelClick(dialog, which);
    }

    public FileDialogClickListener(int ignored) {
    }
}
