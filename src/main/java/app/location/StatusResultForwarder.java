/*
 * IStatusCallback that completes a Task with a value fixed at construction once the service
 * reports a Status.
 */
package app.location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;

import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusResultForwarder extends IStatusCallback.Stub {
    public final Object value;
    public final TaskCompletionSource taskSource;

    public StatusResultForwarder(Object value, TaskCompletionSource completionCallback) {
        this.value = value;
        this.taskSource = completionCallback;
    }

    /**
     * Delegates to ຘ, which can also be called directly with a Status.
     */
    @Override
    public final void onResult(Status status) {
        ຘ(status);
    }

    /**
     * On success the Task's result is value; on failure the Task gets an ApiException carrying
     * status, and value is not used.
     */
    public final void ຘ(Status status) {
        TaskUtil.setResultOrApiException(status, this.value, this.taskSource);
    }
}
