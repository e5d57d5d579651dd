package com.tellevo.file.webdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.tellevo.file.R;
import com.tellevo.file.ServersTest;
import com.tellevo.file.StartApp;
import com.tellevo.file.WebdavService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

import webdavclient.WebDavClient;

/**
 * The ways the WebDAV server is started: its tab of the servers screen, the quick-settings tile (from
 * the settings the WebDAV screen saved) and the exported WebDAVReceiver's start and stop broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class WebDAVStartersTest {
    private Application app;
    private File folder;

    @Before
    public void makeFiles() throws IOException {
        app = ApplicationProvider.getApplicationContext();
        folder = ServersTest.makeSharedFolder();
    }

    @After
    public void stopServer() {
        WebdavService.Companion.exit();
    }

    /** Runs the WebdavService the intent names, as Android does, until it listens on the port. */
    private void run(Intent intent, int port) throws Exception {
        assertNotNull("no service started", intent);
        assertEquals(WebdavService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(WebdavService.class, intent).create().startCommand(0, 1);
        ServersTest.waitForPort(port);
    }

    /** Opens the WebDAV server tab once it shows the saved settings, which it reads in the background. */
    private static View openWebDavPage() throws Exception {
        View page = ServersTest.openServerTab(1, WebDAVServerFragment.class).requireView();
        RadioGroup protocol = page.findViewById(R.id.rgWebdavProtocol);
        for (long end = System.currentTimeMillis() + 10_000; protocol.getCheckedRadioButtonId() == View.NO_ID
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            StartApp.idle();
        }
        return page;
    }

    /** The login, folder and port the WebDAV screen saves. */
    private void saveLogin(int port) {
        app.getSharedPreferences("preferences_user", Context.MODE_PRIVATE).edit()
                .putString("key_webdav_path", folder.getAbsolutePath()).putInt("key_webdav_port", port)
                .putBoolean("key_webdav_anonymous", false).putString("key_webdav_username", "alice")
                .putString("key_webdav_password", "s3cret").commit();
    }

    /** On Wi-Fi, the screen's switch starts the server with the login typed in (over HTTP: the stand-in engine has no HTTPS). */
    @Test
    public void screenSwitchStartsTheServerOnWifi() throws Exception {
        View page = openWebDavPage();
        ((TextView) page.findViewById(R.id.edit_text_dialog_webdav_path)).setText(folder.getAbsolutePath());
        ((CheckBox) page.findViewById(R.id.checkbox_webdav_anonymous)).setChecked(false);
        ((TextView) page.findViewById(R.id.edit_text_dialog_webdav_username)).setText("alice");
        ((TextView) page.findViewById(R.id.edit_text_dialog_webdav_password)).setText("s3cret");
        page.findViewById(R.id.rbHttp).performClick();
        page.findViewById(R.id.switchWebdav).performClick();
        StartApp.idle();
        Intent started = StartApp.nextStartedService(WebdavService.class);
        assertNotNull("the switch started no server", started);
        int port = started.getIntExtra("extra_port", -1);
        run(started, port);
        WebDavClient client = new WebDavClient();
        client.setCredentials("alice", "s3cret", true);
        ServersTest.assertWebDavServes(client, port);
    }

    /** With no login saved, a login switched on without a typed password does not get the username as its password. */
    @Test
    public void screenLoginWithoutTypedPasswordIsNotTheUsername() throws Exception {
        View page = openWebDavPage();
        ((CheckBox) page.findViewById(R.id.checkbox_webdav_anonymous)).setChecked(false);
        page.findViewById(R.id.switchWebdav).performClick();
        StartApp.idle();
        Intent started = StartApp.nextStartedService(WebdavService.class);
        assertNotNull("the switch started no server", started);
        assertNotEquals(started.getStringExtra("extra_username"), started.getStringExtra("extra_password"));
    }

    @Test
    public void tileStartsTheServerOnTheSavedFolderAndPort() throws Exception {
        int port = ServersTest.freePort();
        saveLogin(port);
        WebDAVTileService tile = Robolectric.buildService(WebDAVTileService.class).create().get();
        tile.onClick();
        run(shadowOf(app).getNextStartedService(), port);
        WebDavClient client = new WebDavClient();
        client.setCredentials("alice", "s3cret", true);
        ServersTest.assertWebDavServes(client, port);
    }

    @Test
    public void startAndStopBroadcastsRunTheServerWithTheSavedLogin() throws Exception {
        int port = ServersTest.freePort();
        saveLogin(port);
        app.sendBroadcast(new Intent(WebdavService.ACTION_START_SERVER).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        run(shadowOf(app).getNextStartedService(), port);
        WebDavClient wrong = new WebDavClient();
        wrong.setCredentials("alice", "guess", true);
        assertThrows(IOException.class, () -> wrong.list("http://127.0.0.1:" + port + "/", 1));
        WebDavClient client = new WebDavClient();
        client.setCredentials("alice", "s3cret", true);
        ServersTest.assertWebDavServes(client, port);

        app.sendBroadcast(new Intent(WebdavService.ACTION_STOP_SERVER).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull("the stop broadcast stopped nothing", stopped);
        assertEquals(WebdavService.class.getName(), stopped.getComponent().getClassName());
    }
}
