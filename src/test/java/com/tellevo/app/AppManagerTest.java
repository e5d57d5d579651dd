package com.tellevo.app;

import static com.tellevo.file.StartApp.idle;
import static com.tellevo.file.StartApp.recycler;
import static com.tellevo.file.StartApp.visibleTexts;
import static com.tellevo.file.StartApp.waitForRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.archive.PackageUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.chip.Chip;
import com.tellevo.file.FolderPageJobsTest;
import com.tellevo.file.R;
import com.tellevo.file.activity.AppsActivity;
import com.tellevo.file.activity.DesktopAppsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The app manager as the user runs it: the apps screen (the home page's and drawer's Apps entry,
 * AppsActivity) lists the installed apps; long-pressing one opens its menu, whose Inspect shows the
 * app's info dialog (ApkInfoDialogFragment), from which its APK is backed up (the save-as dialog,
 * the folder chooser, CutCopySingleFileDialogFragment and the copy request); Share, Uninstall and
 * App info hand the app to the system. The old apps screen (DesktopAppsActivity) sorts its list
 * with the sort dialog and shows all apps in its third tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    static final String PKG = "com.example.notes";
    static final String LABEL = "Field Notes";
    private Application app;
    private File apk;

    /** Two apps are installed, as a device has them: each with its APK file and a launcher activity. */
    @Before
    public void installApps() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        apk = install(PKG, LABEL, 21);
        install("com.example.atlas", "Atlas Maps", 3);
    }

    private File install(String pkg, String label, int version) throws Exception {
        File file = new File(app.getDataDir().getParentFile(), "app/" + pkg + "/base.apk");
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(("dex\n035\0" + label).getBytes());
            zip.closeEntry();
        }
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = version / 10 + "." + version % 10;
        pi.setLongVersionCode(version);
        // The newer the version, the later the install.
        pi.firstInstallTime = 1_700_000_000_000L + version;
        pi.lastUpdateTime = 1_750_000_000_000L;
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.sourceDir = file.getAbsolutePath();
        ai.publicSourceDir = file.getAbsolutePath();
        ai.nonLocalizedLabel = label;
        ai.enabled = true;
        pi.applicationInfo = ai;
        pm.installPackage(pi);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo info = pm.addActivityIfNotPresent(main);
        info.nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        return file;
    }

    /** Inspect shows the app's package, APK and version; Copy APK saves the APK under the name offered. */
    @Test
    public void inspectShowsTheAppAndBacksUpItsApk() throws Exception {
        AppsActivity apps = openApps();
        Dialog info = inspect(apps);
        assertTrue(info.isShowing());
        List<String> shown = visibleTexts(info.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(PKG, LABEL, "2.1", apk.getAbsolutePath())));

        MaterialDialog saveAs = copyApk(info);
        File target = target(saveAs);
        assertEquals(LABEL + "_" + PKG + "_21.apk", target.getName());
        saveAs.getActionButton(DialogAction.POSITIVE).performClick();
        FolderPageJobsTest.serveUntil(() -> target.length() == apk.length());
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(target.toPath()));
        // OK closes the info dialog.
        ((androidx.appcompat.app.AlertDialog) info).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(info.isShowing());
    }

    /** A backup whose file is already there asks first; Overwrite replaces the old file with the APK. */
    @Test
    public void backupOverAnEarlierOneAsksThenOverwrites() throws Exception {
        AppsActivity apps = openApps();
        MaterialDialog saveAs = copyApk(inspect(apps));
        File target = target(saveAs);
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), "an older backup".getBytes());
        saveAs.getActionButton(DialogAction.POSITIVE).performClick();

        DialogFragment ask = waitForDialog(info(apps).getChildFragmentManager(), "copyApkDialogFragment");
        Dialog prompt = ask.requireDialog();
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end
                && !prompt.findViewById(R.id.skipOrOverwriteAll).isShown(); Thread.sleep(20)) {
            idle();
        }
        assertTrue(visibleTexts(prompt.getWindow().getDecorView()) + " showing=" + prompt.isShowing()
                        + " target length=" + target.length(),
                ((TextView) prompt.findViewById(R.id.infoTv)).getText().toString().endsWith("\n" + apk.getName()));
        prompt.findViewById(R.id.btnOverwrite).performClick();
        FolderPageJobsTest.serveUntil(() -> target.length() == apk.length());
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(target.toPath()));
    }

    /** Tapping the folder field opens the folder chooser; the folder picked there receives the backup. */
    @Test
    public void backupGoesToTheFolderPicked() throws Exception {
        AppsActivity apps = openApps();
        MaterialDialog saveAs = copyApk(inspect(apps));
        EditText folderField = (EditText) saveAs.findViewById(R.id.edit_text_dialog_path);
        File backups = new File(folderField.getText().toString(), "Backups");
        assertTrue(backups.mkdirs());

        folderField.performClick();
        DialogFragment chooser = waitForDialog(info(apps).getChildFragmentManager(), "copyApkChooseFolder");
        RecyclerView folders = recycler(chooser.requireDialog().getWindow().getDecorView());
        View row = waitForRow(folders, "Backups");
        row.performClick();
        idle();
        ((androidx.appcompat.app.AlertDialog) chooser.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(backups.getAbsolutePath(), folderField.getText().toString());

        File target = target(saveAs);
        saveAs.getActionButton(DialogAction.POSITIVE).performClick();
        FolderPageJobsTest.serveUntil(() -> target.length() == apk.length());
        assertEquals(backups, target.getParentFile());
    }

    /** Share offers the app's APK, through the app's file provider, to the apps that take one. */
    @Test
    public void shareSendsTheApk() throws Exception {
        AppsActivity apps = openApps();
        pick(contextMenu(apps), "Share");
        Intent chooser = shadowOf(apps).getNextStartedActivity();
        assertNotNull(chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/vnd.android.package-archive", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (java.io.InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(apk.toPath()), in.readAllBytes());
        }
    }

    /** Uninstall asks the system to remove the package; App info opens its settings page. */
    @Test
    public void uninstallAndAppInfoOpenTheSystemScreens() throws Exception {
        AppsActivity apps = openApps();
        pick(contextMenu(apps), "Uninstall");
        Intent delete = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + PKG, delete.getDataString());
        pick(contextMenu(apps), "App info");
        Intent details = shadowOf(apps).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:" + PKG, details.getDataString());
    }

    /**
     * The filter panel's chips: "Install time" lists the newest install first, and the type chips
     * keep the system apps, then the others.
     */
    @Test
    public void sortAndTypeChipsOrderAndFilterTheList() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.atlas").applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        AppsActivity apps = openApps();
        waitForRow(apps.binding.appRecycler, LABEL);
        assertEquals(List.of("Atlas Maps", LABEL), waitForLabels(apps, List.of("Atlas Maps", LABEL)));

        Chip installTime = (Chip) apps.binding.sortChips.getChildAt(2);
        assertEquals("Install time", installTime.getText().toString());
        installTime.performClick();
        assertEquals(List.of(LABEL, "Atlas Maps"), waitForLabels(apps, List.of(LABEL, "Atlas Maps")));
        installTime.performClick();   // tapped again, it stays checked
        assertTrue(installTime.isChecked());

        apps.findViewById(R.id.chipSystem).performClick();
        assertEquals(List.of("Atlas Maps"), waitForLabels(apps, List.of("Atlas Maps")));
        apps.findViewById(R.id.chipNotSystem).performClick();
        assertEquals(List.of(LABEL), waitForLabels(apps, List.of(LABEL)));
    }

    /** The two test apps' labels in the list's order, once they are the expected ones (at most 10 s). */
    private static List<String> waitForLabels(AppsActivity apps, List<String> expected) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && !shown.equals(expected); Thread.sleep(50)) {
            idle();
            shown = new ArrayList<>(visibleTexts(apps.binding.appRecycler));
            shown.retainAll(List.of(LABEL, "Atlas Maps"));
        }
        return shown;
    }

    /**
     * The old apps screen's sort (options menu, sort dialog): name with the arrow turned down lists
     * the apps from Z to A, and the choice is kept for the next time the list opens.
     */
    @Test
    public void sortDialogOrdersTheListByNameDescending() throws Exception {
        DesktopAppsActivity screen = openDesktopApps();
        RecyclerView list = recycler(screen.findViewById(R.id.fragmentLayout));
        waitForRow(list, LABEL);
        shadowOf(screen).clickMenuItem(R.id.action_sort);
        Fragment page = screen.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
        Dialog sort = waitForDialog(page.getChildFragmentManager(), "appSort").requireDialog();
        ((TextView) sort.findViewById(R.id.checkBoxName)).performClick();
        ((androidx.appcompat.app.AlertDialog) sort).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        List<String> order = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            idle();
            order = visibleTexts(list);
            if (order.indexOf(LABEL) >= 0 && order.indexOf(LABEL) < order.indexOf("Atlas Maps")) {
                break;
            }
        }
        assertTrue(order.toString(), order.indexOf(LABEL) >= 0 && order.indexOf(LABEL) < order.indexOf("Atlas Maps"));

        // A list opened later starts from the kept choice: its sort dialog shows name, downwards.
        DesktopAppsActivity again = openDesktopApps();
        shadowOf(again).clickMenuItem(R.id.action_sort);
        Fragment page2 = again.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
        Dialog sort2 = waitForDialog(page2.getChildFragmentManager(), "appSort").requireDialog();
        assertTrue(((android.widget.RadioButton) sort2.findViewById(R.id.radioName)).isChecked());
        assertEquals(AppSortDialogFragment.ARROW_DOWN, ((TextView) sort2.findViewById(R.id.checkBoxName)).getText().toString());
    }

    /** The old apps screen's third tab ("所有应用") shows every stored app in its grid. */
    @Test
    public void allAppsTabShowsTheApps() throws Exception {
        DesktopAppsActivity screen = openDesktopApps();
        android.widget.Spinner tabs = screen.findViewById(R.id.mt_spinner);
        tabs.setSelection(2);
        List<String> shown = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            idle();
            shown = visibleTexts(screen.findViewById(R.id.fragmentLayout));
            if (shown.contains(LABEL) && shown.contains("Atlas Maps")) {
                break;
            }
        }
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout) instanceof AppListFragment);
        assertTrue(shown.toString(), shown.contains(LABEL) && shown.contains("Atlas Maps"));
    }

    /** The apps manager's load stores the apps (as the start does), then DesktopAppsActivity.start opens the screen. */
    private DesktopAppsActivity openDesktopApps() throws Exception {
        PackageUtil.loadApps(app, null);
        for (long end = System.currentTimeMillis() + 10_000; PackageUtil.LOADING.get() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DesktopAppsActivity.start(caller, false);
        return Robolectric.buildActivity(DesktopAppsActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    // --- the apps screen ---

    private AppsActivity openApps() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppsActivity.launch(home, false);
        return Robolectric.buildActivity(AppsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Long-presses the app's tile and returns the context menu shown. */
    private AlertDialog contextMenu(AppsActivity apps) throws Exception {
        View row = waitForRow(apps.binding.appRecycler, LABEL);
        assertTrue(row.performLongClick());
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(AlertDialog menu, String entry) {
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                shadowOf(items).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + entry + " in the menu");
    }

    private Dialog inspect(AppsActivity apps) throws Exception {
        pick(contextMenu(apps), "Inspect");
        return info(apps).requireDialog();
    }

    private static DialogFragment info(AppsActivity apps) {
        DialogFragment info = (DialogFragment) apps.getSupportFragmentManager().findFragmentByTag("app_property");
        assertNotNull("no info dialog", info);
        return info;
    }

    private static MaterialDialog copyApk(Dialog info) {
        info.findViewById(R.id.copyApk).performClick();
        idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static File target(MaterialDialog saveAs) {
        EditText folder = (EditText) saveAs.findViewById(R.id.edit_text_dialog_path);
        EditText name = (EditText) saveAs.findViewById(R.id.edit_text_dialog_name);
        return new File(folder.getText().toString(), name.getText().toString());
    }

    // --- reading the screen ---

    private static DialogFragment waitForDialog(FragmentManager fm, String tag) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            Fragment f = fm.findFragmentByTag(tag);
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError("no dialog " + tag);
    }
}
