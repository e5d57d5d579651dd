/*
 * Operation created by ActivityRecognitionApiImpl.removeActivityUpdates. doExecute asks the
 * ActivityRecognitionService to remove updates for the stored PendingIntent, then sets Status.ث as
 * the result.
 */
package app.location;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.api.Status;

public final class RemoveUpdatesOperation extends ResultOperation {
    public final PendingIntent pendingIntent;

    public RemoveUpdatesOperation(ActivityRecognitionApiImpl activityRecognitionApiImpl, Api.ClientKey clientKey, PendingIntent pendingIntent) {
        super(clientKey);
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void doExecute(Api.AnyClient bucketItem) throws RemoteException {
        ((ActivityRecognitionService) bucketItem).removeActivityUpdates(this.pendingIntent);
        // Set only after the removal call returns without throwing.
        setResult(Status.ث);
    }
}
