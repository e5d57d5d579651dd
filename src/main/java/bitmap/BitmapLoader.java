package bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads a preview of a large image file off the UI thread: the thumbnail embedded in its EXIF
 * data, or the image itself decoded at a reduced sample size.
 */
public class BitmapLoader {
    /** Longest edge, in pixels, of a bitmap decoded by getBitmap. */
    public static final int MAX_EDGE = 1024;

    private final String path;

    public BitmapLoader(String path) {
        this.path = path;
    }

    /** The JPEG/PNG bytes of the embedded thumbnail, or null when the file has none. */
    public byte[] getBytes() throws IOException {
        ExifInterface exif = new ExifInterface(path);
        return exif.getThumbnailBytes();
    }

    /** The image decoded with the smallest power-of-two sample size that fits MAX_EDGE. */
    public Bitmap getBitmap() {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_EDGE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
