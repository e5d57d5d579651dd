package com.tellevo.file.ftpservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.norvavan.UrlSafeBase64;

import com.tellevo.file.HttpService;
import com.tellevo.file.R;
import com.tellevo.file.ServersTest;
import com.tellevo.file.StartApp;
import com.tellevo.file.fragment.SftpServerFragment;
import com.tellevo.file.service.HttpTileService;

import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.keyverifier.AcceptAllServerKeyVerifier;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.client.subsystem.sftp.SftpClient;
import org.apache.sshd.client.subsystem.sftp.SftpClientFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * The SFTP server, started from its tab of the servers screen, and the FTP, SFTP and HTTP
 * quick-settings tiles, which start their server from the settings the screens saved. Each server
 * is then read from this machine (127.0.0.1) with a client: sshd's SFTP client, the app's FTP client, a browser.
 */
@RunWith(RobolectricTestRunner.class)
public class SftpServerAndTilesTest {
    private Application app;
    private File folder;
    private final List<ServiceController<? extends Service>> started = new ArrayList<>();

    @Before
    public void makeFilesAndWifi() throws IOException {
        app = ApplicationProvider.getApplicationContext();
        folder = ServersTest.makeSharedFolder();
        // The tiles start a server only on Wi-Fi.
        StartApp.wifiOnLoopback();
    }

    @After
    public void stopServers() {
        for (ServiceController<? extends Service> c : started) {
            c.destroy();
        }
    }

    private void start(Class<? extends Service> type, Intent intent, int port) throws Exception {
        started.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
        ServersTest.waitForPort(port);
    }

    /** Logs in over SFTP, lists the served root and reads photo.jpg; returns the names listed. */
    public static List<String> sftpListAndRead(int port, String user, String password) throws Exception {
        SshClient client = SshClient.setUpDefaultClient();
        client.setServerKeyVerifier(AcceptAllServerKeyVerifier.INSTANCE);
        client.start();
        try (ClientSession session = client.connect(user, "127.0.0.1", port).verify(10_000).getSession()) {
            if (password != null) {
                session.addPasswordIdentity(password);
            }
            session.auth().verify(10_000);
            try (SftpClient sftp = SftpClientFactory.instance().createSftpClient(session)) {
                List<String> names = new ArrayList<>();
                for (SftpClient.DirEntry e : sftp.readDir("/")) {
                    names.add(e.getFilename());
                }
                try (InputStream in = sftp.read("/photo.jpg")) {
                    assertEquals("photo.jpg", new String(in.readAllBytes()));
                }
                return names;
            }
        } finally {
            client.stop();
        }
    }

    private Intent tileClick(Class<? extends Service> tile) {
        ServiceController<? extends Service> c = Robolectric.buildService(tile).create();
        ((android.service.quicksettings.TileService) c.get()).onClick();
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull(tile.getSimpleName() + " started no server", intent);
        // (Not destroyed: Robolectric's TileService shadow fails in Service.onDestroy.)
        return intent;
    }

    /** The SFTP tab of the servers screen (the Pro app's fourth tab), "anonymous" ticked, serves the folder. */
    @Test
    public void sftpServerFromTheScreensSwitchServesTheFolder() throws Exception {
        View page = ServersTest.openServerTab(3, SftpServerFragment.class).requireView();
        ((TextView) page.findViewById(R.id.edit_text_dialog_ftp_path)).setText(folder.getAbsolutePath());
        ((CheckBox) page.findViewById(R.id.checkbox_ftp_anonymous)).setChecked(true);
        page.findViewById(R.id.switchFtp).performClick();
        StartApp.idle();
        Intent intent = StartApp.nextStartedService(SFTPService.class);
        assertNotNull("the switch started no server", intent);
        int port = intent.getIntExtra("extra_port", -1);
        start(SFTPService.class, intent, port);
        List<String> names = sftpListAndRead(port, "anyone", null);
        assertTrue(names.toString(), names.contains("notes.txt") && names.contains("photo.jpg"));
    }

    /** Started without write access, the server is read: an upload and a delete are refused. */
    @Test
    public void sftpServerWithoutWriteAccessRefusesUploadAndDelete() throws Exception {
        int port = ServersTest.freePort();
        start(SFTPService.class, new Intent(app, SFTPService.class).putExtra("extra_path", folder.getAbsolutePath())
                .putExtra("extra_port", port).putExtra("extra_can_write", false), port);
        assertTrue(sftpListAndRead(port, "anyone", null).contains("notes.txt"));
        SshClient client = SshClient.setUpDefaultClient();
        client.setServerKeyVerifier(AcceptAllServerKeyVerifier.INSTANCE);
        client.start();
        try (ClientSession session = client.connect("anyone", "127.0.0.1", port).verify(10_000).getSession()) {
            session.auth().verify(10_000);
            try (SftpClient sftp = SftpClientFactory.instance().createSftpClient(session)) {
                assertThrows(IOException.class, () -> sftp.write("/upload.txt").close());
                assertThrows(IOException.class, () -> sftp.remove("/notes.txt"));
            }
        } finally {
            client.stop();
        }
        assertTrue(new File(folder, "notes.txt").exists() && !new File(folder, "upload.txt").exists());
    }

    @Test
    public void sftpTileStartsTheServerWithTheSavedLogin() throws Exception {
        int port = ServersTest.freePort();
        app.getSharedPreferences("preferences_user", Context.MODE_PRIVATE).edit()
                .putString("key_sftp_path", folder.getAbsolutePath()).putInt("key_sftp_port", port)
                .putBoolean("key_sftp_anonymous", false)
                .putString("key_sftp_username", "alice").putString("key_sftp_password", "s3cret").commit();
        Intent intent = tileClick(SFTPTileService.class);
        assertEquals(SFTPService.class.getName(), intent.getComponent().getClassName());
        start(SFTPService.class, intent, port);
        List<String> names = sftpListAndRead(port, "alice", "s3cret");
        assertTrue(names.toString(), names.contains("notes.txt") && names.contains("photo.jpg"));
    }

    @Test
    public void ftpTileStartsTheServerOnTheSavedFolder() throws Exception {
        int port = ServersTest.freePort();
        app.getSharedPreferences("preferences_user", Context.MODE_PRIVATE).edit()
                .putString("key_ftp_path", folder.getAbsolutePath()).putInt("key_ftp_port", port)
                .putBoolean("key_ftp_anonymous", true).commit();
        // Host set-up: a server an earlier test started stays in FTPService's static field, and the tile
        // would stop it instead of starting this one.
        FTPService.serverThread = null;
        Intent intent = tileClick(FTPTileService.class);
        assertEquals(FTPService.class.getName(), intent.getComponent().getClassName());
        start(FTPService.class, intent, port);
        ServersTest.assertFtpServes(port, "notes.txt");
    }

    @Test
    public void httpTileStartsTheServerOnTheSavedFolderAndStopsIt() throws Exception {
        int port = ServersTest.freePort();
        app.getSharedPreferences("preferences_user", Context.MODE_PRIVATE).edit()
                .putString("key_http_path", folder.getAbsolutePath()).putInt("key_http_port", port)
                .putBoolean("key_http_withoutAuth", true).commit();
        ServersTest.stopHttpServer(null);
        HttpTileService tile = Robolectric.buildService(HttpTileService.class).create().get();
        tile.onClick();
        ServiceController<HttpService> server = Robolectric.buildService(HttpService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ServersTest.waitForPort(port);
        String listing = ServersTest.get("http://127.0.0.1:" + port + "/f.jsp?cmd=open&target="
                + UrlSafeBase64.encodeHash(folder.getAbsolutePath()));
        assertTrue(listing, listing.contains("\"notes.txt\"") && listing.contains("\"photo.jpg\""));
        tile.onClick();
        assertEquals(HttpService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        ServersTest.stopHttpServer(server);
        assertThrows(IOException.class, () -> new Socket("127.0.0.1", port).close());
    }
}
