/*
 * Removes geofences registered under a PendingIntent. When the call runs, the intent is turned
 * into a zzem request with zzem.ޔ and sent to the stub's removeGeofences.
 */
package app.location;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.internal.location.zzem;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Task-based counterpart of RemoveGeofencesByIntentTask. Completion goes straight to the given
 * TaskCompletionSource.
 */
public final class RemoveGeofencesByIntentCall implements RemoteCall {
    public final PendingIntent pendingIntent;

    public RemoveGeofencesByIntentCall(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    /**
     * Both casts assume the framework's argument types, a LocationServiceStub client and a
     * TaskCompletionSource callback; anything else throws ClassCastException.
     */
    @Override
    public final void accept(Object client, Object resultCallback) throws RemoteException {
        TaskCompletionSource completionSource = (TaskCompletionSource) resultCallback;
        zzem removeRequest = zzem.ޔ(this.pendingIntent);
        ((LocationServiceStub) client).removeGeofences(removeRequest, completionSource);
    }
}
