package com.tellevo.file;

import static com.tellevo.file.StartApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.view.Menu;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.navigation.NavigationView;
import com.tellevo.file.room.FileInfoDatabase;

import app.garvarex.SafSearchViewModel;
import app.norvavan.SAFLoaderHelper;
import cn.talbetor.greendao.FileItem;
import filedb.LeftMenuFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Folders reached through their document tree: one granted with the drawer's "Add storage", and
 * Android/data from the nav tab's card. Both are listed in the nav tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentTreesTest {

    private static final String AUTHORITY = "com.android.externalstorage.documents";

    private final Application app = ApplicationProvider.getApplicationContext();
    private File root;

    @Before
    public void storageWithItsDocumentsProvider() {
        root = StartApp.mountPrimaryStorage();
        new File(root, "Music/Live").mkdirs();
        new File(root, "Android/data/com.example.game").mkdirs();
        Robolectric.setupContentProvider(StorageDocuments.class, AUTHORITY);
    }

    @Test
    public void folderGrantedFromTheDrawerIsKeptAndListed() throws Exception {
        Whale whale = StartApp.startToWhale();
        Menu menu = ((NavigationView) whale.findViewById(R.id.nav_view)).getMenu();
        StartApp.clickDrawerItem(whale, menu.findItem(R.id.nav_add));
        DialogFragment volumes = (DialogFragment) whale.getSupportFragmentManager().findFragmentByTag("openAddSAF");
        StartApp.waitForRow(StartApp.recycler(volumes.requireDialog().getWindow().getDecorView()), "Internal storage").performClick();
        idle();

        Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:Music");
        grant(whale, shadowOf(whale).getNextStartedActivityForResult(), tree);
        waitForListed(whale, "Live");
        assertEquals(3, whale.whalePager.getCurrentItem());
        assertTrue("the grant is not kept", app.getContentResolver().getPersistedUriPermissions().stream()
                .anyMatch(kept -> tree.equals(kept.getUri())));
    }

    @Test
    public void androidDataCardListsItsTree() throws Exception {
        Whale whale = StartApp.startToWhale();
        StartApp.showPage(whale, 3).requireView().findViewById(R.id.llNavAndroidData).performClick();
        idle();
        grant(whale, shadowOf(whale).getNextStartedActivityForResult(),
                DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:Android/data"));
        waitForListed(whale, "com.example.game");
    }

    /** The criteria search's walk of the Android/data tree, folders only, lists the folder whose name matches. */
    @Test
    public void treeSearchForFoldersListsTheMatchingFolder() {
        SafSearchViewModel search = new SafSearchViewModel(app);
        Uri data = DocumentsContract.buildChildDocumentsUriUsingTree(
                DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:Android/data"), "primary:Android/data");
        search.searchDirectories(Collections.singletonList(data), "game", true, -1, -1, null, null, false, true);
        idle();
        List<FileItem> found = search.getFolderLiveData().getValue().getFileItems();
        assertEquals(1, found.size());
        assertEquals("com.example.game", found.get(0).getName());
    }

    /** A document id under a granted tree whose file is not in its folder finds nothing (not the folder). */
    @Test
    public void missingFileUnderAGrantedTreeIsNotFound() throws Exception {
        Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:Music");
        // Room refuses queries on the main thread, as the app does.
        ExecutorService io = Executors.newSingleThreadExecutor();
        List<SAFLoaderHelper.FileSAF> found = io.submit(() -> {
            FileInfoDatabase.getDatabase(app).leftMenuFileDao().insertAll(Collections.singletonList(LeftMenuFile.fromUri(app, tree)));
            return Arrays.asList(SAFLoaderHelper.INSTANCE.findFileByDocId(app, "primary:Music/Live"),
                    SAFLoaderHelper.INSTANCE.findFileByDocId(app, "primary:Music/Live/gone.mp3"),
                    SAFLoaderHelper.INSTANCE.findFileByDocId(app, "primary:Music/gone.mp3"));
        }).get(30, TimeUnit.SECONDS);
        io.shutdown();

        assertEquals("Live", found.get(0).getName());
        assertNull(found.get(1));
        assertNull(found.get(2));
    }

    /** A document id under a granted tree through a missing folder lists, finds and opens nothing of another folder. */
    @Test
    public void missingFolderUnderAGrantedTreeShowsNothing() throws Exception {
        new File(root, "Music/Live/a.mp3").createNewFile();
        Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:Music");
        ExecutorService io = Executors.newSingleThreadExecutor();
        List<Object> found = io.submit(() -> {
            FileInfoDatabase.getDatabase(app).leftMenuFileDao().insertAll(Collections.singletonList(LeftMenuFile.fromUri(app, tree)));
            return Arrays.<Object>asList(SAFLoaderHelper.INSTANCE.listFilesByDocId(app, "primary:Music/Gone"),
                    SAFLoaderHelper.INSTANCE.listFilesByDocId(app, "primary:Music/Gone/Live"),
                    SAFLoaderHelper.INSTANCE.findFileByDocId(app, "primary:Music/Gone/Live"),
                    SAFLoaderHelper.INSTANCE.openContentByDocId(app, "primary:Music/Live/Gone/a.mp3"));
        }).get(30, TimeUnit.SECONDS);
        io.shutdown();

        assertEquals(Arrays.asList(Collections.emptyList(), Collections.emptyList(), null, null), found);
    }

    /** The user picks the tree in the system's picker. */
    private static void grant(Activity activity, ShadowActivity.IntentForResult picker, Uri tree) {
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
    }

    /** Waits until the nav tab shows the name (at most 10 s). */
    private static void waitForListed(Whale whale, String name) throws InterruptedException {
        List<String> shown = null;
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            idle();
            shown = StartApp.visibleTexts(whale.pagerAdapter.getFragmentAt(3).requireView());
            if (shown.contains(name)) return;
        }
        throw new AssertionError(name + " not listed in the nav tab: " + shown);
    }

    /**
     * The device's external-storage documents provider (Robolectric has none): the "primary:"
     * documents of the mounted storage, their children, their content and the columns DocumentFile asks for.
     */
    public static class StorageDocuments extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // tree/<id>, tree/<id>/document/<id> or tree/<id>/document/<id>/children
            List<String> segments = uri.getPathSegments();
            String id = segments.get(segments.size() > 2 ? 3 : 1);
            File file = new File(Environment.getExternalStorageDirectory(), id.substring("primary:".length()));
            File[] rows = "children".equals(uri.getLastPathSegment()) ? file.listFiles() : new File[] {file};
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = column(row, projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        private static Object column(File f, String name) {
            switch (name) {
                case Document.COLUMN_DOCUMENT_ID:
                    return "primary:" + Environment.getExternalStorageDirectory().toPath().relativize(f.toPath());
                case Document.COLUMN_DISPLAY_NAME: return f.getName();
                case Document.COLUMN_MIME_TYPE: return f.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream";
                case Document.COLUMN_FLAGS: return Document.FLAG_SUPPORTS_WRITE | Document.FLAG_SUPPORTS_DELETE;
                case Document.COLUMN_SIZE: return f.length();
                case Document.COLUMN_LAST_MODIFIED: return f.lastModified();
                default: return null;
            }
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            String id = DocumentsContract.getDocumentId(uri);
            return ParcelFileDescriptor.open(new File(Environment.getExternalStorageDirectory(), id.substring("primary:".length())), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
