/*
 * Stateless remote call, shared through INSTANCE. It asks the bound service's isMockMode and
 * completes the caller's Task<Boolean> through a BooleanResultForwarder.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LocationAvailabilityCall2 implements RemoteCall {
    /**
     * Holds no fields, so this one shared instance serves every isLocationAvailable call.
     */
    public static final LocationAvailabilityCall2 INSTANCE = new LocationAvailabilityCall2(0);

    public LocationAvailabilityCall2() {
    }

    @Override
    public final void accept(Object client, Object resultCallback) throws RemoteException {
        ((LocationServiceInterface) ((LocationServiceStub) client).getService()).isMockMode(new BooleanResultForwarder((TaskCompletionSource) resultCallback));
    }

    public LocationAvailabilityCall2(int i) {
    }
}
