/*
 * Legacy settings callback that hands the service's LocationSettingsResult straight to the waiting
 * ResultHolder, with no status check and no conversion. CheckLocationSettingsTask passes itself as
 * that holder.
 */
package app.location;

import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;
import com.google.android.gms.location.LocationSettingsResult;

public final class LocationSettingsResultCallback extends SettingsCallbackStub {
    public final ResultHolder resultHolder;

    public LocationSettingsResultCallback(ResultHolder resultHolder) {
        this.resultHolder = resultHolder;
    }

    @Override
    public final void onResult(LocationSettingsResult locationSettingsResult) {
        this.resultHolder.setResult(locationSettingsResult);
    }
}
