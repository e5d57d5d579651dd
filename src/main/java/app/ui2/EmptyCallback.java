package app.ui2;

import io.github.rosemoe.sora.event.Event;
import io.github.rosemoe.sora.event.EventManager;

/**
 * Ignores every event it receives.
 */
public final class EmptyCallback implements EventManager.NoUnsubscribeReceiver {
    public EmptyCallback() {}

    @Override
    public final void onEvent(Event event) {}

    public EmptyCallback(int i) {}
}
