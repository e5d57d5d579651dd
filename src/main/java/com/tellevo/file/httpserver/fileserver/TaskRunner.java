/*
 * Runs one file-management request as a Callable and reports every result through the JsonTask it
 * was given. call picks a branch from the request's action string, works on the local file system,
 * and writes progress and results into the task's fields, mostly as a JSON string in the save-path
 * field. Long branches walk trees through FileLister and, about every 200 ms, publish a snapshot
 * and check task.isFinished(), so a finished flag set elsewhere stops the walk at the next check.
 * The weakly held FileHttpServer supplies storage roots, the port, a context for package names and
 * the editability flags that the 'test' action stores and rename and createEntry read.
 */
package com.tellevo.file.httpserver.fileserver;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import cn.talbetor.common.ApkUtil;
import cn.talbetor.common.AppUtil;
import cn.talbetor.common.FileLister;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.Md5Digest;
import cn.talbetor.common.DigestUtil;

import com.tellevo.file.aidl.IFileItem;
import com.tellevo.file.file.FileItem2;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import silvercarp.FI;
import silvercarp.Silvercarp;

import app.model.JsonTask;

import app.archive.PackageUtil;

import app.garvarex.ListHelper;

import text.MessageFormatter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import copy.FileCopier;

import util.PathUtils;

import app.copy.FileItemFactory;
import app.copy.FileUtil2;

import com.tellevo.file.httpserver.fileserver.CmdRequest;
import com.tellevo.file.httpserver.fileserver.ListingResult;

/**
 * 执行 CmdRequest 描述的文件任务，结果写入 JsonTask
 * <p>
 * 支持：copy、hash、delete、exits、newFile、mkdirs、rename、test、
 * dirInfo、tra、traSplit、traSplitInfo、iterator、fv、search
 */
@TargetApi(24)
public class TaskRunner implements Callable<JsonTask> {
    public static final String TAG = "TaskCallable";
    /**
     * One Gson instance is shared by all runners for serializing requests and results; Gson
     * instances are thread-safe, so concurrent call() runs can use it.
     */
    public static final Gson gson = new Gson();
    /**
     * The copy counters are fields rather than locals because the anonymous CopyListener in the
     * copy branch increments them, and a Java anonymous class may only read effectively final
     * locals. They are reset to zero just before the copy loops, so a runner that is called again
     * starts from zero.
     */
    public long dirCount = 0L;
    public long fileCount = 0L;
    public long bytesCopied = 0L;

    /**
     * True when the VM heap limit exceeds 250 MiB, that is 250 × 1024 × 1024 = 262,144,000 bytes;
     * evaluated once, when the runner is constructed.
     */
    public boolean hasLargeHeap = Runtime.getRuntime().maxMemory() > (250L * 1024 * 1024);

    /**
     * call() needs both request and task; if either is null it returns null and does no work.
     */
    public CmdRequest request;
    public JsonTask task;
    /**
     * Held weakly so a queued or running task does not keep the server reachable. Every use calls
     * get() and treats null as no server, which turns off the conflict preview URLs, the storage
     * guards, the extra package-named entries, the native listing route and the fv cache file.
     */
    public WeakReference<FileHttpServer> serverRef;

    /**
     * Stores the request and the task and copies the action into task.url, so the task records
     * which operation it carries. A null server leaves serverRef null, and every branch checks
     * that before dereferencing.
     */
    public TaskRunner(CmdRequest cmdRequest, JsonTask task, FileHttpServer server) {
        this.request = cmdRequest;
        this.task = task;
        if (task != null && cmdRequest != null) {
            task.url = cmdRequest.action;
        }
        if (server != null) {
            this.serverRef = new WeakReference<>(server);
        }
    }


    /**
     * Dispatches on request.action. Each action also checks its own inputs (copy needs paths and
     * dest, hash needs path, rename needs path and dest, and so on). A missing input or an unknown
     * action falls through to the shared tail, which only stamps endTime and running. In most
     * branches setCancelled receives the branch's success flag: true on a completed run, false on
     * cancel or refusal.
     */
    @Override
    public JsonTask call() throws Exception {
        // With no request or task there is nothing to run and nothing to report into, so the
        // caller gets null instead of a JsonTask.
        if (request == null || task == null) return null;

        // 写入初始状态
        task.startTime = System.currentTimeMillis();
        // The whole request is stored as JSON in the task name. The cancel log lines print
        // task.name, so each log entry shows the full request.
        task.setName(gson.toJson(request));
        final String action = request.action;
        final String mode = request.mode;
        final List<String> paths = request.paths;
        final String path = request.path;
        final String dest = request.dest;
        // hasPaths guards every branch that reads the list. Branches that take a single path test
        // path or dest with TextUtils.isEmpty instead.
        final boolean hasPaths = paths != null && !paths.isEmpty();

        // Copy runs in stages: check the destination, scan for name conflicts, count what will be
        // copied, copy top-level files and create top-level directories, then fill directories
        // recursively. downloaded is set to Long.MIN_VALUE during the checks and only reset to 0
        // once the conflict check has passed.
        if ("copy".equals(action) && hasPaths && !TextUtils.isEmpty(dest)) {
            // 复制操作
            task.setDownloaded(Long.MIN_VALUE);
            // A destination that is not a directory ends the copy at once, before any scan or
            // write. The message goes into the save path, downloaded is set to 0 and the success
            // flag to false.
            if (!FileUtil2.isDirectoryPath(dest)) {
                task.setSavePath(dest + " dest not exits");
                task.setCancelled(false);
                task.setDownloaded(0L);
                task.endTime = System.currentTimeMillis();
                return task;
            }
            File destDirectory = new File(dest);
            boolean overwrite = "overwrite".equals(mode);
            // 查重
            List<File> conflictFileList = new ArrayList<>();
            // Conflict scan. For each existing source the target is dest/<source name>, and it is
            // a conflict when that target exists and its absolute path differs from the source
            // string. Example: with sources /s/a.txt and /s/b and a dest /d that already holds
            // a.txt, only /d/a.txt is listed. Copying /a/x.txt into /a is not listed, because the
            // target equals the source; the copy loops skip that case.
            for (String s1 : paths) {
                if (FileUtil2.fileExists(s1)) {
                    File source1 = new File(s1);
                    File dest1 = new File(destDirectory, source1.getName());
                    String dest1Path = dest1.getAbsolutePath();
                    if (FileUtil2.fileExists(dest1Path) && !dest1Path.equals(s1)) {
                        conflictFileList.add(dest1);
                    }
                }
            }
            FileHttpServer server = null;
            if (serverRef != null) {
                server = serverRef.get();
            }
            final FileHttpServer server1 = server;
            // Unless mode is 'overwrite', any conflict stops the copy before anything is written.
            // The conflicting targets come back as a ListingResult in the save path, with target
            // 'conflict' and the success flag false. A repeated request with mode 'overwrite'
            // skips this stop.
            if (!overwrite && !conflictFileList.isEmpty()) {
                ListingResult listingResult = new ListingResult();
                List<IFileItem> items = new ArrayList<>();
                for (File file : conflictFileList) {
                    IFileItem newItem = FileItemFactory.fromFile(file, false);
                    if (server1 != null) {
                        if (!newItem.isDir) {
                            if (newItem.size > 0 && newItem.size <= (9 * 1024 * 1024)) {
                                String token = Md5Digest.md5HexOfString(server1.getRootDir() + newItem.path);
                                newItem.url = "http://127.0.0.1:" + server1.getPort() + "/file?p="
                                        + newItem.path + "&pw=" + token;
                            }
                        }
                    }
                    items.add(newItem);
                }
                listingResult.items = items;
                task.setSavePath(gson.toJson(listingResult));
                task.setTarget("conflict");
                task.setCancelled(false);
                task.endTime = System.currentTimeMillis();
                return task;
            }

            // From here the save path holds a JSON progress object whose keys grow as the copy
            // advances: progress and total first, itemTotal after counting, itemProgress at the
            // end.
            task.setDownloaded(0L);
            long total = 0, copied = 0;
            long fileCounter = 0;
            long dirCounter = 0;
            JSONObject dataJson = new JSONObject();
            try {
                dataJson.put("progress", copied);
                dataJson.put("total", total);
            } catch (Exception e) {
                e.printStackTrace();
            }
            task.setSavePath(dataJson.toString());
            task.setTarget(null);

            boolean done = true;
            // 先统计
            Iterable<File> iterableFiles = FileLister.create(paths);
            // Counting pass over every File that FileLister yields for the sources. Directories
            // increment dirCounter, and other entries add their length to total. Task totals are
            // pushed, and the cancel flag is checked, only when more than 200 ms have passed since
            // the last push, so a cancel can wait up to one interval plus one entry.
            long lastUpdate = SystemClock.elapsedRealtime();
            for (File file : iterableFiles) {
                if (file == null) {
                    Log.e(TAG, "null file !!!");
                    continue;
                }
                if (file.isDirectory()) {
                    dirCounter++;
                } else {
                    total += file.length();
                    fileCounter++;
                }
                file.isHidden();
                if (SystemClock.elapsedRealtime() - lastUpdate > 200) {
                    task.setTotal(total);
                    task.setRemaining(dirCounter + fileCounter);
                    if (task.isFinished()) {
                        done = false;
                        Log.d(TAG, "canceled: " + task.name);
                        task.setTarget("canceled");
                        break;
                    }
                    lastUpdate = SystemClock.elapsedRealtime();
                }
            }
            // A cancel seen during counting returns before any byte is copied. The success flag is
            // false, endTime is stamped and running is set to true.
            if (task.isFinished()) {
                task.setCancelled(false);
                task.endTime = System.currentTimeMillis();
                task.setRunning(true);
                return task;
            }
            try {
                dataJson.put("progress", copied);
                dataJson.put("total", total);
                dataJson.put("itemTotal", dirCounter + fileCounter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            task.setSavePath(dataJson.toString());
            // How copy uses the task counters: total holds the bytes to copy, remaining the total
            // item count (directories + files), downloaded the bytes copied so far, and lastBytes
            // the items copied so far.
            task.setTotal(total);
            task.setRemaining(dirCounter + fileCounter);
            task.setDownloaded(copied);
            task.setLastBytes(0L);

            // These fields are shared with the CopyListener below, so they must be zeroed before
            // either copy loop runs.
            this.dirCount = 0;
            this.fileCount = 0;
            this.bytesCopied = 0;
            String destPath = destDirectory.getAbsolutePath();
            // First copy pass, which handles only the top level. Each plain source file is copied
            // into the destination with FileCopier, and each source directory gets an empty
            // directory of the same name made with mkdir. The contents of those directories are
            // left to the second pass.
            for (String s1 : paths) {
                if (task.isFinished()) {
                    Log.d(TAG, "canceled: " + task.name);
                    task.setTarget("canceled");
                    break;
                }
                try {
                    File source1 = new File(s1);
                    String sourceParentPath = source1.getParent();
                    // A source whose parent is the destination would land on itself. The conflict
                    // scan lets this case through, and it is dropped here with only a log line.
                    if (destPath.equals(sourceParentPath)) {
                        Log.e(TAG, "same_path: " + source1 + " >> " + destPath);
                        continue;
                    }
                    String sourcePath = source1.getAbsolutePath();
                    File dest1 = new File(destDirectory, source1.getName());
                    if (source1.isFile()) {
                        long fileLength = source1.length();
                        // The length is read before the copy, so bytesCopied grows by the source
                        // size. Example: two copied files of 100 and 50 bytes give bytesCopied 150
                        // and lastBytes 2. A false return is only logged, and that file adds to
                        // neither counter.
                        boolean ok = FileCopier.copyFile(source1, destDirectory, false, true);
                        if (ok) {
                            this.fileCount += 1;
                            this.bytesCopied += fileLength;
                            task.setDownloaded(this.bytesCopied);
                            task.setLastBytes(this.dirCount + this.fileCount);
                        } else {
                            Log.e(TAG, "ERROR COPY: " + s1);
                        }
                    } else if (source1.isDirectory()) {
                        // A directory is not copied when the destination is the directory itself
                        // or lies inside it, according to FileUtil.isInFolder(destPath,
                        // sourcePath). Both cases are only logged, and the task reports no error
                        // for them.
                        if (destPath.equals(sourcePath)) {
                            Log.e(TAG, "isInFolder: " + destPath + " is same with " + sourcePath);
                            continue;
                        } else if (FileUtil.isInFolder(destPath, sourcePath)) {
                            Log.e(TAG, "isInFolder: " + destPath + " is in " + sourcePath);
                            continue;
                        }
                        try {
                            // File.mkdir returns false when the directory already exists, so an
                            // existing target directory (possible with overwrite) is not counted.
                            // The second pass still copies into it.
                            boolean ok = dest1.mkdir();
                            if (ok) {
                                this.dirCount += 1;
                                task.setLastBytes(this.dirCount + this.fileCount);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.e(TAG, "error file: " + source1.getAbsolutePath());
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
            }
            // Second pass, for directory sources only. It applies the same skip rules in a
            // different order: same parent, then destination inside the source, then destination
            // equal to the source. Each remaining directory goes to FileUtil.copyRecursive with
            // the task's progress object and a listener that updates the shared counters.
            for (String s1 : paths) {
                if (task.isFinished()) {
                    Log.d(TAG, "canceled: " + task.name);
                    task.setTarget("canceled");
                    break;
                }
                try {
                    File source1 = new File(s1);
                    String sourcePath = source1.getAbsolutePath();
                    String sourceParentPath = source1.getParent();
                    if (destPath.equals(sourceParentPath)) {
                        Log.e(TAG, "same_path: " + source1 + " >> " + destPath);
                        continue;
                    } else if (FileUtil.isInFolder(destPath, sourcePath)) {
                        Log.e(TAG, "isInFolder: " + destPath + " is in " + sourcePath);
                        continue;
                    }
                    if (source1.isFile()) {
                        continue;
                    } else if (source1.isDirectory()) {
                        if (destPath.equals(sourcePath)) {
                            Log.e(TAG, "isInFolder: " + destPath + " is same with " + sourcePath);
                            continue;
                        }
                        // The listener counts one file and its length per onProgress call and one
                        // directory per onFinished call. onError is empty, so a failed file
                        // changes no counter. Because these callbacks write the runner's fields,
                        // the totals from both passes add up in dirCount, fileCount and
                        // bytesCopied.
                        FileUtil.copyRecursive(source1, destDirectory, task.getProgress(),
                                new FileUtil.CopyListener() {
                                    @Override
                                    public void onProgress(String source, String target, long fileLength, long bytesPerSecond) {
                                        fileCount += 1;
                                        bytesCopied += fileLength;
                                        task.setDownloaded(bytesCopied);
                                        task.setLastBytes(dirCount + fileCount);
                                    }

                                    @Override
                                    public void onFinished(String source, String target, boolean ok) {
                                        dirCount += 1;
                                        task.setLastBytes(dirCount + fileCount);
                                    }

                                    @Override
                                    public void onError(String source, String target, long fileLength, String errorMsg) {
                                    }
                                });
                    } else {
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Final copy report. itemProgress and progress are the item count and byte count
            // recorded by both copy passes, and total is the byte count from the counting pass.
            // Example: three files of 100 bytes counted and two copied give progress 200 and total
            // 300.
            try {
                dataJson.put("itemProgress", (this.dirCount + this.fileCount));
                dataJson.put("progress", bytesCopied);
                dataJson.put("total", total);
            } catch (Exception e) {
                e.printStackTrace();
            }
            task.setSavePath(dataJson.toString());
            task.setDownloaded(bytesCopied);
            task.setCancelled(done);
        } else if ("hash".equals(action) && !TextUtils.isEmpty(path)) {
            JSONObject dataJson = new JSONObject();
            // All three digests come from one computeDigests call over the file, returned in a map
            // keyed by algorithm name and stored under md5, sha1 and sha256. A null map or an
            // exception leaves an empty JSON object and does not set the success flag.
            String[] calculateHashes = new String[]{"MD5", "SHA-1", "SHA-256"};
            try {
                File file = new File(path);
                HashMap<String, String> ret =
                        DigestUtil.computeDigests(file, calculateHashes);
                if (ret != null) {
                    String md5 = ret.get("MD5");
                    dataJson.put("md5", md5);
                    String sha1 = ret.get("SHA-1");
                    dataJson.put("sha1", sha1);
                    String sha256 = ret.get("SHA-256");
                    dataJson.put("sha256", sha256);
                    task.setCancelled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            task.setSavePath(dataJson.toString());
        } else if ("delete".equals(action) && hasPaths) {
            // 删除文件和文件夹
            Iterable<File> iterableFiles = FileLister.create(paths);
            // Delete runs in three passes: count everything to get totals, delete every
            // non-directory entry while collecting directory paths, then delete the collected
            // directories deepest first. Files go first because File.delete removes a directory
            // only when it is empty.
            long lastUpdate = SystemClock.elapsedRealtime();
            long total = 0, fileCounter = 0, dirCounter = 0;
            JSONObject dataJson = new JSONObject();
            try {
                dataJson.put("progress", 0L);
                dataJson.put("total", 0L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            task.setSavePath(dataJson.toString());

            boolean done = true;
            for (File file : iterableFiles) {
                if (file == null) {
                    Log.e(TAG, "null file !!!");
                    continue;
                }
                if (file.isDirectory()) {
                    dirCounter++;
                } else {
                    total += file.length();
                    fileCounter++;
                }
                file.isHidden();
                if (SystemClock.elapsedRealtime() - lastUpdate > 200) {
                    if (task.isFinished()) {
                        done = false;
                        task.setTarget("canceled");
                        break;
                    }
                    lastUpdate = SystemClock.elapsedRealtime();
                }
            }
            try {
                dataJson.put("total", total);
                dataJson.put("itemTotal", dirCounter + fileCounter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            task.setSavePath(dataJson.toString());

            // A cancel seen during counting returns before anything is deleted. The save path
            // already holds total and itemTotal.
            if (task.isFinished()) {
                task.setCancelled(false);
                task.setRunning(true);
                task.endTime = System.currentTimeMillis();
                return task;
            }

            // Same counter layout as copy: total bytes and total items, then downloaded for bytes
            // deleted and lastBytes for items deleted, both starting at 0.
            task.setTotal(total);
            task.setRemaining(dirCounter + fileCounter);
            task.setDownloaded(0L);
            task.setLastBytes(0L);

            Iterable<File> iterable2 = FileLister.create(paths);
            long bytesDeleted = 0;
            long itemsDeleted = 0;
            // The directory count from the counting pass sizes the path list. A count of zero, or
            // one whose int cast comes out negative, falls back to a capacity of 256.
            int initialCapacity = (int) dirCounter;
            List<String> dirPaths = new ArrayList<>(initialCapacity <= 0 ? 256 : initialCapacity);
            // Second listing of the same paths. A file's length is read before the delete, so
            // bytesDeleted adds the size of what was removed. A failed or throwing delete is not
            // counted, and the walk goes on.
            for (File file : iterable2) {
                if (file == null) {
                    Log.e(TAG, "null file !!!");
                    continue;
                }
                if (file.isDirectory()) {
                    String dirPath = file.getAbsolutePath();
                    if (!TextUtils.isEmpty(dirPath)) {
                        dirPaths.add(dirPath);
                    }
                } else {
                    long len = file.length();
                    boolean ok = false;
                    try {
                        ok = file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (ok) {
                        bytesDeleted += len;
                        itemsDeleted++;
                    }
                }
                file.isHidden();
                if (SystemClock.elapsedRealtime() - lastUpdate > 200) {
                    task.setDownloaded(bytesDeleted);
                    task.setLastBytes(itemsDeleted);
                    if (task.isFinished()) {
                        task.setTarget("canceled");
                        done = false;
                        break;
                    }
                    lastUpdate = SystemClock.elapsedRealtime();
                }
            }
            try {
                dataJson.put("itemProgress", itemsDeleted);
                dataJson.put("progress", bytesDeleted);
            } catch (Exception e) {
                e.printStackTrace();
            }
            task.setSavePath(dataJson.toString());
            task.setDownloaded(bytesDeleted);
            // 深层目录先删
            Collections.sort(dirPaths, (a, b) -> {
                // Sorting by path length, longest first, puts every descendant before its
                // ancestor, because a descendant's path is its ancestor's path plus more
                // characters. Example: /a/d/e (6 chars) sorts before /a/d (4 chars), so /a/d is
                // already empty when its turn comes.
                return b.length() - a.length();
            });
            // Directory deletions are counted separately from file deletions. A directory that
            // still holds an entry makes delete return false, and that directory is not counted.
            long itemsDeleted2 = 0;
            for (String path1 : dirPaths) {
                boolean ok = false;
                try {
                    File dir = new File(path1);
                    dir.getAbsolutePath();
                    ok = dir.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (ok) {
                    itemsDeleted2++;
                }
                if (SystemClock.elapsedRealtime() - lastUpdate > 200) {
                    task.setDownloaded(bytesDeleted);
                    task.setLastBytes(itemsDeleted + itemsDeleted2);
                    if (task.isFinished()) {
                        task.setTarget("canceled");
                        done = false;
                        break;
                    }
                    lastUpdate = SystemClock.elapsedRealtime();
                }
            }
            // The reported item progress is files plus directories deleted. Example: 5 files and 2
            // directories removed give itemProgress 7.
            task.setLastBytes(itemsDeleted + itemsDeleted2);
            try {
                dataJson.put("itemProgress", itemsDeleted + itemsDeleted2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            task.setSavePath(dataJson.toString());
            task.getTotal();
            task.getDownloaded();
            task.getRemaining();
            task.getLastBytes();
            // done is false only when a cancel was seen during the delete passes, because a cancel
            // during counting has already returned.
            task.setCancelled(done);
        } else if ("exits".equals(action)) {
            JSONObject dataJson = new JSONObject();
            // This action answers with msg 'exits' or 'notExits' and never sets the success flag.
            // An empty path counts as not existing, without touching the file system.
            boolean exists = !TextUtils.isEmpty(path) && FileUtil2.fileExists(path);
            try {
                dataJson.put("msg", exists ? "exits" : "notExits");
            } catch (Exception e) {
                e.printStackTrace();
            }
            task.setSavePath(dataJson.toString());
        } else if ("newFile".equals(action) && !TextUtils.isEmpty(path)) {
            // 创建空文件
            boolean ok = createEntry(path, task, false);
            // newFile and mkdirs share createEntry, which writes its own JSON reply into the save
            // path. The flag it returns becomes the success flag.
            task.setCancelled(ok);
        } else if ("mkdirs".equals(action) && !TextUtils.isEmpty(path)) {
            // 创建空文件夹
            boolean ok = createEntry(path, task, true);
            // The true argument makes createEntry use File.mkdir, which creates only the last path
            // element, so the parent must already exist.
            task.setCancelled(ok);
        } else if ("rename".equals(action) && !TextUtils.isEmpty(path) && !TextUtils.isEmpty(dest)) {
            // 重命名
            JSONObject dataJson = new JSONObject();
            // Rename reply: msg carries the new absolute path, a refusal code, 'notExits' or an
            // exception message, and task_status is 'OK' or 'error'.
            boolean ok = false;
            try {
                // The source must exist. Renaming an entry directly inside the server's external
                // storage root is refused with msg 'AndroidData' while dataEditable is false.
                // Inside the emulated storage root it is refused with 'AndroidObb' while
                // obbEditable is false. A refusal returns at once with the success flag false and
                // no task_status key.
                boolean exits = FileUtil2.fileExists(path);
                if (exits) {
                    File file = new File(path);
                    if (serverRef != null) {
                        FileHttpServer server = serverRef.get();
                        if (server != null) {
                            // Both the source's parent and each storage root go through
                            // FileUtil.normalizePath so they compare as strings in the same form.
                            // Only the direct parent is compared, so entries deeper inside those
                            // roots pass the guard.
                            String parentPath = FileUtil.normalizePath(file.getParent());
                            if (FileUtil.normalizePath(server.getExternalStorage()).equals(parentPath) &&
                                    !server.getDataEditable().get()) {
                                try {
                                    dataJson.put("msg", "AndroidData");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                task.setCancelled(false);
                                task.setSavePath(dataJson.toString());
                                task.endTime = System.currentTimeMillis();
                                return task;
                            } else if (FileUtil.normalizePath(server.getEmulatedStorage()).equals(parentPath) &&
                                    !server.getObbEditable().get()) {
                                try {
                                    dataJson.put("msg", "AndroidObb");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                task.setCancelled(false);
                                task.setSavePath(dataJson.toString());
                                task.endTime = System.currentTimeMillis();
                                return task;
                            }
                        }
                    }
                    // File.renameTo reports only a boolean. On success msg becomes the absolute
                    // destination path. On failure msg stays unset and only task_status says
                    // 'error'.
                    ok = file.renameTo(new File(dest));
                    if (ok) {
                        try {
                            dataJson.put("msg", new File(dest).getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        dataJson.put("msg", "notExits");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Any exception writes its message into msg. ok stays false, so task_status ends
                // up as 'error'.
                try {
                    dataJson.put("msg", e.getMessage());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
            try {
                if (ok) {
                    dataJson.put("task_status", "OK");
                } else {
                    dataJson.put("task_status", "error");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            task.setCancelled(ok);
            task.setSavePath(dataJson.toString());
        } else if ("test".equals(action)) {
            // test checks whether each storage root can be written to and listed. It creates a
            // probe file named .test_should_be_deleted, lists the directory, and sets the flag to
            // true only if the probe's absolute path shows up in the listing. It then deletes the
            // probe and stores both results in the server flags that rename and createEntry check.
            boolean dataCanListEdit = false, obbCanListEdit = false;
            FileHttpServer server = null;
            if (serverRef != null) {
                server = serverRef.get();
            }
            if (server != null) {
                try {
                    File check1 = new File(server.getExternalStorage(), ".test_should_be_deleted");
                    try {
                        // A failed create is only logged. The listing then lacks the probe, so the
                        // flag stays false.
                        check1.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    File[] files = new File(server.getExternalStorage()).listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file != null && check1.getAbsolutePath().equals(file.getAbsolutePath())) {
                                dataCanListEdit = true;
                                break;
                            }
                        }
                    }
                    FileUtil2.deleteFile(check1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    File check1 = new File(server.getEmulatedStorage(), ".test_should_be_deleted"); //check if obb can list
                    try {
                        check1.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    File[] files = new File(server.getEmulatedStorage()).listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file != null && check1.getAbsolutePath().equals(file.getAbsolutePath())) {
                                obbCanListEdit = true;
                                break;
                            }
                        }
                    }
                    FileUtil2.deleteFile(check1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Without a server both flags stay false; they are reported in the JSON but stored
                // nowhere.
                server.getDataEditable().set(dataCanListEdit);
                server.getObbEditable().set(obbCanListEdit);
            }

            JSONObject dataJson = new JSONObject();
            try {
                dataJson.put("dataCanListEdit", dataCanListEdit);
                dataJson.put("obbCanListEdit", obbCanListEdit);
                Log.d(TAG, "test: " + dataJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
            task.setSavePath(dataJson.toString());
        } else if ("dirInfo".equals(action) && hasPaths) {
            // 获取文件夹档案信息
            boolean isSinglePath = paths.size() == 1;
            // With one path, the report also carries that path's timestamps, permissions and link
            // target. With several paths, lastModified stays -1 and those fields are left unset.
            String singlePath = paths.get(0);
            // 先统计
            Iterable<File> iterableFiles = FileLister.create(paths);
            long totalSize = 0, fileCounter = 0, dirCounter = 0, hiddenCounter = 0;
            DirInfo dirInfo = new DirInfo();
            dirInfo.setLastModified(-1L);
            if (isSinglePath) {
                File singleFile = new File(singlePath);
                // For a single directory when a server is present, the walk starts from the
                // directory's children, taken from listFilesLocal, instead of from the directory
                // itself. fileNames tracks which child names are already in the list.
                if (singleFile.isDirectory() && serverRef != null) {
                    FileHttpServer server = serverRef.get();
                    if (server != null) {
                        List<String> m2 = new ArrayList<>();
                        String canonicalPath = singleFile.getAbsolutePath();
                        File[] files = FileUtil2.listFilesLocal(singleFile, false);
                        Set<String> fileNames = new HashSet<>();
                        for (File f : files) {
                            m2.add(f.getAbsolutePath());
                            fileNames.add(f.getName());
                        }
                        String canonicalPath1 = FileUtil.normalizePath(server.getExternalStorage());
                        String canonicalPath2 = FileUtil.normalizePath(server.getEmulatedStorage());
                        // When the directory's absolute path equals the normalized external or
                        // emulated storage root, each installed package name from PackageUtil is
                        // tried as a child. A child that exists but is not already in fileNames is
                        // added, so no name is walked twice.
                        if (canonicalPath.equals(canonicalPath1) ||
                                canonicalPath.equals(canonicalPath2)) {
                            if (server.getContext() != null) {
                                PackageManager pm = server.getContext().getPackageManager();
                                if (pm != null) {
                                    List<String> packages = PackageUtil.listPackageNames(pm);
                                    for (String p : packages) {
                                        File md = new File(canonicalPath, p);
                                        if (md.exists() && !fileNames.contains(md.getName())) {
                                            Log.d(TAG, "list_pkg:" + p);
                                            m2.add(md.getAbsolutePath());
                                            fileNames.add(md.getName());
                                        }
                                    }
                                }
                            }
                        }
                        // The walk source is replaced only in this branch. Otherwise the
                        // FileLister built over the request paths is used.
                        iterableFiles = FileLister.create(m2);
                    }
                }
                dirInfo.setLastModified(singleFile.lastModified());
                dirInfo.setCanRead(singleFile.canRead());
                dirInfo.setCanWrite(singleFile.canWrite());
                dirInfo.setCanExecute(singleFile.canExecute());
                boolean isSymlink = FileUtil2.isSymlink(singleFile);
                String canonicalPath1 = null;
                try {
                    canonicalPath1 = singleFile.getCanonicalPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The root is reported as a link when FileUtil2.isSymlink says so or when its
                // canonical path differs from its absolute path. Example: /a/link resolving to
                // /b/real gets link set to FileUtil2.getCanonicalPathOf. A failed getCanonicalPath
                // leaves null, and then only the symlink test decides.
                if (isSymlink ||
                        (!TextUtils.isEmpty(canonicalPath1) &&
                                !canonicalPath1.equals(singleFile.getAbsolutePath()))) {
                    dirInfo.setLink(FileUtil2.getCanonicalPathOf(singleFile));
                }
            }
            // Counting walk: directories, other entries with their summed lengths, and hidden
            // entries, where a hidden directory counts in both its own counter and hiddenCounter.
            // About every 200 ms the partial DirInfo is written to the save path before cancel is
            // checked, so a cancelled run leaves its last snapshot there.
            long lastUpdate = SystemClock.elapsedRealtime();
            boolean done = true;
            for (File file : iterableFiles) {
                if (file == null) {
                    Log.e(TAG, "null file !!!");
                    continue;
                }
                if (file.isDirectory()) {
                    dirCounter++;
                } else {
                    totalSize += file.length();
                    fileCounter++;
                }
                if (file.isHidden()) {
                    hiddenCounter++;
                }
                if (SystemClock.elapsedRealtime() - lastUpdate > 200) {
                    dirInfo.setDirCounter(dirCounter);
                    dirInfo.setFileCounter(fileCounter);
                    dirInfo.setHiddenCounter(hiddenCounter);
                    dirInfo.setTotalSize(totalSize);
                    task.setSavePath(gson.toJson(dirInfo));
                    lastUpdate = SystemClock.elapsedRealtime();
                    if (task.isFinished()) {
                        task.setTarget("canceled");
                        done = false;
                        break;
                    }
                }
            }
            // On cancel the partial snapshot stays in the save path and the success flag is false.
            // The final counts below are written only for a finished walk.
            if (task.isFinished()) {
                task.setCancelled(false);
                task.setRunning(true);
                task.endTime = System.currentTimeMillis();
                return task;
            }
            dirInfo.setDirCounter(dirCounter);
            dirInfo.setFileCounter(fileCounter);
            dirInfo.setHiddenCounter(hiddenCounter);
            dirInfo.setTotalSize(totalSize);
            dirInfo.setDone(done);
            task.setSavePath(gson.toJson(dirInfo));
            task.setCancelled(done);
        } else if ("tra".equals(action) && hasPaths) {
            // 获取文件夹档案信息
            boolean isSinglePath = paths.size() == 1;
            // 先统计
            DirInfo dirInfo = new DirInfo();
            // traverseInfo wraps dirInfo and listingResult by reference, so serializing it at any
            // time reflects their current state.
            ListingResult listingResult = new ListingResult();
            TraverseInfo traverseInfo = new TraverseInfo(dirInfo, listingResult);
            listingResult.startMillis = SystemClock.elapsedRealtime();
            long total = 0, fileCounter = 0, dirCounter = 0, hiddenCounter = 0;
            List<IFileItem> itemList = new ArrayList<>();
            Iterable<File> iterableFiles = FileLister.create(paths);
            long lastUpdate = SystemClock.elapsedRealtime();
            // With one path, the root item is built from that path and its metadata fills dirInfo,
            // using the same link test as dirInfo. With several paths the root is a blank
            // IFileItem.
            if (isSinglePath) {
                File singleFile = new File(paths.get(0));
                listingResult.root = FileItemFactory.fromFile(singleFile, false);
                dirInfo.setLastModified(singleFile.lastModified());
                dirInfo.setCanRead(singleFile.canRead());
                dirInfo.setCanWrite(singleFile.canWrite());
                dirInfo.setCanExecute(singleFile.canExecute());
                boolean isSymlink = FileUtil2.isSymlink(singleFile);
                String canonicalPath1 = null;
                try {
                    canonicalPath1 = singleFile.getCanonicalPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isSymlink ||
                        (!TextUtils.isEmpty(canonicalPath1) &&
                                !canonicalPath1.equals(singleFile.getAbsolutePath()))) {
                    dirInfo.setLink(FileUtil2.getCanonicalPathOf(singleFile));
                }
            } else {
                listingResult.root = new IFileItem(); // 多个路径时根节点为空
            }
            boolean done = true;
            // Every walked entry becomes an IFileItem with its name, absolute path, timestamp and
            // directory flag. Directories get size 0 and files get their length. Items are
            // gathered in itemList and attached to listingResult only after the walk.
            for (File file : iterableFiles) {
                if (file == null) {
                    Log.e(TAG, "null file !!!");
                    continue;
                }
                IFileItem fileItem = new IFileItem();
                fileItem.name = file.getName();
                fileItem.path = file.getAbsolutePath();
                fileItem.lastModified = file.lastModified();
                boolean isDir = file.isDirectory();
                fileItem.isDir = isDir;
                if (isDir) {
                    dirCounter++;
                    fileItem.size = 0L;
                } else {
                    long length = file.length();
                    total += length;
                    fileCounter++;
                    fileItem.size = length;
                }
                if (file.isHidden()) {
                    hiddenCounter++;
                }
                itemList.add(fileItem);
                // The periodic snapshots carry counts and root but no items, because
                // listingResult.items is assigned only after the walk completes.
                if (SystemClock.elapsedRealtime() - lastUpdate > 200) {
                    dirInfo.setDirCounter(dirCounter);
                    dirInfo.setFileCounter(fileCounter);
                    dirInfo.setHiddenCounter(hiddenCounter);
                    dirInfo.setTotalSize(total);
                    task.setSavePath(gson.toJson(traverseInfo));
                    lastUpdate = SystemClock.elapsedRealtime();
                    if (task.isFinished()) {
                        task.setTarget("canceled");
                        done = false;
                        break;
                    }
                }
            }
            if (task.isFinished()) {
                task.setCancelled(false);
                task.setRunning(true);
                task.endTime = System.currentTimeMillis();
                return task;
            }
            dirInfo.setDirCounter(dirCounter);
            dirInfo.setFileCounter(fileCounter);
            dirInfo.setHiddenCounter(hiddenCounter);
            dirInfo.setTotalSize(total);
            dirInfo.setDone(done);
            // The root's size is the summed length of all non-directory entries. Example: files of
            // 10 and 20 bytes in two subfolders give root.size 30.
            listingResult.root.size = total;
            listingResult.items = itemList;
            listingResult.endMillis = SystemClock.elapsedRealtime();
            task.setSavePath(gson.toJson(traverseInfo));
            task.setCancelled(done);
        } else if ("traSplit".equals(action) && !TextUtils.isEmpty(path)) {
            // 获取文件夹档案信息
            DirInfo dirInfo = new DirInfo();
            // traSplit reports each direct child of path as its own TraverseInfo, holding
            // per-child counts and, for directories, a full item list. The top-level dirInfo sums
            // the children's counts.
            List<TraverseInfo> listingResults = new ArrayList<>();
            TraverseSplitInfo data = new TraverseSplitInfo(dirInfo, listingResults);
            long total = 0, fileCounter = 0, dirCounter = 0, hiddenCounter = 0;
            long lastUpdate = SystemClock.elapsedRealtime();
            File singleFile = new File(path);
            boolean done = true;
            // The listing runs only for a readable directory. Otherwise, or when listFiles returns
            // null, there are no children, and the report holds the root's metadata with zero
            // counts and done true.
            if (singleFile.isDirectory() && singleFile.canRead()) {
                final File[] files = singleFile.listFiles();
                if (files != null) {
                    for (File file1 : files) {
                        DirInfo dirInfo1 = new DirInfo();
                        ListingResult listingResult = new ListingResult();
                        listingResult.startMillis = SystemClock.elapsedRealtime();
                        listingResult.root = FileItemFactory.fromFile(file1, false);
                        long dirCounter1 = 0;
                        long fileCounter1 = 0;
                        long hiddenCounter1 = 0;
                        long totalSize1 = 0;
                        // A directory child is walked with FileLister over just its own path, and
                        // it collects items and counts into dirInfo1 and itemList the same way as
                        // tra.
                        if (file1.isDirectory()) {
                            List<IFileItem> itemList = new ArrayList<>();
                            List<String> m2 = new ArrayList<>();
                            m2.add(file1.getAbsolutePath());
                            Iterable<File> iterableFiles2 = FileLister.create(m2);
                            for (File file2 : iterableFiles2) {
                                if (file2 == null) {
                                    Log.e(TAG, "null file !!!");
                                    continue;
                                }
                                IFileItem fileItem = new IFileItem();
                                fileItem.name = file2.getName();
                                fileItem.path = file2.getAbsolutePath();
                                fileItem.lastModified = file2.lastModified();
                                boolean isDir = file2.isDirectory();
                                fileItem.isDir = isDir;
                                if (isDir) {
                                    dirCounter1++;
                                    fileItem.size = 0L;
                                } else {
                                    long length = file2.length();
                                    totalSize1 += length;
                                    fileCounter1++;
                                    fileItem.size = length;
                                }
                                if (file2.isHidden()) {
                                    hiddenCounter1++;
                                }
                                itemList.add(fileItem);
                                // Snapshots serialize data, whose list holds only children that
                                // have finished, since a child is appended after its walk. The
                                // top-level counters are likewise sums of finished children. The
                                // current child's progress in dirInfo1 is not yet part of the
                                // snapshot.
                                if (SystemClock.elapsedRealtime() - lastUpdate > 200) {
                                    dirInfo1.setDirCounter(dirCounter1);
                                    dirInfo1.setFileCounter(fileCounter1);
                                    dirInfo1.setHiddenCounter(hiddenCounter1);
                                    dirInfo1.setTotalSize(totalSize1);
                                    dirInfo.setDirCounter(dirCounter);
                                    dirInfo.setFileCounter(fileCounter);
                                    dirInfo.setHiddenCounter(hiddenCounter);
                                    dirInfo.setTotalSize(total);
                                    task.setSavePath(gson.toJson(data));
                                    lastUpdate = SystemClock.elapsedRealtime();
                                    if (task.isFinished()) {
                                        task.setTarget("canceled");
                                        done = false;
                                        break;
                                    }
                                }
                            }
                            // After the child walk, whether complete or cut short by cancel, its
                            // root size, items and counts are filled in, so a cancelled child is
                            // still appended in partial form before the cancel return below.
                            listingResult.root.size = totalSize1;
                            listingResult.items = itemList;
                            listingResult.endMillis = SystemClock.elapsedRealtime();
                            dirInfo1.setDirCounter(dirCounter1);
                            dirInfo1.setFileCounter(fileCounter1);
                            dirInfo1.setHiddenCounter(hiddenCounter1);
                            dirInfo1.setTotalSize(totalSize1);
                        } else {
                            // A non-directory child counts as exactly one file with its own
                            // length. Its timestamps, permissions and link target go into that
                            // child's DirInfo, and it has no item list.
                            fileCounter1 = 1;
                            totalSize1 = file1.length();
                            dirInfo1.setFileCounter(fileCounter1);
                            dirInfo1.setTotalSize(totalSize1);
                            listingResult.root.size = totalSize1;
                            listingResult.endMillis = SystemClock.elapsedRealtime();
                            dirInfo1.setLastModified(file1.lastModified());
                            dirInfo1.setCanRead(file1.canRead());
                            dirInfo1.setCanWrite(file1.canWrite());
                            dirInfo1.setCanExecute(file1.canExecute());
                            boolean isSymlink = FileUtil2.isSymlink(file1);
                            String canonicalPath1 = null;
                            try {
                                canonicalPath1 = file1.getCanonicalPath();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (isSymlink ||
                                    (!TextUtils.isEmpty(canonicalPath1) &&
                                            !canonicalPath1.equals(file1.getAbsolutePath()))) {
                                dirInfo1.setLink(FileUtil2.getCanonicalPathOf(file1));
                            }
                        }
                        // Each child's counts are added to the top-level totals before the next
                        // child starts. Example: a child folder with 3 files of 10 bytes, then a
                        // single file of 5 bytes, give fileCounter 4 and total 35.
                        total += totalSize1;
                        dirCounter += dirCounter1;
                        fileCounter += fileCounter1;
                        hiddenCounter += hiddenCounter1;
                        listingResults.add(
                                new TraverseInfo(dirInfo1, listingResult));
                        // Cancel is checked after every child as well as inside child walks, so a
                        // cancel between two small children is seen without waiting for a 200 ms
                        // interval.
                        if (task.isFinished()) {
                            task.setCancelled(false);
                            task.setRunning(true);
                            task.endTime = System.currentTimeMillis();
                            return task;
                        }
                    }
                }
            } else {
                Log.i(TAG, "error");
            }

            // The root's own metadata and link target are filled in after the children, whether or
            // not the listing succeeded.
            dirInfo.setLastModified(singleFile.lastModified());
            dirInfo.setCanRead(singleFile.canRead());
            dirInfo.setCanWrite(singleFile.canWrite());
            dirInfo.setCanExecute(singleFile.canExecute());
            boolean isSymlink = FileUtil2.isSymlink(singleFile);
            String canonicalPath1 = null;
            try {
                canonicalPath1 = singleFile.getCanonicalPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isSymlink ||
                    (!TextUtils.isEmpty(canonicalPath1) &&
                            !canonicalPath1.equals(singleFile.getAbsolutePath()))) {
                dirInfo.setLink(FileUtil2.getCanonicalPathOf(singleFile));
            }

            if (task.isFinished()) {
                task.setCancelled(false);
                task.setRunning(true);
                task.endTime = System.currentTimeMillis();
                return task;
            }
            dirInfo.setDirCounter(dirCounter);
            dirInfo.setFileCounter(fileCounter);
            dirInfo.setHiddenCounter(hiddenCounter);
            dirInfo.setTotalSize(total);
            dirInfo.setDone(done);
            task.setSavePath(gson.toJson(data));
            task.setCancelled(done);
        } else if ("traSplitInfo".equals(action) && !TextUtils.isEmpty(path)) {
            // 获取文件夹档案信息
            DirInfo dirInfo = new DirInfo();
            // traSplitInfo follows the same per-child scheme as traSplit but keeps only counts and
            // each child's root item, with no per-child item lists, so the reply stays small for
            // large trees.
            List<TraverseInfo> listingResults = new ArrayList<>();
            TraverseSplitInfo data = new TraverseSplitInfo(dirInfo, listingResults);
            long total = 0, fileCounter = 0, dirCounter = 0, hiddenCounter = 0;
            long lastUpdate = SystemClock.elapsedRealtime();
            File singleFile = new File(path);
            boolean done = true;
            if (singleFile.isDirectory() && singleFile.canRead()) {
                final File[] files = singleFile.listFiles();
                if (files != null) {
                    for (File file1 : files) {
                        DirInfo dirInfo1 = new DirInfo();
                        ListingResult listingResult = new ListingResult();
                        listingResult.startMillis = SystemClock.elapsedRealtime();
                        listingResult.root = FileItemFactory.fromFile(file1, false);
                        long dirCounter1 = 0;
                        long fileCounter1 = 0;
                        long hiddenCounter1 = 0;
                        long totalSize1 = 0;
                        // Directory children are counted but no IFileItem is built for their
                        // entries; listingResult.items stays unset for every child.
                        if (file1.isDirectory()) {
                            List<String> m2 = new ArrayList<>();
                            m2.add(file1.getAbsolutePath());
                            Iterable<File> iterableFiles2 = FileLister.create(m2);
                            for (File file2 : iterableFiles2) {
                                if (file2 == null) {
                                    Log.e(TAG, "null file !!!");
                                    continue;
                                }
                                if (file2.isDirectory()) {
                                    dirCounter1++;
                                } else {
                                    totalSize1 += file2.length();
                                    fileCounter1++;
                                }
                                if (file2.isHidden()) {
                                    hiddenCounter1++;
                                }
                                if (SystemClock.elapsedRealtime() - lastUpdate > 200) {
                                    dirInfo1.setDirCounter(dirCounter1);
                                    dirInfo1.setFileCounter(fileCounter1);
                                    dirInfo1.setHiddenCounter(hiddenCounter1);
                                    dirInfo1.setTotalSize(totalSize1);
                                    dirInfo.setDirCounter(dirCounter);
                                    dirInfo.setFileCounter(fileCounter);
                                    dirInfo.setHiddenCounter(hiddenCounter);
                                    dirInfo.setTotalSize(total);
                                    task.setSavePath(gson.toJson(data));
                                    lastUpdate = SystemClock.elapsedRealtime();
                                    if (task.isFinished()) {
                                        task.setTarget("canceled");
                                        done = false;
                                        break;
                                    }
                                }
                            }
                            // The child's root size is the summed length of the non-directory
                            // entries inside it.
                            listingResult.root.size = totalSize1;
                            listingResult.endMillis = SystemClock.elapsedRealtime();
                            dirInfo1.setDirCounter(dirCounter1);
                            dirInfo1.setFileCounter(fileCounter1);
                            dirInfo1.setHiddenCounter(hiddenCounter1);
                            dirInfo1.setTotalSize(totalSize1);
                        } else {
                            fileCounter1 = 1;
                            totalSize1 = file1.length();
                            dirInfo1.setFileCounter(fileCounter1);
                            dirInfo1.setTotalSize(totalSize1);
                            listingResult.root.size = totalSize1;
                            listingResult.endMillis = SystemClock.elapsedRealtime();
                            dirInfo1.setLastModified(file1.lastModified());
                            dirInfo1.setCanRead(file1.canRead());
                            dirInfo1.setCanWrite(file1.canWrite());
                            dirInfo1.setCanExecute(file1.canExecute());
                            boolean isSymlink = FileUtil2.isSymlink(file1);
                            String canonicalPath1 = null;
                            try {
                                canonicalPath1 = file1.getCanonicalPath();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (isSymlink ||
                                    (!TextUtils.isEmpty(canonicalPath1) &&
                                            !canonicalPath1.equals(file1.getAbsolutePath()))) {
                                dirInfo1.setLink(FileUtil2.getCanonicalPathOf(file1));
                            }
                        }
                        total += totalSize1;
                        dirCounter += dirCounter1;
                        fileCounter += fileCounter1;
                        hiddenCounter += hiddenCounter1;
                        listingResults.add(
                                new TraverseInfo(dirInfo1, listingResult));
                        if (task.isFinished()) {
                            task.setCancelled(false);
                            task.setRunning(true);
                            task.endTime = System.currentTimeMillis();
                            return task;
                        }
                    }
                }
            } else {
                Log.i(TAG, "error");
            }

            dirInfo.setLastModified(singleFile.lastModified());
            dirInfo.setCanRead(singleFile.canRead());
            dirInfo.setCanWrite(singleFile.canWrite());
            dirInfo.setCanExecute(singleFile.canExecute());
            boolean isSymlink = FileUtil2.isSymlink(singleFile);
            String canonicalPath1 = null;
            try {
                canonicalPath1 = singleFile.getCanonicalPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isSymlink ||
                    (!TextUtils.isEmpty(canonicalPath1) &&
                            !canonicalPath1.equals(singleFile.getAbsolutePath()))) {
                dirInfo.setLink(FileUtil2.getCanonicalPathOf(singleFile));
            }

            if (task.isFinished()) {
                task.setCancelled(false);
                task.setRunning(true);
                task.endTime = System.currentTimeMillis();
                return task;
            }
            dirInfo.setDirCounter(dirCounter);
            dirInfo.setFileCounter(fileCounter);
            dirInfo.setHiddenCounter(hiddenCounter);
            dirInfo.setTotalSize(total);
            dirInfo.setDone(done);
            task.setSavePath(gson.toJson(data));
            task.setCancelled(done);
        } else if ("iterator".equals(action) && !TextUtils.isEmpty(path)) {
            // 迭代获取文件信息
            ListingResult listingResult = new ListingResult();
            // iterator lists the direct children of path, each sized in full: a directory's size
            // is the total length of the files under it. Depending on the checks below, it either
            // takes a native route through Silvercarp or falls back to java.io plus FileLister.
            listingResult.startMillis = SystemClock.elapsedRealtime();
            List<IFileItem> itemList = new ArrayList<>();
            File singleFile = new File(path);
            listingResult.root = FileItemFactory.fromFile(singleFile, false);
            FileHttpServer server = null;
            if (serverRef != null) {
                server = serverRef.get();
            }
            final FileHttpServer server1 = server;
            long total = 0;
            if (server1 != null) {
                // The native route runs only when AppUtil.isNativeListEnabled() is true, the path
                // does not start with '/data', and the path starts with the server's non-empty
                // private directory. Example: with private dir /p, path /p/q qualifies. Otherwise,
                // or without a server, the java.io listing below runs.
                final boolean isAndroidData = path.startsWith("/data");
                String privateDir = server1.getPrivateDir();
                boolean isPrivateDir =
                        !TextUtils.isEmpty(privateDir) && path.startsWith(privateDir);
                if (AppUtil.isNativeListEnabled() && !isAndroidData && isPrivateDir) {
                    // 使用 Go 原生库列目录
                    String files0 = Silvercarp.list(path);
                    // Silvercarp.list returns a JSON string that Gson parses into a List<FI>. The
                    // TypeToken is needed because generic type arguments are erased at runtime. An
                    // empty string or an empty list produces no items.
                    Set<String> fileNames = new HashSet<>();
                    if (!TextUtils.isEmpty(files0)) {
                        Type type = new TypeToken<List<FI>>() {
                        }.getType();
                        List<FI> fis = gson.fromJson(files0, type);
                        if (fis != null && !fis.isEmpty()) {
                            for (FI fi : fis) {
                                // Child paths are built by joining path with each entry's name.
                                // Directory sizes come from
                                // Silvercarp.godirwalk(filePath).getSize(), and file sizes from
                                // the FI entry.
                                String filePath = FileUtil.joinPath(path, fi.getName());
                                IFileItem fileItem = new IFileItem();
                                fileItem.isDir = fi.getIsDir();
                                fileItem.name = fi.getName();
                                fileItem.path = filePath;
                                fileItem.lastModified = fi.getModTime();
                                fileNames.add(fi.getName());
                                if (fi.getIsDir()) {
                                    FI dirSize = Silvercarp.godirwalk(filePath);
                                    fileItem.size = dirSize.getSize();
                                } else {
                                    fileItem.size = fi.getSize();
                                }
                                // Cancel is checked only after a directory entry. The cancelled
                                // directory is neither counted nor added, and the loop stops.
                                if (fileItem.isDir && task.isFinished()) {
                                    Log.d(TAG, "canceled: " + task.name);
                                    task.setTarget("canceled");
                                    break;
                                }
                                total += fileItem.size;
                                itemList.add(fileItem);
                            }
                        }
                    }
                    // The raw path, not a normalized form, is compared with the normalized storage
                    // roots. On a match, installed package names that exist as children but were
                    // not in the native listing are added and sized the same way.
                    String canonicalPath1 = FileUtil.normalizePath(server1.getExternalStorage());
                    String canonicalPath2 = FileUtil.normalizePath(server1.getEmulatedStorage());
                    if (path.equals(canonicalPath1) ||
                            path.equals(canonicalPath2)) {
                        if (server1.getContext() != null) {
                            PackageManager pm = server1.getContext().getPackageManager();
                            if (pm != null) {
                                List<String> packages = PackageUtil.listPackageNames(pm);
                                for (String p : packages) {
                                    File md = new File(path, p);
                                    if (md.exists() && !fileNames.contains(md.getName())) {
                                        Log.d(TAG, "list_pkg:" + p);
                                        IFileItem fileItem = new IFileItem();
                                        fileItem.isDir = md.isDirectory();
                                        fileItem.name = md.getName();
                                        fileItem.path = md.getAbsolutePath();
                                        fileItem.lastModified = md.lastModified();
                                        fileNames.add(md.getName());
                                        if (md.isDirectory()) {
                                            FI dirSize = Silvercarp.godirwalk(fileItem.path);
                                            fileItem.size = dirSize.getSize();
                                        } else {
                                            fileItem.size = md.length();
                                        }
                                        if (fileItem.isDir && task.isFinished()) {
                                            Log.d(TAG, "canceled: " + task.name);
                                            task.setTarget("canceled");
                                            break;
                                        }
                                        total += fileItem.size;
                                        itemList.add(fileItem);
                                    }
                                }
                            }
                        }
                    }
                    // On cancel the items are not published; the save path keeps whatever it held
                    // before. A finished native listing returns here with its own endTime and
                    // success flag true, and logs the elapsed milliseconds.
                    listingResult.root.size = total;
                    if (task.isFinished()) {
                        task.setCancelled(false);
                        task.setRunning(true);
                        task.endTime = System.currentTimeMillis();
                        return task;
                    }
                    listingResult.items = itemList;
                    listingResult.endMillis = SystemClock.elapsedRealtime();
                    task.setSavePath(gson.toJson(listingResult));
                    task.setCancelled(true);
                    task.endTime = System.currentTimeMillis();
                    task.setRunning(task.isFinished());
                    Log.i(TAG, "task use time: " + (task.endTime - task.startTime));
                    return task;
                }
            }
            // java.io route. A directory child is sized by walking it with FileLister and summing
            // the lengths of non-directory entries, and a file child uses its own length.
            File[] files = FileUtil2.listFilesLocal(singleFile, false);
            if (files.length > 0) {
                for (File file1 : files) {
                    if (file1 == null) {
                        Log.e(TAG, "null file !!!");
                        continue;
                    }
                    if (file1.isDirectory()) {
                        List<String> m2 = new ArrayList<>();
                        m2.add(file1.getAbsolutePath());
                        Iterable<File> iterableFiles2 = FileLister.create(m2);
                        long totalSize1 = 0;
                        for (File file2 : iterableFiles2) {
                            if (file2.isDirectory()) {
                                continue;
                            }
                            totalSize1 += file2.length();
                        }
                        IFileItem fileItem = FileItemFactory.fromFile(file1, false);
                        fileItem.size = totalSize1;
                        total += totalSize1;
                        itemList.add(fileItem);
                        // Cancel is checked only after each directory child, since only those
                        // start a walk. The loop stops and the cancel return below follows.
                        if (task.isFinished()) {
                            Log.d(TAG, "canceled: " + task.name);
                            task.setTarget("canceled");
                            break;
                        }
                    } else {
                        IFileItem fileItem = FileItemFactory.fromFile(file1, false);
                        fileItem.size = file1.length();
                        total += file1.length();
                        itemList.add(fileItem);
                    }
                }
                // When the listing is empty, root.size keeps the value FileItemFactory gave it and
                // items is an empty list.
                listingResult.root.size = total;
                if (task.isFinished()) {
                    task.setCancelled(false);
                    task.setRunning(true);
                    task.endTime = System.currentTimeMillis();
                    return task;
                }
            }
            listingResult.items = itemList;
            listingResult.endMillis = SystemClock.elapsedRealtime();
            task.setSavePath(gson.toJson(listingResult));
            task.setCancelled(true);
        } else if ("fv".equals(action) && !TextUtils.isEmpty(path)) {
            // 快速遍历
            List<String> searchPaths = new ArrayList<>();
            // fv scans the tree under path with ListHelper. The scan result is written to a cache
            // file, not into the task, and the save path receives that file's path.
            searchPaths.add(path);
            ListHelper scanner = new ListHelper(
                    searchPaths,
                    null,
                    false
            );
            // data collects the items reported while scanning and data2 the directories reported
            // at the end. Both are effectively final so the anonymous listener can add to them.
            List<FileItem2> data = new ArrayList<>();
            List<FileItem2> data2 = new ArrayList<>();
            // A one-element array serves as a mutable holder, because the listener cannot assign a
            // captured local variable.
            final long[] fileSize = {0};
            scanner.setVisitListener(new ListHelper.VisitListener() {
                @Override
                public void onFilesFound(@NonNull List<? extends File> files,
                                         @Nullable ArrayList<ListHelper.ScanFileItem> itemList,
                                         long visitedFileSize,
                                         int fileNumForListener) {
                    // 实时回调
                    if (itemList != null) {
                        // Each ScanFileItem reported in a batch adds its FileItem2 to data; a null
                        // batch list adds nothing.
                        for (ListHelper.ScanFileItem item : itemList) {
                            data.add(item.getItem());
                        }
                    }
                    // On cancel this callback marks the task as unsuccessful and stamps endTime.
                    // Building the result below is skipped when the task is finished.
                    if (task.isFinished()) {
                        task.setCancelled(false);
                        task.setRunning(true);
                        task.endTime = System.currentTimeMillis();
                    }
                }

                @Override
                public void onScanFinished(@NonNull Map<String, ? extends List<File>> dirFileMap,
                                           @NonNull List<String> dirList,
                                           @NonNull List<String> dirList2,
                                           @NonNull List<String> dirEmpty,
                                           @NonNull List<String> dirDenied,
                                           long totalFileSize,
                                           long lastModified,
                                           long used
                ) {
                    // 扫描完成
                    for (String f : dirList) {
                        // Every path in dirList and dirList2 becomes a FileItem2 with dir true and
                        // its name and parent split out by FileUtil. The total file size reported
                        // at the end is kept for the result.
                        FileItem2 fileItem2 = new FileItem2();
                        fileItem2.dir = true;
                        fileItem2.name = FileUtil.getFileName(f);
                        fileItem2.parent = FileUtil.getParentPath(f);
                        data2.add(fileItem2);
                    }
                    for (String f : dirList2) {
                        FileItem2 fileItem2 = new FileItem2();
                        fileItem2.dir = true;
                        fileItem2.name = FileUtil.getFileName(f);
                        fileItem2.parent = FileUtil.getParentPath(f);
                        data2.add(fileItem2);
                    }
                    fileSize[0] = totalFileSize;
                }
            });
            scanner.start(true);
            if (!task.isFinished()) {
                // 用户未取消任务
                VisitResult vr = new VisitResult(data2, data, fileSize[0]);
                // The VisitResult holds directories, items and total file size. Its JSON is
                // written to a file only when a server with a context is available; otherwise the
                // save path is set to an empty string.
                String json = gson.toJson(vr);
                String randomKey = task.getRandomKey();
                FileHttpServer server = null;
                if (serverRef != null) {
                    server = serverRef.get();
                }
                String savePath = "";
                if (server != null && server.getContext() != null) {
                    // The file name combines the current millis and the task's random key, and it
                    // sits under .cache in the parent of the external storage root. Example: an
                    // external root /x/y gives /x/.cache/temp_v_<millis>_<key>.json.
                    String fileName = "temp_v_" + System.currentTimeMillis() +
                            "_" + randomKey + ".json";
                    String externalStorage = server.getExternalStorage();
                    String parentPath = FileUtil.getParentPath(externalStorage);
                    File file = new File(parentPath, MessageFormatter.join("/.cache/", fileName));
                    boolean saveJson = FileUtil.writeText(json, file, null);
                    savePath = file.getAbsolutePath();
                    if (saveJson) {
                        // 压缩为 zip
                        String zipPath = PathUtils.withSuffix(savePath, ".zip");
                        // When the JSON write succeeded, it is packed into a zip at the path
                        // PathUtils.withSuffix derives with '.zip'. Only when zipping succeeds is
                        // the JSON removed and the zip path reported; otherwise the JSON path is
                        // reported.
                        boolean zip = ApkUtil.addFileToZip(savePath, zipPath, null);
                        if (zip) {
                            FileUtil2.deleteFile(file);
                            savePath = zipPath;
                        }
                    }
                }
                task.setSavePath(savePath);
            }
            // Success means the task was not finished, that is, not cancelled, by the time the
            // scan returned.
            task.setCancelled(!task.isFinished());
        } else if ("search".equals(action) && !TextUtils.isEmpty(path) && !TextUtils.isEmpty(mode)) {
            // 搜索
            List<String> searchPaths = new ArrayList<>();
            // search replies with a ListingResult holding the root item built from path and its
            // start time, and sets the success flag to true.
            searchPaths.add(path);
            Iterable<File> iterableFiles = FileLister.create(searchPaths);
            ListingResult listingResult = new ListingResult();
            listingResult.startMillis = SystemClock.elapsedRealtime();
            listingResult.root = FileItemFactory.fromFile(new File(path), false);
            for (File file : iterableFiles) {
                if (file == null) {
                    Log.e(TAG, "null file !!!");
                    continue;
                }

            }
            task.setSavePath(gson.toJson(listingResult));
            task.setCancelled(true);
        }

        // Shared tail for every branch that does not return early: it stamps endTime and sets
        // running from isFinished(). Early returns above stamp endTime themselves.
        task.endTime = System.currentTimeMillis();
        task.setRunning(task.isFinished());
        return task;
    }

    /**
     * Creates an empty file or, when dir is true, a single directory at path, writes a JSON reply
     * with msg and task_status into the task's save path, and returns whether the entry was
     * created. An existing path gives msg 'exits' and target '<path> already exists'. On success
     * msg is the absolute path.
     */
    public final boolean createEntry(String path, JsonTask task, boolean dir) {
        JSONObject dataJson = new JSONObject();
        boolean ok = false;
        String errMsg = null;
        try {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    errMsg = path.concat(" already exists");
                    try {
                        dataJson.put("msg", "exits");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    FileHttpServer server = null;
                    if (serverRef != null) {
                        server = serverRef.get();
                    }
                    if (server != null) {
                        // Same storage guard as rename, but reading the server's fields directly:
                        // creating an entry right inside external storage requires dataEditable,
                        // and right inside emulated storage requires obbEditable. A refusal
                        // returns false with only msg set and no task_status.
                        String parentPath = FileUtil.normalizePath(file.getParent());
                        if (FileUtil.normalizePath(server.externalStorage).equals(parentPath) &&
                                !server.dataEditable.get()) {
                            try {
                                dataJson.put("msg", "AndroidData");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            task.setSavePath(dataJson.toString());
                            return false;
                        } else if (FileUtil.normalizePath(server.emulatedStorage).equals(parentPath) &&
                                !server.obbEditable.get()) {
                            try {
                                dataJson.put("msg", "AndroidObb");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            task.setSavePath(dataJson.toString());
                            return false;
                        }
                    }
                    // mkdir returns false, without a reason, when the parent is missing or the
                    // entry already exists. An IOException from createNewFile supplies its message
                    // as errMsg, while a false return from mkdir leaves errMsg null.
                    if (dir) {
                        ok = file.mkdir();
                    } else {
                        try {
                            ok = file.createNewFile();
                        } catch (IOException e) {
                            errMsg = e.getMessage();
                        }
                    }
                }
                try {
                    // msg falls back to the absolute path only when no earlier step set it, so
                    // 'exits' is kept for an existing path.
                    if (!dataJson.has("msg")) {
                        dataJson.put("msg", file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            try {
                dataJson.put("msg", e.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        // On failure the task target gets errMsg, which is null when no message was recorded, for
        // example when mkdir returned false. task_status then reads 'error'.
        if (!ok) {
            task.setTarget(errMsg);
            try {
                dataJson.put("task_status", "error");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                dataJson.put("task_status", "OK");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        task.setSavePath(dataJson.toString());
        return ok;
    }
}
