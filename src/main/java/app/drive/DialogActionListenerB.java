/*
 * Passes each dialog click and the id of the pressed button on to
 * DialogActionHandlerB.handleClick, adding no logic of its own.
 */
package app.drive;

import android.content.DialogInterface;

public final class DialogActionListenerB implements DialogInterface.OnClickListener {
	public DialogActionListenerB() {}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		DialogActionHandlerB.handleClick(dialog, which);
	}

	public DialogActionListenerB(int i) {}
}
