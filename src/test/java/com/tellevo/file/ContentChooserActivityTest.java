package com.tellevo.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.tellevo.file.activity.FolderWindowsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Another app asks for a file (ACTION_GET_CONTENT, resolved from the manifest): the chooser dialog
 * lists the storage root, the user opens a folder and taps a file, and the file comes back as a
 * readable content URI with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentChooserActivityTest {

    @Test
    public void pickedFileIsReturnedAsReadableUri() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        File root = StartApp.mountPrimaryStorage();
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        File docs = new File(root, "Docs");
        docs.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(docs, "chosen.txt"))) {
            out.write("picked text".getBytes(StandardCharsets.UTF_8));
        }

        Intent get = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(get, 0);
        assertNotNull("nothing answers GET_CONTENT", info);
        assertEquals(ContentChooserActivity.class.getName(), info.activityInfo.name);
        get.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        ContentChooserActivity chooser = Robolectric.buildActivity(ContentChooserActivity.class, get).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog, "Docs");
        tap(dialog, "chosen.txt");
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        Uri uri = result.getData();
        assertEquals("content", uri.getScheme());
        assertTrue((result.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("picked text", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Waits (at most 10 s) until the dialog shows a row with the text, then taps the row. */
    static void tap(Dialog dialog, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        View row = null;
        while (row == null) {
            assertTrue("no row " + text, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            row = FolderWindowsTest.findText(dialog.getWindow().getDecorView(), text);
            Thread.sleep(50);
        }
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
