package app.norleria;

import android.accounts.Account;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.auth.u789_2;
import com.google.android.gms.internal.auth.u7a1_2;

/**
 * Binder stub that dispatches incoming transactions to the NorleRiaCallback methods.
 */
public abstract class NorleRiaCallbackStub extends u789_2 implements NorleRiaCallback {
    public NorleRiaCallbackStub() {
        super("com.google.android.gms.auth.account.INorleRiaCallback");
    }

    @Override
    public final boolean ԭ(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 carries an account, code 2 a boolean flag; anything else is not handled here.
        if (code == 1) {
            Account account = (Account) u7a1_2.Ϳ(data, Account.CREATOR);
            u7a1_2.Ԩ(data);
            onAccountRemoved(account);
        } else {
            // Unknown codes return false and invoke no handler.
            if (code != 2) {
                return false;
            }
            // Each branch reads its arguments before calling the handler.
            boolean enabled = u7a1_2.Ԭ(data);
            u7a1_2.Ԩ(data);
            onEnabledChanged(enabled);
        }
        return true;
    }
}
