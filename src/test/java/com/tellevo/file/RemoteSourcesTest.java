package com.tellevo.file;

import static com.tellevo.file.StartApp.idle;
import static com.tellevo.file.StartApp.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mjdev.libaums.fs.FileSystem;
import com.github.mjdev.libaums.fs.UsbFile;
import com.google.android.material.navigation.NavigationView;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.activity.FolderWindowsTest;
import com.tellevo.file.activity.RemoteManagerActivity;
import com.tellevo.file.fragment.DolphinFolderFragment;
import com.tellevo.file.file.SmbFileHandler;
import com.tellevo.file.file.SmbLocation;
import com.tellevo.file.fragment.FolderChooserDialogFragment;
import com.tellevo.file.ftpservice.FTPService;
import com.tellevo.file.ftpservice.SFTPService;

import app.bridge.OtgActivity;
import app.event.EventBus;
import io.reactivex.rxjava3.subjects.PublishSubject;
import service.Handlers;
import usb.UsbVolumeInfo;

import org.apache.ftpserver.ftplet.FtpStatistics;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * The remote sources as the user opens them. A server is added on the servers screen (Whale's
 * drawer entry: the add button, the protocol, the address and login, OK; the dialog lists the
 * server with the app's client and saves it), and tapping its row opens it in Whale's folder tab:
 * the tab lists the server's folder and a subfolder, a long-pressed item is saved into a folder
 * of the device ("copy"), renamed or deleted, "new" uploads a file of the device into the folder
 * shown, and Back goes up, then back to the device's storage. FishRequestService moves the files,
 * each request handed over as a device does (a copy, through a parcel). Each server runs on
 * 127.0.0.1 at a free port, serving "Shared" (notes.txt, photo.jpg, sub/inner.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSourcesTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final List<ServiceController<? extends Service>> servers = new ArrayList<>();
    private File folder;
    private Whale whale;
    private DolphinFolderFragment page;
    private RecyclerView rows;
    private ActivityController<RemoteManagerActivity> screenController;
    private RemoteManagerActivity screen;
    private Process smbd;
    private File smbdDir;

    @Before
    public void whaleAndServersScreen() throws Exception {
        // Host set-up: the event bus is the process's, and the folder tabs of earlier tests' Whales
        // (never destroyed) still listen on it: they would open the server too, past the FTP
        // server's login limit. The bus starts empty, as in a new process (this application's
        // own listener, for the root helper's codes, is not needed here).
        Field bus = EventBus.class.getDeclaredField("bus");
        bus.setAccessible(true);
        bus.set(EventBus.getInstance(), PublishSubject.create().toSerialized());
        whale = StartApp.startToWhale();
        page = FolderPageJobsTest.mainFolderPage(whale);
        rows = page.requireView().findViewById(R.id.recyclerView);
        folder = ServersTest.makeSharedFolder();
        new File(folder, "sub").mkdir();
        Files.write(new File(folder, "sub/inner.txt").toPath(), "inner".getBytes(StandardCharsets.UTF_8));
        // The device's Download folder, where a WebDAV item is saved first.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        while (shadowOf(whale).getNextStartedActivity() != null) {
            // what the start asked for
        }
        screenController = Robolectric.buildActivity(RemoteManagerActivity.class, drawerEntry(R.id.nav_remote)).setup();
        screen = screenController.get();
    }

    @After
    public void closeScreenAndStopServers() throws Exception {
        // Host set-up: AppCompat keeps every live activity in a static list, and a later test's night
        // mode switch would recreate this one.
        screenController.destroy();
        for (ServiceController<? extends Service> c : servers) {
            c.destroy();
        }
        FTPService.serverThread = null;
        SFTPService.serverThread = null;
        if (smbd != null) {
            smbd.destroy();
            smbd.waitFor();
            try (Stream<java.nio.file.Path> files = Files.walk(smbdDir.toPath())) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    @Test
    public void ftpServerOpensInTheFolderTab() throws Exception {
        addServer("FTP", "127.0.0.1:" + startFtp(), null, null, null);
        openBrowseAndTransfer();
        // Each listing and transfer logs in anew and must close its connection: the app's server takes ten logins.
        FtpStatistics stats = ((DefaultFtpServer) ((FTPService) servers.get(0).get()).ftpServer).getServerContext()
                .getFtpStatistics();
        waitFor(() -> stats.getCurrentLoginNumber() == 0);
    }

    /** A scanned code of an FTP server, accepted in the dialog it opens, opens the server in the folder tab. */
    @Test
    public void scannedFtpServerOpensInTheFolderTab() throws Exception {
        int port = startFtp();
        Intent scan = drawerEntry(R.id.nav_zxing);
        shadowOf(whale).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "http://127.0.0.1:" + port + "/?fvftp=" + port));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.waitForRow(rows, "sub");
        assertTrue(listed("notes.txt") && !listed(StartApp.FOLDER));
    }

    /**
     * The host key is accepted once, when the server is added: the folder tab and the request
     * service (whose copy of the server has no screen to ask on) find it known.
     */
    @Test
    public void sftpServerOpensInTheFolderTabWithTheHostKeyAcceptedOnce() throws Exception {
        int port = ServersTest.freePort();
        SFTPService.serverThread = null;
        start(SFTPService.class, new Intent(app, SFTPService.class)
                .putExtra("extra_path", folder.getAbsolutePath()).putExtra("extra_port", port)
                .putExtra("extra_username", "user").putExtra("extra_password", "ab12")
                .putExtra("extra_has_password", false).putExtra("extra_can_write", true), port);
        addServer("SFTP", "127.0.0.1", String.valueOf(port), null, null);
        openBrowseAndTransfer();
    }

    @Test
    public void webdavServerOpensInTheFolderTab() throws Exception {
        startWebDav();
        openBrowseAndTransfer();
    }

    /** Debian's smbd with a login; jcifs speaks SMB1. */
    @Test
    public void smbShareOpensInTheFolderTab() throws Exception {
        int port = startSmbd("sm12");
        addServer("CIFS", "127.0.0.1:" + port + "/share/", null, "root", "sm12");
        openBrowseAndTransfer();
    }

    /** A file of the device sent into a folder of an SMB share location (the share's upload request). */
    @Test
    public void smbLocationUploadSendsTheFile() throws Exception {
        int port = startSmbd("sm12");
        SmbLocation share = new SmbLocation();
        share.init("127.0.0.1:" + port, "root", "sm12", "share", null);
        File up = new File(app.getCacheDir(), "up.txt");
        Files.write(up.toPath(), "up".getBytes(StandardCharsets.UTF_8));
        RequestRun run = RequestRun.of(RequestFlag.newSmbjUploadRequest(up.getPath(), up.length(), share, "sub"));
        assertTrue(run.result.getBoolean("succeed"));
        assertEquals("up", read(new File(folder, "sub/up.txt")));
    }

    /** The same upload for a location given by its address and share path. */
    @Test
    public void smbLocationByAddressUploadSendsTheFile() throws Exception {
        SmbLocation share = new SmbLocation();
        share.configure("root", "sm12", "smb://127.0.0.1:" + startSmbd("sm12"), "share", null);
        File up = new File(app.getCacheDir(), "up.txt");
        Files.write(up.toPath(), "up".getBytes(StandardCharsets.UTF_8));
        assertTrue(RequestRun.of(RequestFlag.newSmbjUploadRequest(up.getPath(), up.length(), share, "sub")).result.getBoolean("succeed"));
        assertEquals("up", read(new File(folder, "sub/up.txt")));
    }

    /** A file gone from the share, saved over a file of that name on the device: the download reports a failure. */
    @Test
    public void smbDownloadOfAMissingFileFails() throws Exception {
        SmbFileHandler share = new SmbFileHandler();
        share.setCredentials("root", "sm12", "127.0.0.1:" + startSmbd("sm12") + "/share/", null, null);
        File kept = new File(app.getCacheDir(), "gone.txt");
        Files.write(kept.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        assertFalse(RequestRun.of(RequestFlag.newSmbDownloadRequest(share, share.getHost() + "gone.txt", kept.getPath(), 0)).result.getBoolean("succeed"));
    }

    /** A file of the device sent into a folder gone from the share: the upload reports a failure. */
    @Test
    public void smbUploadIntoAMissingFolderFails() throws Exception {
        SmbFileHandler share = new SmbFileHandler();
        share.setCredentials("root", "sm12", "127.0.0.1:" + startSmbd("sm12") + "/share/", null, null);
        File up = new File(app.getCacheDir(), "up.txt");
        Files.write(up.toPath(), "up".getBytes(StandardCharsets.UTF_8));
        assertFalse(RequestRun.of(RequestFlag.newSmbUploadRequest(up.getPath(), up.length(), share, "gone")).result.getBoolean("succeed"));
    }

    /** A password with an at-sign and a slash logs in and lists the share. */
    @Test
    public void smbShareOpensWithAnAtSignInThePassword() throws Exception {
        int port = startSmbd("s@m/12");
        addServer("CIFS", "127.0.0.1:" + port + "/share/", null, "root", "s@m/12");
        open();
    }

    @Test
    public void webdavRenameMovesTheFileToTheTypedName() throws Exception {
        startWebDav();
        open();
        FolderPageJobsTest.select(page, "notes.txt");
        action(R.id.item_rename);
        MaterialDialog rename = (MaterialDialog) ShadowDialog.getLatestDialog();
        rename.getInputEditText().setText("my notes.txt");
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        serve(() -> listed("my notes.txt") && !listed("notes.txt"));
        assertEquals("notes.txt", read(new File(folder, "my notes.txt")));
        assertFalse(new File(folder, "notes.txt").exists());
    }

    /** A file gone from the server since the listing: the download fails and saves nothing. */
    @Test
    public void missingRemoteFileIsNotSaved() throws Exception {
        File gone = new File(folder, "gone.txt");
        Files.write(gone.toPath(), "gone".getBytes(StandardCharsets.UTF_8));
        addServer("FTP", "127.0.0.1:" + startFtp(), null, null, null);
        open();
        StartApp.waitForRow(rows, "gone.txt");
        assertTrue(gone.delete());
        File saved = saveToDevice("gone.txt");
        // The request ends and the tab lists the folder again.
        serve(() -> !listed("gone.txt"));
        assertFalse("a copy was saved", saved.exists());
    }

    /** The volume picked on the USB screen (here one over a folder of this machine) opens in the folder tab. */
    @Test
    public void usbVolumeOpensInTheFolderTab() throws Exception {
        File stick = new File(app.getCacheDir(), "stick");
        new File(stick, "Music").mkdirs();
        Files.write(new File(stick, "song.mp3").toPath(), new byte[3]);
        UsbVolumeInfo volume = new UsbVolumeInfo();
        volume.partitionLabel = "STICK";
        volume.volumeLabel = "STICK";
        volume.fileSystem = (FileSystem) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{FileSystem.class},
                (proxy, method, args) -> "getRootDirectory".equals(method.getName()) ? usbFile(stick, "/") : null);
        Whale.getUsbVolumes().put(0, volume);
        try {
            OtgActivity usb = Robolectric.buildActivity(OtgActivity.class, drawerEntry(R.id.nav_otg)).setup().get();
            View row = FolderWindowsTest.findText(usb.getWindow().getDecorView(), "STICK");
            assertTrue("the volume is not shown", row != null);
            while (!row.isClickable()) {
                row = (View) row.getParent();
            }
            row.performClick();
            assertTrue(usb.isFinishing());
            StartApp.waitForRow(rows, "song.mp3");
            assertTrue(listed("Music"));
        } finally {
            Whale.getUsbVolumes().clear();
        }
    }

    // --- the user's steps ---

    /**
     * Opens the saved server; enters "sub", saves inner.txt into the folder the chooser shows,
     * uploads a file of the device there and deletes it again; Back goes up, then back to the
     * device's storage.
     */
    private void openBrowseAndTransfer() throws Exception {
        String local = page.getCurrentPath();
        File phone = new File(Environment.getExternalStorageDirectory(), "from-phone.txt");
        Files.write(phone.toPath(), "from the phone".getBytes(StandardCharsets.UTF_8));
        open();
        StartApp.waitForRow(rows, "sub").performClick();
        StartApp.waitForRow(rows, "inner.txt");
        assertFalse(listed("notes.txt"));

        File saved = saveToDevice("inner.txt");
        serve(() -> saved.length() == "inner".length());
        assertEquals("inner", read(saved));

        assertTrue(page.onOptionsItemSelected(shadowOf(whale).getOptionsMenu().findItem(R.id.action_new)));
        ContentChooserActivityTest.tap(FolderPageJobsTest.dialog(page.getChildFragmentManager(), "uploadFileChooser"), phone.getName());
        File uploaded = new File(folder, "sub/" + phone.getName());
        serve(() -> uploaded.length() == phone.length() && listed(phone.getName()));
        assertEquals("from the phone", read(uploaded));

        FolderPageJobsTest.select(page, phone.getName());
        action(R.id.item_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        serve(() -> !uploaded.exists() && !listed(phone.getName()));

        whale.onBackPressed();
        StartApp.waitForRow(rows, "sub");
        whale.onBackPressed();
        StartApp.waitForRow(rows, StartApp.FOLDER);
        assertEquals(local, page.getCurrentPath());
    }

    /** Taps the saved server's row; the screen closes and the folder tab lists the server's folder. */
    private void open() throws Exception {
        screen.binding.recyclerView.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(screen.isFinishing());
        StartApp.waitForRow(rows, "sub");
        assertTrue(listed("notes.txt") && !listed(StartApp.FOLDER));
    }

    /** Long-presses the item, picks "copy" and accepts the folder the chooser opens on; returns the file to come. */
    private File saveToDevice(String name) {
        FolderPageJobsTest.select(page, name);
        action(R.id.item_copy);
        FolderChooserDialogFragment chooser = null;
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof FolderChooserDialogFragment) {
                chooser = (FolderChooserDialogFragment) f;
            }
        }
        assertTrue("no folder chooser", chooser != null);
        File saved = new File(chooser.currentPath, name);
        FolderPageJobsTest.button(chooser.requireDialog(), DialogInterface.BUTTON_POSITIVE);
        return saved;
    }

    private void action(int itemId) {
        assertTrue(page.actionMode.getMenu().findItem(itemId).isVisible());
        assertTrue(page.actionMode.getMenu().performIdentifierAction(itemId, 0));
        idle();
    }

    /**
     * Taps the add button, picks the protocol, types the address (and port) and the login, or
     * ticks "anonymous", and taps OK; answers "yes" to the SSH host-key question. The dialog
     * closes once the app's client has listed the server, and the screen's list shows it.
     */
    private void addServer(String protocol, String address, String port, String user, String password) throws Exception {
        screen.binding.fab.performClick();
        idle();
        MaterialDialog types = (MaterialDialog) ShadowDialog.getLatestDialog();
        clickText(types.getWindow().getDecorView(), protocol);
        MaterialDialog form = (MaterialDialog) ShadowDialog.getLatestDialog();
        View fields = form.getCustomView();
        ((EditText) fields.findViewById(R.id.etServer)).setText(address);
        if (port != null) {
            ((EditText) fields.findViewById(R.id.etPort)).setText(port);
        }
        if (user == null) {
            fields.findViewById(R.id.cb_anonymous).performClick();
        } else {
            ((EditText) fields.findViewById(R.id.et_username)).setText(user);
            ((EditText) fields.findViewById(R.id.et_password)).setText(password);
        }
        form.getActionButton(DialogAction.POSITIVE).performClick();
        TextView error = fields.findViewById(R.id.tv);
        waitFor(() -> !form.isShowing() || error.getText().length() > 0);
        assertFalse("error shown: " + error.getText(), form.isShowing());
        String host = address.replace("http://", "");
        waitFor(() -> StartApp.visibleTexts(screen.getWindow().getDecorView()).stream()
                .anyMatch(t -> t.contains(host) && (port == null || t.contains(port))));
    }

    private void clickText(View root, String text) {
        View found = FolderWindowsTest.findText(root, text);
        assertTrue("no " + text + " shown", found != null);
        while (!found.isClickable() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
        idle();
    }

    /** The activity Whale's drawer entry starts; the drawer slides shut. */
    private Intent drawerEntry(int id) {
        NavigationView nav = whale.findViewById(R.id.nav_view);
        StartApp.clickDrawerItem(whale, nav.getMenu().findItem(id));
        DrawerLayout drawer = whale.findViewById(R.id.container);
        for (int frame = 0; frame < 100 && drawer.isDrawerOpen(nav); frame++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        return shadowOf(whale).getNextStartedActivity();
    }

    private boolean listed(String name) {
        return StartApp.visibleTexts(rows).contains(name);
    }

    // --- servers and the request service ---

    private void start(Class<? extends Service> type, Intent intent, int port) throws Exception {
        servers.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
        ServersTest.waitForPort(port);
    }

    /** The app's FTP server, anonymous and writable; returns its port. */
    private int startFtp() throws Exception {
        int port = ServersTest.freePort();
        // Host set-up: the service keeps its server in a static field, which an earlier test may
        // have left.
        FTPService.serverThread = null;
        start(FTPService.class, new Intent(app, FTPService.class)
                .putExtra(FTPService.EXTRA_PATH, folder.getAbsolutePath()).putExtra(FTPService.EXTRA_PORT, port)
                .putExtra(FTPService.EXTRA_HAS_PASSWORD, false).putExtra(FTPService.EXTRA_CAN_WRITE, true), port);
        return port;
    }

    private void startWebDav() throws Exception {
        int port = ServersTest.freePort();
        start(WebdavService.class, new Intent(app, WebdavService.class)
                .putExtra("extra_path", folder.getAbsolutePath()).putExtra("extra_port", port)
                .putExtra("extra_has_password", false).putExtra("extra_can_write", true)
                .putExtra("extra_https", false), port);
        addServer("WebDAV", "http://127.0.0.1:" + port, null, null, null);
    }

    /**
     * Debian's smbd in a folder of its own, on 127.0.0.1 at a free port, sharing "Shared" as
     * "share" to root with the given password; SMB1 (NT1) is allowed, the one jcifs speaks. It
     * runs in a process group of its own (stopping, it ends its group) and is stopped by its pid
     * after the test.
     */
    private int startSmbd(String password) throws Exception {
        int port = ServersTest.freePort();
        smbdDir = Files.createTempDirectory("smbd").toFile();
        String dir = smbdDir.getAbsolutePath();
        File conf = new File(smbdDir, "smb.conf");
        Files.write(conf.toPath(), String.join("\n", "[global]", "interfaces = lo", "bind interfaces only = yes",
                "smb ports = " + port, "disable netbios = yes", "server min protocol = NT1", "ntlm auth = yes",
                "private dir = " + dir, "lock directory = " + dir, "state directory = " + dir, "cache directory = " + dir,
                "pid directory = " + dir, "ncalrpc dir = " + dir + "/rpc", "log file = " + dir + "/log",
                "passdb backend = tdbsam:" + dir + "/passdb.tdb", "load printers = no", "printcap name = /dev/null",
                "[share]", "path = " + folder.getAbsolutePath(), "read only = no", "valid users = root", "")
                .getBytes(StandardCharsets.UTF_8));
        Process passwd = new ProcessBuilder("/usr/bin/smbpasswd", "-c", conf.getPath(), "-s", "-a", "root")
                .redirectErrorStream(true).redirectOutput(new File(smbdDir, "smbpasswd.out")).start();
        try (OutputStream in = passwd.getOutputStream()) {
            in.write((password + "\n" + password + "\n").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(0, passwd.waitFor());
        smbd = new ProcessBuilder("/usr/sbin/smbd", "--foreground", "-s", conf.getPath())
                .redirectErrorStream(true).redirectOutput(new File(smbdDir, "smbd.out")).start();
        ServersTest.waitForPort(port);
        return port;
    }

    /**
     * Runs FishRequestService for the requests the page sent, until done. A device hands the
     * service a copy of each request (its remote server written to a parcel and read back, without
     * the screen's state); Robolectric hands the same object, so the copy is made here.
     */
    private void serve(BooleanSupplier done) throws Exception {
        idle();
        List<Intent> sent = new ArrayList<>();
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            sent.add(i);
        }
        for (Intent i : sent) {
            Parcel parcel = Parcel.obtain();
            parcel.writeParcelable(i.getParcelableExtra(Handlers.INTENT_EXTRA_REQUEST, Request.class), 0);
            parcel.setDataPosition(0);
            i.putExtra(Handlers.INTENT_EXTRA_REQUEST, parcel.readParcelable(Request.class.getClassLoader(), Request.class));
            parcel.recycle();
            app.startService(i);
        }
        FolderPageJobsTest.serveUntil(done);
    }

    /**
     * Lets the main looper run until done, for at most 15 s; a JSch host-key question (the
     * warning dialog SshUserInfo shows) is answered "yes" as the user does.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest instanceof MaterialDialog && latest.isShowing()
                    && ((MaterialDialog) latest).getContentView() != null
                    && String.valueOf(((MaterialDialog) latest).getContentView().getText()).contains("authenticity")) {
                ((MaterialDialog) latest).getActionButton(DialogAction.POSITIVE).performClick();
            }
            Thread.sleep(50);
        }
    }

    /** A libaums file over a file of this machine: what the folder tab reads of a USB volume. */
    private static UsbFile usbFile(File file, String path) {
        return (UsbFile) Proxy.newProxyInstance(UsbFile.class.getClassLoader(), new Class<?>[]{UsbFile.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getName":
                    return file.getName();
                case "getAbsolutePath":
                    return path;
                case "isDirectory":
                    return file.isDirectory();
                case "isRoot":
                    return "/".equals(path);
                case "getLength":
                    return file.length();
                case "lastModified":
                    return file.lastModified();
                case "listFiles":
                    File[] children = file.listFiles();
                    UsbFile[] listed = new UsbFile[children.length];
                    for (int i = 0; i < children.length; i++) {
                        listed[i] = usbFile(children[i], ("/".equals(path) ? "" : path) + "/" + children[i].getName());
                    }
                    return listed;
                default:
                    throw new UnsupportedOperationException(method.getName());
            }
        });
    }
}
