/*
 * Dismiss listener that calls dismiss on the dialog it receives each time it fires; it holds no
 * state.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DialogDismissListener2 implements DialogInterface.OnDismissListener {

    public DialogDismissListener2() {
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }

    public DialogDismissListener2(int i) {
    }
}
