/*
 * Bridges a finished Task to a legacy ResultHolder, choosing between setResult and setFailedResult
 * from the Task's outcome.
 */
package app.location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class StatusResultListener implements OnCompleteListener {
    /**
     * The holder is the ApiMethodImpl passed to GeofencingClientImpl.toTaskSource.
     */
    public final ResultHolder resultHolder;

    public StatusResultListener(ResultHolder resultHolder) {
        this.resultHolder = resultHolder;
    }

    @Override
    public final void onComplete(Task task) {
        ResultHolder holder = this.resultHolder;
        // Success reports Status.ث through setResult. Every other path reports through setFailedResult.
        if (task.isSuccessful()) {
            holder.setResult(Status.ث);
        } else if (task.isCanceled()) {
            holder.setFailedResult(Status.ŭ);
        } else {
            Exception exception = task.getException();
            // For example, a Task that failed with an ApiException passes on that exception's own
            // Status. A failure with any other exception type, such as a RemoteException, reports
            // Status.य instead.
            if (exception instanceof ApiException) {
                holder.setFailedResult(((ApiException) exception).getStatus());
            } else {
                holder.setFailedResult(Status.य);
            }
        }
    }
}
