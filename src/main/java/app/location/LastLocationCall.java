/*
 * Carries the caller's LastLocationRequest with the completion to
 * LocationServiceStub.getLastLocation. FusedLocationClient.ލ builds one per request, while the
 * argument-free path uses GetLastLocationCall.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.location.LastLocationRequest;

public final class LastLocationCall implements u507.u620_2 {

    public final LastLocationRequest request;

    public LastLocationCall(LastLocationRequest request) {
        this.request = request;
    }

    @Override
    public final void accept(Object service, Object completion) throws RemoteException {
        ue94.u620_2 completionCallback = (ue94.u620_2) completion;
        LocationServiceStub stub = (LocationServiceStub) service;
        u6ff.u37f_2 api = FusedLocationClient.locationApi;
        stub.getLastLocation(request, completionCallback);
    }
}
