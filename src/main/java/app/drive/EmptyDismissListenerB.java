/*
 * A dismiss listener with an empty body, so a dialog dismissal does nothing extra through it.
 */
package app.drive;

import android.content.DialogInterface;

public final class EmptyDismissListenerB implements DialogInterface.OnDismissListener {
	public EmptyDismissListenerB() {}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		;
	}

	public EmptyDismissListenerB(int i) {}
}
