/*
 * Hands each dialog click, with its button id, to FileDialogs.dismissIfNotNull and does nothing
 * else.
 */
package app.drive;

import android.content.DialogInterface;

public final class DialogActionListenerA implements DialogInterface.OnClickListener {
	public DialogActionListenerA() {}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		FileDialogs.dismissIfNotNull(dialog, which);
	}

	public DialogActionListenerA(int i) {}
}
