/*
 * Service callback that completes a Task with the Location reported alongside a Status.
 */
package app.location;

import android.location.Location;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LocationResultForwarder extends LocationResultStub {
    public final TaskCompletionSource taskSource;

    public LocationResultForwarder(TaskCompletionSource completionCallback) {
        this.taskSource = completionCallback;
    }

    /**
     * A successful status sets location as the result; any other status fails the Task with an
     * ApiException, and location is dropped.
     */
    @Override
    public final void onLocationResult(Status status, Location location) {
        TaskUtil.setResultOrApiException(status, location, this.taskSource);
    }
}
