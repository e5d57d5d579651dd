/*
 * Receiving side of the settings callback. Transaction code 1 carries a LocationSettingsResult,
 * which is read, checked with enforceNoData and handed to onResult.
 */
package app.location;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.location.LocationSettingsResult;

/**
 * Binder stub; decodes the settings result parcel and forwards it to the implemented SettingsCallback.
 */
public abstract class SettingsCallbackStub extends FileType implements SettingsCallback {
    public SettingsCallbackStub() {
        super("com.google.android.gms.location.internal.ISettingsCallbacks");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Every other code returns false, so this stub does not handle it.
        if (code != 1)
            return false;
        LocationSettingsResult result = (LocationSettingsResult) ParcelUtils.readParcelable(
                data,
                LocationSettingsResult.CREATOR
        );
        // Called before onResult, so any exception it raises stops the result from being
        // delivered.
        ParcelUtils.enforceNoData(data);
        onResult(result);
        return true;
    }
}
