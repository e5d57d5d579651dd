/*
 * Binder status callback that completes its TaskCompletionSource from the reported Status, using
 * TaskUtil.setResultOrApiException with a null result value.
 */
package app.location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;

import com.google.android.gms.common.api.internal.TaskUtil;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusTaskCallback extends IStatusCallback.Stub {
    public final TaskCompletionSource taskSource;

    /**
     * The client argument is not stored; only the completion source is kept.
     */
    public StatusTaskCallback(ActivityRecognitionClient activityRecognitionClient, TaskCompletionSource completionCallback) {
        super();
        this.taskSource = completionCallback;
    }

    @Override
    public final void onResult(Status status) {
        Status status2 = status;
        TaskUtil.setResultOrApiException(status2, (Object) null, this.taskSource);
    }
}
