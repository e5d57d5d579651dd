package app.drive;

import android.content.DialogInterface;

/**
 * Forwards each click and button index to DriveAboutFragment.onConfirmClick. The int argument is
 * ignored.
 */
public final class DialogConfirmListener implements DialogInterface.OnClickListener {
	public DialogConfirmListener() {}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		DriveAboutFragment.onConfirmClick(dialog, which);
	}

	public DialogConfirmListener(int i) {}
}
