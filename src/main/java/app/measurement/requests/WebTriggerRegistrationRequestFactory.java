package app.measurement.requests;

import android.adservices.measurement.WebTriggerParams;
import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.net.Uri;

import java.util.List;

/**
 * Minimal factory producing WebTriggerRegistrationRequest.Builder from the trigger params and
 * the destination URI.
 */
public final class WebTriggerRegistrationRequestFactory {

    /**
     * Both arguments go to the platform builder unchanged; the URI becomes the request's
     * destination and the params list comes first.
     */
    public static WebTriggerRegistrationRequest.Builder createBuilder(
            List<WebTriggerParams> triggerParams, Uri triggerRegistrationUri) {
        return new WebTriggerRegistrationRequest.Builder(triggerParams, triggerRegistrationUri);
    }
}
