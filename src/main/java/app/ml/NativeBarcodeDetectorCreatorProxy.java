/*
 * Client side of a Binder call that asks a remote service for a native barcode detector. It writes
 * the descriptors and options into a request parcel, sends transaction 1, and turns the binder in
 * the reply into an AccountInfoResult, or null when the reply holds no binder.
 */
package app.ml;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.mlkit_vision_barcode.zzah;

public final class NativeBarcodeDetectorCreatorProxy extends BucketItem implements NativeBarcodeDetectorCreator {
    public NativeBarcodeDetectorCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetectorCreator");
    }

    @Override
    public final AccountInfoResult newNativeBarcodeDetector(dynamic.Descriptors descriptors, zzah options) throws RemoteException {
        AccountInfoResult accountInfoResult;
        Parcel transact = transact();
        BarCoordinatorBinding.writeWrapper(transact, descriptors);
        // The 1 marks the options as present before their contents are written, so options must
        // not be null.
        transact.writeInt(1);
        options.writeToParcel(transact, 0);
        Parcel obtainAndWriteInterfaceToken = transactAndRead(1, transact);
        IBinder readStrongBinder = obtainAndWriteInterfaceToken.readStrongBinder();
        if (readStrongBinder == null) {
            accountInfoResult = null;
        } else {
            // A binder from the same process returns its local object here, so it is used directly
            // instead of being wrapped.
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetector");
            if (queryLocalInterface instanceof AccountInfoResult) {
                accountInfoResult = (AccountInfoResult) queryLocalInterface;
            } else {
                accountInfoResult = new AccountInfoResult(readStrongBinder);
            }
        }
        // The reply parcel is recycled only after the binder has been read out of it.
        obtainAndWriteInterfaceToken.recycle();
        return accountInfoResult;
    }
}
