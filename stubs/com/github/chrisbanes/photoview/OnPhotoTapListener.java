// Stand-in for PhotoView 2.3's OnPhotoTapListener: a tap on the photo, x/y as fractions of the drawable.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
