/*
 * Callback interface that receives a new RectF, which may be null.
 */
package animation;

import android.graphics.RectF;

import androidx.annotation.Nullable;

public interface OnRectChangedListener {
    void onRectChanged(@Nullable RectF newRect);
}
