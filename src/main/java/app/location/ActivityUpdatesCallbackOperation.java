package app.location;

import android.os.RemoteException;

import api2.BucketItem;
import api2.ClientKey;

public final class ActivityUpdatesCallbackOperation extends LocationOperation {

	/**
	 * The LocationHelper argument is not stored; both constructors only pass the client key on.
	 */
	public ActivityUpdatesCallbackOperation(LocationHelper locationHelper, ClientKey clientKey) {
		super(clientKey);
	}

	@Override
	public final void doExecute(BucketItem.AnyClient bucketItem) throws RemoteException {
		((LocationServiceStub) bucketItem).requestActivityUpdates(LocationHelper.wrap(this));
	}

	public ActivityUpdatesCallbackOperation(ClientKey clientKey) {
		super(clientKey);
	}
}
