package com.tellevo.file.fragment;

import static com.tellevo.file.StartApp.idle;
import static com.tellevo.file.StartApp.recycler;
import static com.tellevo.file.StartApp.visibleTexts;
import static com.tellevo.file.StartApp.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.tellevo.file.R;
import com.tellevo.file.StartApp;
import com.tellevo.file.activity.GoFilesActivity;
import com.tellevo.file.activity.TrashActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Moving a file out of the trash into another app's Android/data folder: the folder chooser, on
 * scoped storage without direct access, lists the installed apps instead of that folder
 * (AppSelectDialogFragment with AppAdapter2); tapping one asks the documents UI for access to
 * that app's folder.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSelectDialogTest {

    @Test
    @Config(shadows = AppCacheUnderAndroidData.class)
    public void androidDataFolderListsAppsAndAsksForTheOnePicked() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        File root = StartApp.mountPrimaryStorage();
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.notes";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.nonLocalizedLabel = "Field Notes";
        pi.applicationInfo.enabled = true;
        pi.applicationInfo.sourceDir = "/data/app/com.example.notes/base.apk";
        shadowOf(app.getPackageManager()).installPackage(pi);
        // A file in the trash folder that no trash record knows: it can only be moved out.
        File trash = new File(root, ".fvTrash");
        trash.mkdirs();
        java.nio.file.Files.write(new File(trash, "orphan.txt").toPath(), "orphan".getBytes());
        new File(root, "Android/data").mkdirs();

        TrashActivity screen = Robolectric.buildActivity(TrashActivity.class, new Intent(app, TrashActivity.class)).setup().get();
        RecyclerView rows = recycler(screen.getWindow().getDecorView());
        View row = waitForRow(rows, "orphan.txt");
        row.findViewById(R.id.btnRestore).performClick();
        idle();
        DialogFragment chooser = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof FolderChooserDialogFragment) chooser = (DialogFragment) f;
        }
        assertNotNull(chooser);
        RecyclerView folders = recycler(chooser.requireDialog().getWindow().getDecorView());
        waitForRow(folders, "Android").performClick();
        waitForRow(folders, "data").performClick();
        DialogFragment picker = null;
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && picker == null; Thread.sleep(20)) {
            idle();
            picker = (DialogFragment) chooser.getChildFragmentManager().findFragmentByTag("FolderChooserList");
        }
        assertTrue(picker instanceof AppSelectDialogFragment);
        RecyclerView apps = picker.requireDialog().findViewById(R.id.listApp);
        waitForRow(apps, "Back end");
        // This app heads the list; the user scrolls down to the app whose folder is wanted.
        AppAdapter2 rows2 = (AppAdapter2) apps.getAdapter();
        int at = -1;
        for (int i = 0; i < rows2.getItemCount(); i++) {
            if ("Field Notes".equals(rows2.getItem(i).getLabel())) {
                at = i;
            }
        }
        apps.scrollToPosition(at);
        View notes = waitForRow(apps, "Field Notes");
        assertTrue(visibleTexts(notes).toString(), visibleTexts(notes).contains(new File(root, "Android/data/com.example.notes").getAbsolutePath()));
        notes.performClick();
        idle();

        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, ask.getAction());
        Uri initial = ask.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        assertEquals("primary:Android/data/com.example.notes", DocumentsContract.getDocumentId(initial));
    }

    /** The count reloads the list under a progress dialog: tapped twice, one shows; the picker closed closes it. */
    @Test
    public void countReloadKeepsOneProgressDialogAndClosesItWithThePicker() {
        StartApp.mountPrimaryStorage();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppSelectDialogFragment picker = AppSelectDialogFragment.Companion.newInstance(true, null, false);
        picker.showNow(host.getSupportFragmentManager(), "apps");
        View count = picker.requireDialog().findViewById(R.id.tvTest);
        count.performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        count.performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        picker.dismissNow();
        assertFalse(second.isShowing());
    }

    /** On Android 14, Android/data opens in the Files app found, and no storage root is started over it. */
    @Test
    public void androidDataOpensInTheFilesAppAlone() throws Exception {
        ComponentName files = new ComponentName("com.google.android.documentsui", "com.android.documentsui.files.FilesActivity");
        ShadowPackageManager pm = shadowOf(ApplicationProvider.getApplicationContext().getPackageManager());
        pm.addActivityIfNotPresent(files);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("content");
        pm.addIntentFilterForActivity(files, view);
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        while (shadowOf(act).getNextStartedActivity() != null) { }
        assertTrue(GoFilesActivity.Companion.openAndroidDataOrObb(act, true));
        Intent opened = null;
        for (long end = System.currentTimeMillis() + 10_000; opened == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            opened = shadowOf(act).getNextStartedActivity();
        }
        assertEquals(files, opened.getComponent());
        assertEquals("primary:Android/data", DocumentsContract.getDocumentId(opened.getData()));
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    /**
     * Host set-up: on a device an app's external cache is Android/data/&lt;package&gt;/cache of the
     * primary storage (the chooser finds Android/data from it); Robolectric puts it beside the storage.
     */
    @Implements(Environment.class)
    public static class AppCacheUnderAndroidData extends ShadowEnvironment {
        @Implementation
        protected static File[] buildExternalStorageAppCacheDirs(String packageName) {
            return new File[] {new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/cache")};
        }
    }
}
