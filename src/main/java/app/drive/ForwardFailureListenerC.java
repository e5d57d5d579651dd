/*
 * Passes each failure of the Task it is attached to, unchanged, to DriveViewModel.relayRootError.
 */
package app.drive;

import com.google.android.gms.tasks.OnFailureListener;

public final class ForwardFailureListenerC implements OnFailureListener {
	public ForwardFailureListenerC() {}

	@Override
	public final void onFailure(final Exception e) {
		DriveViewModel.relayRootError(e);
	}

	public ForwardFailureListenerC(int i) {}
}
