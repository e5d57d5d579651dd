package app.measurement.requests;

import android.adservices.measurement.WebSourceParams;
import android.adservices.measurement.WebSourceRegistrationRequest;
import android.net.Uri;

import java.util.List;

/**
 * Minimal factory that produces a WebSourceRegistrationRequest.Builder from the source params
 * and the top-origin URI.
 */
public final class WebSourceRegistrationRequestFactory {

    /**
     * Both arguments go to the platform builder unchanged and in this order: the source params
     * first, then the top-origin URI.
     */
    public static WebSourceRegistrationRequest.Builder createBuilder(
            List<WebSourceParams> sourceParams, Uri registrationUri) {
        return new WebSourceRegistrationRequest.Builder(sourceParams, registrationUri);
    }
}
