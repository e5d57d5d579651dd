/*
 * Legacy counterpart of CheckLocationSettingsCall, queued through GoogleApiClient.doRead. ވ checks
 * the request, then hands the service a LocationSettingsResultCallback built on this task. The
 * service's LocationSettingsResult therefore becomes this task's result without passing through a
 * Task.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.location.LocationSettingsRequest;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.BaseGmsClient;

public final class CheckLocationSettingsTask extends LocationSettingsTaskBase {
    public final LocationSettingsRequest settingsRequest;

    public CheckLocationSettingsTask(LocationSettingsClientImpl locationSettingsClientImpl, GoogleApiClient apiClient, LocationSettingsRequest locationSettingsRequest, String tag) {
        super(apiClient);
        this.settingsRequest = locationSettingsRequest;
    }

    @Override
    public final void ވ(Api.AnyClient client) throws RemoteException {
        BaseGmsClient serviceClient = (LocationServiceStub) client;
        LocationSettingsRequest locationSettingsRequest = this.settingsRequest;
        // A null request makes checkArgument throw IllegalArgumentException before getService is
        // called, so the service never sees it.
        boolean hasRequest = locationSettingsRequest != null;
        Preconditions.checkArgument(hasRequest, "locationSettingsRequest can't be null");
        ((LocationServiceInterface) serviceClient.getService()).checkLocationSettings(locationSettingsRequest, new LocationSettingsResultCallback(this), null);
    }
}
