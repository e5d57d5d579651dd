package app.location;

import tasks.Continuation;
import tasks.Result;

/**
 * Continuation that discards the task and always yields null.
 */
public final class NullResultConverter implements Continuation {
    /**
     * Shared instance. The int argument is ignored.
     */
    public static final NullResultConverter INSTANCE = new NullResultConverter(0);

    public NullResultConverter() {
    }

    @Override
    public final Object then(Result task) {
        return null;
    }

    public NullResultConverter(int i) {
    }
}
