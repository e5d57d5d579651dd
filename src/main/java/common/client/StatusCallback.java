/*
 * Turns the Common service's integer result into a Status and hands it to the holder passed at
 * construction.
 */
package common.client;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class StatusCallback extends CommonCallbacksAdapter
{
  public final com.google.android.gms.common.api.internal.u528_2.u528_3 callback;

    public StatusCallback(com.google.android.gms.common.api.internal.u528_2.u528_3 holder)
    {
        super(0);
        callback = holder;
    }

    @Override
    public final void onResult(int status)
        throws RemoteException
    {
        // Only the status code is set; the other Status fields are null.
        Status s = new Status(status, null, null, null);
        callback.Ϳ(s);
    }
}
