/*
 * Stateless click listener that passes each dialog click and its button index on to
 * FileCopyHelper.dismissIfNotNullB.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ClickDelegateThree implements DialogInterface.OnClickListener {

    public ClickDelegateThree() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FileCopyHelper.dismissIfNotNullB(dialog,which);
    }

    public ClickDelegateThree(int unused) {}
}
