/*
 * Binder interface through which the Common service reports a single integer result code.
 */
package common.client;

import android.os.IInterface;
import android.os.RemoteException;

public interface CommonCallbacks extends IInterface
{
    void onResult(int resultCode)
        throws RemoteException;
}
