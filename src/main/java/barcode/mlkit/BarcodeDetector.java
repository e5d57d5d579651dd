package barcode.mlkit;

import java.util.List;

import app.status2.StatusException;

import geometry.Frame;

public interface BarcodeDetector {
    boolean isThickModel() throws StatusException;
    /**
     * Elements must be ScanResult instances; reportDetection casts each returned element.
     */
    List detect(Frame input) throws StatusException;

    void release();
}
