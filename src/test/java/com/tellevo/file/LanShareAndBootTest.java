package com.tellevo.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.norvavan.UrlSafeBase64;

import com.tellevo.file.fragment.HttpServerFragment;
import com.tellevo.file.ftpservice.FTPService;
import com.tellevo.file.ftpservice.SFTPService;
import com.tellevo.file.ftpservice.SftpServerAndTilesTest;

import org.apache.commons.net.ftp.FTPClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import webdavclient.WebDavClient;

/**
 * The LAN share pair (ServerService receives into its share folder, ShareService sends a file to
 * it) and the boot receiver that restarts the servers the user marked "start on boot".
 */
@RunWith(RobolectricTestRunner.class)
public class LanShareAndBootTest {
    private Application app;
    private File folder;
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    @Before
    public void makeFiles() throws IOException {
        app = ApplicationProvider.getApplicationContext();
        folder = ServersTest.makeSharedFolder();
    }

    @After
    public void stopServers() {
        for (ServiceController<? extends Service> s : services) {
            s.destroy();
        }
    }

    @Test
    public void sharedFileArrivesInTheReceiversShareFolder() throws Exception {
        File inbox = new File(Environment.getExternalStorageDirectory(), "Inbox");
        int port = ServersTest.freePort();
        ServerService.setPort(port);
        ServerService.setSharePath(inbox.getAbsolutePath());
        ServerService.setServerIp("127.0.0.1");
        byte[] content = new byte[300_000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        File video = new File(folder, "clip.mp4");
        Files.write(video.toPath(), content);

        Robolectric.buildService(ServerService.class).create();
        ServersTest.waitForPort(port);
        Robolectric.buildService(ShareService.class).create();
        ShareService.startSend(video);

        File received = new File(inbox, "clip.mp4");
        long end = System.currentTimeMillis() + 20_000;
        while (received.length() < content.length && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue("nothing received in " + inbox, received.exists());
        Thread.sleep(200);
        assertEquals(content.length, received.length());
        assertTrue(java.util.Arrays.equals(content, Files.readAllBytes(received.toPath())));
    }

    /** Hands BOOT_COMPLETED to the receiver the manifest declares for it, as Android does; returns the services it started. */
    private List<Intent> boot() throws Exception {
        while (shadowOf(app).getNextStartedService() != null) {
            // What the screens started before is not the boot's.
        }
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent(boot).setPackage(app.getPackageName()), 0);
        assertEquals(1, receivers.size());
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
                .getDeclaredConstructor().newInstance();
        receiver.onReceive(app, boot);
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i);
        }
        return started;
    }

    /** Runs the service the intent names, as Android does, until it listens on the port. */
    private <T extends Service> void run(Class<T> type, List<Intent> intents, int port) throws Exception {
        for (Intent i : intents) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                services.add(Robolectric.buildService(type, i).create().startCommand(0, 1));
                ServersTest.waitForPort(port);
                return;
            }
        }
        throw new AssertionError("boot started no " + type.getSimpleName() + ": " + intents);
    }

    /**
     * The HTTP tab, with "start on boot" ticked, saves its folder, port and password when its switch
     * starts the server; at boot the server comes back with them: a browser on another machine is
     * kept out by a wrong password and downloads with the right one.
     */
    @Test
    public void bootRestartsTheHttpServerWithItsSavedSettings() throws Exception {
        ServersTest.stopHttpServer(null);
        View page = ServersTest.openServerTab(0, HttpServerFragment.class).requireView();
        int port = ServersTest.freePort();
        ((TextView) page.findViewById(R.id.edit_text_dialog_http_path)).setText(folder.getAbsolutePath());
        ((TextView) page.findViewById(R.id.actvPort)).setText(String.valueOf(port));
        ((CheckBox) page.findViewById(R.id.checkbox_passwordMode)).setChecked(true);
        ((TextView) page.findViewById(R.id.edit_text_http_password)).setText("boot-pw");
        page.findViewById(R.id.switch_start_http_on_boot).performClick();
        page.findViewById(R.id.switchLl).performClick();
        // The switch saves the settings in the background.
        SharedPreferences saved = app.getSharedPreferences("preferences_user", Context.MODE_PRIVATE);
        for (long end = System.currentTimeMillis() + 10_000; saved.getInt("key_http_port", -1) != port
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            StartApp.idle();
        }
        page.findViewById(R.id.switchLl).performClick();
        StartApp.idle();

        run(HttpService.class, boot(), port);
        try {
            String download = "/f.jsp?cmd=file&download=1&target="
                    + UrlSafeBase64.encodeHash(new File(folder, "notes.txt").getAbsolutePath());
            ServersTest.fromLan(HttpService.currentServer, "POST", "/password.do", "password=guess");
            assertFalse(ServersTest.fromLan(HttpService.currentServer, "GET", download, null).endsWith("\r\nnotes.txt"));
            ServersTest.fromLan(HttpService.currentServer, "POST", "/password.do", "password=boot-pw");
            assertTrue(ServersTest.fromLan(HttpService.currentServer, "GET", download, null).endsWith("\r\nnotes.txt"));
        } finally {
            ServersTest.stopHttpServer(null);
        }
    }

    /**
     * FTP, WebDAV and SFTP marked to start on boot (their screens have no such switch) come back at
     * boot on the port and with the login their screens saved; a wrong password is refused.
     */
    @Test
    public void bootRestartsFtpWebdavAndSftpWithTheirSavedLogin() throws Exception {
        int ftpPort = ServersTest.freePort();
        int davPort = ServersTest.freePort();
        int sftpPort = ServersTest.freePort();
        SharedPreferences.Editor saved = app.getSharedPreferences("preferences_user", Context.MODE_PRIVATE).edit()
                .putInt("key_ftp_port", ftpPort).putInt("key_webdav_port", davPort).putInt("key_sftp_port", sftpPort);
        for (String server : new String[]{"ftp", "webdav", "sftp"}) {
            saved.putBoolean("key_" + server + "_boot_start", true).putString("key_" + server + "_path", folder.getAbsolutePath())
                    .putBoolean("key_" + server + "_anonymous", false).putString("key_" + server + "_username", "alice")
                    .putString("key_" + server + "_password", "s3cret");
        }
        saved.commit();
        // Host set-up: a server an earlier test started stays in FTPService's static field, and the
        // service would keep it instead of starting this one.
        FTPService.serverThread = null;
        List<Intent> started = boot();
        run(FTPService.class, started, ftpPort);
        run(WebdavService.class, started, davPort);
        run(SFTPService.class, started, sftpPort);

        assertFalse(ftpListsNotes(ftpPort, "guess"));
        assertTrue(ftpListsNotes(ftpPort, "s3cret"));
        WebDavClient wrong = new WebDavClient();
        wrong.setCredentials("alice", "guess", true);
        assertThrows(IOException.class, () -> wrong.list("http://127.0.0.1:" + davPort + "/", 1));
        WebDavClient dav = new WebDavClient();
        dav.setCredentials("alice", "s3cret", true);
        ServersTest.assertWebDavServes(dav, davPort);
        assertThrows(IOException.class, () -> SftpServerAndTilesTest.sftpListAndRead(sftpPort, "alice", "guess"));
        assertTrue(SftpServerAndTilesTest.sftpListAndRead(sftpPort, "alice", "s3cret").contains("notes.txt"));
    }

    /** Whether an FTP client on this machine logs in as alice with the password and lists notes.txt. */
    private static boolean ftpListsNotes(int port, String password) throws IOException {
        FTPClient ftp = new FTPClient();
        ftp.connect("127.0.0.1", port);
        try {
            if (!ftp.login("alice", password)) {
                return false;
            }
            ftp.enterLocalPassiveMode();
            return Arrays.asList(ftp.listNames()).contains("notes.txt");
        } finally {
            ftp.disconnect();
        }
    }
}
