package com.tellevo.file.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * Draw state of AnimatedBitmapView: the background drawable moved by the animation, and the
 * bitmap with the water ripples of a RippleSimulator drawn over it.
 */
public class ContextHolder {
    public final Drawable background;
    public final Animation animation;
    public final Bitmap bitmap;
    public final RippleSimulator simulator;
    public final Transformation transformation = new Transformation();

    public ContextHolder(Drawable background, Animation animation, Bitmap bitmap) {
        this.background = background;
        this.animation = animation;
        this.bitmap = bitmap;
        this.simulator = bitmap != null ? new RippleSimulator(bitmap, null) : null;
    }

    public void draw(Canvas canvas) {
        if (background != null) {
            canvas.save();
            if (animation != null && animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation)) {
                canvas.concat(transformation.getMatrix());
            }
            background.draw(canvas);
            canvas.restore();
        }
        if (simulator != null) {
            simulator.step();
            canvas.drawBitmap(simulator.getPixels(), 0, simulator.width, 0f, 0f, simulator.width, simulator.height, false, null);
        }
    }

    public void dropAt(float x, float y) {
        if (simulator != null) {
            simulator.dropAt((int) x, (int) y);
        }
    }
}
