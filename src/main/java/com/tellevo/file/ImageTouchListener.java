/*
 * Hands every touch on a view to the static ImageViewerActivity.handleTouch, along with the
 * activity given at construction, and returns true so each event counts as consumed.
 */
package com.tellevo.file;

import android.view.MotionEvent;
import android.view.View;

public final class ImageTouchListener implements View.OnTouchListener {

    public final ImageViewerActivity activity;

    public ImageTouchListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ImageViewerActivity.handleTouch(this.activity, view, motionEvent);
        return true;
    }
}
