// Replacement for Microsoft Graph's OneDrive calls (graph.microsoft.com/v1.0), those the app makes (OneDriveViewModel,
// OpenFolderRequest, RenameItemCoroutine, CopyItemCoroutine, SearchRequest, OnedriveDownloadOperation,
// UploadOperation), serving one folder of this machine over plain HTTP: /me/drive, /me/photo (there is none),
// root and items/{id} (get, PATCH name and parentReference, DELETE), their children (list with $top and $skiptoken,
// POST a folder), copy, content, root/search(q=...), and root:/{path}:/createUploadSession with the session's ranges.
// Ids are those of servers.FolderApiServer; items carry no thumbnails.
package servers.onedrive;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import servers.FolderApiServer;

public final class GraphServer extends FolderApiServer {
    private static final String DRIVE_ID = "local";
    private static final String ITEMS = "/v1.0/me/drive/items/";
    private static final String ROOT = "/v1.0/me/drive/root";
    private static final String SESSION = "/upload/";
    private static final Pattern UPLOAD_SESSION = Pattern.compile("/v1\\.0/me/drive/root:(.*):/(?:microsoft\\.graph\\.)?createUploadSession");
    private static final Pattern SEARCH = Pattern.compile("/search\\(q='((?:[^']|'')*)'\\)");

    public GraphServer(File root) throws IOException {
        super(root);
    }

    /** The service root the Graph client is pointed at (GraphServiceClient.setServiceRoot). */
    public String serviceRoot() {
        return base() + "/v1.0";
    }

    @Override
    protected JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code == 404 ? "itemNotFound" : code == 409 ? "nameAlreadyExists" : "invalidRequest");
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    @Override
    protected void serve(HttpExchange ex, String method, String path, Map<String, String> query) throws IOException {
        Matcher uploadSession = UPLOAD_SESSION.matcher(path);
        if (path.equals("/v1.0/me/drive") && method.equals("GET")) {
            send(ex, 200, drive());
        } else if (path.equals("/v1.0/me/photo/$value")) {
            throw new Failure(404, "The user has no photo.");
        } else if (uploadSession.matches() && method.equals("POST")) {
            String rel = uploadSession.group(1).replaceAll("^/+", "");
            File f = fileAt(rel);
            if (f == null || rel.isEmpty() || f.isDirectory()) {
                throw new Failure(400, "Invalid path: " + rel);
            }
            readJson(ex);
            JsonObject target = new JsonObject();
            target.addProperty("path", rel);
            JsonObject session = new JsonObject();
            session.addProperty("uploadUrl", base() + SESSION + openUpload(target, null));
            session.addProperty("expirationDateTime", Instant.now().plusSeconds(3600).toString());
            session.add("nextExpectedRanges", ranges(0));
            send(ex, 200, session);
        } else if (path.startsWith(SESSION) && method.equals("PUT")) {
            String n = path.substring(SESSION.length());
            Upload upload = uploads.get(n);
            if (upload == null) {
                throw new Failure(404, "No such upload session.");
            }
            long[] total = new long[1];
            long received = receive(ex, upload, total);
            if (received < total[0]) {
                JsonObject session = new JsonObject();
                session.add("nextExpectedRanges", ranges(received));
                send(ex, 202, session);
                return;
            }
            File f = fileAt(upload.metadata.get("path").getAsString());
            Files.createDirectories(f.getParentFile().toPath());
            finishUpload(n, upload, f);
            send(ex, 201, item(f));
        } else if (path.startsWith(ROOT + "/search(") && method.equals("GET")) {
            Matcher m = SEARCH.matcher(path.substring(ROOT.length()));
            if (!m.matches()) {
                throw new Failure(400, "Invalid search: " + path);
            }
            List<File> found = new ArrayList<>();
            search(root, m.group(1).replace("''", "'").toLowerCase(Locale.ROOT), found);
            send(ex, 200, page(found, 0, found.size(), path));
        } else if (path.equals(ROOT) || path.startsWith(ROOT + "/") || path.startsWith(ITEMS)) {
            String rest;
            File f;
            if (path.startsWith(ITEMS)) {
                int slash = path.indexOf('/', ITEMS.length());
                f = fileOf(path.substring(ITEMS.length(), slash < 0 ? path.length() : slash));
                rest = slash < 0 ? "" : path.substring(slash);
            } else {
                f = root;
                rest = path.substring(ROOT.length());
            }
            serveItem(ex, method + " " + rest, f, path, query);
        } else {
            throw new Failure(400, "Not served: " + method + " " + path);
        }
    }

    private void serveItem(HttpExchange ex, String call, File f, String path, Map<String, String> query) throws IOException {
        switch (call) {
            case "GET ":
                send(ex, 200, item(f));
                break;
            case "PATCH ": {
                JsonObject patch = readJson(ex);
                File dir = patch.has("parentReference") && patch.getAsJsonObject("parentReference").has("id")
                        ? fileOf(patch.getAsJsonObject("parentReference").get("id").getAsString()) : f.getParentFile();
                String name = patch.has("name") ? patch.get("name").getAsString() : f.getName();
                File to = new File(dir, name);
                if (!to.equals(f)) {
                    if (f.equals(root) || to.exists() || fileAt(rel(to)) == null || name.contains("/")) {
                        throw new Failure(409, "Cannot move or rename to " + name);
                    }
                    f = Files.move(f.toPath(), to.toPath()).toFile();
                }
                send(ex, 200, item(f));
                break;
            }
            case "DELETE ":
                if (f.equals(root)) {
                    throw new Failure(400, "The root cannot be deleted.");
                }
                deleteTree(f);
                sendNothing(ex, 204);
                break;
            case "GET /children": {
                List<File> children = children(f);
                int from = Integer.parseInt(query.getOrDefault("$skiptoken", "0"));
                int top = Integer.parseInt(query.getOrDefault("$top", "200"));
                send(ex, 200, page(children, from, top, path));
                break;
            }
            case "POST /children": {
                JsonObject folder = readJson(ex);
                String name = folder.has("name") ? folder.get("name").getAsString() : "";
                File to = new File(f, name);
                if (name.isEmpty() || name.contains("/") || fileAt(rel(to)) == null) {
                    throw new Failure(400, "Invalid name: " + name);
                }
                boolean rename = folder.has("@microsoft.graph.conflictBehavior")
                        && folder.get("@microsoft.graph.conflictBehavior").getAsString().equals("rename");
                for (int i = 1; to.exists() && rename; i++) {
                    to = new File(f, name + " " + i);
                }
                if (to.exists()) {
                    throw new Failure(409, "An item named " + name + " exists.");
                }
                Files.createDirectory(to.toPath());
                send(ex, 201, item(to));
                break;
            }
            case "POST /copy": {
                JsonObject copy = readJson(ex);
                File dir = copy.has("parentReference") && copy.getAsJsonObject("parentReference").has("id")
                        ? fileOf(copy.getAsJsonObject("parentReference").get("id").getAsString()) : f.getParentFile();
                File to = new File(dir, copy.has("name") ? copy.get("name").getAsString() : f.getName());
                if (f.equals(root) || to.exists() || fileAt(rel(to)) == null) {
                    throw new Failure(409, "Cannot copy to " + to.getName());
                }
                copyTree(f, to);
                ex.getResponseHeaders().set("Location", serviceRoot() + "/me/drive/items/" + idOf(to));
                sendNothing(ex, 202);
                break;
            }
            case "GET /content":
                if (f.isDirectory()) {
                    throw new Failure(400, "A folder has no content.");
                }
                sendFile(ex, f);
                break;
            default:
                throw new Failure(400, "Not served: " + call);
        }
    }

    /** The drive: the disk holding the folder, and what the folder takes of it. */
    private JsonObject drive() {
        JsonObject quota = new JsonObject();
        quota.addProperty("total", root.getTotalSpace());
        quota.addProperty("used", treeSize(root));
        quota.addProperty("remaining", root.getUsableSpace());
        quota.addProperty("deleted", 0);
        quota.addProperty("state", "normal");
        JsonObject rootRef = new JsonObject();
        rootRef.addProperty("id", ROOT_ID);
        JsonObject drive = new JsonObject();
        drive.addProperty("id", DRIVE_ID);
        drive.addProperty("driveType", "personal");
        drive.addProperty("name", "OneDrive");
        drive.add("quota", quota);
        drive.add("root", rootRef);
        return drive;
    }

    private void search(File dir, String text, List<File> found) {
        for (File f : children(dir)) {
            if (f.getName().toLowerCase(Locale.ROOT).contains(text)) {
                found.add(f);
            }
            search(f, text, found);
        }
    }

    /** A page of items from index from, with the link to the next page when more follow. */
    private JsonObject page(List<File> files, int from, int top, String path) throws IOException {
        JsonArray value = new JsonArray();
        for (int i = from; i < Math.min(from + top, files.size()); i++) {
            value.add(item(files.get(i)));
        }
        JsonObject page = new JsonObject();
        page.add("value", value);
        if (from + top < files.size()) {
            page.addProperty("@odata.nextLink", base() + path + "?$top=" + top + "&$skiptoken=" + (from + top));
        }
        return page;
    }

    private static JsonArray ranges(long from) {
        JsonArray ranges = new JsonArray();
        ranges.add(from + "-");
        return ranges;
    }

    private JsonObject item(File f) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("id", idOf(f));
        o.addProperty("name", f.equals(root) ? "root" : f.getName());
        o.addProperty("size", treeSize(f));
        o.addProperty("createdDateTime", created(f));
        o.addProperty("lastModifiedDateTime", modified(f));
        if (f.equals(root)) {
            o.add("root", new JsonObject());
        } else {
            File parent = f.getParentFile();
            JsonObject ref = new JsonObject();
            ref.addProperty("driveId", DRIVE_ID);
            ref.addProperty("driveType", "personal");
            ref.addProperty("id", idOf(parent));
            ref.addProperty("path", "/drive/root:" + (parent.equals(root) ? "" : "/" + rel(parent)));
            if (!parent.equals(root)) {
                ref.addProperty("name", parent.getName());
            }
            o.add("parentReference", ref);
        }
        if (f.isDirectory()) {
            JsonObject folder = new JsonObject();
            folder.addProperty("childCount", children(f).size());
            o.add("folder", folder);
        } else {
            JsonObject hashes = new JsonObject();
            hashes.addProperty("sha1Hash", digest(f, "SHA-1").toUpperCase(Locale.ROOT));
            JsonObject file = new JsonObject();
            file.addProperty("mimeType", mimeOf(f.getName()));
            file.add("hashes", hashes);
            o.add("file", file);
        }
        return o;
    }
}
