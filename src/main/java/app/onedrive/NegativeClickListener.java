/*
 * Dialog click listener that hands each click, with the dialog and the button index, to
 * OneDriveFileDialogs.dismissIfPresent.
 */
package app.onedrive;

import android.content.DialogInterface;

public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public NegativeClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int wtf) {
        OneDriveFileDialogs.dismissIfPresent(dialog, wtf);
    }

    public NegativeClickListener(int i) {
    }
}
