/*
 * Thrown by LifecycleUtils.resolveLifecycle when the source's current value is null, so no
 * lifecycle has started.
 */
package app.lifecycle;

import autodispose2.OutsideScopeException;

public class LifecycleNotStartedException extends OutsideScopeException {

    public LifecycleNotStartedException() {
        super("Lifecycle hasn't started!", 0);
    }

    public LifecycleNotStartedException(final String msg) {
        super(msg, 0);
    }
}
