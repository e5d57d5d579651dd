/*
 * Location callback that completes a Task with the location taken from a LocationResult through ޖ.
 * It then makes a follow-up requestCurrentLocation call keyed by this callback under the tag
 * "GetCurrentLocation".
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.location.LocationResult;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class CurrentLocationCallback extends LocationCallback {
    public final TaskCompletionSource taskSource;
    public final LocationServiceStub client;

    public CurrentLocationCallback(LocationServiceStub service, TaskCompletionSource completionSource) {
        super();
        this.taskSource = completionSource;
        this.client = service;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        // The result is set before the service call, so a failure below cannot keep the Task from
        // completing.
        this.taskSource.setResult(locationResult.ޖ());
        // A RemoteException from the follow-up call is caught and dropped; the Task already holds
        // its result by then.
        try {
            // The fresh TaskCompletionSource's outcome is never observed.
            this.client.requestCurrentLocation(ListenerHolders.createListenerKey(this, "GetCurrentLocation"), false, new TaskCompletionSource<>());
        } catch (RemoteException unused) {
        }
    }
}
