package animation;

import android.graphics.RectF;

import annotation.Nullable2;

/**
 * Called when the rectangle changes; the rectangle passed may be null.
 */
public interface OnRectChangedListener {
    void onRectChanged(@Nullable2 RectF newRect);
}
