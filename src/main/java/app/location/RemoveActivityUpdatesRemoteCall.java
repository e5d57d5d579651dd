/*
 * Remote call for ActivityRecognitionClient.removeActivityUpdates. It calls the service client's
 * removeActivityUpdates directly instead of going through a status callback.
 */
package app.location;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.api.internal.RemoteCall;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class RemoveActivityUpdatesRemoteCall implements RemoteCall {
    public final PendingIntent pendingIntent;

    public RemoveActivityUpdatesRemoteCall(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void accept(Object client, Object callback) throws RemoteException {
        TaskCompletionSource completionCallback = (TaskCompletionSource) callback;
        ActivityRecognitionService service = (ActivityRecognitionService) client;
        Api api = ActivityRecognitionClient.API;
        service.removeActivityUpdates(this.pendingIntent);
        // The task completes with null as soon as the call returns, without waiting for a status;
        // a RemoteException skips this line.
        completionCallback.complete(null);
    }
}
