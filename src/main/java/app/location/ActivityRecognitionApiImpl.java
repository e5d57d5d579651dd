package app.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Api;
import api2.ThrowingFunction;

import com.google.android.gms.common.api.Status;

import recognition.ActivityRecognitionApi;

/**
 * ActivityRecognition API that runs each request as an operation on the given client.
 */
public final class ActivityRecognitionApiImpl implements ActivityRecognitionApi {
    public ActivityRecognitionApiImpl() {
    }

    @Override
    public final ThrowingFunction<Status> removeActivityUpdates(Api.ClientKey clientKey, PendingIntent pendingIntent) {
        // Each call wraps its arguments in a new operation and returns whatever clientKey.write
        // returns.
        return clientKey.write(new RemoveUpdatesOperation(this, clientKey, pendingIntent));
    }

    @Override
    public final ThrowingFunction<Status> requestActivityUpdatesWithInterval(Api.ClientKey clientKey, long j, PendingIntent pendingIntent) {
        return clientKey.write(new DetectionIntervalOperation(this, clientKey, j, pendingIntent));
    }

    /**
     * The int argument is ignored; this constructor behaves like the no-argument one.
     */
    public ActivityRecognitionApiImpl(int i) {
    }
}
