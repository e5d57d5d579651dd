package cn.talbetor.common;

import android.graphics.Bitmap;

import tiff.TiffUtils;

/**
 * A TIFF file opened for display: getBitmap decodes it, sampled down to fit the heap, through
 * TiffUtils.
 */
public class TiffImage {
    public final String path;

    public TiffImage(String path) {
        this.path = path;
    }

    /** The decoded image, or null when the file is missing or cannot be decoded. */
    public Bitmap getBitmap() {
        return TiffUtils.Companion.decodeSampled(path);
    }

    @Override
    public String toString() {
        return "TiffImage{" + path + "}";
    }
}
