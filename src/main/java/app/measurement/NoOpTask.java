package app.measurement;

/**
 * A task that always reports itself as not enabled.
 */
public final class NoOpTask extends BaseTask {

    public NoOpTask(BundleStore bundleStore) {
        super(bundleStore);
    }

    /**
     * Always disabled, whichever constructor built it.
     */
    @Override
    public final boolean isEnabled() {
        return false;
    }

    /**
     * The int argument is ignored; this builds the same task as the one-argument constructor.
     */
    public NoOpTask(BundleStore bundleStore, int unused) {
        super(bundleStore);
    }
}
