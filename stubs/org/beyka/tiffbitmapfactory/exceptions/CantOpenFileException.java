// Stand-in for Android-TiffBitmapFactory's CantOpenFileException.
package org.beyka.tiffbitmapfactory.exceptions;

public class CantOpenFileException extends RuntimeException {
    public CantOpenFileException(String message) {
        super(message);
    }
}
