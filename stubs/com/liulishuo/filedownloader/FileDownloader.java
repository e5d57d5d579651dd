/*
 * Replaces com.liulishuo.filedownloader.FileDownloader (FileDownloader), which cannot be had here:
 * creates, pauses and clears download tasks (see BaseDownloadTask), all sharing one OkHttp client.
 */
package com.liulishuo.filedownloader;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import cn.dreamtobe.filedownloader.OkHttp3Connection;
import okhttp3.OkHttpClient;

public class FileDownloader {

    /** Least time in ms between two progress callbacks of one task. */
    static volatile int post2UIInterval = 10;

    private static final FileDownloader INSTANCE = new FileDownloader();

    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, BaseDownloadTask> running = new ConcurrentHashMap<>();
    private volatile OkHttpClient client;

    /** Settings made while the application starts. */
    public static class InitCustomMaker {
        public InitCustomMaker connectionCreator(OkHttp3Connection.Creator creator) {
            INSTANCE.client = creator.client();
            return this;
        }
    }

    public static InitCustomMaker setupOnApplicationOnCreate(Context context) {
        return new InitCustomMaker();
    }

    public static void setGlobalPost2UIInterval(int intervalMillis) {
        post2UIInterval = intervalMillis;
    }

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    synchronized OkHttpClient client() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(this, url, ids.incrementAndGet());
    }

    void register(BaseDownloadTask task) {
        running.put(task.getId(), task);
    }

    void unregister(BaseDownloadTask task) {
        running.remove(task.getId());
    }

    /** Stops the task; its listener hears paused and the partial file stays. */
    public void pause(int id) {
        BaseDownloadTask task = running.get(id);
        if (task != null) task.pause();
    }

    /** Stops the task and deletes what it wrote to targetFilePath. */
    public boolean clear(int id, String targetFilePath) {
        pause(id);
        return targetFilePath != null && new File(targetFilePath).delete();
    }
}
