package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.tellevo.file.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The bridge screens the manifest declares (nothing in the program starts them): the text viewer shows the file
 * its VIEW intent names; the gallery screen follows a drag on its view and logs the finger's speed.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeScreensTest {

    @Test
    public void textViewerShowsTheFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File f = new File(Environment.getExternalStorageDirectory(), "bridge-notes.txt");
        f.getParentFile().mkdirs();
        String text = "line one\nline two: ünïcödé\n";
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(f));
        TextViewerActivity a = Robolectric.buildActivity(TextViewerActivity.class, view).setup().get();
        EditText editor = a.findViewById(R.id.txtEt);
        assertEquals(text, editor.getText().toString());
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        assertEquals("bridge-notes.txt", String.valueOf(toolbar.getTitle()));
        assertEquals(f.getAbsolutePath(), String.valueOf(toolbar.getSubtitle()));
    }

    @Test
    public void textViewerOnAFolderShowsNothing() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "bridge-folder");
        dir.mkdirs();

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(dir));
        TextViewerActivity a = Robolectric.buildActivity(TextViewerActivity.class, view).setup().get();
        EditText editor = a.findViewById(R.id.txtEt);
        assertEquals("", editor.getText().toString());
    }

    @Test
    public void galleryFollowsADrag() {
        GalleryActivity a = Robolectric.buildActivity(GalleryActivity.class, new Intent()).setup().get();
        View container = a.findViewById(R.id.container);
        long down = SystemClock.uptimeMillis();
        ShadowLog.clear();
        container.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 30, 10, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, 60, 10, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_MOVE, 100, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(GalleryActivity.TAG);
        assertEquals(3, logs.size());
        // Rightwards at about 1500 px/s (moves of 20, 30 and 40 px every 20 ms), nothing vertical.
        String last = logs.get(2).msg;
        float x = Float.parseFloat(last.replaceAll(".*x:(\\S+).*", "$1"));
        float y = Float.parseFloat(last.replaceAll(".*y:(\\S+).*", "$1"));
        assertTrue(last, x > 1000 && x < 3000);
        assertEquals(last, 0f, y, 0.01f);
    }
}
