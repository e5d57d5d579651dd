/*
 * Binds to the Google Play services measurement service through BaseGmsClient, which uses the
 * start action and descriptor declared here to reach the service. It then hands the returned
 * binder to createServiceInterface to obtain the interface that calls go through.
 */
package app.measurement;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Connects to the Google Play services measurement service
 */
public final class MeasurementServiceClient
    extends BaseGmsClient {

  public MeasurementServiceClient(Context context,
      Looper callbackLooper,
      BaseGmsClient.ConnectionCallbacks connectionCallbacks,
      BaseGmsClient.ConnectionFailedListener onConnectionFailedListener) {
    // Passes a fixed integer and null as the last argument. Connection results reach the given
    // callbacks on callbackLooper.
    super(context, callbackLooper, 93, connectionCallbacks,
        onConnectionFailedListener, null);
  }

  @Override
  public final int getMinApkVersion() {
    return 12451000;
  }

  @Override
  public final IInterface createServiceInterface(IBinder iBinder) {
    if (iBinder == null) {
      return null;
    }
    // An in-process binder returns its local object for this descriptor; a remote binder returns
    // null here.
    IInterface queryLocalInterface =
        iBinder.queryLocalInterface("com.google.android.gms.measurement.internal.IMeasurementService");
    if (queryLocalInterface instanceof ConnectionCallback) {
      return (ConnectionCallback) queryLocalInterface;
    }
    // Any other case, including a remote service, is wrapped in a proxy that forwards calls
    // through the binder.
    return new MeasurementServiceProxy(iBinder);
  }

  @androidx.annotation.NonNull
  @Override
  public final String getServiceDescriptor() {
    return "com.google.android.gms.measurement.internal.IMeasurementService";
  }

  @androidx.annotation.NonNull
  @Override
  public final String getStartServiceAction() {
    return "com.google.android.gms.measurement.START";
  }
}
