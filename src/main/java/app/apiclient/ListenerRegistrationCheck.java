/*
 * Continuation that turns a false Boolean task result into an ApiException with status code 13. A
 * true result yields null.
 */
package app.apiclient;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Continuation;
import androidx.annotation.NonNull;

public final class ListenerRegistrationCheck implements Continuation
{
    public ListenerRegistrationCheck()
    {
        super();
    }

    @Override
    public final Object call(@NonNull Task task) throws Exception
    {
        Boolean success;

        // A failed task makes getResult throw, and a null result makes the unboxing below throw
        // NullPointerException.
        success = (Boolean)task.getResult();
        if(!success.booleanValue()) throw new ApiException(new Status(13, "listener already unregistered", null, null));
        return null;
    }

    public ListenerRegistrationCheck(int variant)
    {
        super();
    }
}
