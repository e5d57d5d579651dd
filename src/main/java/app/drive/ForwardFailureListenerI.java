/*
 * Passes each failure of the Task it is attached to, unchanged, to
 * DriveViewModel.relayTrashQueryError.
 */
package app.drive;

import com.google.android.gms.tasks.OnFailureListener;

public final class ForwardFailureListenerI implements OnFailureListener {
	public ForwardFailureListenerI() {}

	@Override
	public final void onFailure(final Exception e) {
		DriveViewModel.relayTrashQueryError(e);
	}

	public ForwardFailureListenerI(int i) {}
}
