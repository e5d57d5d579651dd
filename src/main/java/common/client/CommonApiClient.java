/*
 * Starts a Common API call. execute wraps the GoogleApiClient in a new CommonApiImpl, hands it to
 * apiManager and returns its PendingResult.
 */
package common.client;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public final class CommonApiClient
{

      public final PendingResult execute(GoogleApiClient clientcallbacks)
      {
          CommonApiImpl commonapiimpl = new CommonApiImpl(clientcallbacks);
          return clientcallbacks.apiManager(commonapiimpl);
      }

      public CommonApiClient()
      {
      }

      public CommonApiClient(int i)
      {
      }
}
