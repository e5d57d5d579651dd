/*
 * Binder interface with a single call that creates a native barcode detector from descriptors and
 * zzah options.
 */
package app.ml;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.mlkit_vision_barcode.zzah;

public interface NativeBarcodeDetectorCreator extends IInterface {
    AccountInfoResult newNativeBarcodeDetector(dynamic.Descriptors descriptors, zzah options) throws RemoteException;
}
