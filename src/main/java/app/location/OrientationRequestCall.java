/*
 * Register half of a device orientation registration. It passes the shared ListenerHolder, the
 * orientation request and the caller's TaskCompletionSource to the service stub, and completes
 * nothing itself.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.DeviceOrientationRequest;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class OrientationRequestCall implements RemoteCall {
    public final ListenerHolder listenerHolder;
    public final DeviceOrientationRequest request;

    public OrientationRequestCall(ListenerHolder listenerHolder, DeviceOrientationRequest request) {
        this.listenerHolder = listenerHolder;
        this.request = request;
    }

    /**
     * The holder itself, not its key, goes to requestDeviceOrientationUpdates.
     * OrientationRemoveCall later takes its key from this same holder, so both calls must be built
     * from one holder.
     */
    @Override
    public final void accept(Object anyClient, Object resultCallback) throws RemoteException {
        TaskCompletionSource completionCallback = (TaskCompletionSource) resultCallback;
        ((LocationServiceStub) anyClient).requestDeviceOrientationUpdates(listenerHolder, request, completionCallback);
    }
}
