package dynamic;

import android.os.IBinder;

import dynamic.u52a_2;

public final class ObjectWrapperProxy extends u10b7.u37f_2 implements u52a_2 {
    public ObjectWrapperProxy(IBinder iBinder) {
        // Must stay identical to the descriptor used by the remote IObjectWrapper side.
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
