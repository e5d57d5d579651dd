// Plumbing shared by the replacement cloud drive servers (servers.drive, servers.onedrive): an HTTP server on this
// machine's loopback address serving one folder, whose files are named by ids (the base64url of their path under the
// folder; the folder itself is "root"). A request without a bearer token is refused (any token is taken: the sign-in
// stand-ins make them), a failed request answers the API's JSON error, and an upload session gathers the ranges it is
// sent in a file of its own.
package servers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public abstract class FolderApiServer implements Closeable {
    protected static final String ROOT_ID = "root";
    private static final Pattern RANGE = Pattern.compile("bytes (?:(\\d+)-(\\d+)|\\*)/(\\d+)");

    protected final File root;
    protected final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger nextUpload = new AtomicInteger();
    private final HttpServer server;

    protected FolderApiServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** http://127.0.0.1:port, without a slash at the end. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Answers one request: its method (or the X-HTTP-Method-Override it asks for), decoded path and query. */
    protected abstract void serve(HttpExchange ex, String method, String path, Map<String, String> query) throws IOException;

    /** The API's error body. */
    protected abstract JsonObject error(int code, String message);

    private void handle(HttpExchange ex) {
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.matches("Bearer \\S+")) {
                throw new Failure(401, "The request has no bearer token.");
            }
            String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            URI uri = ex.getRequestURI();
            serve(ex, override != null ? override : ex.getRequestMethod(), uri.getPath(), query(uri.getRawQuery()));
        } catch (Failure f) {
            sendQuietly(ex, f.code, error(f.code, f.getMessage()));
        } catch (Exception e) {
            sendQuietly(ex, 500, error(500, e.toString()));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** A request the API refuses, answered with its status code. */
    public static final class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ids and files

    protected String idOf(File f) {
        String rel = rel(f);
        return rel.isEmpty() ? ROOT_ID
                : Base64.getUrlEncoder().withoutPadding().encodeToString(rel.getBytes(StandardCharsets.UTF_8));
    }

    /** The path of f under the served folder, "" for the folder itself. */
    protected String rel(File f) {
        return root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
    }

    /** The file of an id, which must exist. */
    protected File fileOf(String id) {
        File f = ROOT_ID.equals(id) ? root : pathOf(id);
        if (f == null || !f.exists()) {
            throw new Failure(404, "File not found: " + id + ".");
        }
        return f;
    }

    /** The file at a path under the served folder (it may not exist yet), or null for one outside it. */
    protected File fileAt(String rel) {
        File f = new File(root, rel);
        return f.toPath().normalize().startsWith(root.toPath().normalize()) ? f : null;
    }

    /** The file an id names, which may not exist; null for no such id. */
    protected File pathOf(String id) {
        try {
            return fileAt(new String(Base64.getUrlDecoder().decode(id), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A folder's entries, folders first, then by name. */
    protected static List<File> children(File dir) {
        File[] list = dir.listFiles();
        List<File> children = new ArrayList<>(list == null ? List.of() : Arrays.asList(list));
        children.sort(Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(File::getName, String.CASE_INSENSITIVE_ORDER));
        return children;
    }

    protected static void deleteTree(File f) throws IOException {
        for (File child : children(f)) {
            deleteTree(child);
        }
        Files.delete(f.toPath());
    }

    protected static void copyTree(File from, File to) throws IOException {
        Files.copy(from.toPath(), to.toPath());
        for (File child : children(from)) {
            copyTree(child, new File(to, child.getName()));
        }
    }

    protected static long treeSize(File f) {
        long size = f.isFile() ? f.length() : 0;
        for (File child : children(f)) {
            size += treeSize(child);
        }
        return size;
    }

    protected static String mimeOf(String name) {
        String mime = URLConnection.guessContentTypeFromName(name);
        return mime != null ? mime : "application/octet-stream";
    }

    protected static String modified(File f) {
        return Instant.ofEpochMilli(f.lastModified()).toString();
    }

    protected static String created(File f) throws IOException {
        return Files.readAttributes(f.toPath(), BasicFileAttributes.class).creationTime().toInstant().toString();
    }

    /** The file's digest in hex ("MD5", "SHA-1"). */
    protected static String digest(File f, String algorithm) throws IOException {
        try (InputStream in = Files.newInputStream(f.toPath())) {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[65536];
            for (int n; (n = in.read(buffer)) > 0; ) {
                md.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    // requests and answers

    /** The request's body, unzipped when it is sent gzipped (as the Google client does). */
    protected static InputStream body(HttpExchange ex) throws IOException {
        return "gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))
                ? new GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody();
    }

    protected static JsonObject readJson(HttpExchange ex) throws IOException {
        String body = new String(body(ex).readAllBytes(), StandardCharsets.UTF_8);
        return body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }

    protected static void send(HttpExchange ex, int code, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static void sendQuietly(HttpExchange ex, int code, JsonElement body) {
        try {
            send(ex, code, body);
        } catch (IOException ignored) {
            // the answer had begun: the client sees the connection end
        }
    }

    protected static void sendNothing(HttpExchange ex, int code) throws IOException {
        ex.sendResponseHeaders(code, -1);
    }

    protected static void sendFile(HttpExchange ex, File f) throws IOException {
        ex.getResponseHeaders().set("Content-Type", mimeOf(f.getName()));
        ex.sendResponseHeaders(200, f.length() == 0 ? -1 : f.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(f.toPath(), out);
        }
    }

    // upload sessions

    /** An upload in progress: what it will make (metadata, the file it replaces), and the bytes so far. */
    protected static final class Upload {
        public final JsonObject metadata;
        public final String target;
        public final Path data;

        Upload(JsonObject metadata, String target) throws IOException {
            this.metadata = metadata;
            this.target = target;
            data = Files.createTempFile("upload", null);
        }
    }

    /** Opens a session and gives its number. */
    protected String openUpload(JsonObject metadata, String target) throws IOException {
        String n = String.valueOf(nextUpload.incrementAndGet());
        uploads.put(n, new Upload(metadata, target));
        return n;
    }

    /**
     * Takes one range of a session's bytes (Content-Range "bytes first-last/total", or "bytes *&#47;total" for none),
     * which must follow those received; gives the count received, and the whole length in total[0].
     */
    protected static long receive(HttpExchange ex, Upload upload, long[] total) throws IOException {
        Matcher range = RANGE.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Range")));
        if (!range.matches()) {
            throw new Failure(400, "Content-Range is missing or malformed.");
        }
        total[0] = Long.parseLong(range.group(3));
        if (range.group(1) != null && Long.parseLong(range.group(1)) != Files.size(upload.data)) {
            throw new Failure(416, "The range does not follow the bytes received.");
        }
        try (InputStream in = body(ex);
             OutputStream out = Files.newOutputStream(upload.data, StandardOpenOption.APPEND)) {
            in.transferTo(out);
        }
        return Files.size(upload.data);
    }

    /** Puts a finished session's bytes at f (replacing what was there). */
    protected void finishUpload(String n, Upload upload, File f) throws IOException {
        uploads.remove(n);
        Files.move(upload.data, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
