/*
 * Turns an IBinder into a NativeBarcodeDetectorCreator. A null binder gives null, and a binder
 * with a local implementation in this process is returned as is. Any other binder is wrapped in a
 * proxy that makes Binder calls.
 */
package app.ml;

import android.os.IBinder;
import android.os.IInterface;

public abstract class NativeBarcodeDetectorCreatorStub extends FieldTagBuilder implements NativeBarcodeDetectorCreator {
    public static NativeBarcodeDetectorCreator asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetectorCreator");
        if (queryLocalInterface instanceof NativeBarcodeDetectorCreator) {
            return (NativeBarcodeDetectorCreator) queryLocalInterface;
        }
        return new NativeBarcodeDetectorCreatorProxy(iBinder);
    }
}
