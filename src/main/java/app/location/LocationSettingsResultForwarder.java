package app.location;

import com.google.android.gms.location.LocationSettingsResult;

import api.ApiResult;
import internal.TaskResults;
import location.LocationSettingsResponse;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Completes the task with the result's own status.
 */
public final class LocationSettingsResultForwarder extends SettingsCallbackStub {
    public final TaskCompletionSource taskSource;

    public LocationSettingsResultForwarder(TaskCompletionSource completionCallback) {
        this.taskSource = completionCallback;
    }

    @Override
    public final void onResult(LocationSettingsResult locationSettingsResult) {
        // The whole result is wrapped in LocationSettingsResponse and becomes the task value.
        TaskResults.setResult(locationSettingsResult.ઞ, new LocationSettingsResponse((ApiResult) locationSettingsResult), this.taskSource);
    }
}
