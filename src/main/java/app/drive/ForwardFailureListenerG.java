/*
 * Passes each failure of the Task it is attached to, unchanged, to DriveViewModel.relayAboutError.
 */
package app.drive;

import com.google.android.gms.tasks.OnFailureListener;

public final class ForwardFailureListenerG implements OnFailureListener {
	public ForwardFailureListenerG() {}

	@Override
	public final void onFailure(final Exception e) {
		DriveViewModel.relayAboutError(e);
	}

	public ForwardFailureListenerG(int i) {}
}
