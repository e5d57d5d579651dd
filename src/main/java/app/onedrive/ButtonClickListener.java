/*
 * Dialog click listener that passes the dialog and the clicked button index straight to
 * OneDriveAboutDialog.dismissDialog.
 */
package app.onedrive;

import android.content.DialogInterface;

public final class ButtonClickListener implements DialogInterface.OnClickListener {
    public ButtonClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int wtf) {
        OneDriveAboutDialog.dismissDialog(dialog, wtf);
    }

    public ButtonClickListener(int i) {
    }
}
