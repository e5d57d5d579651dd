package com.tellevo.file.activity;

import static com.tellevo.file.StartApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.ui2.ColorPickerDialogFragment.ColorWheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The text viewer's colour menu items: the colour wheel opens, a tap on the ring picks a hue, a tap
 * on the centre applies it to the text (or the page's background) and closes the wheel.
 */
@RunWith(RobolectricTestRunner.class)
public class TextViewerColoursTest {

    @Test
    public void wheelColoursTheTextAndTheBackground() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File f = new File(Environment.getExternalStorageDirectory(), "colours.txt");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), "some text".getBytes(StandardCharsets.UTF_8));
        TextViewer a = Robolectric.buildActivity(TextViewer.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(f))).setup().get();
        WebViewersTest.waitFor(a, () -> "some text".equals(a.textEditor.getText().toString()));

        // Left of the centre the ring is cyan.
        pick(a, TextViewer.MENU_TEXT_COLOR, "colorPicker");
        assertEquals(0xFF00FFFF, a.textEditor.getCurrentTextColor());

        // The background's wheel starts from the background's colour: a tap on the centre keeps it.
        pick(a, TextViewer.MENU_BACKGROUND_COLOR, "colorBackgroundPicker", false);
        assertEquals(0xFFFFFFFF, ((ColorDrawable) a.textEditor.getBackground()).getColor());
        pick(a, TextViewer.MENU_BACKGROUND_COLOR, "colorBackgroundPicker");
        assertEquals(0xFF00FFFF, ((ColorDrawable) a.textEditor.getBackground()).getColor());
        a.finish();
    }

    private static void pick(TextViewer a, int menuItem, String tag) {
        pick(a, menuItem, tag, true);
    }

    private static void pick(TextViewer a, int menuItem, String tag, boolean onTheRing) {
        shadowOf(a).clickMenuItem(menuItem);
        idle();
        DialogFragment picker = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        View wheel = picker.requireView();
        float c = ColorWheelView.wheelRadius;
        if (onTheRing) {
            touch(wheel, MotionEvent.ACTION_DOWN, c - 0.8f * c, c);
            touch(wheel, MotionEvent.ACTION_UP, c - 0.8f * c, c);
        }
        touch(wheel, MotionEvent.ACTION_DOWN, c, c);
        touch(wheel, MotionEvent.ACTION_UP, c, c);
        idle();
        assertFalse(picker.isAdded());
    }

    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
