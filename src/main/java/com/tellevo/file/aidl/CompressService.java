package com.tellevo.file.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of P7zService, the archiver in its own process: compress files into an archive, reporting progress to a registered callback. Written the way the aidl tool writes its output: a Stub over Binder on the service side,
 * a Proxy on the client side.
 */
public interface CompressService extends IInterface {
    void registerCallback(CompressCallback callback) throws RemoteException;
    int compress(List<String> from, String zipAbsPath, int level, String type, String password) throws RemoteException;

    abstract class Stub extends Binder implements CompressService {
        public static final String DESCRIPTOR = "com.tellevo.file.aidl.CompressService";
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_compress = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CompressService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CompressService) {
                return (CompressService) iin;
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
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CompressCallback _callback = CompressCallback.Stub.asInterface(data.readStrongBinder());
                    registerCallback(_callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_compress: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _from = data.createStringArrayList();
                    String _zipAbsPath = data.readString();
                    int _level = data.readInt();
                    String _type = data.readString();
                    String _password = data.readString();
                    int _result = compress(_from, _zipAbsPath, _level, _type, _password);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements CompressService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallback(CompressCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int compress(List<String> from, String zipAbsPath, int level, String type, String password) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringList(from);
                    data.writeString(zipAbsPath);
                    data.writeInt(level);
                    data.writeString(type);
                    data.writeString(password);
                    remote.transact(TRANSACTION_compress, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
