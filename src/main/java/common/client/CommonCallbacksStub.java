/*
 * Receives binder transactions for the Common callbacks descriptor and turns transaction 1 into an
 * onResult call with the integer read from the parcel.
 */
package common.client;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.base.zab;
import com.google.android.gms.internal.base.zac;

public abstract class CommonCallbacksStub extends zab
    implements CommonCallbacks
{
      public CommonCallbacksStub()
      {
          super("com.google.android.gms.common.internal.service.ICommonCallbacks");
      }

      // Transaction code 1 carries a single result code.
      @Override
      public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel1, int j)
          throws RemoteException
      {
        // Any other code returns false and the transaction is reported as not handled. The parcel
        // is read only for code 1.
        if(i == 1) {
            int resultCode = parcel.readInt();
            zac.zab(parcel);
            onResult(resultCode);
            return true;
        }
        else
          return false;
      }
}
