package common.client;

import android.os.RemoteException;

import java.util.Objects;

import api2.BucketItem;
import api2.ClientCallbacks;

public final class CommonApiImpl extends CommonResultImpl
{
  public CommonApiImpl(CommonApiClient commonapiclient, ClientCallbacks clientcallbacks)
    {
        super(clientcallbacks, 0);
        Objects.requireNonNull(commonapiclient);
    }

    /**
     * Sends the request to the bound service; StatusCallback turns the reply code into a Status
     * for this call.
     */
    @Override
    public final void ވ(BucketItem.ClientHandle clienthandle)
        throws RemoteException
    {
        ((DeleteResult)((CommonServiceClient)clienthandle).getService()).request(new StatusCallback(this));
    }

    public CommonApiImpl(ClientCallbacks clientcallbacks)
    {
        super(clientcallbacks, 0);
    }
}
