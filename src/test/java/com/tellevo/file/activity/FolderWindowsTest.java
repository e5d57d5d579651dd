package com.tellevo.file.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.tellevo.file.R;
import com.tellevo.file.StartApp;
import com.tellevo.file.room.FileInfoDatabase;
import filedb.LeftMenuFileDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import filedb.LeftMenuFile;

/**
 * The screens that show storage in a window of their own: a folder opened in a new window
 * (Porpoise, and ManageSpaceActivity, which opens the app's private files in it), the tabbed
 * browser (Cetacean), the storage-sources page (Snakehead) and the list of granted folders
 * (TransparentAct). Storage is mounted and all-files access granted, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderWindowsTest {

    private File root;

    @Before
    public void mountStorage() throws IOException {
        Application app = ApplicationProvider.getApplicationContext();
        root = StartApp.mountPrimaryStorage();
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        write(new File(root, "Docs/notes.txt"));
        write(new File(root, "top.txt"));
    }

    /** "Open folder" (Porpoise.openPath, as the media and app pages call it) lists that folder. */
    @Test
    public void porpoiseListsTheOpenedFolder() throws Exception {
        Activity host = Robolectric.buildActivity(OpenSourceActivity.class).setup().get();
        Porpoise.openPath(host, new File(root, "Docs").getAbsolutePath());
        Porpoise window = Robolectric.buildActivity(Porpoise.class, started(host, Porpoise.class)).setup().get();
        List<String> shown = waitForTexts(window, t -> t.contains("notes.txt"));
        assertFalse(shown.toString(), shown.contains("top.txt"));
    }

    /** "Manage space" finishes at once and opens the app's private files folder in a folder window. */
    @Test
    public void manageSpaceOpensThePrivateFilesFolder() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        write(new File(app.getFilesDir(), "settings-backup.json"));
        Activity manage = Robolectric.buildActivity(ManageSpaceActivity.class, plain(ManageSpaceActivity.class))
                .setup().get();
        assertTrue(manage.isFinishing());
        Intent next = started(manage, Porpoise.class);
        assertEquals(app.getFilesDir().getAbsolutePath(), next.getStringExtra(Porpoise.EXTRA_PATH));
        Porpoise window = Robolectric.buildActivity(Porpoise.class, next).setup().get();
        waitForTexts(window, t -> t.contains("settings-backup.json"));
    }

    /** The tabbed browser shows its four tabs, the first listing the storage root. */
    @Test
    public void cetaceanShowsTabsWithTheStorageRoot() throws Exception {
        Activity tabs = Robolectric.buildActivity(Cetacean.class, plain(Cetacean.class))
                .setup().get();
        List<String> shown = waitForTexts(tabs, t -> t.contains("Docs") && t.contains("top.txt"));
        for (int title : new int[]{R.string.frag_files, R.string.frag_albums, R.string.frag_videos, R.string.frag_audios}) {
            assertTrue(shown.toString(), shown.contains(tabs.getString(title)));
        }
    }

    /** The tabbed browser, closed and opened again, shows its tabs with the storage root again. */
    @Test
    public void cetaceanOpenedAgainShowsTheStorageRoot() throws Exception {
        ActivityController<Cetacean> first = Robolectric.buildActivity(Cetacean.class, plain(Cetacean.class)).setup();
        waitForTexts(first.get(), t -> t.contains("top.txt"));
        first.pause().stop().destroy();
        Activity again = Robolectric.buildActivity(Cetacean.class, plain(Cetacean.class)).setup().get();
        waitForTexts(again, t -> t.contains("Docs") && t.contains("top.txt"));
    }

    /** Snakehead.launch opens the storage-sources page: the storage root and the document providers. */
    @Test
    public void snakeheadShowsTheStorageSources() throws Exception {
        Activity host = Robolectric.buildActivity(OpenSourceActivity.class).setup().get();
        Snakehead.launch(host, root.getAbsolutePath());
        Snakehead window = Robolectric.buildActivity(Snakehead.class, started(host, Snakehead.class)).setup().get();
        waitForTexts(window, t -> t.contains(root.getAbsolutePath()) && t.contains("Files app"));
    }

    /**
     * A folder granted through the system picker (stored as Whale does, LeftMenuFile.fromUri) is
     * listed by its title; its delete icon removes it from the table and the list.
     */
    @Test
    public void grantedFoldersAreListedAndDeleted() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The table holds only this test's folder, not those of earlier tests.
        StartApp.forgetEarlierDatabase();
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Docs");
        LeftMenuFileDao dao = FileInfoDatabase.Companion.getInstance(app).leftMenuFileDao();
        onWorker(() -> {
            dao.insertOrReplace(LeftMenuFile.fromUri(app, tree));
            return null;
        });
        Activity list = Robolectric.buildActivity(TransparentAct.class, plain(TransparentAct.class))
                .setup().get();
        waitForTexts(list, t -> t.contains("primary:Docs"));

        View row = (View) findText(list.getWindow().getDecorView(), "primary:Docs").getParent();
        row.findViewById(R.id.drag_icon).performClick();
        waitForTexts(list, t -> !t.contains("primary:Docs"));
        assertTrue(onWorker(dao::getAll).isEmpty());
    }

    /** The granted folders an older version stored (its database at version 2) are kept by the update. */
    @Test
    public void grantedFoldersOfAVersion2DatabaseAreKept() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        StartApp.forgetEarlierDatabase();
        File file = app.getDatabasePath(FileInfoDatabase.DATABASE_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE `FileInfo` (`path` BLOB NOT NULL, `dir` INTEGER NOT NULL, `size` INTEGER NOT NULL, `totalSize` INTEGER NOT NULL, PRIMARY KEY(`path`))");
        old.execSQL("CREATE TABLE `LeftMenuFile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER, `type` INTEGER, `color` INTEGER, `title` TEXT, `path` TEXT, `orderTag` INTEGER)");
        old.execSQL("INSERT INTO `LeftMenuFile` (`title`, `path`, `orderTag`) VALUES (?, ?, ?)",
                new Object[]{"primary:Docs", new File(root, "Docs").getPath(), 0});
        old.setVersion(2);
        old.close();

        List<LeftMenuFile> kept = onWorker(FileInfoDatabase.Companion.getInstance(app).leftMenuFileDao()::getAll);
        // The next test class would otherwise be handed this database with its granted folder.
        StartApp.forgetEarlierDatabase();
        assertEquals(1, kept.size());
        assertEquals("primary:Docs", kept.get(0).getTitle());
    }

    /** The intent a start by class sends (as the system's "Manage space" button or a menu entry does). */
    private static Intent plain(Class<? extends Activity> type) {
        return new Intent(ApplicationProvider.getApplicationContext(), type);
    }

    private static void write(File f) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(f.getName().getBytes());
        }
    }

    /** Room refuses the main thread. */
    private static <T> T onWorker(Callable<T> job) throws Exception {
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    private static Intent started(Activity from, Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(from.getClass().getSimpleName() + " did not start " + type.getSimpleName());
    }

    /** Runs the main looper until the shown texts pass the check, for at most 10 s; returns them. */
    private static List<String> waitForTexts(Activity a, java.util.function.Predicate<List<String>> done)
            throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        List<String> shown = new ArrayList<>();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown.clear();
            shown.addAll(StartApp.visibleTexts(a.getWindow().getDecorView()));
            if (done.test(shown)) {
                return shown;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(a.getClass().getSimpleName() + " shows " + shown);
    }

    /** The shown TextView showing exactly the text. */
    public static View findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
