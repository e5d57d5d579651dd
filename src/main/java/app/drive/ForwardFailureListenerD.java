/*
 * Passes each failure of the Task it is attached to, unchanged, to
 * DriveViewModel.relayPropertyError.
 */
package app.drive;

import com.google.android.gms.tasks.OnFailureListener;

public final class ForwardFailureListenerD implements OnFailureListener {
	public ForwardFailureListenerD() {}

	@Override
	public final void onFailure(final Exception e) {
		DriveViewModel.relayPropertyError(e);
	}

	public ForwardFailureListenerD(int i) {}
}
