/*
 * Returns a new, unconfigured DeletionRequest.Builder on each call; callers set its fields.
 */
package app.measurement.requests;

/**
 * Creates a new DeletionRequest.Builder.
 */
public final class DeletionRequestFactory {
    public static android.adservices.measurement.DeletionRequest.Builder createBuilder() {
        return new android.adservices.measurement.DeletionRequest.Builder();
    }
}
