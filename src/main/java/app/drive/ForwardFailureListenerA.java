package app.drive;

import tasks.Charsets;

/**
 * Relays every failure unchanged to DriveViewModel.relayTrashError. The int constructor argument
 * is unused.
 */
public final class ForwardFailureListenerA implements Charsets {
	public ForwardFailureListenerA() {}

	@Override
	public final void onFailure(final Exception e) {
		DriveViewModel.relayTrashError(e);
	}

	public ForwardFailureListenerA(int i) {}
}
