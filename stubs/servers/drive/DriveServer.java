// Replacement for Google Drive's v3 API (www.googleapis.com/drive/v3 and its upload path), the calls the app makes
// (GDriveApi, DriveViewModel), serving one folder of this machine over plain HTTP: about.get, files.get (metadata, and
// content with alt=media), files.list (queries of "'ID' in parents", "trashed = B", "starred = B" and
// "mimeType = 'M'" joined by "and", with pageSize and pageToken), files.create and files.update (metadata, and content
// by resumable upload), files.delete and files.emptyTrash. Ids are those of servers.FolderApiServer; a trashed file
// waits in the folder's ".trash", named by the id it had. Nothing is starred; mime types follow the file names.
package servers.drive;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import servers.FolderApiServer;

public final class DriveServer extends FolderApiServer {
    private static final String FOLDER_MIME = "application/vnd.google-apps.folder";
    private static final String FILES = "/drive/v3/files";
    private static final String UPLOAD = "/upload/drive/v3/files";
    private static final String DOWNLOAD = "/download/drive/v3/files";
    private static final String SESSION = "/upload/session/";
    private static final Pattern TERM = Pattern.compile(
            "\\s*(?:'((?:[^'\\\\]|\\\\.)*)' in parents|(trashed|starred) = (true|false)|mimeType = '((?:[^'\\\\]|\\\\.)*)')\\s*(and\\b|$)");

    private final File trash;

    public DriveServer(File root) throws IOException {
        super(root);
        trash = new File(root, ".trash");
    }

    /** The root URL the Drive client is built with (Drive.Builder.setRootUrl). */
    public String rootUrl() {
        return base() + "/";
    }

    @Override
    protected JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    @Override
    protected void serve(HttpExchange ex, String method, String path, Map<String, String> query) throws IOException {
        String id = null;
        for (String files : new String[]{FILES, UPLOAD, DOWNLOAD}) {
            if (path.startsWith(files + "/")) {
                id = path.substring(files.length() + 1);
            }
        }
        if (path.equals("/drive/v3/about") && method.equals("GET")) {
            send(ex, 200, about());
        } else if (path.equals(FILES) && method.equals("GET")) {
            send(ex, 200, list(query));
        } else if (path.equals(FILES) && method.equals("POST")) {
            send(ex, 200, describe(create(readJson(ex))));
        } else if (path.equals(FILES + "/trash") && method.equals("DELETE")) {
            for (File f : children(trash)) {
                deleteTree(f);
            }
            sendNothing(ex, 204);
        } else if (id != null && !path.startsWith(UPLOAD) && method.equals("GET")) {
            File f = fileOf(id);
            if (!"media".equals(query.get("alt"))) {
                send(ex, 200, describe(f));
            } else if (f.isDirectory()) {
                throw new Failure(403, "Only files with binary content can be downloaded.");
            } else {
                sendFile(ex, f);
            }
        } else if (id != null && path.startsWith(FILES) && method.equals("PATCH")) {
            send(ex, 200, describe(update(fileOf(id), readJson(ex), query)));
        } else if (id != null && path.startsWith(FILES) && method.equals("DELETE")) {
            deleteTree(fileOf(id));
            sendNothing(ex, 204);
        } else if ((path.equals(UPLOAD) && method.equals("POST") || path.startsWith(UPLOAD) && method.equals("PATCH"))
                && "resumable".equals(query.get("uploadType"))) {
            // A new file's session (POST), or one replacing the content of file id (PATCH)
            String target = id == null ? null : idOf(fileOf(id));
            ex.getResponseHeaders().set("Location", base() + SESSION + openUpload(readJson(ex), target));
            sendNothing(ex, 200);
        } else if (path.startsWith(SESSION) && method.equals("PUT")) {
            String n = path.substring(SESSION.length());
            Upload upload = uploads.get(n);
            if (upload == null) {
                throw new Failure(404, "No such upload session.");
            }
            long[] total = new long[1];
            long received = receive(ex, upload, total);
            if (received < total[0]) {
                ex.getResponseHeaders().set("Range", "bytes=0-" + (received - 1));
                sendNothing(ex, 308);
                return;
            }
            File f = upload.target == null ? create(upload.metadata) : update(fileOf(upload.target), upload.metadata, Map.of());
            finishUpload(n, upload, f);
            send(ex, 200, describe(f));
        } else {
            throw new Failure(404, "Not served: " + method + " " + path);
        }
    }

    /** The account's storage: the disk holding the folder, and what the folder takes of it. */
    private JsonObject about() {
        JsonObject quota = new JsonObject();
        quota.addProperty("limit", String.valueOf(root.getTotalSpace()));
        quota.addProperty("usage", String.valueOf(treeSize(root)));
        JsonObject about = new JsonObject();
        about.addProperty("kind", "drive#about");
        about.add("storageQuota", quota);
        about.addProperty("maxUploadSize", String.valueOf(root.getUsableSpace()));
        about.add("importFormats", new JsonObject());
        about.add("maxImportSizes", new JsonObject());
        about.add("folderColorPalette", new JsonArray());
        return about;
    }

    private JsonObject list(Map<String, String> query) throws IOException {
        String q = query.getOrDefault("q", "");
        String parent = null;
        String mimeType = null;
        Boolean trashed = null;
        boolean starred = false;
        Matcher m = TERM.matcher(q);
        for (int at = 0; at < q.length(); at = m.end()) {
            if (!m.find(at) || m.start() != at) {
                throw new Failure(400, "Invalid query: " + q);
            }
            if (m.group(1) != null) {
                parent = unescape(m.group(1));
            } else if (m.group(4) != null) {
                mimeType = unescape(m.group(4));
            } else if (m.group(2).equals("trashed")) {
                trashed = Boolean.valueOf(m.group(3));
            } else {
                starred = Boolean.parseBoolean(m.group(3));
            }
        }
        List<File> found = new ArrayList<>();
        if (parent != null) {
            File dir = fileOf(parent);
            for (File f : children(dir)) {
                if (!f.equals(trash)) {
                    found.add(f);
                }
            }
        } else {
            collect(root, found);
            found.addAll(children(trash));
        }
        JsonArray files = new JsonArray();
        for (File f : found) {
            boolean inTrash = f.getParentFile().equals(trash);
            if ((trashed == null || trashed == inTrash) && !starred
                    && (mimeType == null || mimeType.equals(mimeOf(f)))) {
                files.add(describe(f));
            }
        }
        int from = Integer.parseInt(query.getOrDefault("pageToken", "0"));
        int size = Math.min(Integer.parseInt(query.getOrDefault("pageSize", "100")), 1000);
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + size, files.size()); i++) {
            page.add(files.get(i));
        }
        JsonObject list = new JsonObject();
        list.addProperty("kind", "drive#fileList");
        list.add("files", page);
        if (from + size < files.size()) {
            list.addProperty("nextPageToken", String.valueOf(from + size));
        }
        return list;
    }

    private void collect(File dir, List<File> found) {
        for (File f : children(dir)) {
            if (!f.equals(trash)) {
                found.add(f);
                collect(f, found);
            }
        }
    }

    private static String unescape(String quoted) {
        return quoted.replaceAll("\\\\(.)", "$1");
    }

    /** A new file or folder (empty) from its metadata: its name and its first parent (the root by default). */
    private File create(JsonObject metadata) throws IOException {
        File dir = metadata.has("parents") ? fileOf(metadata.getAsJsonArray("parents").get(0).getAsString()) : root;
        File f = fileAt(rel(new File(dir, name(metadata))));
        if (f == null || f.exists()) {
            throw new Failure(409, "A file of that name is in the folder.");
        }
        if (FOLDER_MIME.equals(metadata.has("mimeType") ? metadata.get("mimeType").getAsString() : null)) {
            Files.createDirectory(f.toPath());
        } else {
            Files.createFile(f.toPath());
        }
        return f;
    }

    private static String name(JsonObject metadata) {
        String name = metadata.has("name") ? metadata.get("name").getAsString() : "Untitled";
        if (name.isEmpty() || name.contains("/") || name.equals(".") || name.equals("..")) {
            throw new Failure(400, "Invalid name: " + name);
        }
        return name;
    }

    /** Trashes or restores, moves (addParents) and renames a file, as asked; gives where it is now. */
    private File update(File f, JsonObject metadata, Map<String, String> query) throws IOException {
        if (metadata.has("trashed")) {
            boolean inTrash = f.getParentFile().equals(trash);
            if (metadata.get("trashed").getAsBoolean() && !inTrash) {
                Files.createDirectories(trash.toPath());
                f = move(f, new File(trash, idOf(f)));
            } else if (!metadata.get("trashed").getAsBoolean() && inTrash) {
                File former = pathOf(f.getName());
                Files.createDirectories(former.getParentFile().toPath());
                f = move(f, former);
            }
        }
        if (query.containsKey("addParents")) {
            f = move(f, new File(fileOf(query.get("addParents").split(",")[0]), f.getName()));
        }
        if (metadata.has("name") && !metadata.get("name").getAsString().equals(f.getName())) {
            f = move(f, new File(f.getParentFile(), name(metadata)));
        }
        return f;
    }

    private static File move(File from, File to) throws IOException {
        if (to.exists()) {
            throw new Failure(409, "A file of that name is in the folder.");
        }
        return Files.move(from.toPath(), to.toPath()).toFile();
    }

    private String mimeOf(File f) {
        return f.isDirectory() ? FOLDER_MIME : FolderApiServer.mimeOf(displayName(f));
    }

    /** A trashed file keeps the name it had. */
    private String displayName(File f) {
        return f.equals(root) ? "My Drive" : f.getParentFile().equals(trash) ? pathOf(f.getName()).getName() : f.getName();
    }

    private JsonObject describe(File f) throws IOException {
        boolean inTrash = f.getParentFile() != null && f.getParentFile().equals(trash);
        JsonObject o = new JsonObject();
        o.addProperty("kind", "drive#file");
        o.addProperty("id", idOf(f));
        o.addProperty("name", displayName(f));
        o.addProperty("mimeType", mimeOf(f));
        if (f.isFile()) {
            o.addProperty("size", String.valueOf(f.length()));
            o.addProperty("md5Checksum", digest(f, "MD5"));
        }
        o.addProperty("createdTime", created(f));
        o.addProperty("modifiedTime", modified(f));
        if (!f.equals(root)) {
            JsonArray parents = new JsonArray();
            File parent = inTrash ? pathOf(f.getName()).getParentFile() : f.getParentFile();
            parents.add(idOf(parent));
            o.add("parents", parents);
        }
        o.addProperty("trashed", inTrash);
        o.addProperty("explicitlyTrashed", inTrash);
        o.addProperty("starred", false);
        return o;
    }
}
