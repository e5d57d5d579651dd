/*
 * Continuation that discards its input Task and yields null. It is shared through INSTANCE.
 */
package app.location;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class NullResultConverter implements Continuation {
    public static final NullResultConverter INSTANCE = new NullResultConverter(0);

    public NullResultConverter() {
    }

    /**
     * Never reads the task, so even a failed input produces a successful null result.
     */
    @Override
    public final Object then(Task task) {
        return null;
    }

    public NullResultConverter(int i) {
    }
}
