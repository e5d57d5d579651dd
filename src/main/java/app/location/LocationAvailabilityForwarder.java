/*
 * Service callback that completes a Task with the LocationAvailability reported alongside a
 * Status.
 */
package app.location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;

import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LocationAvailabilityForwarder extends LocationAvailabilityStub {
    public final TaskCompletionSource taskSource;

    public LocationAvailabilityForwarder(TaskCompletionSource completionCallback) {
        this.taskSource = completionCallback;
    }

    /**
     * On a successful status the Task's result is locationAvailability. Otherwise the Task fails
     * with an ApiException carrying status, and the availability value is dropped.
     */
    @Override
    public final void onLocationAvailability(Status status, LocationAvailability locationAvailability) {
        TaskUtil.setResultOrApiException(status, locationAvailability, this.taskSource);
    }
}
