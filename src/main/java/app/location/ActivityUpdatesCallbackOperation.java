/*
 * When executed on a LocationServiceStub, this operation registers for activity updates and passes
 * itself, wrapped by LocationHelper.wrap, as the callback.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;

public final class ActivityUpdatesCallbackOperation extends LocationOperation {

	/**
	 * The LocationHelper argument is not stored.
	 */
	public ActivityUpdatesCallbackOperation(LocationHelper locationHelper, Api.ClientKey clientKey) {
		super(clientKey);
	}

	@Override
	public final void doExecute(Api.AnyClient bucketItem) throws RemoteException {
		((LocationServiceStub) bucketItem).requestActivityUpdates(LocationHelper.wrap(this));
	}

	public ActivityUpdatesCallbackOperation(Api.ClientKey clientKey) {
		super(clientKey);
	}
}
