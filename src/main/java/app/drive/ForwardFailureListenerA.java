/*
 * Passes each failure of the Task it is attached to, unchanged, to DriveViewModel.relayTrashError.
 */
package app.drive;

import com.google.android.gms.tasks.OnFailureListener;

public final class ForwardFailureListenerA implements OnFailureListener {
	public ForwardFailureListenerA() {}

	@Override
	public final void onFailure(final Exception e) {
		DriveViewModel.relayTrashError(e);
	}

	public ForwardFailureListenerA(int i) {}
}
