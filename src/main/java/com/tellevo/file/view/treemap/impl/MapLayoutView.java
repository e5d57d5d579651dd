/*
 * Draws a treemap. Each item's bounds rectangle is filled with a radial gradient from white to a
 * palette colour, outlined, and labelled with the item's name when wide enough. The item array
 * comes from setModel and is laid out by a TreeMapLayout over the whole view, either at once when
 * the view already has a size or later in onSizeChanged. The nine palette colours are loaded per
 * instance by the constructors through initPaints.
 */
package com.tellevo.file.view.treemap.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.tellevo.file.R;
import com.tellevo.file.vFISHv;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;


import androidx.annotation.RequiresApi;


import mapmodel.MapItem;
import mapmodel.MapTree;
import mapmodel.Rect2;
import mapmodel.TreeMapLayout;
import treemap.view.BucketItem;

public class MapLayoutView extends View {
    public static final boolean DEBUG = false;
    public static Random random = new Random();
    public Paint fillPaint = new Paint();
    public Paint borderPaint = new Paint();
    public Paint textPaint = new Paint();
    public int[] colors = new int[0];
    public List<Integer> palette = new ArrayList<>();
    public int paletteIndex = 0;
    public Paint strokePaint = new Paint();
    public int threshold = 200;
    public TreeMapLayout treeLayout;
    public float mapLeft, mapTop, mapRight, mapBottom;
    public boolean layoutPending = false;
    public MapItem[] items;


    public MapLayoutView(Context context) {
        super(context);
        initPaints();
    }

    public MapLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public MapLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MapLayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paletteIndex = 0;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                // Every element must be a BucketItem, or this cast throws ClassCastException
                // during drawing.
                BucketItem item = (BucketItem) items[i];
                RectF rect = toRectF(item.bounds);
                drawCell(canvas, rect);
                drawLabel(canvas, item.name, rect);
            }
        }

        strokePaint.setStrokeWidth(10);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (treeLayout != null && items != null) {
            // Item rectangles are laid out here and, once the view has a size, by setModel.
            treeLayout.layout(items, new Rect2(0.0, 0.0, w, h));
        }
    }

    public void setModel(MapTree model) {
        // A null model is ignored entirely, with no relayout or redraw.
        if (model != null) {
            items = model.getItems();
            if (getWidth() > 0 && getHeight() > 0) {
                treeLayout.layout(items, new Rect2(0.0, 0.0, getWidth(), getHeight()));
            }
            requestLayout();
            postInvalidate();
        }
    }

    public void setModel(MapItem[] itemArray) {
        if (itemArray != null) {
            this.items = itemArray;
            if (getWidth() > 0 && getHeight() > 0) {
                treeLayout.layout(items, new Rect2(0.0, 0.0, getWidth(), getHeight()));
            }
        }
        // Unlike the MapTree overload, layout and redraw are requested even when the array is
        // null, and the previous items stay in place.
        requestLayout();
        postInvalidate();
    }

    public static RectF toRectF(Rect2 r) {
        return new RectF((float) r.left, (float) r.top, (float) (r.left + r.width), (float) (r.top + r.height));
    }

    public final void drawCell(Canvas canvas, RectF rect) {
        // Cells take the palette's colours in item order, so each keeps its colour on every redraw.
        int color = palette.get(paletteIndex++ % palette.size());
        fillPaint.setColor(color);
        // Half the diagonal makes the gradient reach the full colour exactly at the corners; for
        // example, a 300 x 400 cell gets radius 250.
        float radius = (float) (Math.hypot(rect.width(), rect.height()) / 2);
        // A new gradient is built per cell on every draw because its centre and radius depend on
        // the rectangle.
        RadialGradient radialGradient = new RadialGradient(rect.centerX(), rect.centerY(), radius, Color.WHITE, color, Shader.TileMode.CLAMP);
        fillPaint.setShader(radialGradient);
        canvas.drawRect(rect, fillPaint);
        // borderPaint has stroke width 0, which Android draws as a one-pixel hairline outline.
        canvas.drawRect(rect, borderPaint);

    }

    public final void drawLabel(Canvas canvas, String str, RectF rect) {
        if (rect.width() > 50) {
            // Text size scales with cell width but never drops below 12. For example, width 70
            // gives 12 and width 210 gives 30.
            float size = Math.max(rect.width() / 7f, 12f);
            textPaint.setTextSize(size);

            float x = rect.left + 2;
            float y = rect.top + size / 2.f;

            // The baseline sits half the text size below the vertical centre, 2 pixels in from the
            // left edge; long names are not clipped to the cell.
            canvas.drawText(str, x, y + rect.height() / 2f, textPaint);
        }
    }

    public final void initPaints() {
        // treeLayout is created here, so each constructor leaves it non-null for setModel and
        // onSizeChanged.
        treeLayout = new TreeMapLayout();
        fillPaint.setColor(0xff00ffff);
        fillPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(0xff000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(0);
        textPaint.setColor(0xff000000);
        textPaint.setTextSize(20);
        loadPalette();

    }

    public final void loadPalette() {
        // Colours come from the vFISHv instance rather than the view's own context. Each call
        // appends nine entries, and drawCell needs at least one entry, or its modulo divides by
        // zero.
        Context context = vFISHv.getInstance();
        palette.add(context.getColor(R.color.mychart_0));
        palette.add(context.getColor(R.color.mychart_1));
        palette.add(context.getColor(R.color.mychart_2));
        palette.add(context.getColor(R.color.mychart_3));
        palette.add(context.getColor(R.color.mychart_4));
        palette.add(context.getColor(R.color.mychart_5));
        palette.add(context.getColor(R.color.mychart_6));
        palette.add(context.getColor(R.color.mychart_7));
        palette.add(context.getColor(R.color.mychart_8));

    }


    public final boolean isWithinThreshold(float x, float nextX, float y, float nextY) {
        float dx = Math.abs(x - nextX);
        float dy = Math.abs(y - nextY);
        // Returns true only when both distances are at most threshold, inclusive: dx 200 with dy
        // 150 passes, while dx 201 fails.
        return !(dx > threshold || dy > threshold);
    }

}
