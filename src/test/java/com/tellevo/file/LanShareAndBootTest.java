package com.tellevo.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import androidx.test.core.app.ApplicationProvider;

import app.norvavan.UrlSafeBase64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The LAN share pair (ServerService receives into its share folder, ShareService sends a file to
 * it) and the boot receiver that restarts the servers the user marked "start on boot".
 */
@RunWith(RobolectricTestRunner.class)
public class LanShareAndBootTest {
    private Application app;
    private File folder;

    @Before
    public void makeFiles() throws IOException {
        app = ApplicationProvider.getApplicationContext();
        folder = ServersTest.makeSharedFolder();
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


    @Test
    public void bootRestartsTheHttpServerWithItsSavedSettings() throws Exception {
        ServersTest.stopHttpServer(null);
        int port = ServersTest.freePort();
        app.getSharedPreferences("preferences_user", Context.MODE_PRIVATE).edit()
                .putBoolean("key_http_boot_start", true).putBoolean("key_http_withoutAuth", true)
                .putString("key_http_path", folder.getAbsolutePath()).putInt("key_http_port", port).commit();

        // Android hands BOOT_COMPLETED to the receivers the manifest declares for it.
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent(boot).setPackage(app.getPackageName()), 0);
        assertEquals(1, receivers.size());
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
                .getDeclaredConstructor().newInstance();
        receiver.onReceive(app, boot);

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("boot started no server", started);
        assertEquals(HttpService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(HttpService.class, started).create().startCommand(0, 1);
        try {
            ServersTest.waitForPort(port);
            String connector = "http://127.0.0.1:" + port + "/f.jsp?target=";
            String file = UrlSafeBase64.encodeHash(new File(folder, "notes.txt").getAbsolutePath());
            try (Response r = new OkHttpClient().newCall(new Request.Builder()
                    .url(connector + file + "&cmd=file&download=1").build()).execute()) {
                assertEquals(200, r.code());
                assertEquals("notes.txt", r.body().string());
            }
        } finally {
            ServersTest.stopHttpServer(null);
        }
    }
}
