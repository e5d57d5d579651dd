/*
 * Replaces com.liulishuo.filedownloader.BaseDownloadTask (FileDownloader), which cannot be had here:
 * one HTTP download into a file, run on its own thread with OkHttp. A paused task keeps its partial
 * file, and a new task for the same url and path continues it with a Range request.
 */
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BaseDownloadTask {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final FileDownloader downloader;
    private final String url;
    private final int id;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String path;
    private boolean pathAsDirectory;
    private FileDownloadListener listener;
    private volatile boolean pausing;
    private volatile int speed;

    BaseDownloadTask(FileDownloader downloader, String url, int id) {
        this.downloader = downloader;
        this.url = url;
        this.id = id;
    }

    public BaseDownloadTask setPath(String path, boolean pathAsDirectory) {
        this.path = path;
        this.pathAsDirectory = pathAsDirectory;
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public BaseDownloadTask addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public int getId() {
        return id;
    }

    /** Average speed of the running download in KB/s. */
    public int getSpeed() {
        return speed;
    }

    /** The file written: path itself, or the url's last segment inside path when it is a folder. */
    public String getTargetFilePath() {
        if (!pathAsDirectory) return path;
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) name = name.substring(0, query);
        return new File(path, name).getAbsolutePath();
    }

    void pause() {
        pausing = true;
    }

    public int start() {
        downloader.register(this);
        Thread thread = new Thread(this::run, "FileDownloader-" + id);
        thread.start();
        return id;
    }

    private void post(Runnable callback) {
        if (listener != null) MAIN.post(callback);
    }

    private void run() {
        File target = new File(getTargetFilePath());
        long existing = target.exists() ? target.length() : 0;
        post(() -> listener.pending(this, (int) existing, 0));
        post(() -> listener.started(this));
        OkHttpClient client = downloader.client();
        Request.Builder request = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        if (existing > 0) request.addHeader("Range", "bytes=" + existing + "-");
        try (Response response = client.newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            boolean isContinue = response.code() == 206;
            long soFar = isContinue ? existing : 0;
            long total = body.contentLength() < 0 ? -1 : soFar + body.contentLength();
            final long soFar0 = soFar;
            post(() -> listener.connected(this, response.header("ETag"), isContinue, (int) soFar0, (int) total));
            File parent = target.getParentFile();
            if (parent != null) parent.mkdirs();
            long start = System.currentTimeMillis();
            long lastPost = 0;
            try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(target, "rw")) {
                out.setLength(soFar);
                out.seek(soFar);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    soFar += n;
                    long now = System.currentTimeMillis();
                    if (now > start) speed = (int) ((soFar - soFar0) * 1000 / (now - start) / 1024);
                    if (pausing) {
                        final long done = soFar;
                        post(() -> listener.paused(this, (int) done, (int) total));
                        return;
                    }
                    if (now - lastPost >= FileDownloader.post2UIInterval) {
                        lastPost = now;
                        final long done = soFar;
                        post(() -> listener.progress(this, (int) done, (int) total));
                    }
                }
            }
            if (listener != null) listener.blockComplete(this);
            post(() -> listener.completed(this));
        } catch (Throwable e) {
            post(() -> listener.error(this, e));
        } finally {
            downloader.unregister(this);
        }
    }
}
