/*
 * Unregister half of a device orientation registration. It reads the listener key from the shared
 * holder and asks the service to stop updates for it.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class OrientationRemoveCall implements RemoteCall {
    public final ListenerHolder listenerHolder;

    public OrientationRemoveCall(ListenerHolder listenerHolder) {
        this.listenerHolder = listenerHolder;
    }

    @Override
    public final void accept(Object anyClient, Object resultCallback) throws RemoteException {
        TaskCompletionSource completionCallback = (TaskCompletionSource) resultCallback;
        LocationServiceStub client = (LocationServiceStub) anyClient;
        ListenerHolder.ListenerKey listenerKey = listenerHolder.ԩ;
        // With a null key the service is not called, and this method leaves completionCallback
        // untouched.
        if (listenerKey != null) {
            client.removeDeviceOrientationUpdates(listenerKey, completionCallback);
        }
    }
}
