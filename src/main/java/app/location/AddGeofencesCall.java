/*
 * Adapts a task-based add-geofences request to the remote call form. The request and intent are
 * captured at construction and forwarded, with the caller's TaskCompletionSource, once a connected
 * client is handed in.
 */
package app.location;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.location.GeofencingRequest;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class AddGeofencesCall implements RemoteCall {
    public final GeofencingRequest geofencingRequest;
    public final PendingIntent pendingIntent;

    public AddGeofencesCall(GeofencingRequest geofencingRequest, PendingIntent pendingIntent) {
        this.geofencingRequest = geofencingRequest;
        this.pendingIntent = pendingIntent;
    }

    /**
     * The client must be a LocationServiceStub and the callback a TaskCompletionSource; any other
     * type fails with ClassCastException before the service is reached.
     */
    @Override
    public final void accept(Object client, Object resultCallback) throws RemoteException {
        ((LocationServiceStub) client).addGeofences(this.geofencingRequest, this.pendingIntent, (TaskCompletionSource) resultCallback);
    }
}
