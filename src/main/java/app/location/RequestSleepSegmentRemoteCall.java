/*
 * Remote call for ActivityRecognitionClient.requestSleepSegmentUpdates. accept sends the
 * PendingIntent and the SleepSegmentRequest to the service with a StatusTaskCallback. That
 * callback completes the task from the status the service reports.
 */
package app.location;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.location.SleepSegmentRequest;

import com.google.android.gms.common.api.internal.RemoteCall;

import com.google.android.gms.common.internal.BaseGmsClient;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class RequestSleepSegmentRemoteCall implements RemoteCall {
    /**
     * Passed on to StatusTaskCallback, whose constructor does not keep it.
     */
    public final ActivityRecognitionClient client;
    public final PendingIntent pendingIntent;
    public final SleepSegmentRequest request;

    public RequestSleepSegmentRemoteCall(ActivityRecognitionClient activityRecognitionClient, PendingIntent pendingIntent, SleepSegmentRequest sleepSegmentRequest) {
        this.client = activityRecognitionClient;
        this.pendingIntent = pendingIntent;
        this.request = sleepSegmentRequest;
    }

    @Override
    public final void accept(Object serviceClient, Object callback) throws RemoteException {
        ActivityRecognitionClient activityRecognitionClient = this.client;
        TaskCompletionSource completionCallback = (TaskCompletionSource) callback;
        // No TaskResultCallback or StatusCallback is built here; the StatusTaskCallback stub
        // receives the status directly, unlike the other activity calls.
        BaseGmsClient baseClient = (ActivityRecognitionService) serviceClient;
        StatusTaskCallback statusTaskCallback = new StatusTaskCallback(activityRecognitionClient, completionCallback);
        ((ActivityRecognitionInterface) baseClient.getService()).requestSleepSegmentUpdates(this.pendingIntent, this.request, statusTaskCallback);
    }
}
