package com.tellevo.file.webdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.tellevo.file.WebdavService;
import com.tellevo.file.ServersTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import webdav.WebDavResource;
import webdavclient.WebDavClient;

/**
 * The two other ways the WebDAV server is started: the quick-settings tile (from the settings the
 * WebDAV screen saved) and the exported WebDAVReceiver's start and stop broadcasts.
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

    /** Runs the WebdavService the intent names, as Android does, until it listens on the port. */
    private void run(Intent intent, int port) throws Exception {
        assertNotNull("no service started", intent);
        assertEquals(WebdavService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(WebdavService.class, intent).create().startCommand(0, 1);
        ServersTest.waitForPort(port);
    }

    private static List<String> list(String url) throws Exception {
        List<String> names = new ArrayList<>();
        for (WebDavResource r : new WebDavClient().list(url, 1)) {
            names.add(r.getName());
        }
        return names;
    }

    @Test
    public void tileStartsTheServerOnTheSavedFolderAndPort() throws Exception {
        int port = ServersTest.freePort();
        app.getSharedPreferences("preferences_user", Context.MODE_PRIVATE).edit()
                .putString("key_webdav_path", folder.getAbsolutePath()).putInt("key_webdav_port", port)
                .putBoolean("key_webdav_anonymous", false).putString("key_webdav_username", "alice")
                .putString("key_webdav_password", "s3cret").commit();
        WebDAVTileService tile = Robolectric.buildService(WebDAVTileService.class).create().get();
        tile.onClick();
        run(shadowOf(app).getNextStartedService(), port);
        WebDavClient client = new WebDavClient();
        client.setCredentials("alice", "s3cret", true);
        ServersTest.assertWebDavServes(client, port);
    }

    @Test
    public void startAndStopBroadcastsRunTheServer() throws Exception {
        app.sendBroadcast(new Intent(WebdavService.ACTION_START_SERVER).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver passes no settings: the server takes its default port.
        run(shadowOf(app).getNextStartedService(), WebdavService.DEFAULT_PORT);
        assertTrue(list("http://127.0.0.1:" + WebdavService.DEFAULT_PORT + "/").size() > 1);

        app.sendBroadcast(new Intent(WebdavService.ACTION_STOP_SERVER).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull("the stop broadcast stopped nothing", stopped);
        assertEquals(WebdavService.class.getName(), stopped.getComponent().getClassName());
    }
}
