/*
 * Task-based geofencing client on the shared location Api. Each operation wraps its arguments in a
 * RemoteCall, tags it with a method key and enqueues it with enqueueTaskAsync(1, ...). The
 * RemoteCall then runs against the connected LocationServiceStub and completes the returned Task.
 */
package app.location;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.location.GeofencingRequest;

import java.util.List;

import com.google.android.gms.common.api.Api;
import api2.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;

public final class GeofencingClient extends GoogleApi implements com.google.android.gms.location.GeofencingClient {

    public static final int DEFAULT_FLAGS = 0;
    public GeofencingClient(@NonNull Activity activity) {
        super(activity, activity, FusedLocationClient.locationApi, Api.ClientKey.CLIENT_KEY, Settings2.DEFAULT_SETTINGS);
    }

    public GeofencingClient(@NonNull Context context) {
        super(context, null, FusedLocationClient.locationApi, Api.ClientKey.CLIENT_KEY, Settings2.DEFAULT_SETTINGS);
    }

    /**
     * Both removal methods use method key 2425 and adding uses 2424; only the RemoteCall differs
     * between the two removals.
     */
    @Override
    public final Task<Void> removeGeofencesByIds(List<String> list) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        // The list is kept as given; RemoveGeofencesByIdsCall turns it into a zzem request only
        // when the call runs.
        builder.remoteCall = new RemoveGeofencesByIdsCall(list);
        builder.methodKey = 2425;
        return enqueueTaskAsync(1, builder.build());
    }

    @Override
    public final Task<Void> removeGeofencesByIntent(PendingIntent pendingIntent) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        // Removal by intent builds its zzem request from the PendingIntent when the call runs,
        // rather than from ids.
        builder.remoteCall = new RemoveGeofencesByIntentCall(pendingIntent);
        builder.methodKey = 2425;
        return enqueueTaskAsync(1, builder.build());
    }


    @Override
    public final Task<Void> addGeofences(GeofencingRequest geofencingRequest, PendingIntent pendingIntent) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        // Request and intent are only stored in AddGeofencesCall and sent when the call executes,
        // so neither is checked here.
        builder.remoteCall = new AddGeofencesCall(geofencingRequest, pendingIntent);
        builder.methodKey = 2424;
        return this.enqueueTaskAsync(1, builder.build());
    }
}
