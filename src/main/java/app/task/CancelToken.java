package app.task;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A cancellation signal shared between the code that runs a task and the code that stops it.
 * JsonTask.start() is what the file server's cancel command calls, and it signals this token;
 * the running task polls isDone() and stops.
 */
public class CancelToken {

    private final AtomicBoolean signalled = new AtomicBoolean();

    /** Signals the task to stop. */
    public void reset() {
        signalled.set(true);
    }

    /** Whether the task was told to stop. */
    public boolean isDone() {
        return signalled.get();
    }

    /** Makes the token usable for a new run. */
    public void clear() {
        signalled.set(false);
    }
}
