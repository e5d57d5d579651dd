package com.tellevo.file.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Progress of a CompressService.compress call, told back to the app. Written the way the aidl tool writes its output: a Stub over Binder on the service side,
 * a Proxy on the client side.
 */
public interface CompressCallback extends IInterface {
    void onProgress(String currentFile, int count, int total) throws RemoteException;

    abstract class Stub extends Binder implements CompressCallback {
        public static final String DESCRIPTOR = "com.tellevo.file.aidl.CompressCallback";
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CompressCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CompressCallback) {
                return (CompressCallback) iin;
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
            switch (code) {
                case TRANSACTION_onProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    String _currentFile = data.readString();
                    int _count = data.readInt();
                    int _total = data.readInt();
                    onProgress(_currentFile, _count, _total);
                    reply.writeNoException();
                    return true;
                }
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
