/*
 * Lifecycle mapper that casts each value to LifecycleEvents.Event and returns the result of
 * LifecycleEvents.mapEvent.
 */
package app.lifecycle;

public final class ResultMapper implements ThrowingFunction {

    public ResultMapper() {
    }

    @Override
    public final Object apply(final Object from) {
        return LifecycleEvents.mapEvent((LifecycleEvents.Event) from);
    }

    public ResultMapper(final int unused) {
    }
}
