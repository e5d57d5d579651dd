/*
 * Callback interface taking a nullable RectF and a float alpha value.
 */
package animation;

import android.graphics.RectF;

import androidx.annotation.Nullable;

public interface OnRectAnimatedListener {
    void onRectAnimated(@Nullable RectF currentRect, float alpha);
}
