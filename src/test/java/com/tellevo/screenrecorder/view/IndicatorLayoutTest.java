package com.tellevo.screenrecorder.view;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The selector's layout outlines the rect it is given, dashed, in its own coordinates. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndicatorLayoutTest {

    @Test
    public void outlineIsDrawnAtTheIndicatorRect() {
        IndicatorLayout layout = new IndicatorLayout(RuntimeEnvironment.getApplication());
        // Placed at 100,100 in its parent, 200 pixels square.
        layout.layout(100, 100, 300, 300);
        layout.setStrokeWidth(4f);
        layout.setRectIndicator(new Rect(20, 20, 80, 80));
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));

        // Some pixels of the rect's left side carry the outline's colour.
        int marked = 0;
        for (int y = 20; y < 80; y++) {
            if (bitmap.getPixel(20, y) != Color.TRANSPARENT) {
                marked++;
            }
        }
        assertTrue(marked > 0);
    }
}
