/*
 * Declares the remote account service: fetch or remove an account, with a NorleRiaCallback for the
 * reply, and switch sync on or off.
 */
package app.norleria;

import android.accounts.Account;
import android.os.IInterface;
import android.os.RemoteException;

public interface NorleRiaService extends IInterface {
    void fetchAccount(NorleRiaCallback norleRiaCallback, String name) throws RemoteException;

    void removeAccount(NorleRiaCallback norleRiaCallback, Account account) throws RemoteException;

    void setSyncEnabled(boolean enabled) throws RemoteException;
}
