/*
 * Base for legacy settings tasks. It binds them to the location Api and types their results as
 * LocationSettingsResult.
 */
package app.location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.location.LocationSettingsResult;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;

public abstract class LocationSettingsTaskBase extends BaseImplementation.ApiMethodImpl {
    public LocationSettingsTaskBase(GoogleApiClient apiClient) {
        super(FusedLocationClient.locationApi, apiClient);
    }

    /**
     * Casts to Result and delegates to the Ϳ(Result) overload; other types throw
     * ClassCastException.
     */
    @Override
    @KeepForSdk
    public final void Ϳ(Object result) {
        Ϳ((Result) result);
    }

    /**
     * Wraps the Status in a LocationSettingsResult whose second argument is null, so it carries
     * only the status.
     */
    @Override
    public final Result ֈ(Status status) {
        return new LocationSettingsResult(status, null);
    }
}
