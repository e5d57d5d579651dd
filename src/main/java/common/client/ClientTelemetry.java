/*
 * Sends telemetry records to a bound service as asynchronous tasks. The static block builds API
 * from a client key and a ClientTelemetryBuilder, and the constructor hands API and the logging
 * options to GoogleApi. ClientTelemetryBuilder creates the ClientTelemetryClient behind that API.
 * sendTelemetry wraps each record in a TelemetryDataRequest, whose accept passes the record to
 * that client's service and then completes the returned task.
 */
package common.client;

import android.content.Context;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.TelemetryData;

import com.google.android.gms.common.api.Api;
import api2.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.internal.base.zaf;
import com.google.android.gms.tasks.Task;

public final class ClientTelemetry extends GoogleApi
    implements TelemetryLoggingClient
{

      public static final int apiVersion;
      public static final Api.ClientKey clientKey;
      public static final Api.AbstractClientBuilder clientBuilder;
      public static final Api API;

      static 
      {
          // API is built last because it needs the key and builder assigned on the two lines that
          // follow.
          apiVersion = 0;
          clientKey = new Api.ClientKey<>(0);
          clientBuilder = new ClientTelemetryBuilder(0);
          API = new Api<>("ClientTelemetry.API", clientBuilder, clientKey);
      }

      public ClientTelemetry(Context context, TelemetryLoggingOptions filetype)
      {
            super(context, null, API, filetype, GoogleApi.Settings2.DEFAULT_SETTINGS);
      }

      @Override
      public final Task<Void> sendTelemetry(TelemetryData telemetrydata)
      {
          TaskApiCall.Builder builder = TaskApiCall.builder();
          // The call needs the service to offer zaf.zaa.
          builder.features = (new Feature[] {
              zaf.zaa
          });
          builder.autoResolve = false;
          builder.remoteCall = new TelemetryDataRequest(telemetrydata);
          // The returned Task gets its null result from TelemetryDataRequest.accept, and only
          // after logTelemetry has returned.
          return enqueueTaskAsync(2, builder.build());
      }
}
