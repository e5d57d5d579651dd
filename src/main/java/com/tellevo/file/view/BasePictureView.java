/*
 * Paints a view with a white background covered by a grey checkerboard of 64-pixel squares.
 * onSizeChanged stores the width and height that onDraw reads to size the grid, and it also stores
 * a radius of half the shorter side.
 */
package com.tellevo.file.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class BasePictureView extends View {
    public int height;
    public int radius;
    public int width;

    public BasePictureView(Context context) {
        super(context);
    }

    public BasePictureView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BasePictureView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(-1);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // checkerboard of 64px squares
        int columns = (this.width / 64) + 1;
        int rows = (this.height / 64) + 1;
        for (int row = 0; row < rows; row++) {
            // The flag starts true on odd rows and false on even rows, then flips after every
            // column. Row 0 paints columns 1, 3, 5 and so on, and row 1 paints columns 0, 2, 4,
            // which offsets each row to form the checkerboard.
            boolean filled = true;
            if (row % 2 != 1) {
                filled = false;
            }
            for (int column = 0; column < columns; column++) {
                if (filled) {
                    paint.setColor(-2105377);
                    canvas.drawRect((float) (column * 64), (float) (row * 64), (float) ((column * 64) + 64), (float) ((row * 64) + 64), paint);
                }
                filled = !filled;
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Fields are updated only when the size really differs, so a repeat call with the same
        // size leaves the stored values untouched.
        if (!(this.width == w && this.height == h)) {
            this.width = w;
            this.height = h;
            // For example, a 200x120 view gives a radius of 60.
            this.radius = Math.min(w, h) / 2;
            // after a size change the superclass is given an old width of 1
            oldw = 1;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public BasePictureView(Context context, int i) {
        super(context);
    }
}
