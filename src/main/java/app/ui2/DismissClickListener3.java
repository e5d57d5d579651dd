/*
 * Stateless listener dismissing the dialog on any button; AboutDialogFragment uses it for its OK
 * button.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DismissClickListener3 implements DialogInterface.OnClickListener {
    public DismissClickListener3() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public DismissClickListener3(int ignored) {
    }
}
