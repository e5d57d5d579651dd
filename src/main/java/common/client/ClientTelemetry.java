package common.client;

import android.content.Context;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.TelemetryData;

import api2.BucketItem;
import api2.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import internal.FileType;
import internal.FileViewModel;
import shared.Features;
import com.google.android.gms.tasks.Task;

public final class ClientTelemetry extends GoogleApi
    implements FileViewModel
{

      public static final int apiVersion;
      public static final BucketItem.ClientKey clientKey;
      public static final BucketItem.ClientBuilder clientBuilder;
      public static final BucketItem API;

      /**
       * Builder and key are created before API, so API receives non-null values.
       */
      static 
      {
          apiVersion = 0;
          clientKey = new BucketItem.ClientKey<>(0);
          clientBuilder = new ClientTelemetryBuilder(0);
          API = new BucketItem<>("ClientTelemetry.API", clientBuilder, clientKey);
      }

      public ClientTelemetry(Context context, FileType filetype)
      {
            super(context, null, API, filetype, GoogleApi.Settings2.DEFAULT_SETTINGS);
      }

      @Override
      public final Task<Void> sendTelemetry(TelemetryData telemetrydata)
      {
          TaskApiCall.Builder builder = TaskApiCall.builder();
          // The call needs the service to offer Features.TELEMETRY.
          builder.features = (new Feature[] {
              Features.TELEMETRY
          });
          // Failures are passed back to the caller instead of being resolved automatically.
          builder.autoResolve = false;
          builder.remoteCall = new TelemetryDataRequest(telemetrydata);
          return enqueueTaskAsync(2, builder.build());
      }
}
