/*
 * When the dialog is dismissed, this listener calls dismiss on that same dialog from inside the
 * callback.
 */
package app.drive;

import android.content.DialogInterface;

public final class DismissDialogListenerA implements DialogInterface.OnDismissListener {
	public DismissDialogListenerA() {}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		dialog.dismiss();
	}

	public DismissDialogListenerA(int i) {}
}
