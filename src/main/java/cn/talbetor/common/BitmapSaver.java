package cn.talbetor.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Turning drawables into bitmaps, scaling, sample sizes for decoding large images, and writing
 * bitmaps to files or byte arrays.
 */
public class BitmapSaver {

    /** The format used for cached icons and thumbnails: PNG keeps transparency. */
    public static Bitmap.CompressFormat getDefaultFormat() {
        return Bitmap.CompressFormat.PNG;
    }

    public static Bitmap.CompressFormat defaultFormat() { return getDefaultFormat(); }
    public static Bitmap.CompressFormat getFormat() { return getDefaultFormat(); }
    public static Bitmap.CompressFormat getCompressFormat() { return getDefaultFormat(); }

    /** Writes the bitmap to path, creating parent folders; false on any failure. */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, quality, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        return saveBitmap(bitmap, path, format, quality);
    }

    public static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    public static byte[] toByteArray(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        return compress(bitmap, format, quality);
    }

    /** Draws the drawable at the given size. */
    public static Bitmap createBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The drawable as a bitmap at its intrinsic size (1x1 when it has none). A BitmapDrawable's own
     * bitmap is returned as is unless copy is set.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, boolean copy) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return copy ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : bitmap;
        }
        return createBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return drawableToBitmap(drawable, false);
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return drawableToBitmap(drawable, false);
    }

    /** Scales to exactly width x height. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height);
    }

    /**
     * Scales to fit inside width x height; with keepRatio the aspect ratio is kept, and a bitmap
     * that already fits is returned unchanged.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean keepRatio) {
        if (!keepRatio) {
            return scaleBitmap(bitmap, width, height);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w <= width && h <= height) {
            return bitmap;
        }
        float ratio = Math.min((float) width / w, (float) height / h);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * ratio)), Math.max(1, Math.round(h * ratio)), true);
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height, boolean keepRatio) {
        return scaleBitmap(bitmap, width, height, keepRatio);
    }

    /** The largest power of two not above value (1 for values below 2). */
    public static int roundToPowerOfTwo(int value) {
        int result = 1;
        while (result * 2 <= value) {
            result *= 2;
        }
        return result;
    }

    /** The smallest power of two not below value (1 for values below 2). */
    public static int nextPowerOfTwo(int value) {
        int result = 1;
        while (result < value) {
            result *= 2;
        }
        return result;
    }

    public static int calculateSampleSizeForEdge(int scale) {
        return roundToPowerOfTwo(scale);
    }

    /** The power-of-two inSampleSize that keeps both sides at least reqWidth x reqHeight. */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static int calculateSampleSize(int width, int height, int reqWidth, int reqHeight) {
        return calculateInSampleSize(width, height, reqWidth, reqHeight);
    }

    /** Decodes the file subsampled to about reqWidth x reqHeight; null when it is not an image. */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Decodes subsampled, then scales to fit inside width x height. */
    public static Bitmap decodeScaled(String path, int width, int height) {
        Bitmap bitmap = decodeSampledBitmap(path, width, height);
        return bitmap == null ? null : scaleBitmap(bitmap, width, height, true);
    }
}
