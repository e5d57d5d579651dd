/*
 * Dialog button listener that dismisses its dialog whichever button was pressed; the int
 * constructor ignores its argument.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DismissClickListener4 implements DialogInterface.OnClickListener {
    public DismissClickListener4() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public DismissClickListener4(int i) {}
}
