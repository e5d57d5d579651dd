/*
 * Legacy removal of geofences by PendingIntent through GoogleApiClient. ވ builds the zzem request
 * with zzem.ޔ and bridges completion into this task with toTaskSource.
 */
package app.location;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.internal.location.zzem;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class RemoveGeofencesByIntentTask extends GeofenceResultTask {
    public final PendingIntent pendingIntent;

    public RemoveGeofencesByIntentTask(GeofencingClientImpl geofencingClientImpl, GoogleApiClient apiClient, PendingIntent pendingIntent) {
        super(apiClient);
        this.pendingIntent = pendingIntent;
    }

    /**
     * Builds the request the same way as RemoveGeofencesByIntentCall. Only the completion path
     * differs: a ResultHolder bridge instead of a caller-supplied TaskCompletionSource.
     */
    @Override
    public final void ވ(Api.AnyClient client) throws RemoteException {
        zzem removeRequest = zzem.ޔ(this.pendingIntent);
        ((LocationServiceStub) client).removeGeofences(removeRequest, GeofencingClientImpl.toTaskSource(this));
    }
}
