package app.callback;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import app.event.EventBus;

/**
 * Listener for events on a path.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface EventListener {
    /**
     * The event handler.
     */
    void onEvent(@NonNull String fullPath, @NonNull EventBus bus);
}
