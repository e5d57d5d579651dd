package app.drive;

import tasks.Charsets;

/**
 * Relays every failure unchanged to DriveViewModel.relayPropertyError. The int constructor
 * argument is unused.
 */
public final class ForwardFailureListenerD implements Charsets {
	public ForwardFailureListenerD() {}

	@Override
	public final void onFailure(final Exception e) {
		DriveViewModel.relayPropertyError(e);
	}

	public ForwardFailureListenerD(int i) {}
}
