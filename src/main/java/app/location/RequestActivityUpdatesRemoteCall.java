/*
 * Remote call for ActivityRecognitionClient.requestActivityUpdates. accept checks the
 * PendingIntent, then gives it to the service with a StatusCallback wrapped around a
 * TaskResultCallback. The Task finishes once the service reports a status.
 */
package app.location;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.StatusCallback;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.api.internal.RemoteCall;

import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class RequestActivityUpdatesRemoteCall implements RemoteCall {
    public final PendingIntent pendingIntent;

    public RequestActivityUpdatesRemoteCall(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void accept(Object client, Object callback) throws RemoteException {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) callback;
        BaseGmsClient baseClient = (ActivityRecognitionService) client;
        Api api = ActivityRecognitionClient.API;
        // Built before the intent check, so a null completion source is rejected first.
        TaskResultCallback resultCallback = new TaskResultCallback(taskCompletionSource);
        PendingIntent pendingIntent = this.pendingIntent;
        // This check runs when the call executes, not when ActivityRecognitionClient enqueues it,
        // so a null intent surfaces from accept with this message.
        Preconditions.checkNotNull(pendingIntent, "PendingIntent must be specified.");
        StatusCallback statusCallback = new StatusCallback(resultCallback);
        ((ActivityRecognitionInterface) baseClient.getService()).requestActivityUpdates(pendingIntent, statusCallback);
    }
}
