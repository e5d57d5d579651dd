/*
 * Holds the PendingIntent and LocationRequest given to FusedLocationClient.ׯ and forwards both,
 * with the completion, to LocationServiceStub.requestLocationUpdatesIntent. Updates requested this
 * way are cancelled through PendingIntentRemovalCall, not by a listener key.
 */
package app.location;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.location.LocationRequest;

public final class PendingIntentRequestCall implements u507.u620_2 {

    public final PendingIntent intent;
    public final LocationRequest request;

    public PendingIntentRequestCall(PendingIntent pendingIntent, LocationRequest locationRequest) {
        this.intent = pendingIntent;
        this.request = locationRequest;
    }

    @Override
    public final void accept(Object service, Object completion) throws RemoteException {
        ue94.u620_2 completionCallback = (ue94.u620_2) completion;
        LocationServiceStub stub = (LocationServiceStub) service;
        u6ff.u37f_2 api = FusedLocationClient.locationApi;
        stub.requestLocationUpdatesIntent(intent, request, completionCallback);
    }
}
