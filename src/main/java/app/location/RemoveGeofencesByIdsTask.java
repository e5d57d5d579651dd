/*
 * Legacy counterpart of RemoveGeofencesByIdsCall. The same zzem request is built when the
 * GoogleApiClient runs ވ, and toTaskSource(this) converts the service Task outcome into this
 * task's Status result.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.internal.location.zzem;

import java.util.List;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class RemoveGeofencesByIdsTask extends GeofenceResultTask {
    public final List geofenceIds;

    public RemoveGeofencesByIdsTask(GeofencingClientImpl geofencingClientImpl, GoogleApiClient apiClient, List list) {
        super(apiClient);
        this.geofenceIds = list;
    }

    @Override
    public final void ވ(Api.AnyClient client) throws RemoteException {
        zzem removeRequest = zzem.ޓ(this.geofenceIds);
        ((LocationServiceStub) client).removeGeofences(removeRequest, GeofencingClientImpl.toTaskSource(this));
    }
}
