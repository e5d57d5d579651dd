/*
 * Closes the MaterialDialog when the button this callback is attached to is pressed; the
 * DialogAction that fired it is not checked.
 */
package app.drive;

import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.DialogAction;

public final class DismissMaterialDialogListenerA implements MaterialDialog.SingleButtonCallback {
	public DismissMaterialDialogListenerA() {}

	@Override
	public final void onClick(final MaterialDialog dialog, final DialogAction action) {
		dialog.dismiss();
	}

	public DismissMaterialDialogListenerA(int i) {}
}
