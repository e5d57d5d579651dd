/*
 * When executed on a LocationServiceStub, this operation requests location updates through the
 * callback entry point. It passes the stored listener wrapped in a LocationListenerHolder, the
 * LocationRequest, and itself wrapped by LocationHelper.wrap.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationRequest;

import com.google.android.gms.common.api.Api;

public final class RequestLocationUpdatesCallbackOperation extends LocationOperation {
	public final ListenerHolder listener;
	public final LocationRequest locationRequest;

	/**
	 * The LocationHelper argument is not stored.
	 */
	public RequestLocationUpdatesCallbackOperation(LocationHelper locationHelper, Api.ClientKey clientKey,
			ListenerHolder listener, LocationRequest locationRequest) {
		super(clientKey);
		this.listener = listener;
		this.locationRequest = locationRequest;
	}

	@Override
	public final void doExecute(Api.AnyClient bucketItem) throws RemoteException {
		((LocationServiceStub) bucketItem).requestLocationCallbackUpdates(new LocationListenerHolder(this.listener), this.locationRequest, LocationHelper.wrap(this));
	}
}
