/*
 * Passes an IBinder and the IObjectWrapper descriptor to the u37f_2 superclass and declares no
 * members of its own.
 */
package dynamic;

import android.os.IBinder;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class ObjectWrapperProxy extends u10b7.u37f_2 implements IObjectWrapper {
    public ObjectWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
