/*
 * Copies the outcome of an inner location task onto a separate completion callback, which
 * FusedLocationClient uses when a cancellation token is given.
 */
package app.location;

import android.location.Location;

import java.util.Objects;

public final class LocationResultContinuation implements ue94.u529_2 {

    public final ue94.u620_2 callback;

    public LocationResultContinuation(ue94.u620_2 completionCallback) {
        this.callback = completionCallback;
    }

    @Override
    public final Object Ϳ(ue94.u5ef_2 input) {
        u6ff.u37f_2 api = FusedLocationClient.locationApi;
        ue94.u620_2 completionCallback = this.callback;
        // When input.އ() is true, the result is cast to Location, so a result of another type
        // throws ClassCastException. Otherwise the exception from ނ is forwarded, and
        // requireNonNull throws if it is null.
        if (input.އ()) {
            completionCallback.ԫ((Location) input.ރ());
        } else {
            Exception exception = input.ނ();
            Objects.requireNonNull(exception);
            completionCallback.Ԫ(exception);
        }
        return null;
    }
}
