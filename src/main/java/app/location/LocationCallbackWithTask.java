/*
 * Works like LocationCallbackForwarder, but completes its Task with null. On an availability
 * report it releases the zzw callback it was built with.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.internal.location.zzl;

import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.location.zzw;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LocationCallbackWithTask extends FragmentWebdavBinding {
    public final zzw callback;
    public final TaskCompletionSource taskSource;

    public LocationCallbackWithTask(TaskCompletionSource completionCallback, zzw callback) {
        this.taskSource = completionCallback;
        this.callback = callback;
    }

    /**
     * The Task's result is always null; result.ઞ only decides between success and an ApiException.
     */
    @Override
    public final void onLocationResult(zzl result) {
        TaskUtil.setResultOrApiException(result.ઞ, null, this.taskSource);
    }

    /**
     * A RemoteException thrown by release propagates to the caller of this method.
     */
    @Override
    public final void onLocationAvailability() throws RemoteException {
        this.callback.release();
    }
}
