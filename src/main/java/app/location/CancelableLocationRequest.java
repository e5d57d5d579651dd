/*
 * Pairs a listener holder with a TaskCompletionSource. Running it completes that Task successfully
 * with a null result.
 */
package app.location;

import com.google.android.gms.common.api.internal.ListenerHolder;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class CancelableLocationRequest implements ZipListAllFilesGreenDaoOperation {
    public final ListenerHolder listenerHolder;
    public final TaskCompletionSource taskSource;

    public CancelableLocationRequest(LocationServiceStub service, ListenerHolder listenerHolder, TaskCompletionSource completionSource) {
        this.listenerHolder = listenerHolder;
        this.taskSource = completionSource;
    }

    /**
     * TaskCompletionSource.setResult throws IllegalStateException if the Task is already complete,
     * so this can complete it at most once.
     */
    @Override
    public final void run() {
        this.taskSource.setResult(null);
    }

    @Override
    public final ListenerHolder getListenerHolder() {
        return this.listenerHolder;
    }

    /**
     * Always throws, so the holder given at construction cannot be replaced.
     */
    @Override
    public final void setListener(ListenerHolder listenerHolder) {
        throw new IllegalStateException();
    }
}
