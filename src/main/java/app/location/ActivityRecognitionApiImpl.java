/*
 * Implements the PendingResult-style activity recognition calls. Each method builds one operation
 * object holding its arguments, hands it to the client key's write method and returns that
 * method's result unchanged. The class keeps no state of its own.
 */
package app.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.PendingResult;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.location.ActivityRecognitionApi;

/**
 * ActivityRecognition API that runs each request as an operation on the given client.
 */
public final class ActivityRecognitionApiImpl implements ActivityRecognitionApi {
    public ActivityRecognitionApiImpl() {
    }

    @Override
    public final PendingResult<Status> removeActivityUpdates(Api.ClientKey clientKey, PendingIntent pendingIntent) {
        return clientKey.write(new RemoveUpdatesOperation(this, clientKey, pendingIntent));
    }

    @Override
    public final PendingResult<Status> requestActivityUpdatesWithInterval(Api.ClientKey clientKey, long j, PendingIntent pendingIntent) {
        return clientKey.write(new DetectionIntervalOperation(this, clientKey, j, pendingIntent));
    }

    /**
     * The int argument is not stored, so this constructor and the no-argument one give identical
     * instances.
     */
    public ActivityRecognitionApiImpl(int i) {
    }
}
