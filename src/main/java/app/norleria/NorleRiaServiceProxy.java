package app.norleria;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.auth.u7a1_2;

/**
 * Client-side proxy; each method writes its arguments and sends them under a fixed transaction
 * code.
 */
public final class NorleRiaServiceProxy extends com.google.android.gms.internal.auth.u37f_2 implements NorleRiaService {
    public NorleRiaServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.auth.account.INorleRiaService");
    }

    @Override
    public final void fetchAccount(NorleRiaCallback norleRiaCallback, String name) throws RemoteException {
        Parcel parcel = ԭ();
        u7a1_2.ԫ(parcel, norleRiaCallback);
        parcel.writeString(name);
        // Code 2 is fetchAccount and 3 is removeAccount; the receiving side must use the same
        // numbering.
        ޠ(2, parcel);
    }

    @Override
    public final void removeAccount(NorleRiaCallback norleRiaCallback, Account account) throws RemoteException {
        Parcel parcel = ԭ();
        u7a1_2.ԫ(parcel, norleRiaCallback);
        u7a1_2.Ԫ(parcel, account);
        ޠ(3, parcel);
    }

    @Override
    public final void setSyncEnabled(boolean enabled) throws RemoteException {
        Parcel parcel = ԭ();
        u7a1_2.ԩ(parcel, enabled);
        // Code 1 carries only the flag, with no callback.
        ޠ(1, parcel);
    }
}
