/*
 * Has the same fields and flow as the callback variant. The difference is that doExecute calls
 * requestLocationUpdates on the LocationServiceStub rather than requestLocationCallbackUpdates.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationRequest;

import com.google.android.gms.common.api.Api;

public final class RequestLocationUpdatesOperation extends LocationOperation {
	public final ListenerHolder listener;
	public final LocationRequest locationRequest;

	/**
	 * The LocationHelper argument is not stored.
	 */
	public RequestLocationUpdatesOperation(LocationHelper locationHelper, Api.ClientKey clientKey,
			ListenerHolder listener, LocationRequest locationRequest) {
		super(clientKey);
		this.listener = listener;
		this.locationRequest = locationRequest;
	}

	/**
	 * A new LocationListenerHolder is created on every execution.
	 */
	@Override
	public final void doExecute(Api.AnyClient bucketItem) throws RemoteException {
		((LocationServiceStub) bucketItem).requestLocationUpdates(new LocationListenerHolder(this.listener), this.locationRequest, LocationHelper.wrap(this));
	}
}
