// Stand-in for the Silvercarp native WebDAV server library (start/exit): a small WebDAV server on
// NanoHTTPD serving one folder (OPTIONS, PROPFIND depth 0/1, GET, HEAD, PUT, DELETE, MKCOL, MOVE,
// COPY), with optional Basic authentication and a read-only mode. The certificate and key paths
// are accepted but HTTPS is not served: the server always speaks plain HTTP. Also the library's two
// file helpers, done with java.io: list (a folder's entries as a JSON list of FI) and godirwalk (the
// total size of the files in a tree, symbolic links to folders not followed).
package silvercarp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import com.google.gson.Gson;

import fi.iki.elonen.NanoHTTPD;

public final class Silvercarp {
    private static Server server;

    private Silvercarp() {
    }

    /** Starts serving root on port (stopping a running server first); returns once it listens. */
    public static synchronized void start(String certPath, String keyPath, boolean hasPassword, String username,
                                          String password, int port, String root, boolean readOnly, boolean verbose)
            throws IOException {
        stop();
        Server s = new Server(port, new File(root == null || root.isEmpty() ? "/" : root),
                hasPassword ? username : null, hasPassword ? password : null, readOnly);
        s.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        server = s;
    }

    /** Stops the server; the code is only reported in the log of the caller. */
    public static synchronized void exit(int code) {
        stop();
    }

    /** The entries of folder as a JSON list of FI; "" when it cannot be listed. */
    public static String list(String folder) {
        File[] children = folder == null ? null : new File(folder).listFiles();
        if (children == null) {
            return "";
        }
        List<FI> entries = new ArrayList<>();
        for (File child : children) {
            boolean dir = child.isDirectory();
            entries.add(new FI(child.getName(), dir, dir ? 0 : child.length(), child.lastModified(), child.getAbsolutePath()));
        }
        return new Gson().toJson(entries);
    }

    /** Walks the tree under path; the FI's size is the total length of its files. */
    public static FI godirwalk(String path) {
        File root = new File(path);
        return new FI(root.getName(), root.isDirectory(), treeSize(root), root.lastModified(), root.getAbsolutePath());
    }

    private static long treeSize(File f) {
        if (!f.isDirectory()) {
            return f.length();
        }
        File[] children = f.listFiles();
        long total = 0;
        if (children != null) {
            for (File c : children) {
                if (!(c.isDirectory() && Files.isSymbolicLink(c.toPath()))) {
                    total += treeSize(c);
                }
            }
        }
        return total;
    }

    private static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    private static final class Server extends NanoHTTPD {
        private final File root;
        private final String user;
        private final String pass;
        private final boolean readOnly;

        Server(int port, File root, String user, String pass, boolean readOnly) {
            super(port);
            this.root = root;
            this.user = user;
            this.pass = pass;
            this.readOnly = readOnly;
        }

        @Override
        public Response serve(IHTTPSession session) {
            if (user != null && !authorized(session.getHeaders().get("authorization"))) {
                Response r = newFixedLengthResponse(Response.Status.UNAUTHORIZED, MIME_PLAINTEXT, "Unauthorized");
                r.addHeader("WWW-Authenticate", "Basic realm=\"WebDAV\"");
                return r;
            }
            String method = session.getMethod() == null ? header(session, "x-http-method") : session.getMethod().name();
            if (method == null) {
                return status(405);
            }
            File file = resolve(session.getUri());
            if (file == null) {
                return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_PLAINTEXT, "Forbidden");
            }
            try {
                switch (method) {
                    case "OPTIONS": {
                        Response r = newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "");
                        r.addHeader("DAV", "1,2");
                        r.addHeader("Allow", "OPTIONS, PROPFIND, GET, HEAD, PUT, DELETE, MKCOL, MOVE, COPY");
                        return r;
                    }
                    case "PROPFIND":
                        return propfind(session, file);
                    case "GET":
                    case "HEAD":
                        if (!file.isFile()) {
                            return file.isDirectory() ? propfind(session, file) : notFound();
                        }
                        return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(file.getName()),
                                new FileInputStream(file), file.length());
                    default:
                        break;
                }
                if (readOnly) {
                    return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_PLAINTEXT, "Read only");
                }
                switch (method) {
                    case "PUT":
                        return put(session, file);
                    case "DELETE":
                        return delete(file) ? status(204) : notFound();
                    case "MKCOL":
                        return file.mkdir() ? status(201) : status(405);
                    case "MOVE":
                    case "COPY": {
                        File dest = resolve(destinationPath(header(session, "destination")));
                        if (dest == null) {
                            return status(400);
                        }
                        boolean ok = "MOVE".equals(method) ? file.renameTo(dest) : copy(file, dest);
                        return ok ? status(201) : status(409);
                    }
                    default:
                        return status(405);
                }
            } catch (IOException e) {
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e.getMessage()));
            }
        }

        private boolean authorized(String header) {
            if (header == null || !header.startsWith("Basic ")) {
                return false;
            }
            String decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            return decoded.equals(user + ":" + (pass == null ? "" : pass));
        }

        private static String header(IHTTPSession session, String name) {
            Map<String, String> headers = session.getHeaders();
            return headers == null ? null : headers.get(name);
        }

        private static String destinationPath(String destination) {
            if (destination == null) {
                return null;
            }
            try {
                return new URI(destination).getRawPath();
            } catch (Exception e) {
                return destination;
            }
        }

        /** The file under root for the request path, or null when the path leaves root. */
        private File resolve(String uri) {
            if (uri == null) {
                return null;
            }
            try {
                String path = URLDecoder.decode(uri.replace("+", "%2B"), "UTF-8");
                File f = new File(root, path).getCanonicalFile();
                String base = root.getCanonicalPath();
                return f.getPath().equals(base) || f.getPath().startsWith(base.endsWith(File.separator) ? base : base + File.separator) ? f : null;
            } catch (IOException e) {
                return null;
            }
        }

        private Response propfind(IHTTPSession session, File file) throws IOException {
            // The request body is read off, or it would be taken for the next request on the connection.
            String length = header(session, "content-length");
            if (length != null) {
                new java.io.DataInputStream(session.getInputStream()).readFully(new byte[Integer.parseInt(length.trim())]);
            }
            if (!file.exists()) {
                return notFound();
            }
            String depth = header(session, "depth");
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<D:multistatus xmlns:D=\"DAV:\">\n");
            entry(sb, file);
            if (file.isDirectory() && !"0".equals(depth)) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        entry(sb, child);
                    }
                }
            }
            sb.append("</D:multistatus>\n");
            Response r = newFixedLengthResponse(new StatusCode(207, "Multi-Status"), "application/xml; charset=utf-8", sb.toString());
            r.addHeader("DAV", "1,2");
            return r;
        }

        private void entry(StringBuilder sb, File f) throws IOException {
            String rel = f.getCanonicalPath().substring(root.getCanonicalPath().length()).replace(File.separatorChar, '/');
            StringBuilder href = new StringBuilder();
            for (String part : rel.split("/")) {
                if (!part.isEmpty()) {
                    href.append('/').append(URLEncoder.encode(part, "UTF-8").replace("+", "%20"));
                }
            }
            if (f.isDirectory()) {
                href.append('/');
            }
            SimpleDateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            sb.append("<D:response><D:href>").append(href.length() == 0 ? "/" : href).append("</D:href><D:propstat><D:prop>")
                    .append("<D:displayname>").append(escape(f.getName())).append("</D:displayname>")
                    .append("<D:getlastmodified>").append(fmt.format(new Date(f.lastModified()))).append("</D:getlastmodified>");
            if (f.isDirectory()) {
                sb.append("<D:resourcetype><D:collection/></D:resourcetype>");
            } else {
                sb.append("<D:resourcetype/><D:getcontentlength>").append(f.length()).append("</D:getcontentlength>")
                        .append("<D:getcontenttype>").append(getMimeTypeForFile(f.getName())).append("</D:getcontenttype>");
            }
            sb.append("</D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>\n");
        }

        private static String escape(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }

        private Response put(IHTTPSession session, File file) throws IOException {
            String len = header(session, "content-length");
            long remaining = len == null ? -1 : Long.parseLong(len.trim());
            boolean existed = file.exists();
            InputStream in = session.getInputStream();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[65536];
                while (remaining != 0) {
                    int n = in.read(buf, 0, remaining < 0 ? buf.length : (int) Math.min(buf.length, remaining));
                    if (n < 0) {
                        break;
                    }
                    out.write(buf, 0, n);
                    if (remaining > 0) {
                        remaining -= n;
                    }
                }
            }
            return status(existed ? 204 : 201);
        }

        private static boolean delete(File f) {
            if (f.isDirectory()) {
                File[] children = f.listFiles();
                if (children != null) {
                    for (File c : children) {
                        delete(c);
                    }
                }
            }
            return f.delete();
        }

        private static boolean copy(File from, File to) throws IOException {
            if (from.isDirectory()) {
                if (!to.mkdirs() && !to.isDirectory()) {
                    return false;
                }
                File[] children = from.listFiles();
                if (children != null) {
                    for (File c : children) {
                        copy(c, new File(to, c.getName()));
                    }
                }
                return true;
            }
            try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
                byte[] buf = new byte[65536];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return true;
        }

        private static Response notFound() {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
        }

        private static Response status(int code) {
            return newFixedLengthResponse(new StatusCode(code, ""), MIME_PLAINTEXT, "");
        }
    }

    private static final class StatusCode implements NanoHTTPD.Response.IStatus {
        private final int code;
        private final String text;

        StatusCode(int code, String text) {
            this.code = code;
            this.text = text;
        }

        @Override
        public String getDescription() {
            return code + " " + text;
        }

        @Override
        public int getRequestStatus() {
            return code;
        }
    }
}
