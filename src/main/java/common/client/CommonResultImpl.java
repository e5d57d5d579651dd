package common.client;

import com.google.android.gms.common.api.Status;

import api2.ClientCallbacks;
import api2.CreateFolderResult;

public abstract class CommonResultImpl extends CommonApiBase
{

      /**
       * Returns the given Status itself as the result, so the caller receives the status
       * unchanged.
       */
      @Override
      public final CreateFolderResult ֈ(Status status)
      {
            return status;
      }

      public CommonResultImpl(ClientCallbacks clientcallbacks)
      {
            super(clientcallbacks);
      }

      public CommonResultImpl(ClientCallbacks clientcallbacks, int i)
      {
            super(clientcallbacks);
      }
}
