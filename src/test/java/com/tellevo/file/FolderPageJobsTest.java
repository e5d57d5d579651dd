package com.tellevo.file;

import static com.tellevo.file.StartApp.idle;
import static com.tellevo.file.StartApp.read;
import static com.tellevo.file.StartApp.recycler;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellevo.file.activity.AlbumsActivity;
import com.tellevo.file.activity.MediaStoreProvider;
import com.tellevo.file.activity.TrashActivity;
import com.tellevo.file.fragment.DolphinFolderFragment;

import service.Handlers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.talbetor.greendao.FileItem;

/**
 * The file jobs as the user runs them on Whale's folder page: long-press a row, pick the action in
 * the action mode (or "new" in the options menu), answer the dialog the page shows, and the request
 * service works on the files of the storage root that StartApp made.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderPageJobsTest {

    private Whale whale;
    private DolphinFolderFragment page;
    private File root;

    @Before
    public void startOnFolderPage() throws Exception {
        FishRequestManager.INSTANCE = null;
        whale = StartApp.startToWhale();
        root = Environment.getExternalStorageDirectory();
        page = mainFolderPage(whale);
    }

    @Test
    public void deleteToTrashThenRestore() throws Exception {
        select(page, "notes.txt");
        action(R.id.item_delete);
        Dialog dialog = dialog(page.getChildFragmentManager(), "deleteDialogFragment");
        dialog.findViewById(R.id.cbTrash).performClick();
        button(dialog, DialogInterface.BUTTON_POSITIVE);
        File inTrash = new File(root, ".fvTrash/notes.txt");
        serveUntil(() -> inTrash.exists() && !new File(root, "notes.txt").exists() && !listed("notes.txt"));

        // The home page's trash tile opens the trash.
        whale.findViewById(R.id.llTrash).performClick();
        Intent open = shadowOf(whale).getNextStartedActivity();
        TrashActivity trash = Robolectric.buildActivity(TrashActivity.class, open).setup().get();
        StartApp.waitForText(trash, "notes.txt");
        // The one trashed file is counted, not the trash folder's .nomedia marker.
        assertEquals("1", String.valueOf(trash.toolbar.getSubtitle()));
        RecyclerView rows = recycler(trash.getWindow().getDecorView());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRestore).performClick();
        serveUntil(() -> new File(root, "notes.txt").exists() && !inTrash.exists());
        assertEquals("notes.txt", read(new File(root, "notes.txt")));
        // Pulled to refresh, the emptied trash shows no rows.
        trash.onRefresh();
        serveUntil(() -> "0".equals(String.valueOf(trash.toolbar.getSubtitle())));
        assertEquals(0, recycler(trash.getWindow().getDecorView()).getAdapter().getItemCount());
    }

    @Test
    public void restoreTwoFromTheTrashActionMode() throws Exception {
        for (String name : new String[] {"notes.txt", "report.pdf"}) {
            select(page, name);
            action(R.id.item_delete);
            Dialog dialog = dialog(page.getChildFragmentManager(), "deleteDialogFragment");
            dialog.findViewById(R.id.cbTrash).performClick();
            button(dialog, DialogInterface.BUTTON_POSITIVE);
            serveUntil(() -> new File(root, ".fvTrash/" + name).exists() && !listed(name));
        }
        whale.findViewById(R.id.llTrash).performClick();
        TrashActivity trash = Robolectric.buildActivity(TrashActivity.class, shadowOf(whale).getNextStartedActivity()).setup().get();
        StartApp.waitForText(trash, "report.pdf");
        // The contextual action bar takes the place of its stub.
        ViewGroup bar = (ViewGroup) trash.findViewById(R.id.cab_stub).getParent();
        int at = bar.indexOfChild(trash.findViewById(R.id.cab_stub));
        RecyclerView rows = recycler(trash.getWindow().getDecorView());
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        androidx.appcompat.widget.Toolbar cab = (androidx.appcompat.widget.Toolbar) bar.getChildAt(at);
        assertTrue(cab.isShown());
        assertTrue(cab.getMenu().performIdentifierAction(R.id.item_restore_form_trash, 0));
        serveUntil(() -> new File(root, "notes.txt").exists() && new File(root, "report.pdf").exists());
        assertFalse(new File(root, ".fvTrash/notes.txt").exists() || new File(root, ".fvTrash/report.pdf").exists());
    }

    @Test
    public void deleteForGood() throws Exception {
        select(page, "notes.txt");
        action(R.id.item_delete);
        button(dialog(page.getChildFragmentManager(), "deleteDialogFragment"), DialogInterface.BUTTON_POSITIVE);
        serveUntil(() -> !new File(root, "notes.txt").exists() && !listed("notes.txt"));
        assertFalse(new File(root, ".fvTrash/notes.txt").exists());
    }

    @Test
    public void rename() throws Exception {
        select(page, "report.pdf");
        action(R.id.item_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.newName)).setText("summary.pdf");
        button(dialog, DialogInterface.BUTTON_POSITIVE);
        serveUntil(() -> listed("summary.pdf") && !listed("report.pdf"));
        assertEquals("report.pdf", read(new File(root, "summary.pdf")));
    }

    @Test
    public void copyIntoAnotherFolder() throws Exception {
        pasteIntoProjects("notes.txt", R.id.item_copy);
        File copy = new File(root, StartApp.FOLDER + "/notes.txt");
        serveUntil(() -> copy.length() == "notes.txt".length());
        assertEquals("notes.txt", read(copy));
        assertTrue(new File(root, "notes.txt").exists());
        assertTrue(listed("notes.txt"));
    }

    @Test
    public void moveIntoAnotherFolder() throws Exception {
        pasteIntoProjects("photo.jpg", R.id.item_cut);
        File moved = new File(root, StartApp.FOLDER + "/photo.jpg");
        serveUntil(() -> moved.exists() && !new File(root, "photo.jpg").exists() && !listed("photo.jpg"));
        assertEquals("photo.jpg", read(moved));
    }

    @Test
    public void copyOntoATakenNameAsksThenOverwrites() throws Exception {
        File taken = new File(root, StartApp.FOLDER + "/notes.txt");
        Files.write(taken.toPath(), "older".getBytes(StandardCharsets.UTF_8));
        pasteIntoProjects("notes.txt", R.id.item_copy);
        Dialog conflict = dialog(whale.getSupportFragmentManager(), "saveDialogFragment");
        serveUntil(() -> conflict.findViewById(R.id.btnOverwrite).hasOnClickListeners());
        assertTrue(((TextView) conflict.findViewById(R.id.infoTv)).getText().toString().endsWith("notes.txt"));
        assertEquals("older", read(taken));
        conflict.findViewById(R.id.btnOverwrite).performClick();
        serveUntil(() -> {
            try {
                return "notes.txt".equals(read(taken));
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void copyOntoATakenNameKeepsBoth() throws Exception {
        File taken = new File(root, StartApp.FOLDER + "/notes.txt");
        Files.write(taken.toPath(), "older".getBytes(StandardCharsets.UTF_8));
        pasteIntoProjects("notes.txt", R.id.item_copy);
        Dialog conflict = dialog(whale.getSupportFragmentManager(), "saveDialogFragment");
        serveUntil(() -> conflict.findViewById(R.id.btnRename).hasOnClickListeners());
        conflict.findViewById(R.id.btnRename).performClick();
        File copy = new File(root, StartApp.FOLDER + "/notes(1).txt");
        serveUntil(() -> copy.length() == "notes.txt".length());
        assertEquals("notes.txt", read(copy));
        assertEquals("older", read(taken));
    }

    @Test
    public void copyAFolderWithItsSubfolderAndDotFile() throws Exception {
        makeFiles("Album/sub/two.txt", "Album/.nomedia");
        pasteIntoProjects("Album", R.id.item_copy);
        File copy = new File(root, StartApp.FOLDER + "/Album");
        serveUntil(() -> new File(copy, "sub/two.txt").length() == "two.txt".length() && new File(copy, ".nomedia").isFile());
        assertEquals("two.txt", read(new File(copy, "sub/two.txt")));
    }

    @Test
    public void cutAFolderOntoOneOfTheSameNameWithOverwrite() throws Exception {
        makeFiles("Album/one.txt", StartApp.FOLDER + "/Album/old.txt");
        pasteIntoProjects("Album", R.id.item_cut);
        Dialog conflict = dialog(page.getChildFragmentManager(), "cutDialogFragment");
        serveUntil(() -> conflict.findViewById(R.id.btnOverwrite).hasOnClickListeners());
        conflict.findViewById(R.id.btnOverwrite).performClick();
        File moved = new File(root, StartApp.FOLDER + "/Album/one.txt");
        serveUntil(() -> moved.isFile() && !new File(root, "Album").exists());
        assertEquals("one.txt", read(moved));
    }

    @Test
    public void createFolderAndFile() throws Exception {
        create(R.id.newdir_radio, "Music");
        serveUntil(() -> new File(root, "Music").isDirectory() && listed("Music"));
        create(R.id.newfile_radio, "todo.txt");
        serveUntil(() -> new File(root, "todo.txt").isFile() && listed("todo.txt"));
    }

    @Test
    public void propertiesShowSizeAndCounts() throws Exception {
        Files.write(new File(root, StartApp.FOLDER + "/a.bin").toPath(), new byte[1000]);
        new File(root, StartApp.FOLDER + "/sub").mkdir();
        select(page, StartApp.FOLDER);
        action(R.id.item_property);
        serveUntil(() -> page.getChildFragmentManager().findFragmentByTag("property") != null);
        Dialog dialog = dialog(page.getChildFragmentManager(), "property");
        serveUntil(() -> StartApp.visibleTexts(dialog.getWindow().getDecorView()).contains("1000 B\n1 file\n2 folders\n"));
    }

    /** The home page's Documents tile: a document's Property (its long-press menu) shows its size and mode. */
    @Test
    public void documentPropertiesShowSizeAndMode() throws Exception {
        Files.setPosixFilePermissions(new File(root, "report.pdf").toPath(), PosixFilePermissions.fromString("rw-r-----"));
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        whale.findViewById(R.id.ll_documents).performClick();
        AlbumsActivity docs = Robolectric.buildActivity(AlbumsActivity.class, shadowOf(whale).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the page loads 200 ms after it resumes
        StartApp.waitForRow(recycler(docs.findViewById(R.id.fragmentLayout)), "report.pdf").performLongClick();
        ListView menu = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getCount(); i++) {
            if (docs.getString(R.string.property).equals(String.valueOf(menu.getItemAtPosition(i)))) {
                menu.performItemClick(null, i, menu.getItemIdAtPosition(i));
            }
        }
        Fragment files = docs.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
        serveUntil(() -> files.getChildFragmentManager().findFragmentByTag("property") != null);
        List<String> shown = StartApp.visibleTexts(dialog(files.getChildFragmentManager(), "property").getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("10 B") && shown.contains("-rw-r-----"));
    }

    @Test
    public void encryptThenDecrypt() throws Exception {
        select(page, "notes.txt");
        action(R.id.item_aes_encrypt);
        password("pw");
        File encrypted = new File(root, "notes.txt.qte");
        serveUntil(() -> encrypted.exists() && !new File(root, "notes.txt").exists() && listed("notes.txt.qte"));

        select(page, "notes.txt.qte");
        action(R.id.item_aes_decrypt);
        password("pw");
        serveUntil(() -> new File(root, "notes.txt").exists() && listed("notes.txt"));
        assertEquals("notes.txt", read(new File(root, "notes.txt")));
    }

    /** A wrong password, or a file holding the plain name, leaves the files that were there alone. */
    @Test
    public void decryptLeavesTheFilesThatWereThere() throws Exception {
        select(page, "notes.txt");
        action(R.id.item_aes_encrypt);
        password("pw");
        serveUntil(() -> listed("notes.txt.qte") && !new File(root, "notes.txt").exists());
        Files.write(new File(root, "notes.txt").toPath(), "new notes".getBytes(StandardCharsets.UTF_8));

        page.finishActionMode();
        select(page, "notes.txt.qte");
        action(R.id.item_aes_decrypt);
        password("wrong");
        serveUntil(() -> page.requestList.isEmpty() && listed("notes.txt"));
        assertEquals("new notes", read(new File(root, "notes.txt")));
        assertTrue(new File(root, "notes.txt.qte").exists());

        page.finishActionMode();
        select(page, "notes.txt.qte");
        action(R.id.item_aes_decrypt);
        password("pw");
        File decrypted = new File(root, "notes(1).txt");
        serveUntil(() -> decrypted.exists() && !new File(root, "notes.txt.qte").exists());
        assertEquals("notes.txt", read(decrypted));
        assertEquals("new notes", read(new File(root, "notes.txt")));
    }

    // --- the user's gestures ---

    /** Long-presses the page's row showing the name. */
    static void select(DolphinFolderFragment page, String name) {
        row(page, name).performLongClick();
        RecyclerView list = page.requireView().findViewById(R.id.recyclerView);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    /** Picks the item of the page's action mode. */
    private void action(int itemId) {
        assertNotNull("no action mode", page.actionMode);
        assertTrue(page.actionMode.getMenu().performIdentifierAction(itemId, 0));
        idle();
    }

    private void pasteIntoProjects(String name, int itemId) throws Exception {
        select(page, name);
        action(itemId);
        serveUntil(() -> page.requestList.isEmpty());
        Dialog chooser = dialog(page.getChildFragmentManager(), "pasteFolderChooser");
        RecyclerView folders = recycler(chooser.getWindow().getDecorView());
        serveUntil(() -> StartApp.visibleTexts(folders).contains(StartApp.FOLDER));
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) folders.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View row = folders.findViewHolderForAdapterPosition(i).itemView;
            if (StartApp.visibleTexts(row).contains(StartApp.FOLDER)) {
                row.performClick();
                break;
            }
        }
        serveUntil(() -> !StartApp.visibleTexts(folders).contains(StartApp.FOLDER));
        button(chooser, DialogInterface.BUTTON_POSITIVE);
    }

    /** Makes the files (each holding its name), then reloads the page until it lists the first one's top folder. */
    private void makeFiles(String... paths) throws Exception {
        for (String path : paths) {
            File file = new File(root, path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), file.getName().getBytes(StandardCharsets.UTF_8));
        }
        page.reload();
        serveUntil(() -> !page.isLoading && listed(paths[0].split("/")[0]));
    }

    /** "New" in the page's options menu, then the kind and name in the create dialog. */
    private void create(int kind, String name) {
        assertTrue(page.onOptionsItemSelected(shadowOf(whale).getOptionsMenu().findItem(R.id.action_new)));
        Dialog dialog = dialog(page.getChildFragmentManager(), "AddFileOrDirFrag");
        dialog.findViewById(kind).performClick();
        idle();
        ((EditText) ((android.widget.TextSwitcher) dialog.findViewById(R.id.switcher)).getCurrentView()).setText(name);
        button(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private void password(String password) {
        DialogFragment f = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("aesPasswordDialog");
        assertNotNull("no password dialog", f);
        ((EditText) f.requireView().findViewById(R.id.inputEt)).setText(password);
        f.requireView().findViewById(R.id.btnOK).performClick();
        idle();
    }

    // --- reading the screen ---

    /** Whale's "main" folder tab. */
    static DolphinFolderFragment mainFolderPage(Whale whale) {
        DolphinFolderFragment page = null;
        for (Fragment f : whale.getSupportFragmentManager().getFragments()) {
            if (f instanceof DolphinFolderFragment && "main".equals(((DolphinFolderFragment) f).getFolderId())) {
                page = (DolphinFolderFragment) f;
            }
        }
        assertNotNull("no main folder tab", page);
        return page;
    }

    /** The page's row showing the name, laid out on screen. */
    static View row(DolphinFolderFragment page, String name) {
        List<FileItem> rows = page.adapter.getData();
        int position = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (name.equals(rows.get(i).getName())) {
                position = i;
            }
        }
        assertTrue(name + " not on the page", position >= 0);
        RecyclerView list = page.requireView().findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean listed(String name) {
        return StartApp.visibleTexts(page.requireView()).contains(name);
    }

    static Dialog dialog(FragmentManager fm, String tag) {
        idle();
        Fragment f = fm.findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, f);
        return ((DialogFragment) f).requireDialog();
    }

    static void button(Dialog dialog, int which) {
        View b = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        b.performClick();
        idle();
    }

    // --- the request service, as Android runs it ---

    /** Runs FishRequestService for each request sent, until the condition holds (at most 20 s). */
    public static void serveUntil(BooleanSupplier done) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (FishRequestService.class.getName().equals(started.getComponent().getClassName())) {
                    // On a device the result comes back through the binder and is posted to the
                    // receiver's main-looper handler; Robolectric's ResultReceiver calls it at once
                    // on the service's worker thread, so the test host posts it as Android does.
                    ResultReceiver receiver = started.getParcelableExtra(Handlers.INTENT_EXTRA_RECEIVER);
                    started.putExtra(Handlers.INTENT_EXTRA_RECEIVER, new ResultReceiver(null) {
                        @Override
                        protected void onReceiveResult(int code, Bundle data) {
                            new Handler(Looper.getMainLooper()).post(() -> receiver.send(code, data));
                        }
                    });
                    Robolectric.buildService(FishRequestService.class, started).create().startCommand(0, 1);
                }
            }
            Thread.sleep(20);
        }
        assertTrue("not done in 20 s", done.getAsBoolean());
    }
}
