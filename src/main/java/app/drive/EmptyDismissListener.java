/*
 * A dismiss listener with an empty body, so a dialog dismissal does nothing extra through it.
 */
package app.drive;

import android.content.DialogInterface;

public final class EmptyDismissListener implements DialogInterface.OnDismissListener {
	public EmptyDismissListener() {}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		;
	}

	public EmptyDismissListener(int i) {}
}
