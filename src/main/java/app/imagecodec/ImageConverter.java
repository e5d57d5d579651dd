package app.imagecodec;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Turns a bitmap into a data URL ("data:image/png;base64,..."), e.g. for icons written into an
 * exported HTML page.
 */
public final class ImageConverter {
    public static final ImageConverter INSTANCE = new ImageConverter();

    private ImageConverter() {
    }

    /** The bitmap compressed in format at quality (0-100), as a data URL; "" when it can't be compressed. */
    public String encodeToDataUrl(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap == null || !bitmap.compress(format, quality, out)) {
            return "";
        }
        String mime = format == Bitmap.CompressFormat.PNG ? "image/png"
                : format == Bitmap.CompressFormat.JPEG ? "image/jpeg" : "image/webp";
        return "data:" + mime + ";base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
