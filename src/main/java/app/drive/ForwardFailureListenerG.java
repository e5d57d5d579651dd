package app.drive;

import tasks.Charsets;

/**
 * Relays every failure unchanged to DriveViewModel.relayAboutError. The int constructor argument
 * is unused.
 */
public final class ForwardFailureListenerG implements Charsets {
	public ForwardFailureListenerG() {}

	@Override
	public final void onFailure(final Exception e) {
		DriveViewModel.relayAboutError(e);
	}

	public ForwardFailureListenerG(int i) {}
}
