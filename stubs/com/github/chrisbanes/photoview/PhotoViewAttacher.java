// Stand-in for PhotoView 2.3's PhotoViewAttacher: pinch and double-tap zoom, drag to pan, and photo taps on an
// ImageView, through its image matrix (the drawable is first fitted and centred).
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    private final ImageView view;
    private final Matrix base = new Matrix();
    private final Matrix supp = new Matrix();
    private final Matrix draw = new Matrix();
    private float minScale = 1f, midScale = 1.75f, maxScale = 3f;
    private OnPhotoTapListener photoTapListener;
    private OnMatrixChangedListener matrixChangeListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoViewAttacher(ImageView imageView) {
        view = imageView;
        view.setOnTouchListener(this);
        view.addOnLayoutChangeListener(this);
        view.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float target = Math.max(minScale, Math.min(maxScale, getScale() * d.getScaleFactor()));
                float f = target / getScale();
                supp.postScale(f, f, d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                supp.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float s = getScale() < midScale ? midScale : getScale() < maxScale ? maxScale : minScale;
                supp.postScale(s / getScale(), s / getScale(), e.getX(), e.getY());
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF r = getDisplayRect();
                if (photoTapListener != null && r != null && r.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(view, (e.getX() - r.left) / r.width(), (e.getY() - r.top) / r.height());
                }
                view.performClick();
                return true;
            }
        });
    }

    public void setMaximumScale(float scale) { maxScale = scale; }
    public void setMediumScale(float scale) { midScale = scale; }
    public void setMinimumScale(float scale) { minScale = scale; }
    public void setOnPhotoTapListener(OnPhotoTapListener l) { photoTapListener = l; }
    public void setOnMatrixChangeListener(OnMatrixChangedListener l) { matrixChangeListener = l; }

    /** Turns the picture to the given angle (degrees) around the middle of the view. */
    public void setRotationTo(float degrees) {
        supp.setRotate(degrees % 360, view.getWidth() / 2f, view.getHeight() / 2f);
        apply();
    }

    public float getScale() {
        float[] v = new float[9];
        supp.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    public RectF getDisplayRect() {
        Drawable d = view.getDrawable();
        if (d == null) return null;
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        draw.mapRect(r);
        return r;
    }

    /** Fits the drawable into the view again and drops any zoom. */
    public void update() {
        Drawable d = view.getDrawable();
        int vw = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int vh = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        base.reset();
        supp.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        draw.set(base);
        draw.postConcat(supp);
        view.setImageMatrix(draw);
        RectF r = getDisplayRect();
        if (matrixChangeListener != null && r != null) matrixChangeListener.onMatrixChanged(r);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (view.getDrawable() == null) return false;
        if (v.getParent() != null) v.getParent().requestDisallowInterceptTouchEvent(getScale() > minScale);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        if (l != ol || t != ot || r != or || b != ob) update();
    }
}
