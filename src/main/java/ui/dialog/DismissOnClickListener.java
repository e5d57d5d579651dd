/*
 * Dismisses the dialog on any button click.
 */
package ui.dialog;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
	public DismissOnClickListener() {

	}

	/**
	 * Ignores its argument; behaves the same as the no-arg constructor.
	 */
	public DismissOnClickListener(int unused) {

	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int whichButton) {
		dialogInterface.dismiss();
	}
}
