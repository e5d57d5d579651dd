package app.norleria;

import android.accounts.Account;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

/**
 * Callback interface; onAccountRemoved and onEnabledChanged match codes 1 and 2 in
 * NorleRiaCallbackStub.
 */
public interface NorleRiaCallback extends IInterface {
    void onAccountRemoved(@Nullable Account account) throws RemoteException;

    void onEnabledChanged(boolean enabled) throws RemoteException;
}
