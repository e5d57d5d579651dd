/*
 * Forwards one Location with the completion to LocationServiceStub.setMockLocation.
 * FusedLocationClient.ޖ checks that the location is non-null before building this call, which adds
 * no check of its own.
 */
package app.location;

import android.location.Location;
import android.os.RemoteException;

public final class SetLocationCall implements u507.u620_2 {

    public final Location location;

    public SetLocationCall(Location location) {
        this.location = location;
    }

    @Override
    public final void accept(Object service, Object completion) throws RemoteException {
        ue94.u620_2 completionCallback = (ue94.u620_2) completion;
        LocationServiceStub stub = (LocationServiceStub) service;
        u6ff.u37f_2 api = FusedLocationClient.locationApi;
        stub.setMockLocation(location, completionCallback);
    }
}
