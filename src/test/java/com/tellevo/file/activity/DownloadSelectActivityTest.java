package com.tellevo.file.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.BaseFileServiceUIGuard;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;
import com.tellevo.file.FishRequestService;
import com.tellevo.file.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * The URL downloader (the drawer's Download entry), against a server on 127.0.0.1: each URL typed in its
 * dialog is downloaded into Download by the request service, under a notification whose Pause, Resume and
 * Cancel act on that download alone.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadSelectActivityTest {

    private static final byte[] BODY = new byte[600_000];
    private volatile boolean slow = true;

    /** Cancelling a second download removes its notification and leaves the paused first one, which then resumes. */
    @Test
    public void cancelOneDownloadThenResumeTheOther() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        new Random(7).nextBytes(BODY);
        ExecutorService threads = Executors.newCachedThreadPool();
        HttpServer server = serve(threads);
        try {
            // The downloader's service, bound as Android binds it; the storage has free space.
            downloaderAsInANewProcess(app);
            File root = WebViewersTest.mountedRoot();
            ShadowStatFs.registerStats(root, 1 << 20, 1 << 19, 1 << 19);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            File a = new File(root, "Download/a.bin");
            File aPart = new File(root, "Download/a.bin.temp");
            File bPart = new File(root, "Download/b.bin.temp");

            download(base + "/a.bin");
            serveUntil(() -> aPart.length() > 0 && action("a.bin", "Pause") != null);
            action("a.bin", "Pause").send();
            serveUntil(() -> action("a.bin", "Resume") != null);

            download(base + "/b.bin");
            serveUntil(() -> bPart.length() > 0 && action("b.bin", "Cancel") != null);
            action("b.bin", "Cancel").send();
            serveUntil(() -> !bPart.exists());
            // The downloader's callbacks for the cleared task come later; its notification stays gone.
            long settled = System.currentTimeMillis() + 1_000;
            serveUntil(() -> System.currentTimeMillis() > settled);
            assertNull("the cancelled download's notification is shown again", action("b.bin", "Cancel"));
            assertTrue("the paused download was cleared too", aPart.length() > 0);

            slow = false;
            action("a.bin", "Resume").send();
            serveUntil(() -> a.length() == BODY.length);
            assertArrayEquals(BODY, Files.readAllBytes(a.toPath()));
            assertFalse(new File(root, "Download/b.bin").exists());
        } finally {
            server.stop(0);
            threads.shutdownNow();
        }
    }

    /** Each finished download's notification opens its own file, not the last one downloaded. */
    @Test
    public void eachCompletedNotificationOpensItsOwnFile() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        slow = false;
        ExecutorService threads = Executors.newCachedThreadPool();
        HttpServer server = serve(threads);
        try {
            downloaderAsInANewProcess(app);
            File root = WebViewersTest.mountedRoot();
            ShadowStatFs.registerStats(root, 1 << 20, 1 << 19, 1 << 19);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            download(base + "/a.bin");
            serveUntil(() -> opened("a.bin") != null);
            download(base + "/b.bin");
            serveUntil(() -> opened("b.bin") != null);
            assertTrue(opened("a.bin").getData().getPath().endsWith("/Download/a.bin"));
            assertTrue(opened("b.bin").getData().getPath().endsWith("/Download/b.bin"));
        } finally {
            server.stop(0);
            threads.shutdownNow();
        }
    }

    /**
     * Builds this test's download services for binding. The downloader's singletons outlive a test: its connection stays with the previous test's service (its
     * manager, threads and database), and each service just built took the route of the service's callbacks
     * (FileDownloadService sets itself as MessageSnapshotFlow's receiver; the UI's gate is set once, at the JVM's
     * first download). As in a new process, it binds the services of this test and its callbacks reach the UI.
     */
    private static void downloaderAsInANewProcess(Application app) throws ReflectiveOperationException {
        for (Class<? extends FileDownloadService> type : List.of(FileDownloadService.SeparateProcessService.class,
                FileDownloadService.SharedMainProcessService.class)) {
            Intent bind = new Intent(app, type);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type),
                    Robolectric.buildService(type, bind).create().get().onBind(bind));
        }
        Field guard = FileDownloadServiceProxy.class.getDeclaredField("handler");
        guard.setAccessible(true);
        Field service = BaseFileServiceUIGuard.class.getDeclaredField("service");
        service.setAccessible(true);
        service.set(guard.get(FileDownloadServiceProxy.getImpl()), null);
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /** The file the "Download completed" notification of the URL ending with the name opens, or null. */
    private static Intent opened(String name) {
        NotificationManager nm = ApplicationProvider.getApplicationContext().getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).matches("Download completed:.*/" + name)) {
                return shadowOf(n.contentIntent).getSavedIntent().getParcelableExtra("intent");
            }
        }
        return null;
    }

    /** Serves BODY at any path, from the Range asked for, slowly while slow is set. */
    private HttpServer serve(ExecutorService threads) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            ex.getResponseHeaders().set("ETag", "\"v1\"");
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            if (range != null) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (BODY.length - 1) + "/" + BODY.length);
            }
            ex.sendResponseHeaders(range == null ? 200 : 206, BODY.length - from);
            try (OutputStream out = ex.getResponseBody()) {
                for (int i = from; i < BODY.length; i += 16_384) {
                    out.write(BODY, i, Math.min(16_384, BODY.length - i));
                    out.flush();
                    if (slow) {
                        Thread.sleep(100);
                    }
                }
            } catch (Exception e) {
                // the client went away (paused, cancelled, or it read the headers only)
            }
        });
        server.setExecutor(threads);
        server.start();
        return server;
    }

    /** Opens the downloader as the drawer does, types the URL and taps OK. */
    private static void download(String url) {
        Robolectric.buildActivity(DownloadSelectActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), DownloadSelectActivity.class)).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.urlEt)).setText(url);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The action titled so on the notification of the download whose URL ends with the name, or null. */
    private static android.app.PendingIntent action(String name, String title) {
        NotificationManager nm = ApplicationProvider.getApplicationContext().getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).endsWith("/" + name) && n.actions != null) {
                for (Notification.Action action : n.actions) {
                    if (title.contentEquals(action.title)) {
                        return action.actionIntent;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Runs the request service for each request sent and lets the main looper's clock follow real time (the
     * downloader posts its progress every 300 ms), until the condition holds (at most 20 s).
     */
    private static void serveUntil(BooleanSupplier done) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean(); Thread.sleep(40)) {
            assertTrue("not done in 20 s", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (FishRequestService.class.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildService(FishRequestService.class, started).create().startCommand(0, 1);
                }
            }
        }
    }
}
