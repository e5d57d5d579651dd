package app.assertions;

/**
 * A callback that performs assertions on the given backend.
 */
public interface AssertionCallback {
    /**
     * Runs its assertions against the given backend. The backend decides how failures are
     * reported.
     */
    void execute(AssertionBase assertions);
}
