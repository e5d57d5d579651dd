/*
 * Passes each failure of the Task it is attached to, unchanged, to
 * DriveViewModel.relayTraverseError.
 */
package app.drive;

import com.google.android.gms.tasks.OnFailureListener;

public final class ForwardFailureListenerB implements OnFailureListener {
	public ForwardFailureListenerB() {}

	@Override
	public final void onFailure(final Exception e) {
		DriveViewModel.relayTraverseError(e);
	}

	public ForwardFailureListenerB(int i) {}
}
