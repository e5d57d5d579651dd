/*
 * Runs ModelRegistrarA's registration, then ModelRegistrarB's, each time initialize is called.
 */
package app.events;

public final class ModelInitializer {
    public static void initialize() {
        ModelRegistrarA.register();
        ModelRegistrarB.register();
    }
}
