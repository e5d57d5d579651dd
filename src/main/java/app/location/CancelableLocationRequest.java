package app.location;

import com.google.android.gms.common.api.internal.u52c_2;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Ties a listener holder to a task, and running it completes the task with null.
 */
public final class CancelableLocationRequest implements ZipListAllFilesGreenDaoOperation {
    public final u52c_2 listenerHolder;
    public final TaskCompletionSource taskSource;

    /**
     * The service argument is not kept.
     */
    public CancelableLocationRequest(LocationServiceStub service, u52c_2 listenerHolder, TaskCompletionSource completionSource) {
        this.listenerHolder = listenerHolder;
        this.taskSource = completionSource;
    }

    @Override
    public final void run() {
        this.taskSource.setResult(null);
    }

    @Override
    public final u52c_2 getListenerHolder() {
        return this.listenerHolder;
    }

    /**
     * Always throws, so the holder stays the one given at construction.
     */
    @Override
    public final void setListener(u52c_2 listenerHolder) {
        throw new IllegalStateException();
    }
}
