/*
 * Legacy GoogleApiClient settings API. It queues a CheckLocationSettingsTask through doRead, where
 * the geofencing operations use doWrite. The returned PendingResult then carries the service's
 * LocationSettingsResult.
 */
package app.location;

import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.SettingsApi;

public final class LocationSettingsClientImpl implements SettingsApi {
    public LocationSettingsClientImpl() {
    }

    @Override
    public final PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient apiClient, LocationSettingsRequest locationSettingsRequest) {
        return apiClient.doRead(new CheckLocationSettingsTask(this, apiClient, locationSettingsRequest, null));
    }

    public LocationSettingsClientImpl(int i) {
    }
}
