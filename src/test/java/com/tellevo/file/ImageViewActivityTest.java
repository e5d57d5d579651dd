package com.tellevo.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The single-image viewer opened by a VIEW intent for an image: it shows the file's picture, named
 * by the file and its folder in the toolbar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewActivityTest {

    @Test
    public void imageIsShownWithItsName() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        File png = new File(dir, "sunset.png");
        Bitmap source = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ImageViewActivity a = Robolectric.buildActivity(ImageViewActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(png))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Drawable shown = a.imageView.getDrawable();
        assertNotNull("no picture shown", shown);
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        assertEquals(64, bitmap.getWidth());
        assertEquals(48, bitmap.getHeight());
        assertEquals(Color.RED, bitmap.getPixel(10, 10));
        assertEquals("sunset.png", String.valueOf(a.toolbar.getTitle()));
        assertEquals(dir.getAbsolutePath(), String.valueOf(a.toolbar.getSubtitle()));
    }
}
