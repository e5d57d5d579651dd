/*
 * Completes a Task with a value fixed at construction once the service reports a zzl result. The
 * zzl supplies only the status.
 */
package app.location;

import com.google.android.gms.internal.location.zzl;

import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LocationCallbackForwarder extends FragmentWebdavBinding {
    public final Object value;
    public final TaskCompletionSource taskSource;

    public LocationCallbackForwarder(Object value, TaskCompletionSource completionCallback) {
        this.value = value;
        this.taskSource = completionCallback;
    }

    /**
     * result.ઞ is passed as the status: success makes value the result, and failure gives an
     * ApiException.
     */
    @Override
    public final void onLocationResult(zzl result) {
        TaskUtil.setResultOrApiException(result.ઞ, this.value, this.taskSource);
    }

    /**
     * Availability reports are ignored; only onLocationResult completes the Task.
     */
    @Override
    public final void onLocationAvailability() {
    }
}
