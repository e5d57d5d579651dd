/*
 * Creates the ClientTelemetryClient behind ClientTelemetry.API and passes the options object on as
 * that client's settings.
 */
package common.client;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

public final class ClientTelemetryBuilder extends Api.AbstractClientBuilder
{

      @Override
      public final Api.Client createClient(Context context, Looper looper, ClientSettings clientsettings, Object obj, ConnectionCallbacks connectioncallbackslistener, OnConnectionFailedListener connectionfailedlistener)
      {
            // Any options object other than TelemetryLoggingOptions throws ClassCastException before the client
            // is created.
            obj = (TelemetryLoggingOptions)obj;
            // The connection callbacks and failure listener go straight to the client, which hands
            // them to GmsClient.
            return new ClientTelemetryClient(context, looper, clientsettings, ((TelemetryLoggingOptions) (obj)), connectioncallbackslistener, connectionfailedlistener);
      }

      public ClientTelemetryBuilder()
      {
      }

      /**
       * The int argument is ignored. ClientTelemetry uses this overload, and it builds the same
       * stateless builder as the no-argument constructor.
       */
      public ClientTelemetryBuilder(int i)
      {
      }
}
