/*
 * Sends an orientation ListenerHolder and its DeviceOrientationRequest to
 * LocationServiceStub.requestOrientationUpdates. FusedLocationClient.registerOrientationRequest
 * pairs it with an OrientationRemovalCall over the same holder, so the holder registered here is
 * the one whose key later removes it.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.DeviceOrientationRequest;

public final class OrientationRegistrationCall implements u507.u620_2 {

    public final ListenerHolder listener;
    public final DeviceOrientationRequest request;

    public OrientationRegistrationCall(ListenerHolder listener, DeviceOrientationRequest request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    public final void accept(Object service, Object completion) throws RemoteException {
        ue94.u620_2 completionCallback = (ue94.u620_2) completion;
        LocationServiceStub stub = (LocationServiceStub) service;
        u6ff.u37f_2 api = FusedLocationClient.locationApi;
        stub.requestOrientationUpdates(listener, request, completionCallback);
    }
}
