package app.location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.u528_2;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.GoogleApiClient;
import api.ApiResult;

/**
 * Base for legacy geofence tasks, whose result is a bare Status.
 */
public abstract class GeofenceResultTask extends u528_2.u37f_2 {
    public GeofenceResultTask(GoogleApiClient apiClient) {
        super(FusedLocationClient.locationApi, apiClient);
    }

    /**
     * Casts to ApiResult, so other input throws ClassCastException.
     */
    @Override
    @KeepForSdk
    public final void Ϳ(Object result) {
        Ϳ((ApiResult) result);
    }

    /**
     * A failure Status is returned unwrapped as the result.
     */
    @Override
    public final ApiResult ֈ(Status status) {
        return status;
    }
}
