package com.tellevo.file;

import static com.tellevo.file.StartApp.idle;
import static com.tellevo.file.StartApp.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.activity.FolderWindowsTest;
import com.tellevo.file.activity.RemoteManagerActivity;
import com.tellevo.file.file.FtpFileProvider;
import com.tellevo.file.file.WebDavFile2;
import com.tellevo.file.ftpservice.FTPService;
import com.tellevo.file.ftpservice.SFTPService;

import service.Handlers;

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
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The remote sources, client side. A server is added on the remote screen (the drawer's entry) the
 * way the user does it (the add button, the protocol, the address, "anonymous", OK): the dialog lists
 * the server with the app's client and saves it, and the screen's list shows it. Then files move
 * through the requests the folder page's remote actions build (upload picker, save a copy, delete)
 * and FishRequestService's operations, as a device delivers them (the request copied through a
 * parcel). Each server is one of the app's own, on 127.0.0.1 at a free port, serving "Shared".
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSourcesTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final List<ServiceController<? extends Service>> servers = new ArrayList<>();
    private File folder;
    private ActivityController<RemoteManagerActivity> screenController;
    private RemoteManagerActivity screen;

    @Before
    public void filesAndScreen() throws IOException {
        folder = ServersTest.makeSharedFolder();
        // What Whale's drawer entry (RemoteManagerActivity.startRemoteManager) starts.
        screenController = Robolectric.buildActivity(RemoteManagerActivity.class,
                new Intent(app, RemoteManagerActivity.class)).setup();
        screen = screenController.get();
    }

    @After
    public void closeScreenAndStopServers() {
        // Host set-up: AppCompat keeps every live activity in a static list, and a later test's night
        // mode switch would recreate this one.
        screenController.destroy();
        for (ServiceController<? extends Service> c : servers) {
            c.destroy();
        }
        FTPService.serverThread = null;
        SFTPService.serverThread = null;
    }

    @Test
    public void ftpServerAddedThenFileDownloadedAndUploaded() throws Exception {
        int port = ServersTest.freePort();
        FTPService.serverThread = null;
        start(FTPService.class, new Intent(app, FTPService.class)
                .putExtra(FTPService.EXTRA_PATH, folder.getAbsolutePath()).putExtra(FTPService.EXTRA_PORT, port)
                .putExtra(FTPService.EXTRA_HAS_PASSWORD, false).putExtra(FTPService.EXTRA_CAN_WRITE, true), port);
        addServer("FTP", "127.0.0.1:" + port, null);

        // The server as the FTP dialog makes it (anonymous, folder "/").
        FtpFileProvider ftp = new FtpFileProvider();
        ftp.setCredentials(null, null, "127.0.0.1:" + port, "/", null);
        File down = localFile("ftp-down.txt", null);
        assertSucceeds(RequestFlag.newFtpDownloadRequest(ftp, "notes.txt", down.getAbsolutePath(), 9));
        assertEquals("notes.txt", read(down));

        File up = localFile("ftp-up.txt", "from the phone");
        // As the folder page's upload picker sends it: for FTP it names the file itself.
        assertSucceeds(FileRequests.newFtpUploadRequest(up.getAbsolutePath(), up.length(), ftp, up.getName()));
        assertEquals("from the phone", read(new File(folder, "ftp-up.txt")));
    }

    /**
     * Only the adding: the SFTP dialog lists the server through SftpFile (JSch) once the user has
     * accepted its host key. The transfers are left out: the request service gets a copy of the
     * SftpFile without its screen, so nobody can accept the host key and JSch rejects it (reported).
     */
    @Test
    public void sftpServerAddedOnTheRemoteScreen() throws Exception {
        int port = ServersTest.freePort();
        SFTPService.serverThread = null;
        start(SFTPService.class, new Intent(app, SFTPService.class)
                .putExtra("extra_path", folder.getAbsolutePath()).putExtra("extra_port", port)
                .putExtra("extra_username", "user").putExtra("extra_password", "ab12")
                .putExtra("extra_has_password", false).putExtra("extra_can_write", true), port);
        addServer("SFTP", "127.0.0.1", String.valueOf(port));
    }

    @Test
    public void webdavServerAddedThenFileDownloadedUploadedAndDeleted() throws Exception {
        int port = ServersTest.freePort();
        start(WebdavService.class, new Intent(app, WebdavService.class)
                .putExtra("extra_path", folder.getAbsolutePath()).putExtra("extra_port", port)
                .putExtra("extra_has_password", false).putExtra("extra_can_write", true)
                .putExtra("extra_https", false), port);
        addServer("WebDAV", "http://127.0.0.1:" + port, null);

        // The server as the WebDAV dialog makes it (anonymous, folder "/").
        WebDavFile2 dav = new WebDavFile2();
        dav.setCredentials(null, null, "http://127.0.0.1:" + port, "/", null);
        File down = localFile("dav-down.txt", null);
        // "Save a copy" on a listed item: its path on the server to a local file.
        assertSucceeds(FileRequests.newWebDavCopyRequest(dav, "/notes.txt", down.getAbsolutePath(), 9));
        assertEquals("notes.txt", read(down));

        File up = localFile("dav-up.txt", "from the phone");
        assertSucceeds(FileRequests.newWebDavUploadWithSourceRequest(up.getAbsolutePath(), up.length(), dav, dav.getPath()));
        assertEquals("from the phone", read(new File(folder, "dav-up.txt")));

        // Delete on a listed item (its request is named "detail").
        assertSucceeds(FileRequests.newWebDavDetailRequest(dav, "/photo.jpg"));
        assertTrue(new File(folder, "notes.txt").exists());
        assertFalse(new File(folder, "photo.jpg").exists());
    }

    // --- the user's steps on the remote screen ---

    /**
     * Taps the add button, picks the protocol, types the address (and port), ticks "anonymous" and
     * taps OK; answers "yes" to the SSH host-key question. The dialog closes once the app's client
     * has listed the server, and the screen's list then shows the saved server.
     */
    private void addServer(String protocol, String address, String port) throws Exception {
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
        fields.findViewById(R.id.cb_anonymous).performClick();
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


    // --- host set-up and waiting ---

    private void start(Class<? extends Service> type, Intent intent, int port) throws Exception {
        servers.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
        ServersTest.waitForPort(port);
    }

    /**
     * Sends the request as a screen does (FishRequestManager, then the FishRequestService it starts)
     * and waits for the listener to hear that the operation succeeded.
     */
    private void assertSucceeds(Request request) throws Exception {
        FishRequestManager.INSTANCE = null;
        RequestRun run = new RequestRun();
        FishRequestManager.getInstance(app).execute(request, run);
        // A device hands the service a copy of the request (with its remote file, written to a parcel
        // and read back); Robolectric hands the same object, so the copy is made here.
        Intent started = shadowOf(app).getNextStartedService();
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(started.getParcelableExtra(Handlers.INTENT_EXTRA_REQUEST, Request.class), 0);
        parcel.setDataPosition(0);
        started.putExtra(Handlers.INTENT_EXTRA_REQUEST, parcel.readParcelable(Request.class.getClassLoader(), Request.class));
        parcel.recycle();
        Robolectric.buildService(FishRequestService.class, started).create().startCommand(0, 1);
        waitFor(() -> run.outcome != null);
        assertEquals("finished", run.outcome);
        assertTrue(run.result.getBoolean("succeed"));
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

    private static File localFile(String name, String text) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        File file = new File(dir, name);
        if (text != null) {
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }
}
