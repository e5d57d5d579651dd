/*
 * Client-side proxy for NorleRiaService over an IBinder under the
 * "com.google.android.gms.auth.account.INorleRiaService" token. Each method takes a Parcel from
 * ԭ(), writes its arguments in a fixed order and sends them through ޠ with a transaction code.
 */
package app.norleria;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.auth.zzc;

public final class NorleRiaServiceProxy extends com.google.android.gms.internal.auth.u37f_2 implements NorleRiaService {
    public NorleRiaServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.auth.account.INorleRiaService");
    }

    @Override
    public final void fetchAccount(NorleRiaCallback norleRiaCallback, String name) throws RemoteException {
        Parcel parcel = ԭ();
        zzc.zze(parcel, norleRiaCallback);
        parcel.writeString(name);
        // Transaction codes and argument order must match the receiving side: 2 is fetchAccount, 3
        // removeAccount and 1 setSyncEnabled.
        ޠ(2, parcel);
    }

    @Override
    public final void removeAccount(NorleRiaCallback norleRiaCallback, Account account) throws RemoteException {
        Parcel parcel = ԭ();
        zzc.zze(parcel, norleRiaCallback);
        zzc.zzd(parcel, account);
        ޠ(3, parcel);
    }

    @Override
    public final void setSyncEnabled(boolean enabled) throws RemoteException {
        Parcel parcel = ԭ();
        zzc.zzc(parcel, enabled);
        ޠ(1, parcel);
    }
}
