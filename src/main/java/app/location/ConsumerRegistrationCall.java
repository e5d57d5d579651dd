/*
 * Holds a consumer wrapper and its LocationRequest until the service is reached, then passes both
 * with the completion to LocationServiceStub.registerConsumer.
 * FusedLocationClient.registerConsumerRequest also uses that same wrapper as the removal half.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.location.LocationRequest;

public final class ConsumerRegistrationCall implements u507.u620_2 {

    public final LocationRequest request;
    public final ListenerWrapper wrapper;

    public ConsumerRegistrationCall(ListenerWrapper wrapper, LocationRequest request) {
        this.wrapper = wrapper;
        this.request = request;
    }

    @Override
    public final void accept(Object service, Object completion) throws RemoteException {
        ue94.u620_2 completionCallback = (ue94.u620_2) completion;
        LocationServiceStub stub = (LocationServiceStub) service;
        u6ff.u37f_2 api = FusedLocationClient.locationApi;
        stub.registerConsumer(wrapper, request, completionCallback);
    }
}
