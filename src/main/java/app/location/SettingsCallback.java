package app.location;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.location.LocationSettingsResult;

/**
 * Callback used to receive location settings results across the binder boundary.
 */
public interface SettingsCallback extends IInterface {
    /**
     * Can be called across the binder boundary, hence RemoteException.
     */
    void onResult(LocationSettingsResult status) throws RemoteException;
}
