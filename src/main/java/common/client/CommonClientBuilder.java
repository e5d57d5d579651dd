package common.client;

import android.content.Context;
import android.os.Looper;

import api2.BucketItem;
import api2.ClientCallbacks;
import com.google.android.gms.common.internal.ClientSettings;

public final class CommonClientBuilder extends BucketItem.ClientBuilder
{

      /**
       * Returns a new CommonServiceClient on every call, passing the settings and both connection
       * listeners through.
       */
      @Override
      public final BucketItem.Client buildClient(Context context, Looper looper, ClientSettings clientsettings, Object obj, ClientCallbacks.ConnectionCallbacks connectioncallbacks, ClientCallbacks.ConnectionFailedListener connectionfailedlistener)
      {
            // Any options object other than BucketItem.Options.Details throws ClassCastException
            // here.
            obj = (BucketItem.Options.Details)obj;
            return new CommonServiceClient(context, looper, clientsettings, connectioncallbacks, connectionfailedlistener);
      }

      public CommonClientBuilder()
      {
      }

      public CommonClientBuilder(int i)
      {
      }
}
