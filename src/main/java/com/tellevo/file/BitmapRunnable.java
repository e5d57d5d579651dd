/*
 * A Runnable that holds an ImageViewerActivity and a Bitmap in public fields.
 */
package com.tellevo.file;

import android.graphics.Bitmap;

public final class BitmapRunnable implements Runnable {
    public ImageViewerActivity activity;
    public Bitmap bitmap;

    public BitmapRunnable(ImageViewerActivity activity, Bitmap bitmap) {
        throw null;
    }

    @Override
    public final void run() {
        throw null;
    }
}
