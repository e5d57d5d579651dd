/*
 * Sits between CommonApiBase and CommonApiImpl and fixes the call's result to be a Status.
 */
package common.client;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;

public abstract class CommonResultImpl extends CommonApiBase
{

      /**
       * Returns the given Status unchanged as the Result.
       */
      @Override
      public final Result ֈ(Status status)
      {
            return status;
      }

      public CommonResultImpl(GoogleApiClient clientcallbacks)
      {
            super(clientcallbacks);
      }

      /**
       * The int argument is ignored, so this behaves like the one-argument constructor.
       */
      public CommonResultImpl(GoogleApiClient clientcallbacks, int i)
      {
            super(clientcallbacks);
      }
}
