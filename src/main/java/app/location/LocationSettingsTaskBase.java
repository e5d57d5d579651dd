package app.location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.u528_2;
import com.google.android.gms.location.LocationSettingsResult;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.GoogleApiClient;
import api.ApiResult;

/**
 * Base for legacy location-settings tasks.
 */
public abstract class LocationSettingsTaskBase extends u528_2.u37f_2 {
    public LocationSettingsTaskBase(GoogleApiClient apiClient) {
        super(FusedLocationClient.locationApi, apiClient);
    }

    @Override
    @KeepForSdk
    public final void Ϳ(Object result) {
        Ϳ((ApiResult) result);
    }

    /**
     * A failure is wrapped in LocationSettingsResult with a null second argument, so callers
     * always get that result type.
     */
    @Override
    public final ApiResult ֈ(Status status) {
        return new LocationSettingsResult(status, null);
    }
}
