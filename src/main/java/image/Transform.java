package image;

import android.graphics.Bitmap;

/** A change applied to a generated picture before it is delivered. */
public interface Transform {
    Bitmap apply(Bitmap source);
}
