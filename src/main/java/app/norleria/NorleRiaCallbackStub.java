package app.norleria;

import android.accounts.Account;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.auth.zzb;
import com.google.android.gms.internal.auth.zzc;

/**
 * Binder stub that dispatches incoming transactions to the NorleRiaCallback methods.
 */
public abstract class NorleRiaCallbackStub extends zzb implements NorleRiaCallback {
    public NorleRiaCallbackStub() {
        super("com.google.android.gms.auth.account.INorleRiaCallback");
    }

    @Override
    public final boolean ԭ(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 carries an account, code 2 a boolean flag; anything else is not handled here.
        if (code == 1) {
            Account account = (Account) zzc.zza(data, Account.CREATOR);
            zzc.zzb(data);
            onAccountRemoved(account);
        } else {
            // Unknown codes return false and invoke no handler.
            if (code != 2) {
                return false;
            }
            // Each branch reads its arguments before calling the handler.
            boolean enabled = zzc.zzf(data);
            zzc.zzb(data);
            onEnabledChanged(enabled);
        }
        return true;
    }
}
