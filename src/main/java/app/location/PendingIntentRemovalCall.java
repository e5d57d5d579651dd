/*
 * Asks LocationServiceStub.removeLocationUpdatesIntent to drop updates for the PendingIntent given
 * to FusedLocationClient.ޗ, passing the completion and null as the third argument.
 */
package app.location;

import android.app.PendingIntent;
import android.os.RemoteException;

public final class PendingIntentRemovalCall implements u507.u620_2 {

    public final PendingIntent intent;

    public PendingIntentRemovalCall(PendingIntent pendingIntent) {
        this.intent = pendingIntent;
    }

    @Override
    public final void accept(Object service, Object completion) throws RemoteException {
        ue94.u620_2 completionCallback = (ue94.u620_2) completion;
        LocationServiceStub stub = (LocationServiceStub) service;
        u6ff.u37f_2 api = FusedLocationClient.locationApi;
        stub.removeLocationUpdatesIntent(intent, completionCallback, null);
    }
}
