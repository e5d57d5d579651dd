// Stand-in for Android-TiffBitmapFactory's DecodeTiffException.
package org.beyka.tiffbitmapfactory.exceptions;

public class DecodeTiffException extends RuntimeException {
    public DecodeTiffException(String message) {
        super(message);
    }
}
