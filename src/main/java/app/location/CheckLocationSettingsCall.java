/*
 * Task-based location-settings check. The request is validated and sent to the bound service
 * interface, and the service's reply completes the caller's Task through a
 * LocationSettingsResultForwarder.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.location.LocationSettingsRequest;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class CheckLocationSettingsCall implements RemoteCall {
    public final LocationSettingsRequest settingsRequest;

    public CheckLocationSettingsCall(LocationSettingsRequest locationSettingsRequest) {
        this.settingsRequest = locationSettingsRequest;
    }

    @Override
    public final void accept(Object client, Object resultCallback) throws RemoteException {
        TaskCompletionSource completionSource = (TaskCompletionSource) resultCallback;
        BaseGmsClient serviceClient = (LocationServiceStub) client;
        LocationSettingsRequest locationSettingsRequest = this.settingsRequest;
        // A null request throws IllegalArgumentException here, before getService is called, so no
        // remote call is made and the forwarder is never created.
        Preconditions.checkArgument(locationSettingsRequest != null, "locationSettingsRequest can't be null");
        ((LocationServiceInterface) serviceClient.getService()).checkLocationSettings(locationSettingsRequest, new LocationSettingsResultForwarder(completionSource), null);
    }
}
