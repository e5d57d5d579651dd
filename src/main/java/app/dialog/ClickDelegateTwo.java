/*
 * Stateless click listener that passes each dialog click and its button index to
 * DialogHelper.dismissIfShowing.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ClickDelegateTwo implements DialogInterface.OnClickListener {

    public ClickDelegateTwo() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogHelper.dismissIfShowing(dialog,which);
    }

    public ClickDelegateTwo(int unused) {}
}
