package com.tellevo.file;

import static com.tellevo.file.StartApp.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import androidx.test.core.app.ApplicationProvider;

import app.norvavan.UrlSafeBase64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import httpd.HttpServer;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The HTTP server's jobs as its web page (norvaVan.zip's script speaking to the connector /f.jsp, and
 * /tmb for thumbnails) asks for them from a browser: HttpService is started with the extras the
 * server screen sends, its permission switches on, and requests go to 127.0.0.1 on a free port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HttpServerJobsTest {
    private final OkHttpClient client = new OkHttpClient();
    private File folder;
    private ServiceController<HttpService> service;
    private String base;

    @Before
    public void makeFiles() throws IOException {
        folder = ServersTest.makeSharedFolder();
        // a server an earlier test left in HttpService's static field would answer instead of this one
        ServersTest.stopHttpServer(null);
    }

    @After
    public void stopServer() {
        if (service != null) {
            stop();
        }
    }

    private void stop() {
        ServersTest.stopHttpServer(service);
        service = null;
    }

    /** Starts the server as the server screen does, with every switch named in {@code on} set to true. */
    private void start(String... on) throws Exception {
        int port = ServersTest.freePort();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HttpService.class)
                .putExtra(HttpService.EXTRA_PORT, port).putExtra(HttpService.EXTRA_PORT_UPLOAD, ServersTest.freePort())
                .putExtra(HttpService.EXTRA_PATH, folder.getAbsolutePath())
                .putExtra(HttpService.EXTRA_WITHOUT_AUTHENTICATION, true)
                .putExtra(HttpService.EXTRA_UPLOAD_ASYNC_SERVER, false);
        for (String name : on) {
            intent.putExtra(name, true);
        }
        startWith(intent, port);
    }

    private void startWith(Intent intent, int port) throws Exception {
        service = Robolectric.buildService(HttpService.class, intent).create().startCommand(0, 1);
        base = "http://127.0.0.1:" + port;
        ServersTest.waitForPort(port);
    }

    private static String hash(File file) {
        return UrlSafeBase64.encodeHash(file.getAbsolutePath());
    }

    private static String hash(String path) {
        return UrlSafeBase64.encodeHash(path);
    }

    private byte[] bytes(Request request) throws IOException {
        try (Response r = client.newCall(request).execute()) {
            assertEquals(request.url().toString(), 200, r.code());
            return r.body().bytes();
        }
    }

    private String text(String url) throws IOException {
        return new String(bytes(new Request.Builder().url(url).build()), StandardCharsets.UTF_8);
    }

    /** A connector command sent as a GET query, as the page sends most of them. */
    private JSONObject get(String query) throws Exception {
        return new JSONObject(new String(bytes(new Request.Builder().url(base + "/f.jsp?" + query).build()),
                StandardCharsets.UTF_8));
    }

    /** A connector command sent as a form POST, as the page sends put (the editor's save). */
    private JSONObject post(FormBody body) throws Exception {
        return new JSONObject(new String(bytes(new Request.Builder().url(base + "/f.jsp").post(body).build()),
                StandardCharsets.UTF_8));
    }

    private static Set<String> names(JSONArray files) throws Exception {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < files.length(); i++) {
            names.add(files.getJSONObject(i).getString("name"));
        }
        return names;
    }

    /** A media element seeking in a file: the server answers each byte range with exactly that range. */
    @Test
    public void servesByteRanges() throws Exception {
        start();
        String url = base + "/f.jsp?cmd=file&target=" + hash(new File(folder, "notes.txt"));
        try (Response r = client.newCall(new Request.Builder().url(url).header("Range", "bytes=2-4").build()).execute()) {
            assertEquals(206, r.code());
            assertEquals("bytes 2-4/9", r.header("Content-Range"));
            assertEquals("tes", r.body().string());
        }
        try (Response r = client.newCall(new Request.Builder().url(url).header("Range", "bytes=-3").build()).execute()) {
            assertEquals("bytes 6-8/9", r.header("Content-Range"));
            assertEquals("txt", r.body().string());
        }
    }

    /**
     * A browser at the server's address is sent from "/" to the web page the server unpacked from its
     * asset, whose script opens the first folder, then downloads and uploads (upload allowed) through
     * the connector with the names the listing gives.
     */
    @Test
    public void browserUsesTheWebPage() throws Exception {
        start(HttpService.EXTRA_CAN_UPLOAD);
        String index = text(base + "/").replaceAll("(?s).*href='([^']*)'.*", "$1");
        assertTrue(index, index.endsWith("/norvaVan/index.html"));
        assertTrue(text(base + index).contains("<script src=\"main.js\">"));
        assertTrue(text(base + index.replace("index.html", "main.js")).contains("url: '/f.jsp'"));

        JSONObject opened = get("cmd=open&target=&init=1");
        String cwd = opened.getJSONObject("cwd").getString("hash");
        JSONArray files = opened.getJSONArray("files");
        String notes = null;
        for (int i = 0; i < files.length(); i++) {
            JSONObject f = files.getJSONObject(i);
            if (f.getString("name").equals("notes.txt") && cwd.equals(f.optString("phash"))) {
                notes = f.getString("hash");
            }
        }
        assertTrue(files.toString(), notes != null && names(files).contains("photo.jpg"));
        assertEquals("notes.txt", new String(bytes(new Request.Builder()
                .url(base + "/f.jsp?cmd=file&download=1&target=" + notes).build()), StandardCharsets.UTF_8));
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("cmd", "upload").addFormDataPart("target", cwd)
                .addFormDataPart("upload[]", "report.txt",
                        RequestBody.create("uploaded", MediaType.get("text/plain")))
                .build();
        JSONObject reply = new JSONObject(new String(bytes(new Request.Builder().url(base + "/f.jsp").post(body).build()),
                StandardCharsets.UTF_8));
        assertEquals("uploaded", read(new File(folder, "report.txt")));
        assertTrue(reply.toString(), names(reply.getJSONArray("added")).contains("report.txt"));
    }

    /**
     * With a password set on the server screen, a browser on another machine gets the password page,
     * again after a wrong password, until it posts that password to /password.do; then it lists the folder.
     */
    @Test
    public void passwordLetsABrowserIn() throws Exception {
        int port = ServersTest.freePort();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HttpService.class)
                .putExtra(HttpService.EXTRA_PORT, port).putExtra(HttpService.EXTRA_PORT_UPLOAD, ServersTest.freePort())
                .putExtra(HttpService.EXTRA_PATH, folder.getAbsolutePath())
                .putExtra(HttpService.EXTRA_PASSWORD_AUTH, "s3cret");
        startWith(intent, port);
        HttpServer server = HttpService.currentServer;
        String open = "/f.jsp?cmd=open&target=" + hash(folder);
        String passwordPage = "<form method=\"post\" action=\"/password.do\">";
        String kept = ServersTest.fromLan(server, "GET", open, null);
        assertTrue(kept, kept.contains(passwordPage) && !kept.contains("notes.txt"));
        assertTrue(ServersTest.fromLan(server, "POST", "/password.do", "password=guess").contains(passwordPage));
        assertFalse(ServersTest.fromLan(server, "GET", open, null).contains("notes.txt"));
        assertTrue(ServersTest.fromLan(server, "POST", "/password.do", "password=s3cret").contains("norvaVan/index.html"));
        assertTrue(ServersTest.fromLan(server, "GET", open, null).contains("\"notes.txt\""));
    }

    @Test
    public void makesFoldersAndFilesAndRenames() throws Exception {
        start(HttpService.EXTRA_CAN_MKDIR, HttpService.EXTRA_CAN_MKFILE, HttpService.EXTRA_CAN_RENAME);
        get("cmd=mkdir&target=" + hash(folder) + "&name=Docs");
        assertTrue(new File(folder, "Docs").isDirectory());
        get("cmd=mkfile&target=" + hash(folder) + "&name=todo.txt");
        assertTrue(new File(folder, "todo.txt").isFile());
        JSONObject reply = get("cmd=rename&target=" + hash(new File(folder, "todo.txt")) + "&name=done.txt");
        assertTrue(new File(folder, "done.txt").isFile());
        assertFalse(new File(folder, "todo.txt").exists());
        assertTrue(reply.toString(), names(reply.getJSONArray("added")).contains("done.txt"));
    }

    @Test
    public void editsATextFile() throws Exception {
        start(HttpService.EXTRA_CAN_EDIT);
        File notes = new File(folder, "notes.txt");
        assertEquals("notes.txt\n", get("cmd=get&target=" + hash(notes)).getString("content"));
        post(new FormBody.Builder().add("cmd", "put").add("target", hash(notes)).add("content", "edited")
                .add("encoding", "UTF-8").build());
        assertEquals("edited", read(notes));
    }

    @Test
    public void copiesAndCutsIntoAFolder() throws Exception {
        start(HttpService.EXTRA_CAN_COPY, HttpService.EXTRA_CAN_CUT);
        File docs = new File(folder, "Docs");
        docs.mkdir();
        get("cmd=paste&dst=" + hash(docs) + "&targets[]=" + hash(new File(folder, "notes.txt")) + "&cut=0&src=" + hash(folder));
        assertEquals("notes.txt", read(new File(docs, "notes.txt")));
        assertTrue(new File(folder, "notes.txt").exists());
        get("cmd=paste&dst=" + hash(docs) + "&targets[]=" + hash(new File(folder, "photo.jpg")) + "&cut=1&src=" + hash(folder));
        assertEquals("photo.jpg", read(new File(docs, "photo.jpg")));
        assertFalse(new File(folder, "photo.jpg").exists());
    }

    /** An elFinder client asks for a folder's subfolders (cmd=ls): their names, keyed by their hashes. */
    @Test
    public void listsAFoldersSubfolders() throws Exception {
        new File(folder, "Docs").mkdir();
        start();
        JSONObject list = get("cmd=ls&target=" + hash(folder)).getJSONObject("list");
        assertEquals("Docs", list.getString(hash(new File(folder, "Docs"))));
        assertEquals(1, list.length());
    }

    @Test
    public void deletesOnlyWhenTheSwitchIsOn() throws Exception {
        File notes = new File(folder, "notes.txt");
        start();
        JSONObject refused = get("cmd=rm&targets[]=" + hash(notes));
        assertTrue(refused.toString(), refused.has("error"));
        assertTrue(notes.exists());
        stop();

        start(HttpService.EXTRA_CAN_DELETE);
        get("cmd=rm&targets[]=" + hash(notes));
        assertFalse(notes.exists());
    }

    @Test
    public void zipsUnzipsAndDownloadsAsZip() throws Exception {
        start(HttpService.EXTRA_CAN_ZIP, HttpService.EXTRA_CAN_UNZIP);
        File notes = new File(folder, "notes.txt");
        File photo = new File(folder, "photo.jpg");
        get("cmd=archive&target=" + hash(folder) + "&targets[]=" + hash(notes) + "&targets[]=" + hash(photo)
                + "&type=application/zip&name=pack.zip");
        File pack = new File(folder, "pack.zip");
        assertEquals(new HashSet<>(Arrays.asList("notes.txt", "photo.jpg")), entries(Files.readAllBytes(pack.toPath())));

        get("cmd=extract&target=" + hash(pack) + "&makedir=1");
        assertEquals("notes.txt", read(new File(folder, "pack/notes.txt")));
        assertEquals("photo.jpg", read(new File(folder, "pack/photo.jpg")));

        // Download as zip: the page asks for a key first, then fetches the zip by that key.
        JSONObject zipdl = get("cmd=zipdl&targets[]=" + hash(notes) + "&targets[]=" + hash(photo)).getJSONObject("zipdl");
        byte[] zip = bytes(new Request.Builder().url(base + "/f.jsp?cmd=zipdl&download=1&targets[]=" + hash(folder)
                + "&targets[]=" + zipdl.getString("file") + "&targets[]=" + zipdl.getString("name")
                + "&targets[]=" + zipdl.getString("mime")).build());
        assertEquals(new HashSet<>(Arrays.asList("notes.txt", "photo.jpg")), entries(zip));
    }

    /** Two downloads as zip of one file each: the second holds only its own file. */
    @Test
    public void eachZipDownloadHoldsOnlyItsFiles() throws Exception {
        start(HttpService.EXTRA_CAN_ZIP);
        assertEquals(Set.of("notes.txt"), entries(zipDownload(new File(folder, "notes.txt"))));
        assertEquals(Set.of("photo.jpg"), entries(zipDownload(new File(folder, "photo.jpg"))));
    }

    private byte[] zipDownload(File file) throws Exception {
        JSONObject zipdl = get("cmd=zipdl&targets[]=" + hash(file)).getJSONObject("zipdl");
        return bytes(new Request.Builder().url(base + "/f.jsp?cmd=zipdl&download=1&targets[]=" + hash(folder)
                + "&targets[]=" + zipdl.getString("file") + "&targets[]=" + zipdl.getString("name")
                + "&targets[]=" + zipdl.getString("mime")).build());
    }

    private static Set<String> entries(byte[] zip) throws IOException {
        Set<String> entries = new HashSet<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                entries.add(e.getName());
            }
        }
        return entries;
    }

    @Test
    public void showsThePhonesAppsAndClipboard() throws Exception {
        start(HttpService.EXTRA_APP, HttpService.EXTRA_CLIPBOARD, HttpService.EXTRA_CAN_EDIT);
        Application app = ApplicationProvider.getApplicationContext();
        Bitmap launcher = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        launcher.eraseColor(Color.GREEN);
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
                new BitmapDrawable(app.getResources(), launcher));
        String label = app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
        JSONObject apps = get("cmd=open&target=" + hash("/apps"));
        JSONArray files = apps.getJSONArray("files");
        String icon = null;
        for (int i = 0; i < files.length(); i++) {
            if ((label + ".apk").equals(files.getJSONObject(i).getString("name"))) {
                icon = files.getJSONObject(i).getString("tmb");
            }
        }
        assertTrue(apps.toString(), icon != null);
        // The page shows each app with its icon, fetched from the thumbnail url.
        byte[] png = bytes(new Request.Builder().url(base + "/tmb?k=" + icon).build());
        assertTrue(png.length + " bytes", BitmapFactory.decodeByteArray(png, 0, png.length) != null);

        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "from the phone"));
        JSONObject listing = get("cmd=open&target=" + hash("/clipboard"));
        assertTrue(listing.toString(), names(listing.getJSONArray("files")).contains("1.txt"));
        assertEquals("from the phone", get("cmd=get&target=" + hash("/clipboard/0")).getString("content"));
        post(new FormBody.Builder().add("cmd", "put").add("target", hash("/clipboard/0"))
                .add("content", "from the browser").build());
        assertEquals("from the browser", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void servesThumbnails() throws Exception {
        start();
        Bitmap image = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        File png = new File(folder, "red.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] tmb = bytes(new Request.Builder().url(base + "/tmb?k=" + hash(png)).build());
        Bitmap thumbnail = BitmapFactory.decodeByteArray(tmb, 0, tmb.length);
        assertTrue("not an image: " + tmb.length + " bytes", thumbnail != null);
        assertEquals(Color.RED, thumbnail.getPixel(thumbnail.getWidth() / 2, thumbnail.getHeight() / 2));
    }
}
