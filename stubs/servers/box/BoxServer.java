package servers.box;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.SSLContext;

/**
 * Replacement for Box's API (api.box.com/2.0), serving from a folder on this machine, over TLS, the
 * call the app's Box listing makes: GET folders/{id}/items, paged by marker. Folder "0" is the
 * root; every other item gets a number the first time it is listed. A call must carry a token the
 * account was signed in with (BoxSignIn); any other is refused with Box's 401.
 */
public final class BoxServer implements Closeable {

    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx").withZone(ZoneOffset.UTC);

    /** Tokens of the signed-in account. */
    final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Path> paths = new ConcurrentHashMap<>();
    private final Map<Path, String> ids = new ConcurrentHashMap<>();
    private final HttpsServer server;

    public BoxServer(File root, SSLContext tls) throws IOException {
        paths.put("0", root.getCanonicalFile().toPath());
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/2.0/folders/", this::items);
        server.start();
    }

    /** The base URL the SDK takes (BoxAPIConnection.setBaseURL). */
    public String baseUrl() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void items(HttpExchange ex) throws IOException {
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
                ex.getResponseHeaders().set("WWW-Authenticate", "Bearer realm=\"Service\", error=\"invalid_token\"");
                reply(ex, 401, error(401, "unauthorized"));
                return;
            }
            // /2.0/folders/{id}/items/
            String[] parts = ex.getRequestURI().getPath().split("/");
            Path dir = parts.length == 5 && parts[4].equals("items") ? paths.get(parts[3]) : null;
            if (dir == null || !Files.isDirectory(dir)) {
                reply(ex, 404, error(404, "not_found"));
                return;
            }
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            int limit = Integer.parseInt(query.getOrDefault("limit", "100"));
            int from = Integer.parseInt(query.getOrDefault("marker", "0"));
            List<Path> children;
            try (Stream<Path> list = Files.list(dir)) {
                children = list.sorted().collect(Collectors.toList());
            }
            JsonArray entries = new JsonArray();
            int to = Math.min(children.size(), from + limit);
            for (Path child : children.subList(Math.min(from, to), to)) {
                entries.add(info(child));
            }
            JsonObject page = new JsonObject().add("entries", entries).add("limit", limit);
            if (to < children.size()) {
                page.add("next_marker", String.valueOf(to));
            }
            reply(ex, 200, page);
        } finally {
            ex.close();
        }
    }

    private JsonObject info(Path item) throws IOException {
        String id = ids.computeIfAbsent(item, p -> String.valueOf(paths.size()));
        paths.put(id, item);
        boolean folder = Files.isDirectory(item);
        JsonObject info = new JsonObject().add("type", folder ? "folder" : "file").add("id", id)
                .add("name", item.getFileName().toString())
                .add("modified_at", TIME.format(Instant.ofEpochMilli(item.toFile().lastModified())));
        if (!folder) {
            info.add("size", Files.size(item)).add("sha1", sha1(item));
        }
        return info;
    }

    private static String sha1(Path file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(file));
            return String.format("%040x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static JsonObject error(int status, String code) {
        return new JsonObject().add("type", "error").add("status", status).add("code", code);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new ConcurrentHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq),
                            java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void reply(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
