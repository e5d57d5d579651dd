/*
 * Stateless call that fetches the last location with a freshly built default LastLocationRequest,
 * so FusedLocationClient.ࡢ can reuse the single INSTANCE. Callers needing options use
 * LastLocationCall instead.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.location.LastLocationRequest;

public final class GetLastLocationCall implements u507.u620_2 {

    public static final GetLastLocationCall INSTANCE = new GetLastLocationCall(0);

    public GetLastLocationCall() {
    }

    @Override
    public final void accept(Object service, Object completion) throws RemoteException {
        ue94.u620_2 completionCallback = (ue94.u620_2) completion;
        ((LocationServiceStub) service).getLastLocation(new LastLocationRequest.Builder().build(), completionCallback);
    }

    public GetLastLocationCall(int unused) {
    }
}
