package app.location;

import com.google.android.gms.common.api.Status;

import internal.TaskResults;
import tasks.CompletionCallback;

/**
 * Completes the task from the status. The boolean is autoboxed as the value.
 */
public final class BooleanResultForwarder extends FragmentAppBinding {
    public final CompletionCallback taskSource;

    public BooleanResultForwarder(CompletionCallback completionCallback) {
        this.taskSource = completionCallback;
    }

    @Override
    public final void onBooleanResult(Status status, boolean result) {
        TaskResults.setResult(status, result, this.taskSource);
    }
}
