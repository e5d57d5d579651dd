/*
 * The constructor hands the IBinder and the descriptor string to the u37f_2 superclass, and no
 * overriding method here uses them. Every method body is throw null, which raises a
 * NullPointerException on any call whatever the arguments, so callers see that unchecked exception
 * rather than a RemoteException.
 */
package dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IFragmentWrapper;
import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Client-side Binder proxy for the remote interface named by the descriptor below. Each method
 * overrides one method of IFragmentWrapper.
 */
public final class FragmentWrapperProxy extends u10b7.u37f_2 implements IFragmentWrapper {
    /**
     * The descriptor string passed here is the only interface-specific data this class supplies to
     * its superclass.
     */
    public FragmentWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IFragmentWrapper");
    }

    @Override
    public final IObjectWrapper zzb() throws RemoteException {
        // throw null evaluates to a NullPointerException thrown at once; no result object is
        // built.
        throw null;
    }

    @Override
    public final void ł(boolean value) throws RemoteException {
        throw null;
    }

    @Override
    public final void ȉ(boolean value) throws RemoteException {
        throw null;
    }

    @Override
    public final void ɨ(Intent intent) throws RemoteException {
        // The Intent argument is not read; the call ends in a NullPointerException before any use
        // of it.
        throw null;
    }

    @Override
    public final void ʼ(boolean value) throws RemoteException {
        throw null;
    }

    @Override
    public final void ˑ(boolean value) throws RemoteException {
        throw null;
    }

    @Override
    public final IObjectWrapper Ϳ() throws RemoteException {
        throw null;
    }

    @Override
    public final String Ԩ() throws RemoteException {
        throw null;
    }

    @Override
    public final IFragmentWrapper ԩ() throws RemoteException {
        throw null;
    }

    @Override
    public final Bundle ԫ() throws RemoteException {
        throw null;
    }

    @Override
    public final boolean Ԭ() throws RemoteException {
        throw null;
    }

    @Override
    public final IObjectWrapper Ԯ() throws RemoteException {
        throw null;
    }

    @Override
    public final int ԯ() throws RemoteException {
        throw null;
    }

    @Override
    public final int ՠ() throws RemoteException {
        throw null;
    }

    @Override
    public final boolean ֈ() throws RemoteException {
        throw null;
    }

    @Override
    public final IFragmentWrapper ֏() throws RemoteException {
        throw null;
    }

    @Override
    public final void آ(IObjectWrapper wrapper) throws RemoteException {
        throw null;
    }

    @Override
    public final boolean މ() throws RemoteException {
        throw null;
    }

    @Override
    public final boolean ދ() throws RemoteException {
        throw null;
    }

    @Override
    public final boolean ގ() throws RemoteException {
        throw null;
    }

    @Override
    public final boolean ޏ() throws RemoteException {
        throw null;
    }

    @Override
    public final boolean ސ() throws RemoteException {
        throw null;
    }

    @Override
    public final boolean ޑ() throws RemoteException {
        throw null;
    }

    @Override
    public final boolean ޖ() throws RemoteException {
        throw null;
    }

    @Override
    public final void ࢦ(Intent intent, int requestCode) throws RemoteException {
        // Neither the Intent nor requestCode is read, and the call throws a NullPointerException
        // like every other method here.
        throw null;
    }

    @Override
    public final void ࢷ(IObjectWrapper wrapper) throws RemoteException {
        throw null;
    }
}
