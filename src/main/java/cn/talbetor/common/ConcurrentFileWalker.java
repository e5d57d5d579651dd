package cn.talbetor.common;

import android.util.Log;

import app.copy.CoreApplication;

import cn.talbetor.common.StreamCloser;
import app.copy.FileUtil2;

import java.io.File;
import java.io.IOException;
import java.nio.file.AccessDeniedException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/** @deprecated */
@Deprecated
public class ConcurrentFileWalker {
    /**
     * Walks the roots on a pool of worker threads and reports once through
     * WalkListener.onFinished. Each worker keeps descending into the first subdirectory it finds,
     * and the other subdirectories wait in pendingDirs for idle workers.
     */
    public static final String TAG = "Iterator+";


    /**
     * The synchronized lists are filled from worker threads, while pendingDirs and nextIndex are
     * guarded by lock instead.
     */
    public final List<File> files = Collections.synchronizedList(new ArrayList<>(10240));
    public final List<String> dirsDone = Collections.synchronizedList(new ArrayList<>(1024));
    /**
     * Entries before nextIndex have been handed to a worker, and entries from nextIndex on are
     * still waiting.
     */
    public final List<String> pendingDirs = new ArrayList<>(10240);
    public final List<String> emptyDirs = Collections.synchronizedList(new ArrayList<>(1024));
    public final List<File> pendingFiles = new ArrayList<>();


    public final Lock lock = new ReentrantLock();
    public List<String> roots;
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * One thread per processor.
     */
    public static final int poolSize = (int) (cpuCount * 1.f);
    // 建立线程池
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(poolSize, poolSize, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory(Thread.MAX_PRIORITY, "FastIter-"));
    public boolean useNio = true;
    public final AtomicInteger runningWalks = new AtomicInteger();
    /**
     * Ensures that finish() is queued only once per walk.
     */
    public boolean workerScheduled = false;
    public WalkListener walkListener;

    public long startTime = 0;
    public int nextIndex = 0;
    public long lastNotifyTime = 0;


    public interface WalkListener {
        void onProgress(String path);

        void onFinished(List<File> files, List<String> dirs, List<String> dirsDone, List<String> emptyDirs, long timeSpan);
    }


    public ConcurrentFileWalker(List<String> roots) {
        this.roots = roots;
    }

    public void setWalkListener(WalkListener walkListener) {
        this.walkListener = walkListener;
    }

    /**
     * Resets the walk state and starts at most poolSize root directories, leaving the other roots
     * queued for nextDir(). Root files go straight into files, and missing roots are skipped.
     */
    public void start() {
        workerScheduled = false;
        startTime = System.currentTimeMillis();
        nextIndex = 0;
        useNio = true;

        if (!pendingDirs.isEmpty())
            pendingDirs.clear();
        files.clear();
        pendingFiles.clear();
        dirsDone.clear();
        emptyDirs.clear();
        executor.setCorePoolSize(poolSize);

        lock.lock();
        int submitted = 0;
        for (String root : roots) {

            if (!FileUtil2.fileExists(root))
                continue;

            File rootFile = new File(root);
            if (rootFile.isFile()) {
                pendingFiles.add(rootFile);
                continue;
            }

            if (rootFile.isDirectory()) {
                /*  已添加幾個 新增任務添加 否則存起來 */
                pendingDirs.add(root);
                if (submitted < poolSize) {
                    submitDir(root);
                    nextIndex++;
                    submitted++;
                }
            }
        }
        lock.unlock();
        files.addAll(pendingFiles);
        if (submitted == 0) {
            workerScheduled = true;
            executor.execute(() -> finish());
        }
    }

    //获取下一个需要遍历的目录，并启动新的任务，当所有任务完成时，执行结束
    public final String nextDir() {
        // Called by a worker that has run out of work; returns the next queued directory or null.
        // When nothing is left, finish() is queued once.
        lock.lock();
        String nextDir = null;

        try {
            if (nextIndex < pendingDirs.size()) {
                nextDir = pendingDirs.get(nextIndex);
                nextIndex++;
            }

            if (nextDir == null) {
                if (!workerScheduled) {
                    workerScheduled = true;
                    executor.execute(() -> finish());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        return nextDir;
    }

    public final void addFiles(final List<File> list, String par) {
        // Progress is reported at most once per 100 ms, with the first path of the batch.
        if (list == null || list.isEmpty())
            return;
        files.addAll(list);

        if (walkListener != null) {
            long now = System.currentTimeMillis();
            if (now - lastNotifyTime > 100) {
                walkListener.onProgress(list.get(0).getAbsolutePath());
                lastNotifyTime = now;
            }
        }
    }

    //添加子目录到结果集合，并开启新的任务开始遍历
    public final void addDirs(String dir, List<String> subDirs, String par) {
        // Queues the subdirectories and starts one walker per idle pool thread. For example, with
        // a pool of 8 and 5 active, up to 3 start from nextIndex on.
        lock.lock();
        try {
            if (subDirs != null) {
                pendingDirs.addAll(subDirs);
                // 已添加幾個 新增任務添加
                int activeCount = executor.getActiveCount();
                if (activeCount < poolSize) {
                    int disNum = poolSize - activeCount;
                    for (int i = 0; (nextIndex < pendingDirs.size()) && i < disNum; i++) {
                        submitDir(pendingDirs.get(nextIndex));
                        nextIndex++;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public final void finish() {
        //判断线程池里所有任务是否执行完毕
        int count = 0;
        // finish() itself runs on the pool, so it waits until it is the only active thread and no
        // submitted walk is left, polling every 20 ms. count records the number of polls.
        while (executor.getActiveCount() > 1 || runningWalks.get() > 0) {
            count++;
            // 短暂休眠，避免忙等耗电
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        long timeSpan = System.currentTimeMillis() - startTime;
        // Lets the idle pool threads exit until the next start().
        executor.setCorePoolSize(0);
        if (walkListener != null)
            walkListener.onFinished(this.files, this.pendingDirs, this.dirsDone, this.emptyDirs, timeSpan);

        // Directories walked are those taken from the queue (nextIndex) plus those entered
        // directly (dirsDone).
        Log.e(TAG, "all file:" + files.size() + "  dir:" + (nextIndex + dirsDone.size()) + " empty:" + emptyDirs.size() + " time:" + timeSpan + " " + count);
    }

    //遍历指定目录
    public final void walkDir(String parent) {
        // Files stay in subFiles until a directory without subdirectories is reached. For example,
        // A with file a1 and dirs B and C continues into B and queues C, and a1 is flushed
        // together with B's files at the end of that chain.
        List<String> subDirs = new ArrayList<>(1024);
        List<File> subFiles = new ArrayList<>(1024);
        String nextDir = null;
        boolean emptyDir = true;

        while (parent != null) {
            subDirs.clear();
            emptyDir = true;
            nextDir = null;
            boolean failed = false;
            if (useNio) {
                DirectoryStream<Path> dirStream = null;
                try {
                    dirStream = Files.newDirectoryStream(Paths.get(parent));
                    for (Path path : dirStream) {
                        File file = path.toFile();
                        if (file == null)
                            continue;
                        if (emptyDir)
                            emptyDir = false;
                        if (file.isDirectory()) {
                            if (nextDir == null) {
                                nextDir = file.getAbsolutePath();
                            } else {
                                subDirs.add(file.getAbsolutePath());
                            }
                        } else {
                            subFiles.add(file);
                        }
                    }
                } catch (AccessDeniedException e) {
                    e.printStackTrace();
                    failed = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    failed = true;
                } catch (Throwable e) {
                    e.printStackTrace();
                    failed = true;
                } finally {
                    StreamCloser.close(dirStream);
                }
            } else {
                File[] subFs = FileUtil2.listFiles(CoreApplication.getApplication(), parent);

                for (File subF : subFs) {
                    if (subF == null)
                        continue;
                    if (emptyDir)
                        emptyDir = false;
                    if (subF.isDirectory()) {
                        if (nextDir == null) {
                            nextDir = subF.getAbsolutePath();
                        } else {
                            subDirs.add(subF.getAbsolutePath());
                        }
                    } else {
                        subFiles.add(subF);
                    }
                }
            }


            // Recorded as empty only when listing succeeded and returned no entries.
            if (!failed && emptyDir) {
                emptyDirs.add(parent);
            }

            //如果没有子目录，则结束
            if (nextDir == null) {
                addFiles(subFiles, parent);
                subFiles.clear();
                // No subdirectory is left, so ask for queued work; null ends this worker.
                parent = nextDir();
            } else {
                // Directories entered directly are counted here, not through nextIndex.
                dirsDone.add(nextDir);

                if (!subDirs.isEmpty()) {
                    addDirs(nextDir, subDirs, parent);
                }
                parent = nextDir;
            }
        }
    }

    public final void submitDir(final String dir) {
        runningWalks.incrementAndGet();
        executor.execute(() -> {
            try {
                walkDir(dir);
            } finally {
                runningWalks.decrementAndGet();
            }
        });
    }
}
