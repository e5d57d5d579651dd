package com.tellevo.file;

import static com.tellevo.file.FolderPageJobsTest.dialog;
import static com.tellevo.file.StartApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.ListView;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.tellevo.file.activity.IntentChooser;
import com.tellevo.file.fragment.DolphinFolderFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.StorageVolumeBuilder;

/**
 * Dialogs of Whale's folder page: the folder history of the options menu (the folders the page
 * opened, newest first; a tap goes back there, delete clears it), "open as" of the action mode (the file handed to
 * the app chooser as the picked kind), and the storage-access dialog a delete on an SD card's root
 * asks first (the card's tree is granted through the system picker, then the delete goes on).
 */
@RunWith(RobolectricTestRunner.class)
public class FolderDialogsTest {

    private Whale whale;
    private DolphinFolderFragment page;
    private File root;

    @Before
    public void startOnFolderPage() throws Exception {
        FishRequestManager.INSTANCE = null;
        whale = StartApp.startToWhale();
        root = Environment.getExternalStorageDirectory();
        page = FolderPageJobsTest.mainFolderPage(whale);
    }

    @Test
    public void historyListsAVisitedFolderAndGoesBackToIt() throws Exception {
        String projects = new File(root, StartApp.FOLDER).getAbsolutePath();
        FolderPageJobsTest.row(page, StartApp.FOLDER).performClick();
        FolderPageJobsTest.serveUntil(() -> projects.equals(page.getCurrentPath()));
        page.navigateTo(root.getAbsolutePath());
        FolderPageJobsTest.serveUntil(() -> StartApp.visibleTexts(page.requireView()).contains(StartApp.FILES[0]));

        shadowOf(whale).clickMenuItem(R.id.action_history);
        Dialog dialog = dialog(page.getChildFragmentManager(), "history");
        ListView list = dialog.findViewById(R.id.listViewHistory);
        int at = -1;
        // Newest first: the storage root the page went back to, then Projects.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (StartApp.visibleTexts(item).contains(projects)) {
                assertEquals(1, i);
                list.performItemClick(item, i, i);
                at = i;
                break;
            }
        }
        assertTrue("history lists no " + projects, at >= 0);
        FolderPageJobsTest.serveUntil(() -> projects.equals(page.getCurrentPath()) && projects.equals(newestInHistory()));
        assertFalse(dialog.isShowing());

        // Its delete button, once confirmed, clears the history.
        shadowOf(whale).clickMenuItem(R.id.action_history);
        ((androidx.appcompat.app.AlertDialog) dialog(page.getChildFragmentManager(), "history"))
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        (confirm instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        idle();
        shadowOf(whale).clickMenuItem(R.id.action_history);
        ListView emptied = dialog(page.getChildFragmentManager(), "history").findViewById(R.id.listViewHistory);
        assertEquals(0, emptied.getAdapter().getCount());
    }

    /** The path of the newest row of the history table the page writes. */
    private static String newestInHistory() {
        List<app.model.Contact> rows = app.model.GreenDaoManager.viewHistoryDao.queryBuilder()
                .orderDesc(cn.talbetor.greendao.ViewHistoryDao.Properties.Id).limit(1).list();
        return rows.isEmpty() ? null : rows.get(0).getLastName();
    }

    @Test
    public void openAsImageHandsTheFileToTheChooserAsAnImage() throws Exception {
        File notes = new File(root, StartApp.FILES[0]);
        FolderPageJobsTest.select(page, StartApp.FILES[0]);
        assertTrue(page.actionMode.getMenu().performIdentifierAction(R.id.item_open_as, 0));
        Dialog dialog = dialog(page.getChildFragmentManager(), "openAsDialogFragment");
        ListView kinds = ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        String image = whale.getString(R.string.open_as_image);
        assertEquals(image, kinds.getAdapter().getItem(1));
        kinds.performItemClick(kinds.getAdapter().getView(1, null, kinds), 1, 1);
        idle();

        Intent started = shadowOf(whale).getNextStartedActivity();
        assertEquals(IntentChooser.class.getName(), started.getComponent().getClassName());
        Intent view = started.getParcelableExtra("intent");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals(Uri.fromFile(notes), view.getData());
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(shadows = AppFilesOnPrimary.class)
    public void deleteOnTheSdCardAsksForItsTreeFirst() throws Exception {
        // A removable card beside the primary storage, as a device with an SD card lists it.
        Application app = ApplicationProvider.getApplicationContext();
        File sdCard = new File(app.getCacheDir().getParentFile(), "1234-5678");
        assertTrue(sdCard.mkdirs() || sdCard.isDirectory());
        Files.write(new File(sdCard, "card.txt").toPath(), "card".getBytes(StandardCharsets.UTF_8));
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("1234-5678", sdCard, "SD card", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                        .setIsRemovable(true).build());
        // vFISHv lists the volumes when it is created; the host made the application before the
        // card could be added, so that scan runs again, as on a device booted with the card in.
        vFISHv.getInstance().initSdPath();
        page.navigateTo(sdCard.getAbsolutePath());
        FolderPageJobsTest.serveUntil(() -> StartApp.visibleTexts(page.requireView()).contains("card.txt"));
        FolderPageJobsTest.select(page, "card.txt");
        assertTrue(page.actionMode.getMenu().performIdentifierAction(R.id.item_delete, 0));
        idle();
        assertNull(page.getChildFragmentManager().findFragmentByTag("deleteDialogFragment"));
        androidx.appcompat.app.AlertDialog ask =
                (androidx.appcompat.app.AlertDialog) dialog(page.getChildFragmentManager(), "StorageAccess");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The system's folder picker opens; the user grants the card's tree.
        ShadowActivity.IntentForResult picker = shadowOf(whale).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "1234-5678:");
        shadowOf(whale).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        idle();

        assertEquals(tree.toString(), PreferenceManager.getDefaultSharedPreferences(whale).getString("URI", null));
        // ... and the delete it asked for goes on.
        assertNotNull(dialog(page.getChildFragmentManager(), "deleteDialogFragment"));
    }

    /**
     * Host set-up: on a device the app's external files folder lies on the primary storage
     * (Android/data/<package>/files); Robolectric puts it in a folder of its own, which the app's
     * storage scan would take for a second card.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class AppFilesOnPrimary extends ShadowContextImpl {
        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            Application app = ApplicationProvider.getApplicationContext();
            return new File[] {new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/files")};
        }
    }
}
