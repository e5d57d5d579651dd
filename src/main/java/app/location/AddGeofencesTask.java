/*
 * Legacy add-geofences operation run by the GoogleApiClient queue. When the client connects, ވ
 * forwards the stored request and intent to the service and routes completion back into this task
 * through a TaskCompletionSource bridge.
 */
package app.location;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.location.GeofencingRequest;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Legacy GoogleApiClient task that adds geofences. The GeofencingClientImpl argument is not kept.
 */
public final class AddGeofencesTask extends GeofenceResultTask {
    public final GeofencingRequest geofencingRequest;
    public final PendingIntent pendingIntent;

    public AddGeofencesTask(GeofencingClientImpl geofencingClientImpl, GoogleApiClient apiClient, GeofencingRequest geofencingRequest, PendingIntent pendingIntent) {
        super(apiClient);
        this.geofencingRequest = geofencingRequest;
        this.pendingIntent = pendingIntent;
    }

    /**
     * toTaskSource(this) attaches a StatusResultListener, so a successful service Task becomes
     * this task's result and a failed or cancelled one becomes its failed result.
     */
    @Override
    public final void ވ(Api.AnyClient client) throws RemoteException {
        ((LocationServiceStub) client).addGeofences(geofencingRequest, pendingIntent, GeofencingClientImpl.toTaskSource(this));
    }
}
