/*
 * Stateless click listener that passes each dialog click and its button index to
 * DialogHelper.dismissIfNotNull.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ClickDelegateOne implements DialogInterface.OnClickListener {

    public ClickDelegateOne() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogHelper.dismissIfNotNull(dialog,which);
    }

    public ClickDelegateOne(int unused) {}
}
