// Stand-in for Android-TiffBitmapFactory's NotEnoughtMemoryException.
package org.beyka.tiffbitmapfactory.exceptions;

public class NotEnoughtMemoryException extends RuntimeException {
    public NotEnoughtMemoryException(String message) {
        super(message);
    }
}
