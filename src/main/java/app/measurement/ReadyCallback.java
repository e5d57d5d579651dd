package app.measurement;

/**
 * Reports whether the implementer is ready.
 */
public interface ReadyCallback {

    /**
     * Checks if the implementer is ready.
     */
    boolean isReady();
}
