/*
 * Passes each failure of the Task it is attached to, unchanged, to
 * DriveViewModel.relayPropertyQueryError.
 */
package app.drive;

import com.google.android.gms.tasks.OnFailureListener;

public final class ForwardFailureListenerF implements OnFailureListener {
	public ForwardFailureListenerF() {}

	@Override
	public final void onFailure(final Exception e) {
		DriveViewModel.relayPropertyQueryError(e);
	}

	public ForwardFailureListenerF(int i) {}
}
