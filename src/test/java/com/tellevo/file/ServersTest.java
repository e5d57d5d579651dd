package com.tellevo.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import app.event.EventBus;
import app.event.StatusCodes;
import app.norvavan.UrlSafeBase64;
import app.ui2.DetectIpVM;

import com.google.android.material.navigation.NavigationView;
import com.tellevo.file.activity.AccessConfirmActivity;
import com.tellevo.file.activity.FtpServerActivity;
import com.tellevo.file.file.FtpFileProvider;
import com.tellevo.file.fragment.HttpServerFragment;
import com.tellevo.file.ftpservice.FTPService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;
import io.reactivex.rxjava3.disposables.Disposable;
import httpd.HttpServer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import webdavclient.WebDavClient;
import webdav.WebDavResource;

/**
 * Starts each server with the intent its screen's start button sends, on a storage folder holding
 * files this test makes, and reads them back from this machine (127.0.0.1) on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class ServersTest {
    private File folder;

    @Before
    public void makeFiles() throws IOException {
        folder = makeSharedFolder();
    }

    /** Mounts primary storage as a device has it and makes its folder "Shared" with notes.txt and photo.jpg. */
    public static File makeSharedFolder() throws IOException {
        File root = StartApp.mountPrimaryStorage();
        File folder = new File(root, "Shared");
        folder.mkdirs();
        for (String name : new String[]{"notes.txt", "photo.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(name.getBytes());
            }
        }
        return folder;
    }

    /** The app's WebDAV client lists the server's folder and downloads one of its files. */
    public static void assertWebDavServes(WebDavClient client, int port) throws Exception {
        List<String> names = new ArrayList<>();
        for (WebDavResource r : client.list("http://127.0.0.1:" + port + "/", 1)) {
            names.add(r.getName());
        }
        assertTrue(names.toString(), names.contains("notes.txt") && names.contains("photo.jpg"));
        try (InputStream in = client.get("http://127.0.0.1:" + port + "/notes.txt", null)) {
            assertEquals("notes.txt", new String(in.readAllBytes()));
        }
    }

    /** The app's FTP client lists the server's folder and downloads one of its files. */
    public static void assertFtpServes(int port, String name) throws Exception {
        FtpFileProvider client = new FtpFileProvider();
        client.setCredentials(null, null, "127.0.0.1:" + port, "/", null);
        List<String> names = new ArrayList<>();
        for (cn.talbetor.greendao.FileItem item : client.list(null)) {
            names.add(item.name);
        }
        assertTrue(names.toString(), names.contains("notes.txt") && names.contains("photo.jpg"));
        File local = File.createTempFile("ftp", ".txt");
        client.download(name, local.getAbsolutePath());
        assertEquals(name, new String(Files.readAllBytes(local.toPath())));
    }

    /**
     * Host set-up: the service keeps its server in a static field, which outlives a test; one an
     * earlier test left would answer instead, and later tests need to start their own.
     */
    public static void stopHttpServer(ServiceController<HttpService> service) {
        HttpServer left = HttpService.currentServer;
        if (service != null) {
            service.destroy();
        } else if (left != null) {
            left.stop();
        }
        HttpService.currentServer = null;
        AccessConfirmActivity.clearPendingUsers();
    }

    /** Opens the servers screen from Whale's drawer, as the user does, on its tab; returns that tab's page. */
    public static <T extends Fragment> T openServerTab(int tab, Class<T> page) throws Exception {
        Whale whale = StartApp.startToWhale();
        NavigationView nav = whale.findViewById(R.id.nav_view);
        StartApp.clickDrawerItem(whale, nav.getMenu().findItem(R.id.nav_ftp));
        FtpServerActivity screen = Robolectric.buildActivity(FtpServerActivity.class,
                shadowOf(whale).getNextStartedActivity()).setup().get();
        // Host set-up: the HTTP page also takes the device's address from its network interfaces, here
        // this host's, and its probes would sweep their subnet: once it has one, the device's is loopback.
        MutableLiveData<String> address = new ViewModelProvider(screen.pagerAdapter.getExistingFragment(0))
                .get(DetectIpVM.class).getHostIp();
        for (long end = System.currentTimeMillis() + 2_000; address.getValue() == null
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            StartApp.idle();
        }
        address.setValue("127.0.0.1");
        ((ViewGroup) screen.binding.tabsStrip.getChildAt(0)).getChildAt(tab).performClick();
        StartApp.idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return page.cast(f);
            }
        }
        throw new AssertionError("no " + page.getSimpleName() + " on the servers screen");
    }

    /**
     * A browser ("TestBrowser/1.0") on another machine of the network ("laptop", 192.168.1.23) sends the
     * server a request (a form body when {@code form} is given): it is handed to the server's request
     * handling as the server's socket would hand it, so nothing leaves this machine. Returns the reply as sent.
     */
    public static String fromLan(NanoHTTPD server, String method, String uri, String form) throws Exception {
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        byte[] body = form == null ? new byte[0] : form.getBytes(StandardCharsets.UTF_8);
        request.write((method + " " + uri + " HTTP/1.1\r\nHost: phone\r\nUser-Agent: TestBrowser/1.0\r\n"
                + (form == null ? "" : "Content-Type: application/x-www-form-urlencoded\r\nContent-Length: "
                + body.length + "\r\n") + "\r\n").getBytes(StandardCharsets.UTF_8));
        request.write(body);
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        InetAddress laptop = InetAddress.getByAddress("laptop", new byte[]{(byte) 192, (byte) 168, 1, 23});
        // NanoHTTPD's session for one connection (a protected class; its constructor is public)
        Constructor<?> session = Class.forName("fi.iki.elonen.NanoHTTPD$HTTPSession").getConstructor(NanoHTTPD.class,
                NanoHTTPD.TempFileManager.class, InputStream.class, OutputStream.class, InetAddress.class);
        session.setAccessible(true);
        ((NanoHTTPD.IHTTPSession) session.newInstance(server, server.getTempFileManagerFactory().create(),
                new ByteArrayInputStream(request.toByteArray()), reply, laptop)).execute();
        return reply.toString(StandardCharsets.UTF_8);
    }

    public static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Waits (at most 10 s) until a server on this machine accepts connections on the port. */
    public static void waitForPort(int port) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("nothing listens on " + port);
    }

    private static void start(Class<? extends Service> type, Intent intent, int port) throws Exception {
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
        waitForPort(port);
    }

    public static String get(String url) throws IOException {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(url, 200, r.code());
            return r.body().string();
        }
    }

    @Test
    public void httpServerListsAndServesFiles() throws Exception {
        int port = freePort();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HttpService.class)
                .putExtra(HttpService.EXTRA_PORT, port).putExtra(HttpService.EXTRA_PORT_UPLOAD, freePort())
                .putExtra(HttpService.EXTRA_PATH, folder.getAbsolutePath())
                .putExtra(HttpService.EXTRA_WITHOUT_AUTHENTICATION, true);
        start(HttpService.class, intent, port);
        // The served page lists and fetches through the connector, naming paths by their hash.
        String connector = "http://127.0.0.1:" + port + "/f.jsp?target=";
        String listing = get(connector + UrlSafeBase64.encodeHash(folder.getAbsolutePath()) + "&cmd=open");
        assertTrue(listing, listing.contains("\"notes.txt\"") && listing.contains("\"photo.jpg\""));
        String file = UrlSafeBase64.encodeHash(new File(folder, "notes.txt").getAbsolutePath());
        assertEquals("notes.txt", get(connector + file + "&cmd=file&download=1"));
    }

    /** The HTTP tab's switch starts the server; switched off, the service stops it and posts that it stopped. */
    @Test
    public void httpServerSwitchedOffFromItsTab() throws Exception {
        stopHttpServer(null);
        View page = openServerTab(0, HttpServerFragment.class).requireView();
        int port = freePort();
        ((TextView) page.findViewById(R.id.edit_text_dialog_http_path)).setText(folder.getAbsolutePath());
        ((TextView) page.findViewById(R.id.actvPort)).setText(String.valueOf(port));
        ((CheckBox) page.findViewById(R.id.checkbox_passwordMode)).setChecked(false);
        page.findViewById(R.id.switchLl).performClick();
        StartApp.idle();
        ServiceController<HttpService> service = Robolectric.buildService(HttpService.class,
                StartApp.nextStartedService(HttpService.class)).create().startCommand(0, 1);
        waitForPort(port);
        page.findViewById(R.id.switchLl).performClick();
        StartApp.idle();
        assertEquals(HttpService.class.getName(), shadowOf((Application) ApplicationProvider.getApplicationContext())
                .getNextStoppedService().getComponent().getClassName());
        List<Integer> posted = new ArrayList<>();
        Disposable listening = EventBus.getDefault().ofType(StatusCodes.class).subscribe(e -> posted.add(e.getEvent()));
        service.destroy();
        listening.dispose();
        assertTrue(posted.toString(), posted.contains(10006));
        assertNull(HttpService.currentServer);
    }

    @Test
    public void ftpServerServesTheAppsFtpClient() throws Exception {
        int port = freePort();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), FTPService.class)
                .putExtra(FTPService.EXTRA_PATH, folder.getAbsolutePath()).putExtra(FTPService.EXTRA_PORT, port)
                .putExtra(FTPService.EXTRA_HAS_PASSWORD, false).putExtra(FTPService.EXTRA_CAN_WRITE, false);
        start(FTPService.class, intent, port);
        assertFtpServes(port, "photo.jpg");
    }

    /** FTPS ticked, with no server certificate: the FTP service serves no plain FTP and stops. */
    @Test
    public void ftpsServerWithoutCertificateServesNoPlainFtp() throws Exception {
        FTPService.serverThread = null;
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), FTPService.class)
                .putExtra(FTPService.EXTRA_PATH, folder.getAbsolutePath()).putExtra(FTPService.EXTRA_PORT, freePort())
                .putExtra(FTPService.EXTRA_FTPS, true);
        ServiceController<FTPService> service = Robolectric.buildService(FTPService.class, intent).create().startCommand(0, 1);
        for (long end = System.currentTimeMillis() + 10_000; !shadowOf(service.get()).isStoppedBySelf()
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            StartApp.idle();
        }
        assertNull("an FTP server runs", FTPService.serverThread);
        assertTrue("the service did not stop", shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void webdavServerServesTheAppsWebDavClient() throws Exception {
        int port = freePort();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WebdavService.class)
                .putExtra("extra_path", folder.getAbsolutePath()).putExtra("extra_port", port)
                .putExtra("extra_has_password", false).putExtra("extra_can_write", false)
                .putExtra("extra_https", false);
        start(WebdavService.class, intent, port);
        assertWebDavServes(new WebDavClient(), port);
    }
}
