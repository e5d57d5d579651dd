/*
 * Geofence status callback that completes a Task<Void>. Each callback turns its integer status
 * code into a Status via GeofenceStatusCodes.zza. It then completes the Task with a null result,
 * or with an ApiException when that Status is not successful. Only the code reaches the Task; the
 * ids and intent passed alongside it do not.
 */
package app.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusCallbackForwarder extends StatusCallbackStub {
    public final TaskCompletionSource taskSource;

    public StatusCallbackForwarder(TaskCompletionSource completionCallback) {
        this.taskSource = completionCallback;
    }

    /**
     * All three callbacks share this body, so one forwarder serves any add or remove reply.
     */
    @Override
    public final void onAddGeofencesByIds(int statusCode, String[] geofenceIds) {
        TaskUtil.setResultOrApiException(new Status(GeofenceStatusCodes.zza(statusCode), null, null, null), null, this.taskSource);
    }

    @Override
    public final void onRemoveGeofencesByIntent(int statusCode, PendingIntent pendingIntent) {
        TaskUtil.setResultOrApiException(new Status(GeofenceStatusCodes.zza(statusCode), null, null, null), null, this.taskSource);
    }

    @Override
    public final void onRemoveGeofencesByIds(int statusCode, String[] geofenceIds) {
        TaskUtil.setResultOrApiException(new Status(GeofenceStatusCodes.zza(statusCode), null, null, null), null, this.taskSource);
    }
}
