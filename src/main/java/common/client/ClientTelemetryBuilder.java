package common.client;

import android.content.Context;
import android.os.Looper;

import api2.BucketItem;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import internal.FileType;

public final class ClientTelemetryBuilder extends BucketItem.ClientBuilder
{

      /**
       * Unlike CommonClientBuilder, this passes the options object on to the client as its
       * settings.
       */
      @Override
      public final BucketItem.Client createClient(Context context, Looper looper, ClientSettings clientsettings, Object obj, ConnectionCallbacks connectioncallbackslistener, OnConnectionFailedListener connectionfailedlistener)
      {
            // Any options object other than FileType throws ClassCastException before the client
            // is created.
            obj = (FileType)obj;
            return new ClientTelemetryClient(context, looper, clientsettings, ((FileType) (obj)), connectioncallbackslistener, connectionfailedlistener);
      }

      public ClientTelemetryBuilder()
      {
      }

      public ClientTelemetryBuilder(int i)
      {
      }
}
