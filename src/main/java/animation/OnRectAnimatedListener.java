package animation;

import android.graphics.RectF;

import annotation.Nullable2;

/**
 * Reports each animation step: the current rectangle, possibly null, and alpha.
 */
public interface OnRectAnimatedListener {
    void onRectAnimated(@Nullable2 RectF currentRect, float alpha);
}
