/*
 * Paints a white background with light-grey 16-pixel squares in a checkerboard pattern inside its
 * bounds, shrunk by inset on every side. onBoundsChange stores the inset rectangle that draw
 * reads. For that reason inset must be set before bounds are assigned, or it has no effect.
 */
package com.tellevo.file.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CheckerboardDrawable extends Drawable {

    public Rect bounds;
    public Paint paint;
    public int inset = 0;

    public CheckerboardDrawable() {
        bounds = new Rect();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xff888888);
        }
        if (bounds != null) {
            int width = bounds.right - bounds.left;
            int height = bounds.bottom - bounds.top;
            // One extra square per axis covers the remainder. For example, width 100 gives 7
            // squares spanning 112 pixels, so the last column can extend past the right edge.
            int xsquares = width / 16 + 1;
            int ysquares = height / 16 + 1;
            // drawColor fills the whole canvas clip, not just the inset rectangle.
            canvas.drawColor(0xffffffff);
            // Odd rows start with a grey square, even rows with a white one
            boolean draw = false;
            for (int y = 0; y < ysquares; ++y) {
                draw = (y % 2 == 1);

                for (int x = 0; x < xsquares; ++x) {
                    if (draw) {
                        paint.setColor(0xffdfdfdf);
                        canvas.drawRect(bounds.left + x * 16, bounds.top + y * 16, bounds.left + x * 16 + 16, bounds.top + y * 16 + 16, paint);
                    }

                    // Flipping after every square alternates along the row; only flagged squares
                    // are painted and the rest stay white.
                    draw = !draw;
                }
            }

        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void onBoundsChange(Rect b) {
        // For example, inset 4 on bounds (0,0,100,100) yields (4,4,96,96).
        bounds.set(b.left + inset, b.top + inset, b.right - inset, b.bottom - inset);
        super.onBoundsChange(b);
        invalidateSelf();
    }
}
