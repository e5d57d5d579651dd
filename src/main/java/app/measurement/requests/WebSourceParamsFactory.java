package app.measurement.requests;

import android.adservices.measurement.WebSourceParams;
import android.net.Uri;

/**
 * Simple factory that creates a WebSourceParams.Builder for the given registration URI.
 */
public final class WebSourceParamsFactory {

    /**
     * Returns a new builder on every call; registrationUri goes to the platform builder unchanged.
     */
    public static WebSourceParams.Builder createBuilder(Uri registrationUri) {
        return new WebSourceParams.Builder(registrationUri);
    }
}
