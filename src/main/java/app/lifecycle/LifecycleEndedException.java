package app.lifecycle;

import autodispose2.OutsideScopeException;

/**
 * A signal that indicates the lifecycle has ended.
 */
public class LifecycleEndedException extends OutsideScopeException {

    /**
     * Creates an exception with the default detail message.
     */
    public LifecycleEndedException() {
        // The second super argument is always 0, whichever constructor is used.
        super("Lifecycle has ended!", 0);
    }

    /**
     * @param msg the detail message
     */
    public LifecycleEndedException(final String msg) {
        super(msg, 0);
    }

    /**
     * The int argument is ignored, so this behaves like the single-message constructor.
     */
    public LifecycleEndedException(final String msg, final int unused) {
        super(msg, 0);
    }
}
