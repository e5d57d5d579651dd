package com.tellevo.file.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.FishRequestManager;
import com.tellevo.file.FishRequestService;
import com.tellevo.file.provider.DolphinContract.MediaStoreFilesMimeTypesTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The Home page's "recent" tile: files on the storage, indexed by the device's media store, are
 * listed newest first; a file older than the screen's one-year window is not. The startup request
 * the screen sends stores the media store's MIME types for its loader.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentFilesActivityTest {

    private static final String[] NAMES = {"old.txt", "notes.txt", "photo.jpg", "report.pdf"};
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final long[] AGES = {730 * DAY, 3 * DAY, DAY / 12, 60_000};

    @Test
    public void newestFilesAreListedFirst() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Projects").mkdirs();
        long now = System.currentTimeMillis();
        for (int i = 0; i < NAMES.length; i++) {
            File file = new File(root, NAMES[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(NAMES[i].getBytes());
            }
            file.setLastModified(now - AGES[i]);
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        // The tile calls launch with the Home activity.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RecentFilesActivity.launch(home, true);
        FishRequestManager.INSTANCE = null;
        RecentFilesActivity recent = Robolectric.buildActivity(RecentFilesActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Robolectric.buildService(FishRequestService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);

        long end = System.currentTimeMillis() + 20_000;
        while ((!recent.requestList.isEmpty() || shownNames(recent.getWindow().getDecorView()).isEmpty())
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("report.pdf", "photo.jpg", "notes.txt"), shownNames(recent.getWindow().getDecorView()));
        assertEquals("3", String.valueOf(recent.toolbar.getSubtitle()));

        Set<String> types = new HashSet<>();
        try (Cursor c = app.getContentResolver().query(MediaStoreFilesMimeTypesTable.CONTENT_URI5,
                MediaStoreFilesMimeTypesTable.PROJECTION, null, null, null)) {
            while (c.moveToNext()) {
                types.add(c.getString(1));
            }
        }
        assertTrue(types.toString(), types.containsAll(Arrays.asList("text/plain", "image/jpeg", "application/pdf")));
    }

    /** The startup request's result, once the request service has run it, reaches the screen's handler. */
    @Test
    public void startupRequestResultReachesTheScreen() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        FishRequestManager.INSTANCE = null;
        Handled recent = Robolectric.buildActivity(Handled.class).setup().get();
        Request sent = recent.requestList.get(0);
        Robolectric.buildService(FishRequestService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 20_000;
        while (recent.handled == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(sent, recent.handled);
    }

    /** The screen, noting the request its result handlers are given. */
    public static class Handled extends RecentFilesActivity {
        Request handled;

        @Override
        public void onRequestSuccess(Request request, Bundle resultData) {
            handled = request;
        }

        @Override
        public void onRequestError(Request request, Bundle resultData, int errorCode) {
            handled = request;
        }
    }

    /** The made files' names among the shown texts, in screen order. */
    private static List<String> shownNames(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown() && Arrays.asList(NAMES).contains(String.valueOf(((TextView) v).getText()))) {
            out.add(String.valueOf(((TextView) v).getText()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(shownNames(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
