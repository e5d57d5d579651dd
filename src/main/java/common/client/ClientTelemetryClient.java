/*
 * Binds to the telemetry service as a GmsClient and turns its binder into the AccountInfoResult
 * that TelemetryDataRequest calls logTelemetry on. The descriptor, start action, required features
 * and extra request arguments are the overrides GmsClient uses to find and connect to that
 * service. The extra arguments come from the TelemetryLoggingOptions stored at construction.
 */
package common.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.internal.base.zaf;

public final class ClientTelemetryClient extends GmsClient
{
      public final TelemetryLoggingOptions settings;

      @Override
      public final int getMinApkVersion()
      {
            return 203400000;
      }

      @Override
      @Nullable
      public final IInterface asInterface(IBinder ibinder)
      {
            // A null binder gives null rather than a wrapper.
            if(ibinder == null)
                  return null;
            // This is the same descriptor string as getServiceDescriptor. If the two differ, a
            // same-process binder is no longer recognized and is always wrapped.
            IInterface iinterface = ibinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            // A binder in the same process yields its own AccountInfoResult directly. Any other
            // binder is wrapped in a new AccountInfoResult on each call.
            if(iinterface instanceof AccountInfoResult)
                  return (AccountInfoResult)iinterface;
            else
                  return new AccountInfoResult(ibinder);
      }

      @Override
      public final Feature[] getRequiredFeatures()
      {
            return zaf.zab;
      }

      @Override
      public final Bundle getGetServiceRequestExtraArgs()
      {
            // Extra arguments come from the TelemetryLoggingOptions given at construction, so a null TelemetryLoggingOptions
            // throws here.
            return settings.getExtraArgs();
      }

      @Override
      @NonNull
      public final String getServiceDescriptor()
      {
            return "com.google.android.gms.common.internal.service.IClientTelemetryService";
      }

      @Override
      @NonNull
      public final String getStartServiceAction()
      {
            return "com.google.android.gms.common.telemetry.service.START";
      }

      @Override
      public final boolean usesTelemetry()
      {
          return true;
      }

      public ClientTelemetryClient(Context context, Looper looper, ClientSettings clientsettings, TelemetryLoggingOptions filetype, ConnectionCallbacks connectioncallbackslistener, OnConnectionFailedListener connectionfailedlistener)
      {
            super(context, looper, 270, clientsettings, connectioncallbackslistener, connectionfailedlistener);
            // settings is assigned only after super returns, so it is null until the GmsClient
            // constructor has finished.
            settings = filetype;
      }
}
