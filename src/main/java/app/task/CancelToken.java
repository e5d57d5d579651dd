package app.task;

/**
 * A cancel flag shared between a running task and whoever may stop it: cancel() sets it,
 * isCanceled()/isCancelled() read it, reset() clears it for the next run.
 */
public final class CancelToken {
    private volatile boolean canceled;

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isCancelled() {
        return canceled;
    }

    public void reset() {
        canceled = false;
    }
}
