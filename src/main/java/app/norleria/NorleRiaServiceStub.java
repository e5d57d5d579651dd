package app.norleria;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.auth.zzb;

public abstract class NorleRiaServiceStub extends zzb implements NorleRiaService {
    /**
     * A null binder gives null. A same-process binder yields its own implementation; otherwise
     * calls go through NorleRiaServiceProxy.
     */
    public static NorleRiaService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.auth.account.INorleRiaService");
        return localInterface instanceof NorleRiaService ? (NorleRiaService) localInterface : new NorleRiaServiceProxy(binder);
    }

    protected NorleRiaServiceStub() {
        super(null);
    }
}
