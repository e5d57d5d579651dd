package app.measurement.requests;

import android.adservices.measurement.WebTriggerParams;
import android.net.Uri;

/**
 * Simple factory that creates a WebTriggerParams.Builder for the given registration URI.
 */
public final class WebTriggerParamsFactory {

    /**
     * Returns a new builder on every call; registrationUri goes to the platform builder as given.
     */
    public static WebTriggerParams.Builder createBuilder(Uri registrationUri) {
        return new WebTriggerParams.Builder(registrationUri);
    }
}
