/*
 * Builds the CommonServiceClient behind CommonApis.API when a GoogleApiClient connects that API.
 */
package common.client;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class CommonClientBuilder extends Api.AbstractClientBuilder
{

      @Override
      public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientsettings, Object obj, GoogleApiClient.ConnectionCallbacks connectioncallbacks, GoogleApiClient.OnConnectionFailedListener connectionfailedlistener)
      {
            // Any options object other than Api.ApiOptions.NoOptions throws ClassCastException
            // here.
            obj = (Api.ApiOptions.NoOptions)obj;
            // The options are only type-checked. The client takes just the context, looper,
            // settings and the two listeners.
            return new CommonServiceClient(context, looper, clientsettings, connectioncallbacks, connectionfailedlistener);
      }

      public CommonClientBuilder()
      {
      }

      /**
       * The int argument is ignored. CommonApis creates its builder through this overload.
       */
      public CommonClientBuilder(int i)
      {
      }
}
