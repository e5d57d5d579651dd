/*
 * Connects to the Common service as a GmsClient and turns its binder into the DeleteResult that
 * CommonApiImpl calls request on. The start action and descriptor tell GmsClient which service to
 * bind and which interface to expect.
 */
package common.client;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class CommonServiceClient extends GmsClient
{

      @Override
      public final String getStartServiceAction()
      {
            return "com.google.android.gms.common.service.START";
      }

      @Override
      public final String getServiceDescriptor()
      {
            return "com.google.android.gms.common.internal.service.ICommonService";
      }

      @Override
      public final IInterface asInterface(IBinder ibinder)
      {
            if(ibinder == null)
                  return null;
            // This uses the same descriptor as getServiceDescriptor. A same-process binder of type
            // DeleteResult is returned as it is, and any other binder is wrapped in a new
            // DeleteResult.
            IInterface iinterface = ibinder.queryLocalInterface("com.google.android.gms.common.internal.service.ICommonService");
            if(iinterface instanceof DeleteResult)
                  return (DeleteResult)iinterface;
            else
                  return new DeleteResult(ibinder);
      }

      public CommonServiceClient(Context context, Looper looper, ClientSettings clientsettings, GoogleApiClient.ConnectionCallbacks connectioncallbacks, GoogleApiClient.OnConnectionFailedListener connectionfailedlistener)
      {
            // Both listeners are cast to the internal callback types, so a listener that does not
            // implement them throws ClassCastException here.
            super(context, looper, 39, clientsettings, (ConnectionCallbacks)connectioncallbacks, (OnConnectionFailedListener)connectionfailedlistener);
      }
}
