/*
 * Contract the scanner drives: report model kind, detect in one image, then release.
 */
package barcode.mlkit;

import java.util.List;

import app.status2.StatusException;

import com.google.mlkit.vision.common.InputImage;

public interface BarcodeDetector {
    boolean isThickModel() throws StatusException;
    List detect(InputImage input) throws StatusException;

    void release();
}
