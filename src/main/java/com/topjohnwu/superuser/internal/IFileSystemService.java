/*
 * Defines a Binder contract for operations on paths and on numeric descriptors, built on the
 * standard stub/proxy split. Stub receives transactions, Proxy sends them, and Default answers
 * every call with an empty value. A caller turns an IBinder into this interface through
 * Stub.asInterface. That returns the local Stub when the binder lives in the same process and a
 * Proxy otherwise. Each Proxy method writes the interface token and its arguments into a Parcel
 * under a fixed transaction code, and onTransact reads them back in the same order, calls the
 * matching abstract method and writes the result. The _Parcel helpers encode nullable Parcelables
 * with a leading presence flag on both sides.
 */
package com.topjohnwu.superuser.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Extends IInterface so that asBinder can hand out the binder behind either a local implementation
 * or a Proxy. Every method throws RemoteException because a Proxy call can fail in transit.
 */
public interface IFileSystemService extends IInterface {

    /**
     * Interface token that every two-way and one-way Proxy call writes first, and that onTransact
     * checks with enforceInterface. Both peers must use the identical string, or enforceInterface
     * throws for every call in the user code range.
     */
    String DESCRIPTOR = "com.topjohnwu.superuser.internal.IFileSystemService";

    /**
     * Server side: a concrete service extends Stub and implements the abstract methods. The Binder
     * framework delivers incoming calls to onTransact, which decodes the arguments and dispatches
     * to those methods.
     */
    abstract class Stub extends Binder implements IFileSystemService {

        /**
         * Transaction codes run consecutively upward from FIRST_CALL_TRANSACTION, which is 1, so
         * this code is 1 and the last one, ɐ, is 34. Proxy and onTransact share these constants,
         * so a peer built against a different numbering would run the wrong operation.
         */
        public static final int ઞ = IBinder.FIRST_CALL_TRANSACTION;
        public static final int ה = IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int ٽ = IBinder.FIRST_CALL_TRANSACTION + 2;
        public static final int Ք = IBinder.FIRST_CALL_TRANSACTION + 3;
        public static final int ũ = IBinder.FIRST_CALL_TRANSACTION + 4;
        public static final int ث = IBinder.FIRST_CALL_TRANSACTION + 5;
        /**
         * The named and single-letter constants form one gapless sequence; createNewFile is 1 + 6
         * = 7. The switch in onTransact uses each value as a case label, so two equal values would
         * not compile.
         */
        public static final int TRANSACTION_createNewFile = IBinder.FIRST_CALL_TRANSACTION + 6;
        public static final int TRANSACTION_delete = IBinder.FIRST_CALL_TRANSACTION + 7;
        public static final int TRANSACTION_list = IBinder.FIRST_CALL_TRANSACTION + 8;
        public static final int TRANSACTION_mkdir = IBinder.FIRST_CALL_TRANSACTION + 9;
        public static final int TRANSACTION_mkdirs = IBinder.FIRST_CALL_TRANSACTION + 10;
        public static final int ǔ = IBinder.FIRST_CALL_TRANSACTION + 11;
        public static final int շ = IBinder.FIRST_CALL_TRANSACTION + 12;
        public static final int ů = IBinder.FIRST_CALL_TRANSACTION + 13;
        public static final int Ұ = IBinder.FIRST_CALL_TRANSACTION + 14;
        public static final int ຄ = IBinder.FIRST_CALL_TRANSACTION + 15;
        public static final int Չ = IBinder.FIRST_CALL_TRANSACTION + 16;
        public static final int ࠒ = IBinder.FIRST_CALL_TRANSACTION + 17;
        public static final int ƛ = IBinder.FIRST_CALL_TRANSACTION + 18;
        public static final int ລ = IBinder.FIRST_CALL_TRANSACTION + 19;
        public static final int ষ = IBinder.FIRST_CALL_TRANSACTION + 20;
        public static final int எ = IBinder.FIRST_CALL_TRANSACTION + 21;
        public static final int ǜ = IBinder.FIRST_CALL_TRANSACTION + 22;
        public static final int ב = IBinder.FIRST_CALL_TRANSACTION + 23;
        public static final int ຕ = IBinder.FIRST_CALL_TRANSACTION + 24;
        public static final int ચ = IBinder.FIRST_CALL_TRANSACTION + 25;
        public static final int Ϥ = IBinder.FIRST_CALL_TRANSACTION + 26;
        public static final int ܯ = IBinder.FIRST_CALL_TRANSACTION + 27;
        public static final int ل = IBinder.FIRST_CALL_TRANSACTION + 28;
        public static final int વ = IBinder.FIRST_CALL_TRANSACTION + 29;
        public static final int ৰ = IBinder.FIRST_CALL_TRANSACTION + 30;
        public static final int Ҭ = IBinder.FIRST_CALL_TRANSACTION + 31;
        public static final int ხ = IBinder.FIRST_CALL_TRANSACTION + 32;
        public static final int ɐ = IBinder.FIRST_CALL_TRANSACTION + 33;

        /**
         * attachInterface records this object under DESCRIPTOR. That lets queryLocalInterface in
         * asInterface return it directly to callers in the same process, so their calls skip
         * marshalling.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a raw binder into this interface. A null binder gives null, a same-process Stub
         * is returned as itself, and anything else is wrapped in a new Proxy on each call.
         */
        public static IFileSystemService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means a local object was attached under this descriptor. The
            // instanceof check keeps the cast from failing if that object does not implement this
            // interface.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IFileSystemService))) {
                return ((IFileSystemService) iin);
            }
            // Remote binder: every method call on the returned Proxy is marshalled and crosses the
            // process boundary.
            return new IFileSystemService.Stub.Proxy(obj);
        }

        /**
         * A Stub is itself the Binder, so returning this lets the local object be written into a
         * Parcel as a binder.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns true for every code handled below. Other codes go to Binder.onTransact, which
         * handles framework codes and returns false for unknown ones.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user call codes, from 1 to LAST_CALL_TRANSACTION (0x00ffffff), carry an
            // interface token. INTERFACE_TRANSACTION and other framework codes do not, so
            // enforcing a token for them would misread their parcel.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                // Each two-way case follows the same order: read the arguments as the Proxy wrote
                // them, call the implementation, write the no-exception header, then write the
                // result. If the implementation throws, writeNoException is never reached.
                case ઞ: {
                    String _arg0 = data.readString();
                    IOResult _result = this.ໄ(_arg0);
                    reply.writeNoException();
                    // writeTypedObject writes 1 followed by the IOResult, or only 0 when the
                    // implementation returned null. PARCELABLE_WRITE_RETURN_VALUE marks the object
                    // as a reply value.
                    _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case ה: {
                    String _arg0 = data.readString();
                    boolean _result = this.ۮ(_arg0);
                    reply.writeNoException();
                    // Booleans travel as ints: true becomes 1 and false becomes 0. The Proxy
                    // treats any nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case ٽ: {
                    String _arg0 = data.readString();
                    boolean _result = this.ʕ(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case Ք: {
                    String _arg0 = data.readString();
                    boolean _result = this.ו(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case ũ: {
                    String _arg0 = data.readString();
                    long _result = this.Ǐ(_arg0);
                    reply.writeNoException();
                    // The reply holds one 64-bit value after the header, and the Proxy reads it
                    // with readLong. Changing either side to an int would misalign the reply.
                    reply.writeLong(_result);
                    return true;
                }
                case ث: {
                    String _arg0 = data.readString();
                    long _result = this.ʻ(_arg0);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_createNewFile: {
                    String _arg0 = data.readString();
                    IOResult _result = this.createNewFile(_arg0);
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_delete: {
                    String _arg0 = data.readString();
                    boolean _result = this.delete(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_list: {
                    String _arg0 = data.readString();
                    // A null array from the implementation is a valid result here; list is the
                    // only method that replies with a string array.
                    String[] _result = this.list(_arg0);
                    reply.writeNoException();
                    // writeStringArray writes the length and then each element, and it writes a
                    // null array as length -1. createStringArray in the Proxy turns that back into
                    // null, while a zero-length array stays empty.
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_mkdir: {
                    String _arg0 = data.readString();
                    boolean _result = this.mkdir(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_mkdirs: {
                    String _arg0 = data.readString();
                    boolean _result = this.mkdirs(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case ǔ: {
                    String _arg0 = data.readString();
                    // src is read before dst, matching the Proxy's write order. Swapping these two
                    // reads would silently exchange the two paths, because both are strings and
                    // nothing fails.
                    String _arg1 = data.readString();
                    boolean _result = this.र(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case շ: {
                    String _arg0 = data.readString();
                    // A long argument takes 8 bytes in the parcel. The read type must match the
                    // written type exactly, or every later read shifts.
                    long _arg1 = data.readLong();
                    boolean _result = this.ຓ(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case ů: {
                    String _arg0 = data.readString();
                    boolean _result = this.ڈ(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case Ұ: {
                    String _arg0 = data.readString();
                    // Two booleans follow the path, each sent as an int and decoded as
                    // nonzero-is-true, in the order w then o. For example, the ints 1 and 0 give w
                    // = true and o = false.
                    boolean _arg1 = (0 != data.readInt());
                    boolean _arg2 = (0 != data.readInt());
                    boolean _result = this.ɿ(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case ຄ: {
                    String _arg0 = data.readString();
                    boolean _arg1 = (0 != data.readInt());
                    boolean _arg2 = (0 != data.readInt());
                    boolean _result = this.ʵ(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case Չ: {
                    String _arg0 = data.readString();
                    boolean _arg1 = (0 != data.readInt());
                    boolean _arg2 = (0 != data.readInt());
                    boolean _result = this.ґ(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case ࠒ: {
                    String _arg0 = data.readString();
                    // mode is passed through as a raw int; nothing here checks its range.
                    int _arg1 = data.readInt();
                    boolean _result = this.ї(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case ƛ: {
                    String _arg0 = data.readString();
                    long _result = this.ࢰ(_arg0);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case ລ: {
                    String _arg0 = data.readString();
                    long _result = this.Ī(_arg0);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case ষ: {
                    String _arg0 = data.readString();
                    long _result = this.ເ(_arg0);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case எ: {
                    String _arg0 = data.readString();
                    // The only case that replies with a 32-bit scalar, which the Proxy reads back
                    // with readInt.
                    int _result = this.ၶ(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case ǜ: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    // Layout is src, dst, then sync as an int flag. This matches the Proxy, which
                    // writes the same three values in that order.
                    boolean _arg2 = (0 != data.readInt());
                    IOResult _result = this.ৼ(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // One-way call: the Proxy sends it with FLAG_ONEWAY and no reply parcel, so this
                // case writes nothing to reply and the caller does not wait for it to finish.
                case ב: {
                    IBinder _arg0;
                    // readStrongBinder returns null if the Proxy wrote a null binder, and that
                    // null reaches the implementation unchanged.
                    _arg0 = data.readStrongBinder();
                    this.ՙ(_arg0);
                    return true;
                }
                case ຕ: {
                    String _arg0 = data.readString();
                    // The int flags sits between the two strings, so the order of path, flags and
                    // mode must stay as the Proxy writes it.
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    IOResult _result = this.ࣅ(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case ચ: {
                    String _arg0 = data.readString();
                    // The descriptor arrives behind a presence flag. A flag of 0 gives null, which
                    // is passed to the implementation without a check.
                    ParcelFileDescriptor _arg1 = _Parcel.readTypedObject(data, ParcelFileDescriptor.CREATOR);
                    IOResult _result = this.Ϊ(_arg0, _arg1);
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case Ϥ: {
                    String _arg0 = data.readString();
                    ParcelFileDescriptor _arg1 = _Parcel.readTypedObject(data, ParcelFileDescriptor.CREATOR);
                    // keepOld is read after the descriptor's presence flag and any descriptor
                    // data, matching the Proxy's write order.
                    boolean _arg2 = (0 != data.readInt());
                    IOResult _result = this.ř(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Second one-way case: a single int is read and nothing is written back.
                case ܯ: {
                    int _arg0;
                    _arg0 = data.readInt();
                    this.ࡤ(_arg0);
                    return true;
                }
                // ل and વ share the same int, int, long layout, so only the transaction code tells
                // them apart.
                case ل: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    long _arg2;
                    _arg2 = data.readLong();
                    IOResult _result = this.ࢊ(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case વ: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    long _arg2;
                    _arg2 = data.readLong();
                    IOResult _result = this.ʽ(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // This layout is int, long, int, unlike the int, int, long of ل and વ. Reading in
                // exactly this order keeps off and len from being mixed up.
                case ৰ: {
                    int _arg0;
                    _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    int _arg2;
                    _arg2 = data.readInt();
                    IOResult _result = this.ၥ(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // A single int argument, with a nullable IOResult in the reply.
                case Ҭ: {
                    int _arg0;
                    _arg0 = data.readInt();
                    IOResult _result = this.ˍ(_arg0);
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // An int followed by a long; the reply is a nullable IOResult, as in the other
                // descriptor-number cases.
                case ხ: {
                    int _arg0;
                    _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    IOResult _result = this.ۀ(_arg0, _arg1);
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // The second argument is a boolean sent as an int, so any nonzero value arrives as
                // true.
                case ɐ: {
                    int _arg0;
                    _arg0 = data.readInt();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    IOResult _result = this.ႎ(_arg0, _arg1);
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // The framework's descriptor query. It carries no token to enforce, and the reply
                // holds only DESCRIPTOR, with no no-exception header.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Unknown codes reach Binder's own handling here instead of being silently accepted.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side: wraps a remote IBinder. Every method packs its arguments, calls transact
         * and unpacks the reply; transact blocks except for the two one-way methods.
         */
        public static class Proxy implements IFileSystemService {
            /**
             * The binder that every call is sent through. The constructor sets it and nothing in
             * this class reassigns it.
             */
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this wrapper, so passing the proxy through
                // another call hands over the original binder.
                return mRemote;
            }

            /**
             * Not part of IFileSystemService; returns the same token that each call writes first.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Code 1: sends one path string and returns a nullable IOResult.
             */
            @Override
            public IOResult ໄ(String path) throws RemoteException {
                // Both parcels come from the framework pool and go back through recycle in the
                // finally block, so an exception from transact or readException does not leak
                // them.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IOResult _result;
                try {
                    // The token goes first because onTransact calls enforceInterface before
                    // reading any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    // Flags 0 makes this a two-way call: transact blocks until the remote
                    // onTransact has returned and filled the reply.
                    mRemote.transact(ઞ, _data, _reply, 0);
                    // readException consumes the header written by writeNoException, or rethrows
                    // the exception the remote side wrote instead. It must run before the result
                    // is read, because the result follows the header.
                    _reply.readException();
                    // A presence flag of 0 yields null, so callers must handle a null IOResult.
                    _result = _Parcel.readTypedObject(_reply, IOResult.Ք);
                } finally {
                    // The result is copied out before the finally block runs; after recycle,
                    // neither parcel may be used again.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 2. The reply int is decoded as nonzero-is-true, so a remote 1 gives true and 0
             * gives false.
             */
            @Override
            public boolean ۮ(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    mRemote.transact(ה, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 3, with the same wire layout as ۮ. Only the code tells the Stub which
             * implementation to call, so mixing up ה and ٽ would run the wrong operation with no
             * error.
             */
            @Override
            public boolean ʕ(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    mRemote.transact(ٽ, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 4: one path string out, one boolean back.
             */
            @Override
            public boolean ו(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    mRemote.transact(Ք, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 5: one path string out, one 64-bit value back.
             */
            @Override
            public long Ǐ(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    mRemote.transact(ũ, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 6, with the same layout as Ǐ; the two differ only in their transaction code.
             */
            @Override
            public long ʻ(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    mRemote.transact(ث, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 7. Unlike delete or mkdir, this call returns a nullable IOResult rather than a
             * boolean.
             */
            @Override
            public IOResult createNewFile(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IOResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    mRemote.transact(TRANSACTION_createNewFile, _data, _reply, 0);
                    _reply.readException();
                    _result = _Parcel.readTypedObject(_reply, IOResult.Ք);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 8: one path out, a boolean decoded from an int back.
             */
            @Override
            public boolean delete(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    mRemote.transact(TRANSACTION_delete, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 9. createStringArray returns null when the remote side wrote a null array
             * (length -1), so a null result is a valid result here.
             */
            @Override
            public String[] list(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    mRemote.transact(TRANSACTION_list, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 10, the same layout as mkdirs and delete.
             */
            @Override
            public boolean mkdir(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    mRemote.transact(TRANSACTION_mkdir, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 11, the same path-in, boolean-out layout as mkdir.
             */
            @Override
            public boolean mkdirs(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    mRemote.transact(TRANSACTION_mkdirs, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 12. src is written before dst, and onTransact reads them in that same order.
             */
            @Override
            public boolean र(String src, String dst) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(src);
                    _data.writeString(dst);
                    mRemote.transact(ǔ, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 13: the path, then size as an 8-byte long.
             */
            @Override
            public boolean ຓ(String path, long size) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    _data.writeLong(size);
                    mRemote.transact(շ, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 14: one path out, one boolean back.
             */
            @Override
            public boolean ڈ(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    mRemote.transact(ů, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 15: the path, then w and o as ints. For example, w = true and o = false are
             * written as the ints 1 and 0.
             */
            @Override
            public boolean ɿ(String path, boolean w, boolean o) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    _data.writeInt(w ? 1 : 0);
                    _data.writeInt(o ? 1 : 0);
                    mRemote.transact(Ұ, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 16, with the same path, w, o layout as ɿ and ґ.
             */
            @Override
            public boolean ʵ(String path, boolean w, boolean o) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    _data.writeInt(w ? 1 : 0);
                    _data.writeInt(o ? 1 : 0);
                    mRemote.transact(ຄ, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 17; the third method with the path, w, o layout.
             */
            @Override
            public boolean ґ(String path, boolean w, boolean o) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    _data.writeInt(w ? 1 : 0);
                    _data.writeInt(o ? 1 : 0);
                    mRemote.transact(Չ, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 18: the path, then mode as a raw int.
             */
            @Override
            public boolean ї(String path, int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    _data.writeInt(mode);
                    mRemote.transact(ࠒ, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 19: one path out, one long back.
             */
            @Override
            public long ࢰ(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    mRemote.transact(ƛ, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 20, the same layout as ࢰ and ເ.
             */
            @Override
            public long Ī(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    mRemote.transact(ລ, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 21, the last of the three path-to-long calls.
             */
            @Override
            public long ເ(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    mRemote.transact(ষ, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 22; the only method whose reply holds a bare int.
             */
            @Override
            public int ၶ(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    mRemote.transact(எ, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 23: src, dst, then sync written as 1 or 0, with a nullable IOResult back.
             */
            @Override
            public IOResult ৼ(String src, String dst, boolean sync) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IOResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(src);
                    _data.writeString(dst);
                    _data.writeInt(sync ? 1 : 0);
                    mRemote.transact(ǜ, _data, _reply, 0);
                    _reply.readException();
                    _result = _Parcel.readTypedObject(_reply, IOResult.Ք);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 24, one-way. No reply parcel is obtained and readException is not called, so
             * failures inside the remote implementation are not seen here. transact itself can
             * still throw if sending fails.
             */
            @Override
            public void ՙ(IBinder binder) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStrongBinder accepts null, which the Stub then reads back as null.
                    _data.writeStrongBinder(binder);
                    mRemote.transact(ב, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 25. The int flags is written between the two strings.
             */
            @Override
            public IOResult ࣅ(String path, int flags, String mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IOResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    _data.writeInt(flags);
                    _data.writeString(mode);
                    mRemote.transact(ຕ, _data, _reply, 0);
                    _reply.readException();
                    _result = _Parcel.readTypedObject(_reply, IOResult.Ք);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 26. The descriptor is written with flag 0 rather than
             * PARCELABLE_WRITE_RETURN_VALUE, so writing it does not close the caller's descriptor.
             * A null stream is sent as presence flag 0.
             */
            @Override
            public IOResult Ϊ(String path, ParcelFileDescriptor stream) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IOResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    _Parcel.writeTypedObject(_data, stream, 0);
                    mRemote.transact(ચ, _data, _reply, 0);
                    _reply.readException();
                    _result = _Parcel.readTypedObject(_reply, IOResult.Ք);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 27: path, the nullable descriptor, then keepOld as 1 or 0.
             */
            @Override
            public IOResult ř(String path, ParcelFileDescriptor stream, boolean keepOld) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IOResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    _Parcel.writeTypedObject(_data, stream, 0);
                    _data.writeInt(keepOld ? 1 : 0);
                    mRemote.transact(Ϥ, _data, _reply, 0);
                    _reply.readException();
                    _result = _Parcel.readTypedObject(_reply, IOResult.Ք);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 28, one-way: the int is written and the call returns without waiting for the
             * remote side.
             */
            @Override
            public void ࡤ(int fd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(fd);
                    mRemote.transact(ܯ, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 29: fd, b and off in int, int, long order.
             */
            @Override
            public IOResult ࢊ(int fd, int b, long off) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IOResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(fd);
                    _data.writeInt(b);
                    _data.writeLong(off);
                    mRemote.transact(ل, _data, _reply, 0);
                    _reply.readException();
                    _result = _Parcel.readTypedObject(_reply, IOResult.Ք);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 30, with the same int, int, long layout as ࢊ.
             */
            @Override
            public IOResult ʽ(int fd, int b, long off) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IOResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(fd);
                    _data.writeInt(b);
                    _data.writeLong(off);
                    mRemote.transact(વ, _data, _reply, 0);
                    _reply.readException();
                    _result = _Parcel.readTypedObject(_reply, IOResult.Ք);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 31. The order here is fd, off, len (int, long, int), which differs from ࢊ and
             * ʽ; the Stub case reads it in the same order.
             */
            @Override
            public IOResult ၥ(int fd, long off, int len) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IOResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(fd);
                    _data.writeLong(off);
                    _data.writeInt(len);
                    mRemote.transact(ৰ, _data, _reply, 0);
                    _reply.readException();
                    _result = _Parcel.readTypedObject(_reply, IOResult.Ք);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 32: only fd is sent.
             */
            @Override
            public IOResult ˍ(int fd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IOResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(fd);
                    mRemote.transact(Ҭ, _data, _reply, 0);
                    _reply.readException();
                    _result = _Parcel.readTypedObject(_reply, IOResult.Ք);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 33: fd, then pos as a long.
             */
            @Override
            public IOResult ۀ(int fd, long pos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IOResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(fd);
                    _data.writeLong(pos);
                    mRemote.transact(ხ, _data, _reply, 0);
                    _reply.readException();
                    _result = _Parcel.readTypedObject(_reply, IOResult.Ք);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 34, the highest code: fd, then blocking as 1 or 0.
             */
            @Override
            public IOResult ႎ(int fd, boolean blocking) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IOResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(fd);
                    _data.writeInt(blocking ? 1 : 0);
                    mRemote.transact(ɐ, _data, _reply, 0);
                    _reply.readException();
                    _result = _Parcel.readTypedObject(_reply, IOResult.Ք);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Fallback implementation that returns null, false or 0 and does nothing in the two void
     * methods, with no Binder involved. asBinder returns null, so it has no binder of its own.
     */
    class Default implements IFileSystemService {
        /**
         * Returns null rather than an empty IOResult, which matches what a remote reply with
         * presence flag 0 decodes to.
         */
        @Override
        public IOResult ໄ(String path) throws RemoteException {
            return null;
        }

        @Override
        public boolean ۮ(String path) throws RemoteException {
            return false;
        }

        @Override
        public boolean ʕ(String path) throws RemoteException {
            return false;
        }

        @Override
        public boolean ו(String path) throws RemoteException {
            return false;
        }

        /**
         * Methods returning long or int give 0 here.
         */
        @Override
        public long Ǐ(String path) throws RemoteException {
            return 0;
        }

        @Override
        public long ʻ(String path) throws RemoteException {
            return 0;
        }

        @Override
        public IOResult createNewFile(String path) throws RemoteException {
            return null;
        }

        @Override
        public boolean delete(String path) throws RemoteException {
            return false;
        }

        /**
         * Returns null, the same value a remote null array decodes to.
         */
        @Override
        public String[] list(String path) throws RemoteException {
            return null;
        }

        @Override
        public boolean mkdir(String path) throws RemoteException {
            return false;
        }

        @Override
        public boolean mkdirs(String path) throws RemoteException {
            return false;
        }

        @Override
        public boolean र(String src, String dst) throws RemoteException {
            return false;
        }

        @Override
        public boolean ຓ(String path, long size) throws RemoteException {
            return false;
        }

        @Override
        public boolean ڈ(String path) throws RemoteException {
            return false;
        }

        @Override
        public boolean ɿ(String path, boolean w, boolean o) throws RemoteException {
            return false;
        }

        @Override
        public boolean ʵ(String path, boolean w, boolean o) throws RemoteException {
            return false;
        }

        @Override
        public boolean ґ(String path, boolean w, boolean o) throws RemoteException {
            return false;
        }

        @Override
        public boolean ї(String path, int mode) throws RemoteException {
            return false;
        }

        @Override
        public long ࢰ(String path) throws RemoteException {
            return 0;
        }

        @Override
        public long Ī(String path) throws RemoteException {
            return 0;
        }

        @Override
        public long ເ(String path) throws RemoteException {
            return 0;
        }

        @Override
        public int ၶ(String path) throws RemoteException {
            return 0;
        }

        @Override
        public IOResult ৼ(String src, String dst, boolean sync) throws RemoteException {
            return null;
        }

        /**
         * No-op, matching the one-way call that returns nothing.
         */
        @Override
        public void ՙ(IBinder binder) throws RemoteException {

        }

        @Override
        public IOResult ࣅ(String path, int flags, String mode) throws RemoteException {
            return null;
        }

        @Override
        public IOResult Ϊ(String path, ParcelFileDescriptor stream) throws RemoteException {
            return null;
        }

        @Override
        public IOResult ř(String path, ParcelFileDescriptor stream, boolean keepOld) throws RemoteException {
            return null;
        }

        /**
         * No-op, like the other void method.
         */
        @Override
        public void ࡤ(int fd) throws RemoteException {

        }

        @Override
        public IOResult ࢊ(int fd, int b, long off) throws RemoteException {
            return null;
        }

        @Override
        public IOResult ʽ(int fd, int b, long off) throws RemoteException {
            return null;
        }

        @Override
        public IOResult ၥ(int fd, long off, int len) throws RemoteException {
            return null;
        }

        @Override
        public IOResult ˍ(int fd) throws RemoteException {
            return null;
        }

        @Override
        public IOResult ۀ(int fd, long pos) throws RemoteException {
            return null;
        }

        @Override
        public IOResult ႎ(int fd, boolean blocking) throws RemoteException {
            return null;
        }

        /**
         * Returns null instead of a binder.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Helpers for nullable Parcelables used by both Stub and Proxy. The leading int flag is part
     * of the wire format, so every write through writeTypedObject must be matched by a read
     * through readTypedObject.
     */
    class _Parcel {
        /**
         * Writes 1 and then the object's own fields, or only 0 for null, so the reader knows
         * whether fields follow.
         */
        public static <T extends Parcelable> void writeTypedObject(
                Parcel dest, T in, int parcelableFlags) {
            if (in != null) {
                dest.writeInt(1);
                // parcelableFlags is passed straight to the object. Stub replies use
                // PARCELABLE_WRITE_RETURN_VALUE and Proxy arguments use 0.
                in.writeToParcel(dest, parcelableFlags);
            } else {
                dest.writeInt(0);
            }
        }

        /**
         * Reads the presence flag, then builds the object with the given creator, or returns null.
         */
        public static <T> T readTypedObject(
                Parcel in, Parcelable.Creator<T> creator) {
            // Any nonzero flag counts as present. The creator must then read exactly the fields
            // that writeToParcel wrote, or later reads from the same parcel shift.
            if (in.readInt() != 0) {
                return creator.createFromParcel(in);
            }
            return null;
        }
    }

    /**
     * The abstract operations follow in transaction-code order; this first one maps to code 1.
     * Each declaration fixes the argument order that Proxy writes and onTransact reads.
     */
    IOResult ໄ(String path) throws RemoteException;

    boolean ۮ(String path) throws RemoteException;

    boolean ʕ(String path) throws RemoteException;

    boolean ו(String path) throws RemoteException;

    long Ǐ(String path) throws RemoteException;

    long ʻ(String path) throws RemoteException;

    /**
     * Maps to code 7. The result can be null, both from a remote reply and from Default.
     */
    IOResult createNewFile(String path) throws RemoteException;

    boolean delete(String path) throws RemoteException;

    /**
     * Maps to code 9. The result may be null, and a caller gets an empty array only if the
     * implementation returned one.
     */
    String[] list(String path) throws RemoteException;

    boolean mkdir(String path) throws RemoteException;

    boolean mkdirs(String path) throws RemoteException;

    /**
     * Maps to code 12. Argument order matters on the wire, because both arguments are strings.
     */
    boolean र(String src, String dst) throws RemoteException;

    boolean ຓ(String path, long size) throws RemoteException;

    boolean ڈ(String path) throws RemoteException;

    /**
     * Maps to code 15. The two booleans travel as ints in the order w, o.
     */
    boolean ɿ(String path, boolean w, boolean o) throws RemoteException;

    boolean ʵ(String path, boolean w, boolean o) throws RemoteException;

    boolean ґ(String path, boolean w, boolean o) throws RemoteException;

    boolean ї(String path, int mode) throws RemoteException;

    long ࢰ(String path) throws RemoteException;

    long Ī(String path) throws RemoteException;

    long ເ(String path) throws RemoteException;

    int ၶ(String path) throws RemoteException;

    /**
     * Maps to code 23, and returns a nullable IOResult.
     */
    IOResult ৼ(String src, String dst, boolean sync) throws RemoteException;

    /**
     * Maps to code 24. Through a Proxy this is one-way, so a call returns without waiting for the
     * implementation.
     */
    void ՙ(IBinder binder) throws RemoteException;

    IOResult ࣅ(String path, int flags, String mode) throws RemoteException;

    /**
     * Maps to code 26. stream may be null; it is then sent as presence flag 0.
     */
    IOResult Ϊ(String path, ParcelFileDescriptor stream) throws RemoteException;

    IOResult ř(String path, ParcelFileDescriptor stream, boolean keepOld) throws RemoteException;

    /**
     * Maps to code 28, the other one-way method, which also returns before the implementation runs
     * remotely.
     */
    void ࡤ(int fd) throws RemoteException;

    IOResult ࢊ(int fd, int b, long off) throws RemoteException;

    IOResult ʽ(int fd, int b, long off) throws RemoteException;

    /**
     * Maps to code 31, the one descriptor-number call with the int, long, int argument order.
     */
    IOResult ၥ(int fd, long off, int len) throws RemoteException;

    IOResult ˍ(int fd) throws RemoteException;

    IOResult ۀ(int fd, long pos) throws RemoteException;

    /**
     * Maps to code 34, the last transaction code; adding a method means extending the constant
     * sequence after it.
     */
    IOResult ႎ(int fd, boolean blocking) throws RemoteException;
}
