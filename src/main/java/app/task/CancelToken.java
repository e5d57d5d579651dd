package app.task;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A cancellation signal shared between the code that runs a task and the code that stops it.
 * JsonTask.start() is what the file server's cancel command calls, and it signals this token;
 * the running task polls isDone() and stops. The other tasks signal it with cancel() and poll
 * isCanceled()/isCancelled().
 */
public class CancelToken implements signal.CancelSignal {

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

    /** Signals the task to stop. */
    public void cancel() {
        signalled.set(true);
    }

    @Override
    public boolean isCanceled() {
        return signalled.get();
    }

    public boolean isCancelled() {
        return signalled.get();
    }
}
