package app.drive;

import tasks.Charsets;

/**
 * Relays every failure unchanged to DriveViewModel.relayPropertyQueryError. The int constructor
 * argument is unused.
 */
public final class ForwardFailureListenerF implements Charsets {
	public ForwardFailureListenerF() {}

	@Override
	public final void onFailure(final Exception e) {
		DriveViewModel.relayPropertyQueryError(e);
	}

	public ForwardFailureListenerF(int i) {}
}
