/*
 * Stateless dismiss listener that passes the dismissed dialog to GarvaRexFragment.dismissDialog2;
 * the int constructor ignores its argument.
 */
package app.garvarex;

import android.content.DialogInterface;

public final class DismissListenerA implements DialogInterface.OnDismissListener {
    public DismissListenerA() {
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        GarvaRexFragment.dismissDialog2(dialogInterface);
    }

    public DismissListenerA(int i) {
    }
}
