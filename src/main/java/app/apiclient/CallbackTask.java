/*
 * Applies a result transform to a pending result and reports the outcome through the callback's
 * handler. Message 0 carries the transformed pending result and message 1 carries any
 * RuntimeException. The finally block clears the BasePendingResult.ށ flag, unregisters the result
 * and notifies the client if it is still available.
 */
package app.apiclient;

import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Objects;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultTransform;
import com.google.android.gms.common.internal.Preconditions;
import androidx.annotation.CheckResult;

public final class CallbackTask implements Runnable
{
    public final PendingResult result;
    public final ShortcutSets callback;


    public CallbackTask(ShortcutSets callback, PendingResult result)
    {
        super();
        this.result = result;
        this.callback = Objects.requireNonNull(callback);
    }

    @Override
    @CheckResult
    public final void run()
    {
        GoogleApiClient bridge;
        ResultTransform executor;
        PendingResult pending;

        try
        {
            BasePendingResult.ށ.set(Boolean.TRUE);
            executor = callback.executor;
            // A missing transform throws NullPointerException here, which is a RuntimeException,
            // so it is reported as message 1 and not lost.
            Preconditions.checkNotNull(executor);
            pending = executor.execute(result);
            callback.handler.sendMessage(callback.handler.obtainMessage(0, pending));
        }
        catch(RuntimeException exception)
        {
            callback.handler.sendMessage(callback.handler.obtainMessage(1, exception));
        }
        finally
        {
            // This runs even when the transform throws, so the flag set above never stays TRUE
            // after this task.
            BasePendingResult.ށ.set(Boolean.FALSE);
            ShortcutSets.unregister(result);
            bridge = (GoogleApiClient)callback.clientRef.get();
            // A null client from clientRef skips the completion notice, but the result is still
            // unregistered.
            if(bridge != null) bridge.notifyTaskComplete(callback);
        }
    }
}
