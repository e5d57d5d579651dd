// Stand-in for PhotoView 2.3's OnMatrixChangedListener: the displayed rectangle after a zoom or pan.
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
