package app.drive;

import tasks.Charsets;

/**
 * Relays every failure unchanged to DriveViewModel.relayTrashQueryError. The int constructor
 * argument is unused.
 */
public final class ForwardFailureListenerI implements Charsets {
	public ForwardFailureListenerI() {}

	@Override
	public final void onFailure(final Exception e) {
		DriveViewModel.relayTrashQueryError(e);
	}

	public ForwardFailureListenerI(int i) {}
}
