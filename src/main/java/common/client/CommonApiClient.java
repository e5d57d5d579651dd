package common.client;

import api2.ClientCallbacks;
import api2.ThrowingFunction;

public final class CommonApiClient
{

      /**
       * Each call creates a fresh CommonApiImpl and passes it to the callbacks' apiManager.
       */
      public final ThrowingFunction execute(ClientCallbacks clientcallbacks)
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
