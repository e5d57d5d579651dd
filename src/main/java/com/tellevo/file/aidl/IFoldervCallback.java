package com.tellevo.file.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Callback the file service calls when a listing is ready (see FoldervService2.registerCallback),
 * in the aidl tool's Stub/Proxy form.
 */
public interface IFoldervCallback extends IInterface {
    void onItemsReady(String path, List<IFileItem> items) throws RemoteException;

    abstract class Stub extends Binder implements IFoldervCallback {
        public static final String DESCRIPTOR = "com.tellevo.file.aidl.IFoldervCallback";
        static final int TRANSACTION_onItemsReady = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFoldervCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IFoldervCallback) {
                return (IFoldervCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onItemsReady) {
                data.enforceInterface(DESCRIPTOR);
                String _path = data.readString();
                List<IFileItem> _items = data.createTypedArrayList(IFileItem.CREATOR);
                onItemsReady(_path, _items);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IFoldervCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onItemsReady(String path, List<IFileItem> items) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    data.writeTypedList(items);
                    remote.transact(TRANSACTION_onItemsReady, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
