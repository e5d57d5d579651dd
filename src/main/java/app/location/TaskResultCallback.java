/*
 * Adapts a TaskCompletionSource to a ResultHolder. setResult expects a Status and completes the
 * task through TaskUtil.setResultOrApiException with a null value. setFailedResult fails the task
 * with an ApiException.
 */
package app.location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

import com.google.android.gms.common.api.ApiException;

import com.google.android.gms.common.api.internal.TaskUtil;

import com.google.android.gms.common.internal.Preconditions;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskResultCallback implements BaseImplementation.ResultHolder {
    public final TaskCompletionSource taskSource;

    public TaskResultCallback(TaskCompletionSource completionCallback) {
        // A null source fails here at construction rather than later, when a result arrives.
        Preconditions.checkNotNull(completionCallback);
        this.taskSource = completionCallback;
    }

    @Override
    public final void setResult(Object result) {
        TaskUtil.setResultOrApiException((Status) result, (Object) null, this.taskSource);
    }

    @Override
    public final void setFailedResult(@Nullable Status status) {
        // A null status is ignored, so the task is left incomplete.
        if (status == null) {
            return;
        }
        this.taskSource.fail(new ApiException(status));
    }
}
