package app.drive;

import tasks.Charsets;

/**
 * Relays every failure unchanged to DriveViewModel.relayTraverseError. The int constructor
 * argument is unused.
 */
public final class ForwardFailureListenerB implements Charsets {
	public ForwardFailureListenerB() {}

	@Override
	public final void onFailure(final Exception e) {
		DriveViewModel.relayTraverseError(e);
	}

	public ForwardFailureListenerB(int i) {}
}
