/*
 * Remote call for ActivityRecognitionClient.removeActivityTransitionUpdates. accept wraps the
 * task's TaskCompletionSource in a TaskResultCallback and then in a StatusCallback, and passes
 * that to the service together with the PendingIntent. The task therefore completes when the
 * service reports a status.
 */
package app.location;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.StatusCallback;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.api.internal.RemoteCall;

import com.google.android.gms.common.internal.BaseGmsClient;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class RemoveActivityTransitionRemoteCall implements RemoteCall {
    public final PendingIntent pendingIntent;

    public RemoveActivityTransitionRemoteCall(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void accept(Object client, Object callback) throws RemoteException {
        TaskCompletionSource completionCallback = (TaskCompletionSource) callback;
        BaseGmsClient baseClient = (ActivityRecognitionService) client;
        Api api = ActivityRecognitionClient.API;
        // TaskResultCallback rejects a null completion source, so that case fails here, before the
        // service is contacted.
        TaskResultCallback resultCallback = new TaskResultCallback(completionCallback);
        StatusCallback statusCallback = new StatusCallback(resultCallback);
        ((ActivityRecognitionInterface) baseClient.getService()).removeActivityTransitionUpdates(this.pendingIntent, statusCallback);
    }
}
