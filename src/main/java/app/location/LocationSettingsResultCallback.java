package app.location;

import com.google.android.gms.common.api.internal.u528_2.u528_3;
import com.google.android.gms.location.LocationSettingsResult;

/**
 * Legacy counterpart that hands the raw result to the holder without conversion.
 */
public final class LocationSettingsResultCallback extends SettingsCallbackStub {
    public final u528_3 resultHolder;

    public LocationSettingsResultCallback(u528_3 resultHolder) {
        this.resultHolder = resultHolder;
    }

    @Override
    public final void onResult(LocationSettingsResult locationSettingsResult) {
        this.resultHolder.Ϳ(locationSettingsResult);
    }
}
