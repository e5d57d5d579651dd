/*
 * Passes each failure of the Task it is attached to, unchanged, to
 * DriveViewModel.relaySignOutError.
 */
package app.drive;

import com.google.android.gms.tasks.OnFailureListener;

public final class ForwardFailureListenerE implements OnFailureListener {
	public ForwardFailureListenerE() {}

	@Override
	public final void onFailure(final Exception e) {
		DriveViewModel.relaySignOutError(e);
	}

	public ForwardFailureListenerE(int i) {}
}
