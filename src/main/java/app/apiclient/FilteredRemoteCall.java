/*
 * Remote call that passes its features, auto-resolve flag and request id to LogUtils. It runs by
 * handing the client and the task completion source to the wrapped method's consumer.
 */
package app.apiclient;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;

import java.util.Objects;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class FilteredRemoteCall extends LogUtils
{
    public final LogUtils.RemoteMethod remoteCall;

    public FilteredRemoteCall(LogUtils.RemoteMethod remoteCall, Feature[] features, boolean autoResolve, int requestId)
    {
        super(features, autoResolve, requestId);
        // Only the wrapped method is null-checked. The feature array goes to the superclass as
        // given.
        this.remoteCall = Objects.requireNonNull(remoteCall);
    }

    @Override
    public final void execute(Api.RemoteClient client, TaskCompletionSource listener) throws RemoteException
    {
        remoteCall.consumer.accept(client, listener);
    }
}
