/*
 * Task-based settings client on the shared location Api. checkLocationSettings sends a
 * LocationSettingsRequest through CheckLocationSettingsCall. isLocationAvailable runs the shared
 * LocationAvailabilityCall2, which queries isMockMode. Both are enqueued with enqueueTaskAsync(0,
 * ...), where the geofencing client passes 1.
 */
package app.location;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.Feature;
import com.google.android.gms.location.LocationSettingsRequest;

import com.google.android.gms.common.api.Api;
import api2.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.location.zzo;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.LocationSettingsResponse;
import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;

public final class LocationSettingsClient extends GoogleApi implements SettingsClient {

    public static final int DEFAULT_FLAGS = 0;
    public LocationSettingsClient(@NonNull Activity activity) {
        super(activity, activity, FusedLocationClient.locationApi, Api.ClientKey.CLIENT_KEY, Settings2.DEFAULT_SETTINGS);
    }

    public LocationSettingsClient(@NonNull Context context) {
        super(context, null, FusedLocationClient.locationApi, Api.ClientKey.CLIENT_KEY, Settings2.DEFAULT_SETTINGS);
    }

    /**
     * A null request is not caught here; CheckLocationSettingsCall rejects it with
     * IllegalArgumentException when the call runs.
     */
    @Override
    public final Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest locationSettingsRequest) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.remoteCall = new CheckLocationSettingsCall(locationSettingsRequest);
        builder.methodKey = 2426;
        return enqueueTaskAsync(0, builder.build());
    }

    @Override
    public final Task<Boolean> isLocationAvailable() {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        // Reuses LocationAvailabilityCall2.INSTANCE instead of creating a new object, since the
        // call carries no arguments.
        builder.remoteCall = LocationAvailabilityCall2.INSTANCE;
        builder.methodKey = 2444;
        // Declares zzo.zzm as a required feature of the connected service, in addition to method
        // key 2444.
        builder.features = new Feature[]{zzo.zzm};
        return enqueueTaskAsync(0, builder.build());
    }
}
