/*
 * Receives a boolean reply from the location service and completes the waiting Task with it.
 */
package app.location;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class BooleanResultForwarder extends FragmentAppBinding {
    public final TaskCompletionSource taskSource;

    public BooleanResultForwarder(TaskCompletionSource completionCallback) {
        this.taskSource = completionCallback;
    }

    /**
     * setResultOrApiException sets result when status is successful; otherwise it fails the Task
     * with an ApiException built from status, and result is dropped.
     */
    @Override
    public final void onBooleanResult(Status status, boolean result) {
        TaskUtil.setResultOrApiException(status, result, this.taskSource);
    }
}
