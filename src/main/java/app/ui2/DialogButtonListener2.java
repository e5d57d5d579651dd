/*
 * Dialog button listener that passes the dialog and the pressed button value, unchanged, to a
 * static method on AddFileOrDirFragment.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DialogButtonListener2 implements DialogInterface.OnClickListener {

    public DialogButtonListener2() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AddFileOrDirFragment.dismissDialog(dialogInterface, which);
    }

    public DialogButtonListener2(int i) {
    }
}
