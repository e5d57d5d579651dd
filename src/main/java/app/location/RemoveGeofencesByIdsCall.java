/*
 * Task-based removal of geofences by id. When run, it builds a zzem request from the stored list
 * with zzem.ޓ and passes it, with the caller's TaskCompletionSource, to the stub's
 * removeGeofences.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.internal.location.zzem;

import java.util.List;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RemoveGeofencesByIdsCall implements RemoteCall {
    /**
     * Holds the caller's list reference, so changes made to it before accept runs are what zzem.ޓ
     * sees.
     */
    public final List geofenceIds;

    public RemoveGeofencesByIdsCall(List list) {
        this.geofenceIds = list;
    }

    @Override
    public final void accept(Object client, Object resultCallback) throws RemoteException {
        TaskCompletionSource completionSource = (TaskCompletionSource) resultCallback;
        zzem removeRequest = zzem.ޓ(this.geofenceIds);
        ((LocationServiceStub) client).removeGeofences(removeRequest, completionSource);
    }
}
