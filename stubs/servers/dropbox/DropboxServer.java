package servers.dropbox;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Comparator;
import java.util.Locale;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

/**
 * Replacement for Dropbox API v2's api and content hosts (api.dropboxapi.com, content.dropboxapi.com)
 * on one TLS port, serving from a folder on this machine the calls the app's DropboxApi makes for the
 * nav tab's jobs: files/list_folder (one page), files/get_thumbnail (the list's icons), files/download,
 * files/upload (it overwrites, the mode the app sends) and files/delete_v2. A call must carry the
 * account's token (Authorization: Bearer); route errors are Dropbox's 409 replies. An item's id is
 * "id:" and its path in base64url, and "id:…/name" names a path under that item.
 */
public final class DropboxServer implements Closeable {

    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);

    private final Path root;
    private final String token;
    private final HttpsServer server;

    public DropboxServer(File root, String token, SSLContext tls) throws IOException {
        this.root = root.getCanonicalFile().toPath();
        this.token = token;
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/2/files/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!("Bearer " + token).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                JsonObject body = new JsonObject();
                body.addProperty("error_summary", "invalid_access_token/");
                body.add("error", tag("invalid_access_token"));
                reply(ex, 401, body);
                return;
            }
            String route = ex.getRequestURI().getPath().substring("/2/files/".length());
            // RPC calls carry their argument as the body, content calls in the Dropbox-API-Arg header.
            String arg = ex.getRequestHeaders().containsKey("Dropbox-API-Arg")
                    ? ex.getRequestHeaders().getFirst("Dropbox-API-Arg")
                    : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject args = JsonParser.parseString(arg).getAsJsonObject();
            Path item = resolve(args.get("path").getAsString());
            if (item == null) {
                // As Dropbox answers a path it cannot take: 400, in plain text.
                ex.sendResponseHeaders(400, -1);
                return;
            }
            switch (route) {
                case "list_folder":
                    listFolder(ex, item);
                    break;
                case "download":
                    download(ex, item);
                    break;
                case "upload":
                    Files.createDirectories(item.getParent());
                    try (InputStream in = ex.getRequestBody()) {
                        Files.copy(in, item, StandardCopyOption.REPLACE_EXISTING);
                    }
                    reply(ex, 200, metadata(item));
                    break;
                case "delete_v2":
                    delete(ex, item);
                    break;
                case "get_thumbnail":
                    thumbnail(ex, item, args);
                    break;
                default:
                    ex.sendResponseHeaders(404, -1);
            }
        } finally {
            ex.close();
        }
    }

    private void listFolder(HttpExchange ex, Path dir) throws IOException {
        if (!Files.exists(dir)) {
            routeError(ex, "path", "not_found");
            return;
        }
        if (!Files.isDirectory(dir)) {
            routeError(ex, "path", "not_folder");
            return;
        }
        JsonArray entries = new JsonArray();
        try (Stream<Path> children = Files.list(dir)) {
            children.sorted().forEach(child -> entries.add(metadata(child)));
        }
        JsonObject page = new JsonObject();
        page.add("entries", entries);
        // The listing is one page, so list_folder/continue is never asked for with this cursor.
        page.addProperty("cursor", "list:" + pathOf(dir));
        page.addProperty("has_more", false);
        reply(ex, 200, page);
    }

    private void download(HttpExchange ex, Path file) throws IOException {
        if (!Files.exists(file)) {
            routeError(ex, "path", "not_found");
            return;
        }
        if (!Files.isRegularFile(file)) {
            routeError(ex, "path", "not_file");
            return;
        }
        ex.getResponseHeaders().set("Dropbox-API-Result", asciiJson(metadata(file)));
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file, out);
        }
    }

    /** The list's thumbnails: the image scaled into the asked size ("w64h64"), as JPEG or PNG. */
    private void thumbnail(HttpExchange ex, Path file, JsonObject args) throws IOException {
        BufferedImage image = Files.isRegularFile(file) ? ImageIO.read(file.toFile()) : null;
        if (image == null) {
            if (Files.isRegularFile(file)) {
                JsonObject body = new JsonObject();
                body.addProperty("error_summary", "unsupported_image/");
                body.add("error", tag("unsupported_image"));
                reply(ex, 409, body);
            } else {
                routeError(ex, "path", Files.exists(file) ? "not_file" : "not_found");
            }
            return;
        }
        String[] box = (args.has("size") ? args.get("size").getAsString() : "w64h64").substring(1).split("h");
        double scale = Math.min(1, Math.min(Double.parseDouble(box[0]) / image.getWidth(),
                Double.parseDouble(box[1]) / image.getHeight()));
        BufferedImage thumb = new BufferedImage(Math.max(1, (int) (image.getWidth() * scale)),
                Math.max(1, (int) (image.getHeight() * scale)), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = thumb.createGraphics();
        g.drawImage(image, 0, 0, thumb.getWidth(), thumb.getHeight(), null);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(thumb, args.has("format") && args.get("format").getAsString().equals("png") ? "png" : "jpeg", bytes);
        ex.getResponseHeaders().set("Dropbox-API-Result", asciiJson(metadata(file)));
        ex.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = ex.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    private void delete(HttpExchange ex, Path item) throws IOException {
        if (!Files.exists(item) || item.equals(root)) {
            routeError(ex, "path_lookup", "not_found");
            return;
        }
        JsonObject result = new JsonObject();
        result.add("metadata", metadata(item));
        try (Stream<Path> tree = Files.walk(item)) {
            for (Path p : tree.sorted(Comparator.reverseOrder()).toArray(Path[]::new)) {
                Files.delete(p);
            }
        }
        reply(ex, 200, result);
    }

    /**
     * The file a Dropbox path names: "" is the root, "/a/b" a path, "id:…" an item and "id:…/c" a path
     * under it; null for an id that is no base64url or a path out of the folder.
     */
    private Path resolve(String path) {
        try {
            if (path.startsWith("id:")) {
                int slash = path.indexOf('/');
                String id = path.substring(3, slash < 0 ? path.length() : slash);
                path = new String(Base64.getUrlDecoder().decode(id), StandardCharsets.UTF_8)
                        + (slash < 0 ? "" : path.substring(slash));
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        Path file = root.resolve(path.replaceFirst("^/+", "")).normalize();
        return file.startsWith(root) ? file : null;
    }

    private String pathOf(Path item) {
        return "/" + root.relativize(item).toString().replace(File.separatorChar, '/');
    }

    private JsonObject metadata(Path item) {
        String path = pathOf(item);
        boolean folder = Files.isDirectory(item);
        JsonObject m = tag(folder ? "folder" : "file");
        m.addProperty("name", item.getFileName().toString());
        m.addProperty("id", "id:" + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(path.getBytes(StandardCharsets.UTF_8)));
        m.addProperty("path_lower", path.toLowerCase(Locale.ROOT));
        m.addProperty("path_display", path);
        if (!folder) {
            File file = item.toFile();
            String time = TIME.format(Instant.ofEpochMilli(file.lastModified()));
            m.addProperty("client_modified", time);
            m.addProperty("server_modified", time);
            m.addProperty("rev", String.format(Locale.ROOT, "%016x", file.lastModified()));
            m.addProperty("size", file.length());
        }
        return m;
    }

    private static JsonObject tag(String tag) {
        JsonObject o = new JsonObject();
        o.addProperty(".tag", tag);
        return o;
    }

    /** A route's error, as Dropbox gives it: 409 with the error's tag and its reason. */
    private static void routeError(HttpExchange ex, String tag, String reason) throws IOException {
        JsonObject error = tag(tag);
        error.add(tag, tag(reason));
        JsonObject body = new JsonObject();
        body.addProperty("error_summary", tag + "/" + reason + "/");
        body.add("error", error);
        reply(ex, 409, body);
    }

    private static void reply(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** JSON for a header, where Dropbox writes each character past ASCII as a \\u escape. */
    private static String asciiJson(JsonObject o) {
        StringBuilder sb = new StringBuilder();
        for (char c : o.toString().toCharArray()) {
            sb.append(c < 0x7f ? String.valueOf(c) : String.format(Locale.ROOT, "\\u%04x", (int) c));
        }
        return sb.toString();
    }
}
