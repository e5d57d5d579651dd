/*
 * Calls LocationServiceStub.getLocationAvailability with the value of u937.u78c_2.Ϳ() and the
 * completion. Having no fields, one shared INSTANCE serves every FusedLocationClient.ޏ call.
 */
package app.location;

import android.os.RemoteException;

public final class LocationAvailabilityCall implements u507.u620_2 {

    public static final LocationAvailabilityCall INSTANCE = new LocationAvailabilityCall(0);

    public LocationAvailabilityCall() {
    }

    @Override
    public final void accept(Object service, Object completion) throws RemoteException {
        ue94.u620_2 completionCallback = (ue94.u620_2) completion;
        LocationServiceStub stub = (LocationServiceStub) service;
        u6ff.u37f_2 api = FusedLocationClient.locationApi;
        stub.getLocationAvailability(u937.u78c_2.Ϳ(), completionCallback);
    }

    public LocationAvailabilityCall(int unused) {
    }
}
