/*
 * Legacy GoogleApiClient geofencing API. Each method builds a GeofenceResultTask subclass that,
 * once connected, calls the LocationServiceStub with a TaskCompletionSource made by toTaskSource.
 * That bridge's listener converts the Task outcome into the PendingResult's Status.
 */
package app.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;
import com.google.android.gms.location.GeofencingRequest;

import java.util.List;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingApi;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * GoogleApiClient-based geofencing API. Every operation is queued through doWrite.
 */
public final class GeofencingClientImpl implements GeofencingApi {
    public GeofencingClientImpl() {
    }

    /**
     * Creates a fresh TaskCompletionSource and hooks a StatusResultListener onto its task. Whoever
     * completes the source then drives source's setResult or setFailedResult; for example, a
     * cancelled task reports Status.ŭ to the holder.
     */
    public static TaskCompletionSource toTaskSource(ResultHolder source) {
        TaskCompletionSource completionSource = new TaskCompletionSource<>();
        completionSource.task.addOnCompleteListener(new StatusResultListener(source));
        return completionSource;
    }

    @Override
    public final PendingResult<Status> removeGeofencesByIntent(GoogleApiClient apiClient, PendingIntent pendingIntent) {
        return apiClient.doWrite(new RemoveGeofencesByIntentTask(this, apiClient, pendingIntent));
    }

    @Override
    public final PendingResult<Status> addGeofences(GoogleApiClient apiClient, GeofencingRequest geofencingRequest, PendingIntent pendingIntent) {
        return apiClient.doWrite(new AddGeofencesTask(this, apiClient, geofencingRequest, pendingIntent));
    }

    @Override
    public final PendingResult<Status> removeGeofencesByIds(GoogleApiClient apiClient, List<String> list) {
        return apiClient.doWrite(new RemoveGeofencesByIdsTask(this, apiClient, list));
    }

    @Override
    @Deprecated
    public final PendingResult<Status> addGeofences(GoogleApiClient apiClient, List<Geofence> list, PendingIntent pendingIntent) {
        GeofencingRequest.u37f_2 builder = new GeofencingRequest.u37f_2();
        builder.Ԩ(list);
        builder.Ԫ(5);
        return apiClient.doWrite(new AddGeofencesTask(this, apiClient, builder.ԩ(), pendingIntent));
    }

    public GeofencingClientImpl(int i) {
    }
}
