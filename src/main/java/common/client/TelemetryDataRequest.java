/*
 * Carries one TelemetryData record to the telemetry service for ClientTelemetry.sendTelemetry and
 * completes the caller's task once it is sent.
 */
package common.client;

import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TelemetryDataRequest
    implements RemoteCall
{
    public final TelemetryData telemetryData;

    public TelemetryDataRequest(TelemetryData telemetrydata)
    {
        telemetryData = telemetrydata;
    }

    @Override
    public final void accept(Object obj, Object obj1)
        throws RemoteException
    {
        // The first argument must be the ClientTelemetryClient and the second the task source, or
        // a ClassCastException is thrown. If logTelemetry throws RemoteException, setResult is
        // skipped and the exception leaves accept.
        obj1 = (TaskCompletionSource)obj1;
        obj = (ClientTelemetryClient)obj;
        // Reading this field makes sure ClientTelemetry is initialized.
        int i = ClientTelemetry.apiVersion;
        ((AccountInfoResult)((BaseGmsClient) (obj)).getService()).logTelemetry(telemetryData);
        ((TaskCompletionSource) (obj1)).setResult(null);
    }
}
