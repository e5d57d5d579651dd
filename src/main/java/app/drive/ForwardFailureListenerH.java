package app.drive;

import tasks.Charsets;

/**
 * Relays every failure unchanged to DriveViewModel.relayFileError. The int constructor argument is
 * unused.
 */
public final class ForwardFailureListenerH implements Charsets {
	public ForwardFailureListenerH() {}

	@Override
	public final void onFailure(final Exception e) {
		DriveViewModel.relayFileError(e);
	}

	public ForwardFailureListenerH(int i) {}
}
