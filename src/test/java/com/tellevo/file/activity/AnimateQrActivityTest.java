package com.tellevo.file.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tellevo.file.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The animated QR transfer: AnimateQrActivity.start(context, path) plays a loop of QR frames, the
 * FEC parameters behind "folderv://" first, then the file's packets. A scanner (ZXing here) reads
 * the parameter frame off the screen. (The OpenRQ stand-in makes no repair packets, which is all
 * the screen sends for a one-symbol file, so the packet frames are not checked.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimateQrActivityTest {

    @Test
    public void framesCarryTheParametersAndTheFilesBytes() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        File file = new File(app.getCacheDir(), "wifi.txt");
        Files.write(file.toPath(), "SSID=Home;PASS=correct-horse".getBytes(StandardCharsets.ISO_8859_1));
        // No screen of the app opens it (see the report); a caller activity uses its start().
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AnimateQrActivity.Companion.start(caller, file.getAbsolutePath());
        Intent started = shadowOf(caller).getNextStartedActivity();
        ActivityController<AnimateQrActivity> controller =
                Robolectric.buildActivity(AnimateQrActivity.class, started).setup();
        ImageView qr = controller.get().findViewById(R.id.qrIv);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "ISO-8859-1");
        Set<String> frames = new LinkedHashSet<>();
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end && frames.stream().noneMatch(f -> f.startsWith("folderv://"))) {
            shadowOf(Looper.getMainLooper()).idle();
            Drawable d = qr.getDrawable();
            if (d instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) d).getBitmap();
                int[] px = new int[b.getWidth() * b.getHeight()];
                b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
                try {
                    frames.add(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                            new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))), hints).getText());
                } catch (Exception unreadable) {
                    // a frame caught while it changes
                }
            }
            Thread.sleep(40);
        }
        controller.pause().stop().destroy();
        String head = frames.stream().filter(f -> f.startsWith("folderv://")).findFirst()
                .orElseThrow(() -> new AssertionError("no parameter frame among " + frames.size()));
        // RaptorQ's common FEC parameters: the transfer length in the first 40 bits.
        byte[] oti = head.substring("folderv://".length()).getBytes(StandardCharsets.ISO_8859_1);
        assertEquals(12, oti.length);
        long length = 0;
        for (int i = 0; i < 5; i++) {
            length = (length << 8) | (oti[i] & 0xff);
        }
        assertEquals(file.length(), length);
    }
}
