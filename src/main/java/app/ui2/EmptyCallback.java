package app.ui2;

import eventsource.Event;
import eventsource.EventSource;

/**
 * Ignores every event it receives.
 */
public final class EmptyCallback implements EventSource.Callback {
    public EmptyCallback() {}

    @Override
    public final void onEvent(Event event) {}

    public EmptyCallback(int i) {}
}
