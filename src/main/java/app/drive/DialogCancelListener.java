/*
 * Forwards each click on the dialog, with its button id, to GDriveFolderDialog.dismissClick and
 * does nothing else.
 */
package app.drive;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
	public DialogCancelListener() {}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		GDriveFolderDialog.dismissClick(dialog, which);
	}

	public DialogCancelListener(int i) {}
}
