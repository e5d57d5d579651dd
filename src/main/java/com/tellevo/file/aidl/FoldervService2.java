package com.tellevo.file.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of the file service that runs in its own process (FoldervService) or with
 * raised rights (Shizuku, su): listing, copy, move, delete and the small servers. Written the way
 * the aidl tool writes its output: a Stub over Binder on the service side, a Proxy on the client
 * side.
 */
public interface FoldervService2 extends IInterface {
    boolean isDavServerAlive(int port, String username, String password) throws RemoteException;
    boolean isJsonServerAlive(int port, String path) throws RemoteException;
    long startDavServer(int port, String username, String password, String path) throws RemoteException;
    long startJsonServer(int port, String username, String password, String path, String changePath) throws RemoteException;
    long stopDavServer(int port, String username, String password) throws RemoteException;
    long stopJsonServer(int port, String change) throws RemoteException;
    void exit() throws RemoteException;
    boolean copy(String src, String dest) throws RemoteException;
    boolean move(String src, String dest) throws RemoteException;
    boolean delete(String path) throws RemoteException;
    void destroy() throws RemoteException;
    long elapsedRealtime() throws RemoteException;
    int getPid() throws RemoteException;
    int getUid() throws RemoteException;
    boolean createNewFile(String path) throws RemoteException;
    boolean mkdirs(String path) throws RemoteException;
    long testTimeMillisUsed(long timeMillis) throws RemoteException;
    List<IFileItem> list(String path, boolean hidden) throws RemoteException;
    List<IFileItem> visitO(String path, boolean recursive) throws RemoteException;
    void registerCallback(IFoldervCallback callback) throws RemoteException;

    abstract class FoldervServiceStub2 extends Binder implements FoldervService2 {
        public static final String DESCRIPTOR = "com.tellevo.file.aidl.FoldervService2";
        static final int TRANSACTION_isDavServerAlive = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_isJsonServerAlive = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_startDavServer = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_startJsonServer = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_stopDavServer = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_stopJsonServer = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_exit = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_copy = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_move = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_delete = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_destroy = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_elapsedRealtime = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getPid = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getUid = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_createNewFile = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_mkdirs = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_testTimeMillisUsed = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_list = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_visitO = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 19;

        public FoldervServiceStub2() {
            attachInterface(this, DESCRIPTOR);
        }

        public static FoldervService2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof FoldervService2) {
                return (FoldervService2) iin;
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
                case TRANSACTION_isDavServerAlive: {
                    data.enforceInterface(DESCRIPTOR);
                    int _port = data.readInt();
                    String _username = data.readString();
                    String _password = data.readString();
                    boolean _result = isDavServerAlive(_port, _username, _password);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isJsonServerAlive: {
                    data.enforceInterface(DESCRIPTOR);
                    int _port = data.readInt();
                    String _path = data.readString();
                    boolean _result = isJsonServerAlive(_port, _path);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_startDavServer: {
                    data.enforceInterface(DESCRIPTOR);
                    int _port = data.readInt();
                    String _username = data.readString();
                    String _password = data.readString();
                    String _path = data.readString();
                    long _result = startDavServer(_port, _username, _password, _path);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_startJsonServer: {
                    data.enforceInterface(DESCRIPTOR);
                    int _port = data.readInt();
                    String _username = data.readString();
                    String _password = data.readString();
                    String _path = data.readString();
                    String _changePath = data.readString();
                    long _result = startJsonServer(_port, _username, _password, _path, _changePath);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_stopDavServer: {
                    data.enforceInterface(DESCRIPTOR);
                    int _port = data.readInt();
                    String _username = data.readString();
                    String _password = data.readString();
                    long _result = stopDavServer(_port, _username, _password);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_stopJsonServer: {
                    data.enforceInterface(DESCRIPTOR);
                    int _port = data.readInt();
                    String _change = data.readString();
                    long _result = stopJsonServer(_port, _change);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_exit: {
                    data.enforceInterface(DESCRIPTOR);
                    exit();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_copy: {
                    data.enforceInterface(DESCRIPTOR);
                    String _src = data.readString();
                    String _dest = data.readString();
                    boolean _result = copy(_src, _dest);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_move: {
                    data.enforceInterface(DESCRIPTOR);
                    String _src = data.readString();
                    String _dest = data.readString();
                    boolean _result = move(_src, _dest);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_delete: {
                    data.enforceInterface(DESCRIPTOR);
                    String _path = data.readString();
                    boolean _result = delete(_path);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_destroy: {
                    data.enforceInterface(DESCRIPTOR);
                    destroy();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_elapsedRealtime: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = elapsedRealtime();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getPid: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getPid();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getUid: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getUid();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_createNewFile: {
                    data.enforceInterface(DESCRIPTOR);
                    String _path = data.readString();
                    boolean _result = createNewFile(_path);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_mkdirs: {
                    data.enforceInterface(DESCRIPTOR);
                    String _path = data.readString();
                    boolean _result = mkdirs(_path);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_testTimeMillisUsed: {
                    data.enforceInterface(DESCRIPTOR);
                    long _timeMillis = data.readLong();
                    long _result = testTimeMillisUsed(_timeMillis);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_list: {
                    data.enforceInterface(DESCRIPTOR);
                    String _path = data.readString();
                    boolean _hidden = data.readInt() != 0;
                    List<IFileItem> _result = list(_path, _hidden);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_visitO: {
                    data.enforceInterface(DESCRIPTOR);
                    String _path = data.readString();
                    boolean _recursive = data.readInt() != 0;
                    List<IFileItem> _result = visitO(_path, _recursive);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    IFoldervCallback _callback = IFoldervCallback.Stub.asInterface(data.readStrongBinder());
                    registerCallback(_callback);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements FoldervService2 {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isDavServerAlive(int port, String username, String password) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(port);
                    data.writeString(username);
                    data.writeString(password);
                    remote.transact(TRANSACTION_isDavServerAlive, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isJsonServerAlive(int port, String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(port);
                    data.writeString(path);
                    remote.transact(TRANSACTION_isJsonServerAlive, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long startDavServer(int port, String username, String password, String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(port);
                    data.writeString(username);
                    data.writeString(password);
                    data.writeString(path);
                    remote.transact(TRANSACTION_startDavServer, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long startJsonServer(int port, String username, String password, String path, String changePath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(port);
                    data.writeString(username);
                    data.writeString(password);
                    data.writeString(path);
                    data.writeString(changePath);
                    remote.transact(TRANSACTION_startJsonServer, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long stopDavServer(int port, String username, String password) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(port);
                    data.writeString(username);
                    data.writeString(password);
                    remote.transact(TRANSACTION_stopDavServer, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long stopJsonServer(int port, String change) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(port);
                    data.writeString(change);
                    remote.transact(TRANSACTION_stopJsonServer, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void exit() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_exit, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean copy(String src, String dest) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(src);
                    data.writeString(dest);
                    remote.transact(TRANSACTION_copy, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean move(String src, String dest) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(src);
                    data.writeString(dest);
                    remote.transact(TRANSACTION_move, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean delete(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    remote.transact(TRANSACTION_delete, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void destroy() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_destroy, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long elapsedRealtime() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_elapsedRealtime, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPid, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getUid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getUid, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean createNewFile(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    remote.transact(TRANSACTION_createNewFile, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean mkdirs(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    remote.transact(TRANSACTION_mkdirs, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long testTimeMillisUsed(long timeMillis) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(timeMillis);
                    remote.transact(TRANSACTION_testTimeMillisUsed, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<IFileItem> list(String path, boolean hidden) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    data.writeInt(hidden ? 1 : 0);
                    remote.transact(TRANSACTION_list, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(IFileItem.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<IFileItem> visitO(String path, boolean recursive) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    data.writeInt(recursive ? 1 : 0);
                    remote.transact(TRANSACTION_visitO, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(IFileItem.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(IFoldervCallback callback) throws RemoteException {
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
        }
    }
}
