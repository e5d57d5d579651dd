package app.drive;

import android.content.DialogInterface;

/**
 * Dismisses the dialog on each click, as DriveAboutFragment.onConfirmClick does. The int argument is
 * ignored.
 */
public final class DialogConfirmListener implements DialogInterface.OnClickListener {
	public DialogConfirmListener() {}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}

	public DialogConfirmListener(int i) {}
}
