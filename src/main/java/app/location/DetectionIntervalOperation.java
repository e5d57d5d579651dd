/*
 * Operation created by ActivityRecognitionApiImpl.requestActivityUpdatesWithInterval. doExecute
 * checks the stored interval and PendingIntent, asks the service for updates at that interval,
 * then sets Status.ث as the result.
 */
package app.location;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.api.Status;

public final class DetectionIntervalOperation extends ResultOperation {
	public final long detectionIntervalMillis;
	public final PendingIntent pendingIntent;

	public DetectionIntervalOperation(ActivityRecognitionApiImpl apiImpl,
			Api.ClientKey clientKey, long detectionIntervalMillis, PendingIntent pendingIntent) {
		super(clientKey);
		this.detectionIntervalMillis = detectionIntervalMillis;
		this.pendingIntent = pendingIntent;
	}

	@Override
	public final void doExecute(Api.AnyClient bucketItem) throws RemoteException {
		PendingIntent pendingIntent = this.pendingIntent;
		BaseGmsClient client = (ActivityRecognitionService) bucketItem;
		// Both checks run only at execution, so a null intent or a negative interval throws from
		// doExecute, not from the constructor.
		Preconditions.checkNotNull(pendingIntent);
		long detectionIntervalMillis = this.detectionIntervalMillis;
		// Zero passes this check; for example, -1 fails with this message.
		Preconditions.checkArgument(detectionIntervalMillis >= 0, "detectionIntervalMillis must be >= 0");
		((ActivityRecognitionInterface) client.getService()).requestActivityUpdatesWithInterval(detectionIntervalMillis, true, pendingIntent);
		// Reached only if the service call returns without throwing.
		setResult(Status.ث);
	}
}
