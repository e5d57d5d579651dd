/*
 * Base for the legacy geofencing tasks whose result is a plain Status. It binds each task to the
 * location Api and fixes how results are typed.
 */
package app.location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;

public abstract class GeofenceResultTask extends BaseImplementation.ApiMethodImpl {
    public GeofenceResultTask(GoogleApiClient apiClient) {
        super(FusedLocationClient.locationApi, apiClient);
    }

    /**
     * Casts the incoming object to Result and passes it to the Ϳ(Result) overload; a non-Result
     * argument throws ClassCastException.
     */
    @Override
    @KeepForSdk
    public final void Ϳ(Object result) {
        Ϳ((Result) result);
    }

    /**
     * Returns the given Status unchanged as the Result, with nothing wrapped around it.
     */
    @Override
    public final Result ֈ(Status status) {
        return status;
    }
}
