/*
 * Task-based settings callback. The status taken from the LocationSettingsResult decides the
 * outcome; on success the caller's Task gets a LocationSettingsResponse wrapping the whole result.
 */
package app.location;

import com.google.android.gms.location.LocationSettingsResult;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LocationSettingsResultForwarder extends SettingsCallbackStub {
    public final TaskCompletionSource taskSource;

    public LocationSettingsResultForwarder(TaskCompletionSource completionCallback) {
        this.taskSource = completionCallback;
    }

    /**
     * On a failed status the Task ends with an ApiException, and the wrapper built here is
     * discarded.
     */
    @Override
    public final void onResult(LocationSettingsResult locationSettingsResult) {
        TaskUtil.setResultOrApiException(locationSettingsResult.ઞ, new LocationSettingsResponse((Result) locationSettingsResult), this.taskSource);
    }
}
