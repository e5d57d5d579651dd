package com.tellevo.file.file;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client side of the JSON file server that the privileged (Shizuku) process runs for this app on
 * the loopback interface (see vFISHv.startJsonHttpServer): where the server listens and the
 * per-run id it answers to.
 */
public class LocalFile {
    public int port;
    public String name;
    /** The per-run id given to the server when it was started. */
    public String id;
    public String host;
    public String username;
    public String password;

    public LocalFile() {
    }

    public void setServer(String name, String id, String host, String username, String password) {
        this.name = name;
        this.id = id;
        this.host = host;
        this.username = username;
        this.password = password;
    }

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    /**
     * Posts one JSON command (cmd and its fields) with the run id as password; the server's
     * answer, or null when it cannot be reached.
     */
    private String post(JSONObject command) {
        try {
            HttpUrl url = new HttpUrl.Builder().scheme("http").host(host).port(port).addPathSegment("")
                    .addQueryParameter("pw", id).addQueryParameter("jc", command.toString()).build();
            Request request = new Request.Builder().url(url).post(RequestBody.create(new byte[0], null)).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                return response.body() != null ? response.body().string() : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Stops the task (remove: also drops it from the server's task list). */
    public String cancelTask(String taskId, boolean remove) {
        try {
            return post(new JSONObject().put("cmd", remove ? "rt" : "ct").put("taskId", taskId));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Starts the server's existence check of path as a task; its task id, or null. */
    public String startTask(String path) {
        return startTask("exits", path);
    }

    /** Starts one of the server's task commands (exits, traSplitInfo, ...) on path; its task id, or null. */
    public String startTask(String action, String path) {
        try {
            String answer = post(new JSONObject().put("cmd", action).put("path", path));
            return answer != null && answer.startsWith("{") ? new JSONObject(answer).optString("tid", null) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The task's state as JSON: its result when done, or task_status "r" while it runs; null when unreachable. */
    public String queryTaskStatus(String taskId) {
        try {
            return post(new JSONObject().put("cmd", "t").put("taskId", taskId));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Receives the JSON of a finished listing. */
    public interface ResultCallback {
        void onResult(String json);
    }

    /**
     * Runs the server's fast listing ("fv") of path and waits for it, polling until it ends or
     * signal is cancelled; the listing's JSON (folders, files, totalFileSize), which the server
     * saves to a file, possibly zipped, is handed to callback. Nothing is delivered on failure.
     */
    public void listFilesSince(String path, ResultCallback callback, android.os.CancellationSignal signal) {
        String taskId = startTask("fv", path);
        if (taskId == null) {
            return;
        }
        try {
            while (signal == null || !signal.isCanceled()) {
                Thread.sleep(333);
                String answer = queryTaskStatus(taskId);
                if (answer == null || !answer.startsWith("{")) {
                    break;
                }
                JSONObject status = new JSONObject(answer);
                if ("r".equals(status.optString("task_status"))) {
                    continue;
                }
                String savePath = status.optString("savePath", "");
                if (!savePath.isEmpty()) {
                    String json = readSavedText(new java.io.File(savePath));
                    if (json != null) {
                        callback.onResult(json);
                    }
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cancelTask(taskId, true);
        }
    }

    /** The text of a saved result: the first entry of a .zip, or the file itself. */
    private static String readSavedText(java.io.File file) throws java.io.IOException {
        if (!file.isFile()) {
            return null;
        }
        if (file.getName().endsWith(".zip")) {
            try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(file)) {
                java.util.Enumeration<? extends java.util.zip.ZipEntry> entries = zip.entries();
                if (!entries.hasMoreElements()) {
                    return null;
                }
                try (java.io.InputStream in = zip.getInputStream(entries.nextElement())) {
                    return new String(readAll(in), java.nio.charset.StandardCharsets.UTF_8);
                }
            }
        }
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            return new String(readAll(in), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The server's task list as JSON ("[]" when empty), or null. */
    public String getTaskJson() {
        try {
            return post(new JSONObject().put("cmd", "qt"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Memory of the server process (maxMemory, freeMemory, totalMemory, usedMemory, ...), or null. */
    public JSONObject getMemoryStats() {
        try {
            String answer = post(new JSONObject().put("cmd", "si"));
            return answer != null && answer.startsWith("{") ? new JSONObject(answer) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
