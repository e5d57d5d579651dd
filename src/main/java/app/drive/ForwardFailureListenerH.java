/*
 * Passes each failure of the Task it is attached to, unchanged, to DriveViewModel.relayFileError.
 */
package app.drive;

import com.google.android.gms.tasks.OnFailureListener;

public final class ForwardFailureListenerH implements OnFailureListener {
	public ForwardFailureListenerH() {}

	@Override
	public final void onFailure(final Exception e) {
		DriveViewModel.relayFileError(e);
	}

	public ForwardFailureListenerH(int i) {}
}
