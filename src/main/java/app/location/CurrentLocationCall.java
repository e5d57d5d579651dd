/*
 * Carries a CurrentLocationRequest and an optional cancellation token to
 * LocationServiceStub.getCurrentLocation, together with the completion, when the call runs against
 * the service.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.location.CurrentLocationRequest;

public final class CurrentLocationCall implements u507.u620_2 {

    /**
     * May be null; FusedLocationClient passes on whatever token its caller gave, after checking
     * it.
     */
    public final ue94.u37f_2 cancellationToken;
    public final CurrentLocationRequest request;

    public CurrentLocationCall(CurrentLocationRequest request, ue94.u37f_2 cancellationToken) {
        this.request = request;
        this.cancellationToken = cancellationToken;
    }

    @Override
    public final void accept(Object service, Object completion) throws RemoteException {
        ue94.u620_2 completionCallback = (ue94.u620_2) completion;
        LocationServiceStub stub = (LocationServiceStub) service;
        u6ff.u37f_2 api = FusedLocationClient.locationApi;
        stub.getCurrentLocation(request, cancellationToken, completionCallback);
    }
}
