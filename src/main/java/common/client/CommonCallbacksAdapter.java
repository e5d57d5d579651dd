/*
 * Gives CommonCallbacksStub an onResult that ignores the code, so subclasses such as
 * StatusCallback override only what they need.
 */
package common.client;

import android.os.RemoteException;

public class CommonCallbacksAdapter extends CommonCallbacksStub
{
      public CommonCallbacksAdapter()
      {
      }

      @Override
      public void onResult(int i)
          throws RemoteException
      {
      }

      public CommonCallbacksAdapter(int i)
      {
      }
}
