package bitmaputil;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap to text: a PNG data URL ("data:image/png;base64,..."), the form HEIFViewerActivity's
 * decodeDataUrl reads back.
 */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    public static String encode(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
