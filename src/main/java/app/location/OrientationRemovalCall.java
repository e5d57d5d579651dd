/*
 * Removal half of an orientation registration; it reads the key from the shared ListenerHolder
 * when it runs, not when it is constructed.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;

public final class OrientationRemovalCall implements u507.u620_2 {

    public final ListenerHolder listener;

    public OrientationRemovalCall(ListenerHolder listener) {
        this.listener = listener;
    }

    @Override
    public final void accept(Object service, Object completion) throws RemoteException {
        ue94.u620_2 completionCallback = (ue94.u620_2) completion;
        LocationServiceStub stub = (LocationServiceStub) service;
        u6ff.u37f_2 api = FusedLocationClient.locationApi;
        ListenerHolder.ListenerKey key = listener.ԩ;
        // If the holder has no key, no removal reaches the service and the completion callback is
        // left untouched.
        if (key != null) {
            stub.removeOrientationUpdates(key, completionCallback);
        }
    }
}
