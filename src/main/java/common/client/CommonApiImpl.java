/*
 * A Common API call that asks the connected service for a result and reports it through a
 * StatusCallback bound to this call.
 */
package common.client;

import android.os.RemoteException;

import java.util.Objects;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class CommonApiImpl extends CommonResultImpl
{
  public CommonApiImpl(CommonApiClient commonapiclient, GoogleApiClient clientcallbacks)
    {
        super(clientcallbacks, 0);
        // The CommonApiClient is only null-checked, not stored.
        Objects.requireNonNull(commonapiclient);
    }

    /**
     * Casts the connected client to CommonServiceClient, so any other client type throws
     * ClassCastException. It then calls request on the DeleteResult service, passing a
     * StatusCallback that holds this call.
     */
    @Override
    public final void ވ(Api.AnyClient clienthandle)
        throws RemoteException
    {
        ((DeleteResult)((CommonServiceClient)clienthandle).getService()).request(new StatusCallback(this));
    }

    public CommonApiImpl(GoogleApiClient clientcallbacks)
    {
        super(clientcallbacks, 0);
    }
}
