package app.ui2;

import android.content.DialogInterface;

import com.tellevo.file.fragment.ZipCreateDialogFragment;

public final class FileDialogClickListener implements DialogInterface.OnClickListener {
    public FileDialogClickListener() {
    }

    /**
     * Forwards both the dialog and the button index to ZipCreateDialogFragment.onCancelClick unchanged.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ZipCreateDialogFragment.onCancelClick(dialog, which);
    }

    public FileDialogClickListener(int ignored) {
    }
}
