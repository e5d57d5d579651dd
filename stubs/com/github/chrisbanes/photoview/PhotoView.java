// Stand-in for PhotoView 2.3's PhotoView: an ImageView that zooms and pans through a PhotoViewAttacher.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new PhotoViewAttacher(this);
    }

    public PhotoViewAttacher getAttacher() { return attacher; }
    public void setMaximumScale(float scale) { attacher.setMaximumScale(scale); }
    public void setOnPhotoTapListener(OnPhotoTapListener l) { attacher.setOnPhotoTapListener(l); }
    public void setOnMatrixChangeListener(OnMatrixChangedListener l) { attacher.setOnMatrixChangeListener(l); }
    public float getScale() { return attacher.getScale(); }
    public void setRotationTo(float degrees) { attacher.setRotationTo(degrees); }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) attacher.update();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) attacher.update();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) attacher.update();
    }
}
