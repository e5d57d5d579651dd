package com.tellevo.file;

import static com.tellevo.file.StartApp.idle;
import static com.tellevo.file.activity.WebViewersTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Environment;
import android.view.DragEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.tellevo.file.activity.AllFilesFilterActivity;
import com.tellevo.file.activity.IntentChooser;
import com.tellevo.file.fragment.DolphinFolderFragment;
import com.tellevo.file.fragment.FileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.model.FavoriteItem;
import app.model.GreenDaoManager;
import shell.ShellState;

/**
 * The browsing jobs of Whale's folder page, each from the user's gesture to what it leaves: the
 * sort dialog and list/grid switch, name search, favourites, a pinned shortcut, open with a
 * remembered app and share, and a drop onto a folder.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderPageBrowseTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void sortDialogOrdersBySizeDescendingInAListAndTheSwitchGoesBackToGrid() throws Exception {
        Whale whale = StartApp.startToWhale();
        write("大文件.bin", 5000);
        write("小.txt", 1);
        DolphinFolderFragment page = FolderPageJobsTest.mainFolderPage(whale);

        shadowOf(whale).clickMenuItem(R.id.action_sort);
        idle();
        Dialog dialog = ((DialogFragment) page.getChildFragmentManager().findFragmentByTag(FileType.TAG)).getDialog();
        dialog.findViewById(R.id.radioSize).performClick();
        dialog.findViewById(R.id.checkBoxSize).performClick();
        dialog.findViewById(R.id.radioList).performClick();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("timed out", 15_000, () -> names(page).contains("小.txt"));

        // Folders first, then the files from the largest to the smallest.
        List<String> names = names(page);
        assertTrue(names.toString(), names.indexOf(StartApp.FOLDER) < names.indexOf("大文件.bin"));
        assertEquals(names.toString(), names.indexOf("大文件.bin") + 1, names.indexOf("report.pdf"));
        assertEquals(names.toString(), "小.txt", names.get(names.size() - 1));
        assertFalse(list(page).getLayoutManager() instanceof GridLayoutManager);

        shadowOf(whale).clickMenuItem(R.id.action_switch);
        assertTrue(list(page).getLayoutManager() instanceof GridLayoutManager);
    }

    /**
     * With no root here the folder loader tries the root listing and the shell, which does not
     * open, and lists the folder plainly; the hidden-files box of the sort dialog still applies.
     */
    @Test
    public void folderWithoutRootIsListedPlainlyAndHiddenFilesFollowTheSetting() throws Exception {
        Whale whale = StartApp.startToWhale();
        DolphinFolderFragment page = FolderPageJobsTest.mainFolderPage(whale);
        new File(root(), StartApp.FOLDER + "/plan.txt").createNewFile();
        new File(root(), StartApp.FOLDER + "/.draft").createNewFile();
        ShellState.shellInteractive = null;

        row(page, StartApp.FOLDER).performClick();
        waitFor("timed out", 15_000, () -> names(page).contains("plan.txt"));
        assertTrue(names(page).toString(), names(page).contains(".draft"));
        assertNotNull("the shell was not tried", ShellState.shellInteractive);
        assertFalse("a root shell was started", ShellState.shellInteractive.isRunning());

        shadowOf(whale).clickMenuItem(R.id.action_sort);
        idle();
        Dialog dialog = ((DialogFragment) page.getChildFragmentManager().findFragmentByTag(FileType.TAG)).getDialog();
        dialog.findViewById(R.id.showHidden).performClick();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("timed out", 15_000, () -> !names(page).contains(".draft"));
        assertTrue(names(page).toString(), names(page).contains("plan.txt"));
    }

    @Test
    public void searchFromTheToolbarListsMatchingNames() throws Exception {
        Whale whale = StartApp.startToWhale();
        Toolbar toolbar = whale.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("NOTE", true);

        Intent started = shadowOf(whale).getNextStartedActivity();
        assertEquals(FileSearchActivity.class.getName(), started.getComponent().getClassName());
        FileSearchActivity results = Robolectric.buildActivity(FileSearchActivity.class, started).setup().get();
        runService();
        waitFor("timed out", 15_000, () -> !results.searchResultFragment.fileItems.isEmpty());

        List<String> names = names(results.searchResultFragment);
        assertTrue(names.toString(), names.contains("notes.txt"));
        assertFalse(names.toString(), names.contains("photo.jpg"));
    }

    /** The home page's search tile, folders only: the folder whose name matches is listed. */
    @Test
    public void criteriaSearchForFoldersListsTheMatchingFolder() throws Exception {
        Whale whale = StartApp.startToWhale();
        ((app.ui2.MoreFragment) StartApp.showPage(whale, 0)).getBinding().llSearch.performClick();
        idle();
        AllFilesFilterActivity filter = Robolectric.buildActivity(AllFilesFilterActivity.class,
                shadowOf(whale).getNextStartedActivity()).setup().get();
        idle();
        Dialog d = ((DialogFragment) filter.getSupportFragmentManager().findFragmentByTag("deepSearch")).requireDialog();
        ((EditText) d.findViewById(R.id.keyword)).setText("ject");
        d.findViewById(R.id.rbFolder).performClick();
        d.findViewById(R.id.btnSearch).performClick();
        waitFor("no folder found", 10_000, () -> {
            idle();
            return filter.searchFragment != null && names(filter.searchFragment).contains(StartApp.FOLDER);
        });
        assertEquals(List.of(StartApp.FOLDER), names(filter.searchFragment));
    }

    @Test
    public void folderAddedToFavouritesIsListedAndOpens() throws Exception {
        Whale whale = StartApp.startToWhale();
        DolphinFolderFragment page = FolderPageJobsTest.mainFolderPage(whale);
        String projects = new File(root(), StartApp.FOLDER).getAbsolutePath();

        row(page, StartApp.FOLDER).performLongClick();
        page.actionMode.getMenu().performIdentifierAction(R.id.item_add_favorite, 0);
        waitFor("timed out", 15_000, () -> !GreenDaoManager.favoriteDao.loadAll().isEmpty());
        FavoriteItem stored = GreenDaoManager.favoriteDao.loadAll().get(0);
        assertEquals(projects, stored.getDocumentId());
        assertEquals(StartApp.FOLDER, stored.getParentPath());

        shadowOf(whale).clickMenuItem(R.id.action_favorite);
        idle();
        DialogFragment favourites = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("favorite");
        View listed = favourites.getDialog().findViewById(R.id.rvFavorite);
        assertTrue(StartApp.visibleTexts(listed).contains(projects));
        ((RecyclerView) listed).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(projects, page.getCurrentPath());
    }

    @Test
    public void createShortcutPinsAnOpenWithShortcut() throws Exception {
        Whale whale = StartApp.startToWhale();
        DolphinFolderFragment page = FolderPageJobsTest.mainFolderPage(whale);
        String notes = new File(root(), StartApp.FILES[0]).getAbsolutePath();

        row(page, StartApp.FILES[0]).performLongClick();
        page.actionMode.getMenu().performIdentifierAction(R.id.item_create_shortcut, 0);
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        waitFor("timed out", 15_000, () -> !shortcuts.getPinnedShortcuts().isEmpty());

        ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        assertEquals(notes, pinned.getId());
        assertEquals(IntentChooser.ACTION_OPEN_CHOOSER, pinned.getIntent().getAction());
        assertEquals(notes, pinned.getIntent().getStringExtra(IntentChooser.EXTRA_PATH));
    }

    @Test
    public void folderShortcutOpensTheFolderOnItsOwnScreen() throws Exception {
        Whale whale = StartApp.startToWhale();
        DolphinFolderFragment page = FolderPageJobsTest.mainFolderPage(whale);
        new File(root(), StartApp.FOLDER + "/plan.txt").createNewFile();

        row(page, StartApp.FOLDER).performLongClick();
        page.actionMode.getMenu().performIdentifierAction(R.id.item_create_shortcut, 0);
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        waitFor("timed out", 15_000, () -> !shortcuts.getPinnedShortcuts().isEmpty());

        // The launcher starts the activity the shortcut names, which the manifest must declare.
        Intent target = shortcuts.getPinnedShortcuts().get(0).getIntent();
        ResolveInfo declared = app.getPackageManager().resolveActivity(target, 0);
        assertNotNull("the manifest declares no " + target.getComponent(), declared);
        StartApp.forgetEarlierActivities();
        @SuppressWarnings("unchecked")
        Class<? extends Whale> screen = (Class<? extends Whale>) Class.forName(declared.activityInfo.name);
        Whale folder = Robolectric.buildActivity(screen, target).setup().get();
        StartApp.waitForText(folder, "plan.txt");
        assertTrue(StartApp.visibleTexts(folder.getWindow().getDecorView()).contains("plan.txt"));
    }

    @Test
    public void openWithRemembersTheChosenAppAndShareSendsTheFile() throws Exception {
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.ViewActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("file");
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND_MULTIPLE, "*/*");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, send);
        Whale whale = StartApp.startToWhale();
        DolphinFolderFragment page = FolderPageJobsTest.mainFolderPage(whale);

        IntentChooser chooser = Robolectric.buildActivity(IntentChooser.class, openFromPage(whale, page)).setup().get();
        ListView apps = waitForApps(chooser);
        chooser.dialog.findViewById(R.id.openDefault).performClick();
        // The app's own text viewers are listed too (by type, as the file is handed over).
        int at = 0;
        while (!viewer.getClassName().equals(((java.util.Map<?, ?>) apps.getAdapter().getItem(at)).get(IntentChooser.KEY_NAME))) at++;
        apps.performItemClick(apps.getAdapter().getView(at, null, apps), at, at);
        Intent opened = shadowOf(chooser).getNextStartedActivity();
        assertEquals(viewer, opened.getComponent());
        assertEquals("content", opened.getData().getScheme());

        // The second time the remembered app opens the file without a list.
        IntentChooser again = Robolectric.buildActivity(IntentChooser.class, openFromPage(whale, page)).setup().get();
        assertEquals(viewer, shadowOf(again).getNextStartedActivity().getComponent());

        // Share hands the selected file to the system chooser as a stream.
        row(page, StartApp.FILES[0]).performLongClick();
        page.actionMode.getMenu().performIdentifierAction(R.id.item_share, 0);
        Intent shared = shadowOf(whale).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shared.getAction());
        assertEquals("text/plain", shared.getType());
        assertEquals(1, shared.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void fileDroppedOnAFolderIsCopiedIntoIt() throws Exception {
        Whale whale = StartApp.startToWhale();
        DolphinFolderFragment page = FolderPageJobsTest.mainFolderPage(whale);
        File notes = new File(root(), StartApp.FILES[0]);
        ClipData clip = ClipData.newUri(app.getContentResolver(), notes.getName(),
                FileProvider.getUriForFile(app, IntentChooser.PROVIDER_AUTHORITY, notes));

        View folder = row(page, StartApp.FOLDER).findViewById(R.id.fileView);
        folder.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, clip));
        folder.dispatchDragEvent(drag(DragEvent.ACTION_DROP, clip));
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        runService();

        File copied = new File(new File(root(), StartApp.FOLDER), notes.getName());
        waitFor("timed out", 15_000, () -> copied.length() == notes.length());
        assertTrue("a copy leaves the source", notes.exists());
    }

    // --- helpers ---

    private static File root() {
        return Environment.getExternalStorageDirectory();
    }

    private static void write(String name, int size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(root(), name))) {
            out.write(new byte[size]);
        }
    }

    private static RecyclerView list(DolphinFolderFragment page) {
        return page.requireView().findViewById(R.id.recyclerView);
    }

    private static List<String> names(DolphinFolderFragment page) {
        List<String> names = new ArrayList<>();
        for (cn.talbetor.greendao.FileItem item : page.fileItems) {
            names.add(item.getName());
        }
        return names;
    }

    /** The row of the named item, laid out on screen. */
    private static View row(DolphinFolderFragment page, String name) {
        int position = names(page).indexOf(name);
        RecyclerView list = list(page);
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(name + " has no row", holder);
        return holder.itemView;
    }

    /** Taps notes.txt on the page and returns the chooser intent the page starts. */
    private static Intent openFromPage(Whale whale, DolphinFolderFragment page) throws InterruptedException {
        row(page, StartApp.FILES[0]).performClick();
        Intent[] started = new Intent[1];
        waitFor("timed out", 15_000, () -> (started[0] = shadowOf(whale).getNextStartedActivity()) != null && started[0].getComponent() != null);
        assertEquals(IntentChooser.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static ListView waitForApps(IntentChooser chooser) throws InterruptedException {
        ListView apps = chooser.dialog.findViewById(R.id.listView);
        waitFor("timed out", 15_000, () -> apps.getAdapter() != null);
        return apps;
    }

    /** Runs the FishRequestService the last request started. */
    private void runService() {
        Intent started = StartApp.nextStartedService(FishRequestService.class);
        assertNotNull("no request service started", started);
        Robolectric.buildService(FishRequestService.class, started).create().startCommand(0, 1);
    }

    /** A drag event carrying the clip, as the platform hands it to a view. */
    private static DragEvent drag(int action, ClipData clip) throws Exception {
        for (Method m : DragEvent.class.getDeclaredMethods()) {
            if (!m.getName().equals("obtain") || m.getParameterCount() < 6) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            Object[] args = new Object[types.length];
            boolean actionSet = false;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == int.class) {
                    args[i] = actionSet ? 0 : action;
                    actionSet = true;
                } else if (types[i] == float.class) {
                    args[i] = 0f;
                } else if (types[i] == boolean.class) {
                    args[i] = false;
                } else if (types[i] == ClipData.class) {
                    args[i] = clip;
                } else if (types[i] == android.content.ClipDescription.class) {
                    args[i] = clip.getDescription();
                }
            }
            m.setAccessible(true);
            return (DragEvent) m.invoke(null, args);
        }
        throw new AssertionError("no DragEvent.obtain");
    }
}
