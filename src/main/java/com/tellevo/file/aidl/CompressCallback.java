package com.tellevo.file.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which P7zService reports the file being compressed and the count done
 * so far (written the way the aidl tool lays out an interface: Stub on the receiving side, Proxy
 * on the calling side).
 */
public interface CompressCallback extends IInterface {

    void onProgress(String currentFile, int count, int total) throws RemoteException;

    abstract class Stub extends Binder implements CompressCallback {
        private static final String DESCRIPTOR = "com.tellevo.file.aidl.CompressCallback";
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CompressCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof CompressCallback) return (CompressCallback) local;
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
            if (code == TRANSACTION_onProgress) {
                data.enforceInterface(DESCRIPTOR);
                onProgress(data.readString(), data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements CompressCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onProgress(String currentFile, int count, int total) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(currentFile);
                    data.writeInt(count);
                    data.writeInt(total);
                    remote.transact(TRANSACTION_onProgress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
