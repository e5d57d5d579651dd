/*
 * Stateless dismiss listener that passes the dismissed dialog to GarvaRexFragment.closeDialog; the
 * int constructor ignores its argument.
 */
package app.garvarex;

import android.content.DialogInterface;

public final class DismissListenerB implements DialogInterface.OnDismissListener {
    public DismissListenerB() {
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        GarvaRexFragment.closeDialog(dialogInterface);
    }

    public DismissListenerB(int i) {
    }
}
